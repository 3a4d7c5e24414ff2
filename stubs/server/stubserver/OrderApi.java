// Stand-in endpoints of the shop server for a customer's own orders: the lists by status, cancel/delete, the detail with
// shop, user and rider positions, comments, tips for the rider and appeals.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** The area's state per server: comments, tips, appeals and the orders their users deleted. */
public final class OrderApi {
    /** A comment on an order: the rider's part only when a rider delivered (is_distribution "0"). */
    public static class Comment {
        public String order_id, user_id, shop_id, rider_id, rider_content = "", shop_content, add_time;
        public int rider_rank, shop_rank;
        public List<String> images = new ArrayList<>();
    }

    /** A tip for the rider of an order; paid = false while the billing service has not confirmed it. */
    public static class Tip {
        public String id, order_id, user_id, rider_id, pay_type;
        public double amount;
        public boolean paid;
    }

    /**
     * An appeal on an order. appeal_type "1" against the rider, "0" against the shop. refund_state: 0 being reviewed,
     * 1 upheld, 2 refused, 3 withdrawn by the user; the order's appeal_status is refund_state + 1 (0 = never appealed).
     */
    public static class Appeal {
        public String id, user_id, order_id, appeal_type, content, add_time, refund_state = "0";
        public List<String> images = new ArrayList<>();
        public boolean deleted;
    }

    public final List<Comment> comments = new ArrayList<>();
    public final List<Tip> tips = new ArrayList<>();
    public final List<Appeal> appeals = new ArrayList<>();
    /** Ids of orders their users deleted from their lists (the order stays for the shop and rider). */
    public final Set<String> deleted = new HashSet<>();

    private static final Map<Store, OrderApi> BY_STORE = Collections.synchronizedMap(new WeakHashMap<>());

    /** This area's state beside the given store. */
    public static OrderApi of(Store st) { return BY_STORE.get(st); }

    static void register(ApiServer s) {
        Store st = s.store;
        OrderApi a = new OrderApi();
        BY_STORE.put(st, a);
        // order_type: 0 all, 1 unpaid, 2 paid and on its way, 3 delivered or done; newest first
        s.userRoute("Order/order_list", req -> {
            List<String> statuses = Arrays.asList(new String[][]{{}, {"1"}, {"2", "3", "4"}, {"6", "7"}}[Math.max(0, Math.min(3, req.intParam("order_type", 0)))]);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                Store.Order o = st.orders.get(i);
                if (a.mine(o, req.user) && (statuses.isEmpty() || statuses.contains(o.order_status))) rows.add(a.listRow(st, o));
            }
            return ok(StartApi.page(rows, req.intParam("p", 1)));
        });
        // unpaid or paid orders the shop has not taken yet; a balance payment goes back to the wallet
        s.userRoute("Order/cancell_order", req -> {
            Store.Order o = a.order(st, req);
            if (o == null) return fail("订单不存在");
            if (!o.order_status.equals("1") && !o.order_status.equals("2")) return fail("当前订单状态不可取消");
            if (o.order_status.equals("2") && o.pay_code.equals("3")) {
                req.user.user_money = Math.round((req.user.user_money + o.real_pay_amount) * 100) / 100.0;
                st.log(req.user, 3, o.real_pay_amount, "订单取消退款 " + o.order_sn);
            }
            o.order_status = "0";
            return ok("订单已取消", null);
        });
        s.userRoute("Order/del_order", req -> {
            Store.Order o = a.order(st, req);
            if (o == null) return fail("订单不存在");
            if (!o.order_status.equals("0") && !o.order_status.equals("7")) return fail("当前订单状态不可删除");
            a.deleted.add(o.order_id);
            return ok("删除成功", null);
        });
        s.userRoute("Order/order_details", req -> {
            Store.Order o = a.order(st, req);
            return o == null ? fail("订单不存在") : ok(a.detail(st, o));
        });
        // a delivered order is rated once, then done
        s.userRoute("Order/setOrderComment", req -> {
            Store.Order o = a.order(st, req);
            if (o == null) return fail("订单不存在");
            if (!o.order_status.equals("6") || o.is_comment.equals("1")) return fail("该订单不可评价");
            boolean rider = o.is_distribution.equals("0");
            int riderRank = req.intParam("rider_rank", 0), shopRank = req.intParam("shop_rank", 0);
            if (shopRank < 1 || shopRank > 5 || rider && (riderRank < 1 || riderRank > 5)) return fail("请选择评分");
            Comment c = new Comment();
            c.order_id = o.order_id;
            c.user_id = o.user_id;
            c.shop_id = o.shop_id;
            c.rider_id = rider ? o.rider_id : "";
            c.rider_rank = rider ? riderRank : 0;
            c.rider_content = rider ? req.param("rider_content") : "";
            c.shop_rank = shopRank;
            c.shop_content = req.param("shop_content");
            if (!req.param("shop_comment_img").isEmpty()) c.images.addAll(Arrays.asList(req.param("shop_comment_img").split(",")));
            c.add_time = Store.now();
            a.comments.add(c);
            for (Store.OrderGoods g : o.goods) { // the shop part shows under each goods ordered
                Store.Comment gc = new Store.Comment();
                gc.comment_id = st.nextId();
                gc.goods_id = g.goods_id;
                gc.shop_id = o.shop_id;
                gc.order_id = o.order_id;
                gc.user_id = o.user_id;
                gc.content = c.shop_content;
                gc.add_time = c.add_time;
                gc.rank = String.valueOf(shopRank);
                gc.pictures.addAll(c.images);
                st.comments.add(gc);
            }
            o.is_comment = "1";
            o.order_status = "7";
            o.finish_time = o.finish_time.isEmpty() ? c.add_time : o.finish_time;
            return ok("评价成功", null);
        });
        // pay_type 3 pays from the wallet at once; 1 (Alipay) and 2 (WeChat) wait for the billing service
        s.userRoute("Order/reward_ranger", req -> {
            Store.Order o = a.order(st, req);
            if (o == null) return fail("订单不存在");
            Store.User rider = st.user(o.rider_id);
            if (rider == null || !o.is_distribution.equals("0")) return fail("该订单没有游侠配送");
            double amount = StartApi.parse(req.param("amount"));
            if (amount <= 0) return fail("打赏金额不正确");
            Tip t = new Tip();
            t.id = st.nextId();
            t.order_id = o.order_id;
            t.user_id = req.user.user_id;
            t.rider_id = rider.user_id;
            t.pay_type = req.param("pay_type");
            t.amount = amount;
            switch (t.pay_type) {
                case "3": {
                    String refused = st.payFromBalance(req.user, amount, req.param("pay_password"), 5, "打赏游侠 " + o.order_sn);
                    if (refused != null) return fail(refused);
                    rider.user_money = Math.round((rider.user_money + amount) * 100) / 100.0;
                    st.log(rider, 5, amount, "订单打赏 " + o.order_sn);
                    t.paid = true;
                    a.tips.add(t);
                    return ok("打赏成功", null);
                }
                case "1":
                    a.tips.add(t);
                    // The order string carries no sign or sign_type field, unlike the RSA-signed
                    // order string the Alipay app payment SDK expects, so it only lets the app
                    // reach its Alipay step and cannot complete a real payment.
                    return ok("app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                            + "{\"out_trade_no\":\"DS" + t.id + "\",\"total_amount\":\"" + CommonApi.money(amount) + "\",\"subject\":\"打赏游侠\"}");
                case "2": {
                    a.tips.add(t);
                    Map<String, String> wx = new LinkedHashMap<>();
                    wx.put("appid", "wx0000000000000000");
                    wx.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
                    wx.put("package", "Sign=WXPay");
                    wx.put("partnerid", "1900000109");
                    wx.put("prepayid", "wx" + t.id);
                    wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    // This sign is the upper-case hex of the Java hashCode of the map's text, not
                    // the WeChat Pay signature made from the sorted parameters and the merchant
                    // key, so the WeChat SDK cannot verify it as a real payment request.
                    wx.put("sign", Integer.toHexString(wx.toString().hashCode()).toUpperCase());
                    return ok(wx);
                }
                default:
                    return fail("请选择支付方式");
            }
        });
        // one open appeal per delivered order; against the rider only when a rider delivered it
        s.userRoute("Order/post_order_appeal", req -> {
            Store.Order o = a.order(st, req);
            if (o == null) return fail("订单不存在");
            if (!o.order_status.equals("6") || !o.appeal_status.equals("0")) return fail("该订单不可申诉");
            String type = req.param("appeal_type");
            if (!type.equals("0") && !(type.equals("1") && o.is_distribution.equals("0"))) return fail("申诉对象不正确");
            if (req.param("appeal_content").trim().isEmpty()) return fail("请输入申诉内容");
            Appeal ap = new Appeal();
            ap.id = st.nextId();
            ap.user_id = req.user.user_id;
            ap.order_id = o.order_id;
            ap.appeal_type = type;
            ap.content = req.param("appeal_content");
            if (!req.param("appeal_pic").isEmpty()) ap.images.addAll(Arrays.asList(req.param("appeal_pic").split(",")));
            ap.add_time = Store.now();
            a.appeals.add(ap);
            a.state(st, ap, "0");
            return ok("申诉已提交", null);
        });
        // refund_state tab: 0 all, 1 being reviewed, 2 handled (upheld, refused or withdrawn); newest first
        s.userRoute("Order/order_appeal_list", req -> {
            int tab = req.intParam("refund_state", 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = a.appeals.size() - 1; i >= 0; i--) {
                Appeal ap = a.appeals.get(i);
                if (ap.deleted || !ap.user_id.equals(req.user.user_id)) continue;
                if (tab == 1 && !ap.refund_state.equals("0") || tab == 2 && ap.refund_state.equals("0")) continue;
                rows.add(a.appealRow(st, ap, false));
            }
            return ok(StartApi.page(rows, req.intParam("p", 1)));
        });
        s.userRoute("Order/cancell_order_appeal", req -> {
            Appeal ap = a.appeal(req);
            if (ap == null) return fail("申诉不存在");
            if (!ap.refund_state.equals("0")) return fail("申诉已处理，不可取消");
            a.state(st, ap, "3");
            return ok("已取消申诉", null);
        });
        s.userRoute("Order/del_order_appeal", req -> {
            Appeal ap = a.appeal(req);
            if (ap == null) return fail("申诉不存在");
            if (ap.refund_state.equals("0")) return fail("申诉处理中，请先取消申诉");
            ap.deleted = true;
            return ok("删除成功", null);
        });
        s.userRoute("Order/order_appeal_detials", req -> {
            Appeal ap = a.appeal(req);
            return ap == null ? fail("申诉不存在") : ok(a.appealRow(st, ap, true));
        });
    }

    boolean mine(Store.Order o, Store.User u) { return o.user_id.equals(u.user_id) && !deleted.contains(o.order_id); }

    Store.Order order(Store st, ApiServer.Req req) {
        for (Store.Order o : st.orders) if (o.order_id.equals(req.param("order_id")) && mine(o, req.user)) return o;
        return null;
    }

    Appeal appeal(ApiServer.Req req) {
        for (Appeal ap : appeals) if (ap.id.equals(req.param("appeal_id")) && !ap.deleted && ap.user_id.equals(req.user.user_id)) return ap;
        return null;
    }

    /** Sets the appeal's state and mirrors it on its order. */
    void state(Store st, Appeal ap, String refundState) {
        ap.refund_state = refundState;
        for (Store.Order o : st.orders) if (o.order_id.equals(ap.order_id)) o.appeal_status = String.valueOf(Integer.parseInt(refundState) + 1);
    }

    /** OrderListDataBean. */
    Map<String, Object> listRow(Store st, Store.Order o) {
        Map<String, String> shop = shopOf(st, o);
        Store.User rider = st.user(o.rider_id);
        List<Map<String, String>> goods = new ArrayList<>();
        for (Store.OrderGoods g : o.goods) {
            Map<String, String> m = goodsRow(g);
            m.put("total_buy_number", String.valueOf(g.num));
            goods.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goods_info", goods);
        m.put("order_id", o.order_id);
        m.put("order_sn", o.order_sn);
        m.put("order_status", o.order_status);
        m.put("real_pay_amount", CommonApi.money(o.real_pay_amount));
        m.put("rider_name", rider == null ? "" : rider.nickname);
        m.put("is_distribution", o.is_distribution);
        m.put("rider_status", o.rider_status);
        m.put("appeal_status", o.appeal_status);
        m.put("shop_id", o.shop_id);
        m.put("shop_name", shop.get("shop_name"));
        m.put("rider_delivery_time", o.finish_time);
        m.put("rider_header_pic", rider == null ? "" : rider.head_pic);
        m.put("shop_header_pic", shop.get("shop_logo"));
        m.put("user_id", o.user_id);
        return m;
    }

    /** OrderdetailBean: the order with its shop, user and rider (the rider's position while delivering). */
    Map<String, Object> detail(Store st, Store.Order o) {
        Map<String, String> shop = shopOf(st, o);
        Store.User user = st.user(o.user_id), rider = st.user(o.rider_id);
        boolean delivering = rider != null && (o.rider_status.equals("1") || o.rider_status.equals("2"));
        List<Map<String, String>> goods = new ArrayList<>();
        int count = 0;
        for (Store.OrderGoods g : o.goods) {
            Map<String, String> m = goodsRow(g);
            m.put("buy_number", String.valueOf(g.num));
            m.put("order_sn", o.order_sn);
            goods.add(m);
            count += g.num;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("add_time", o.add_time);
        m.put("address", o.address);
        m.put("user_id", o.user_id);
        m.put("rider_status", o.rider_status);
        m.put("pay_bank", o.pay_code);
        m.put("consignee", o.consignee);
        m.put("coupon_amount", CommonApi.money(o.coupon_amount));
        m.put("delivery_time", deliveryTime(o));
        m.put("distribution_fee_subsidy", "0.00");
        m.put("express_amount", CommonApi.money(o.express_amount));
        m.put("finish_time", o.finish_time);
        m.put("head_pic", user == null ? "" : user.head_pic);
        m.put("is_comment", o.is_comment);
        m.put("is_distribution", o.is_distribution);
        m.put("mobile", o.mobile);
        m.put("order_goods", goods);
        m.put("order_id", o.order_id);
        m.put("order_sn", o.order_sn);
        m.put("order_status", o.order_status);
        m.put("pay_time", o.pay_time);
        m.put("platform_amount", CommonApi.money(Math.max(0, o.real_pay_amount - o.goods_amount - o.express_amount + o.coupon_amount)));
        m.put("platform_subsidy", "0.00");
        m.put("real_pay_amount", CommonApi.money(o.real_pay_amount));
        m.put("remark", o.remark);
        m.put("rider_head_pic", rider == null ? "" : rider.head_pic);
        m.put("rider_id", o.rider_id);
        m.put("rider_latitude", delivering ? rider.lat : "");
        m.put("rider_longitude", delivering ? rider.lng : "");
        m.put("rider_mobile", rider == null ? "" : rider.mobile);
        m.put("rider_name", rider == null ? "" : rider.nickname);
        m.put("appeal_status", o.appeal_status);
        m.put("shop_id", o.shop_id);
        m.put("shop_latitude", shop.get("latitude"));
        m.put("shop_logo", shop.get("shop_logo"));
        m.put("shop_longitude", shop.get("longitude"));
        m.put("shop_mobile", shop.get("mobile"));
        m.put("shop_name", shop.get("shop_name"));
        m.put("total_amount", CommonApi.money(o.goods_amount));
        m.put("total_buy_number", String.valueOf(count));
        m.put("total_platform_subsidy", "0.00");
        m.put("user_latitude", o.user_latitude);
        m.put("user_longitude", o.user_longitude);
        return m;
    }

    /** ShenSuBean, or ShenSuDetailBean with the content and images. */
    Map<String, Object> appealRow(Store st, Appeal ap, boolean detail) {
        Store.Order o = null;
        for (Store.Order x : st.orders) if (x.order_id.equals(ap.order_id)) o = x;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", ap.id);
        m.put("add_time", ap.add_time);
        m.put("order_sn", o == null ? "" : o.order_sn);
        m.put("refund_state", ap.refund_state);
        m.put("shop_name", o == null ? "" : shopOf(st, o).get("shop_name"));
        if (detail) {
            m.put("description", ap.content);
            m.put("images", ap.images);
        } else {
            m.put("appeal_type", ap.appeal_type);
        }
        return m;
    }

    static Map<String, String> shopOf(Store st, Store.Order o) {
        Map<String, String> shop = st.shop(o.shop_id);
        return shop == null ? new LinkedHashMap<>() : shop;
    }

    static Map<String, String> goodsRow(Store.OrderGoods g) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("goods_id", g.goods_id);
        m.put("goods_img", g.goods_img);
        m.put("goods_name", g.goods_name);
        m.put("goods_spec_key", g.goods_spec_key);
        m.put("goods_spec_value", g.goods_spec_value);
        m.put("order_goods_id", g.order_goods_id);
        m.put("platform_subsidy", "0.00");
        m.put("price", CommonApi.money(g.price));
        return m;
    }

    /** Delivered: when it arrived; otherwise 30 minutes after payment (or ordering). */
    static String deliveryTime(Store.Order o) {
        if (!o.finish_time.isEmpty()) return o.finish_time;
        String from = o.pay_time.isEmpty() ? o.add_time : o.pay_time;
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return f.format(new java.util.Date(f.parse(from).getTime() + 30 * 60_000L));
        } catch (java.text.ParseException e) {
            return "";
        }
    }
}
