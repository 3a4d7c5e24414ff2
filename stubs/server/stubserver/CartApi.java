// Stand-in endpoints of the shop server for the cart and ordering: cart rows, confirm quotes with coupons and free-service
// cards, orders from the cart or buy-now, payment (balance for real; Alipay/WeChat order strings the billing stand-ins
// never pay) and the pay password.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Cart rows are maps in Store.User.cart: cart_id, goods_id, spec_key, buy_number, is_selected ("1"/"0"). */
final class CartApi {
    /** Delivery fee of each shop's order and the platform service fee of each order (a free-service card waives it). */
    static final double EXPRESS = 3.00, SERVICE = 1.00;
    static void register(ApiServer s) {
        Store st = s.store;
        // a cart checkout over several shops pays its orders under one batch number
        Map<String, List<Store.Order>> batches = new HashMap<>();
        s.userRoute("Cart/getCartList", req -> {
            Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
            for (Map<String, String> row : req.user.cart) {
                Map<String, String> g = st.goods(row.get("goods_id"));
                Store.Sku k = g == null ? null : st.sku(row.get("goods_id"), row.get("spec_key"));
                if (k == null) continue;
                Map<String, Object> shop = shops.computeIfAbsent(g.get("shop_id"), id -> new LinkedHashMap<>(Map.of(
                        "shop_id", id, "shop_name", st.shop(id).get("shop_name"), "goods_list", new ArrayList<>())));
                Map<String, String> line = new LinkedHashMap<>();
                line.put("buy_number", row.get("buy_number"));
                line.put("cart_id", row.get("cart_id"));
                line.put("goods_id", g.get("goods_id"));
                line.put("goods_img", g.get("goods_img"));
                line.put("goods_name", g.get("goods_name"));
                line.put("goods_spec", k.key_name);
                line.put("is_selected", row.get("is_selected"));
                line.put("price", k.price);
                ((List<Object>) shop.get("goods_list")).add(line);
            }
            return ok(StartApi.page(new ArrayList<>(shops.values()), req.intParam("p", 1)));
        });
        s.userRoute("Cart/cartSelected", req -> {
            if (!req.param("is_selected").matches("[01]")) return fail("参数错误");
            for (Map<String, String> row : rows(req.user, req.param("cart_id"))) row.put("is_selected", req.param("is_selected"));
            return ok(null);
        });
        s.userRoute("Cart/saveCartNumber", req -> {
            List<Map<String, String>> rows = rows(req.user, req.param("cart_id"));
            int n = req.intParam("buy_number", 0);
            if (rows.isEmpty()) return fail("购物车商品不存在");
            if (n < 1) return fail("数量不能小于1");
            Store.Sku k = st.sku(rows.get(0).get("goods_id"), rows.get(0).get("spec_key"));
            if (k == null || n > k.store_count) return fail("库存不足");
            rows.get(0).put("buy_number", String.valueOf(n));
            return ok("修改成功", String.valueOf(n));
        });
        s.userRoute("Cart/delCartGoods", req -> {
            List<Map<String, String>> rows = rows(req.user, req.param("cart_id"));
            if (rows.isEmpty()) return fail("请选中在删除");
            req.user.cart.removeAll(rows);
            return ok("删除成功", null);
        });
        s.userRoute("Cart/addCart", req -> {
            Map<String, String> g = st.goods(req.param("goods_id"));
            if (g == null) return fail("商品不存在");
            if (req.user.user_id.equals(st.shop(g.get("shop_id")).get("owner_id"))) return fail("不能购买自己商品");
            Store.Sku k = st.sku(g.get("goods_id"), req.param("spec_key"));
            if (k == null) return fail("请选中规格参数再提交");
            int n = req.intParam("buy_number", 0);
            if (n < 1) return fail("数量不能小于1");
            Map<String, String> row = null;
            for (Map<String, String> r : req.user.cart) {
                if (k.goods_id.equals(r.get("goods_id")) && k.key.equals(r.get("spec_key"))) row = r;
            }
            int total = n + (row == null ? 0 : Integer.parseInt(row.get("buy_number")));
            if (total > k.store_count) return fail("库存不足");
            if (row == null) {
                row = new LinkedHashMap<>(Map.of("cart_id", st.nextId(), "goods_id", k.goods_id, "spec_key", k.key, "is_selected", "1"));
                req.user.cart.add(row);
            }
            row.put("buy_number", String.valueOf(total));
            return ok("加入购物车成功", row.get("cart_id"));
        });
        s.userRoute("Order/buyNowConfirm", req -> {
            Object q = buyNow(st, req, req.param("goods_spec"));
            return q instanceof String ? fail((String) q) : ok(((Quote) q).bean(st));
        });
        s.userRoute("Order/cartConfirm", req -> {
            Object q = quote(st, req, rows(req.user, req.param("cart_id")));
            return q instanceof String ? fail((String) q) : ok(((Quote) q).bean(st));
        });
        s.userRoute("Order/addToOrderBuyNow", req -> {
            Object q = buyNow(st, req, req.param("spec_key"));
            if (q instanceof String) return fail((String) q);
            ((Quote) q).remarks.put(((Quote) q).shops.keySet().iterator().next(), req.param("remark"));
            return place(st, req.user, (Quote) q, batches);
        });
        s.userRoute("Order/addToOrder", req -> {
            List<Map<String, String>> selected = new ArrayList<>();
            for (Map<String, String> row : req.user.cart) if ("1".equals(row.get("is_selected"))) selected.add(row);
            Object q = quote(st, req, selected);
            if (q instanceof String) return fail((String) q);
            List<Map<String, String>> data;
            try {
                data = new Gson().fromJson(req.param("data"), new TypeToken<List<Map<String, String>>>() { }.getType());
            } catch (RuntimeException e) {
                return fail("参数错误");
            }
            if (data != null) for (Map<String, String> d : data) ((Quote) q).remarks.put(d.get("shop_id"), d.getOrDefault("remark", ""));
            ApiServer.Reply r = place(st, req.user, (Quote) q, batches);
            if (r.status == 1) req.user.cart.removeAll(selected);
            return r;
        });
        s.userRoute("Order/orderPay", req -> {
            List<Store.Order> orders = batches.get(req.param("order_sn"));
            if (orders == null) {
                orders = new ArrayList<>();
                for (Store.Order o : st.orders) if (o.order_sn.equals(req.param("order_sn"))) orders.add(o);
            }
            double amount = 0;
            for (Store.Order o : orders) {
                if (!o.user_id.equals(req.user.user_id)) return fail("订单不存在");
                if (!"1".equals(o.order_status)) return fail("订单已支付或已取消");
                amount += o.real_pay_amount;
            }
            if (orders.isEmpty()) return fail("订单不存在");
            amount = round(amount);
            String sn = req.param("order_sn"), total = money(amount);
            switch (req.param("pay_code")) {
                case "1":
                    // The sign here is the hex of a Java String hashCode over order_sn and the
                    // total, with no sign_type, while Alipay checks app-pay order strings against
                    // an RSA signature made with the merchant's key, so the Alipay SDK cannot
                    // complete a payment from this string.
                    return ok("app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                            + "{\"out_trade_no\":\"" + sn + "\",\"total_amount\":\"" + total + "\",\"subject\":\"" + orders.get(0).goods_name + "\"}"
                            + "&sign=" + Integer.toHexString((sn + total).hashCode()));
                case "2":
                    String nonce = Integer.toHexString((sn + System.nanoTime()).hashCode());
                    // WeChat Pay issues the prepayid itself and expects sign to be computed with
                    // the merchant key over the sorted fields (MD5 or HMAC-SHA256), whereas here
                    // prepayid is "wx" plus the order number and sign is a String hashCode in hex,
                    // so the WeChat SDK cannot pay with these fields.
                    return ok(Map.of("appid", "wx0000000000000000", "noncestr", nonce, "package", "Sign=WXPay", "partnerid", "1600000000",
                            "prepayid", "wx" + sn, "sign", Integer.toHexString((sn + nonce + total).hashCode()),
                            "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
                case "3":
                    String refused = st.payFromBalance(req.user, amount, req.param("pay_password"), 3, "购物消费 订单" + sn);
                    if (refused != null) return fail(refused);
                    for (Store.Order o : orders) {
                        o.order_status = "2";
                        o.pay_code = "3";
                        o.pay_time = Store.now();
                    }
                    return ok("支付成功", null);
                default:
                    return fail("请选择支付方式");
            }
        });
        s.userRoute("User/edit_pay_password", req -> {
            String pwd = req.param("new_password");
            if (req.param("sms_code").isEmpty() || pwd.isEmpty() || req.param("con_password").isEmpty()) return fail("请填写完整");
            if (!pwd.equals(req.param("con_password"))) return fail("两次密码不一致");
            if (!pwd.matches("\\d{6}")) return fail("支付密码为6位数字");
            if (!st.checkSms(req.user.mobile, "4", req.param("sms_code"))) return fail("验证码错误");
            req.user.pay_password = pwd;
            return ok("设置成功", null);
        });
    }

    /** The user's cart rows named by a comma-separated id list. */
    static List<Map<String, String>> rows(Store.User u, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : u.cart) if (wanted.contains(row.get("cart_id"))) out.add(row);
        return out;
    }

    /** One order line being quoted. */
    static final class Line {
        Map<String, String> goods;
        Store.Sku sku;
        int num;
    }

    /** A priced checkout: lines per shop, address, coupon and free-service card, and the totals. */
    static final class Quote {
        final Map<String, List<Line>> shops = new LinkedHashMap<>();
        final Map<String, String> remarks = new HashMap<>();
        Store.Address address;
        Store.Card coupon, card;
        List<Store.Card> coupons = new ArrayList<>();
        int cards;
        double goods;

        double express() { return EXPRESS * shops.size(); }
        double service() { return card == null ? SERVICE * shops.size() : 0; }
        double couponOff() { return coupon == null ? 0 : coupon.amount; }
        double total() { return Math.max(0, goods + express() + service() - couponOff()); }

        /** JieSuanDataBean. */
        Map<String, Object> bean(Store st) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("addr_info", address == null ? null : Map.of("location_address", address.location_address, "address", address.address,
                    "address_id", address.address_id, "consignee", address.consignee, "lat", address.lat, "lng", address.lng, "mobile", address.mobile));
            m.put("coupon_amount", money(couponOff()));
            m.put("free_service_show", money(SERVICE * shops.size()));
            m.put("coupon_count", String.valueOf(coupons.size()));
            m.put("free_service", money(service()));
            m.put("free_service_card_count", String.valueOf(cards));
            m.put("platform_subsidy", "0.00");
            m.put("is_show_card_switch", "1");
            List<Map<String, Object>> list = new ArrayList<>();
            int num = 0;
            for (Map.Entry<String, List<Line>> e : shops.entrySet()) {
                Map<String, String> shop = st.shop(e.getKey());
                List<Map<String, Object>> goodsList = new ArrayList<>();
                double amount = 0;
                int shopNum = 0;
                for (Line l : e.getValue()) {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("buy_number", String.valueOf(l.num));
                    g.put("goods_id", l.goods.get("goods_id"));
                    g.put("goods_img", l.goods.get("goods_img"));
                    g.put("goods_name", l.goods.get("goods_name"));
                    g.put("goods_spec", l.sku.key_name);
                    g.put("platform_subsidy", "0.00");
                    g.put("price", l.sku.price);
                    g.put("spec_key", l.sku.key);
                    g.put("goods_price", l.sku.price);
                    g.put("original_img", l.goods.get("goods_img"));
                    g.put("top", 0);
                    goodsList.add(g);
                    amount += Double.parseDouble(l.sku.price) * l.num;
                    shopNum += l.num;
                }
                num += shopNum;
                Map<String, Object> sg = new LinkedHashMap<>();
                sg.put("goods_amount", money(amount));
                sg.put("goods_list", goodsList);
                sg.put("is_distribution", shop.get("shipping_methods"));
                sg.put("shop_express", money(EXPRESS));
                sg.put("shop_goods_buy_num", String.valueOf(shopNum));
                sg.put("shop_id", e.getKey());
                sg.put("shop_bz", "");
                sg.put("shop_name", shop.get("shop_name"));
                list.add(sg);
            }
            m.put("shop_goods_list", list);
            List<Map<String, Object>> sys = new ArrayList<>();
            for (Store.Card c : coupons) {
                sys.add(Map.of("is_selected", c == coupon ? 1 : 0, "coupon_amount", money(c.amount), "id", c.id,
                        "time_desc", c.end_time.isEmpty() ? "长期有效" : "有效期至" + c.end_time, "title", c.coupon_title));
            }
            m.put("sys_list", sys);
            m.put("total_amount", money(total()));
            m.put("total_express", money(express()));
            m.put("total_goods_amount", money(goods));
            m.put("total_goods_num", String.valueOf(num));
            return m;
        }
    }

    /** The buy-now quote of one goods, spec key and quantity. */
    static Object buyNow(Store st, ApiServer.Req req, String specKey) {
        Map<String, String> row = Map.of("goods_id", req.param("goods_id"), "spec_key", specKey, "buy_number", req.param("buy_number"));
        return quote(st, req, List.of(row));
    }

    /** Prices cart-like rows for the request's address, coupon and card choice; the refusal text when they can't be ordered. */
    static Object quote(Store st, ApiServer.Req req, List<Map<String, String>> rows) {
        if (rows.isEmpty()) return "请选择商品";
        Quote q = new Quote();
        for (Map<String, String> row : rows) {
            Line l = new Line();
            l.goods = st.goods(row.get("goods_id"));
            l.sku = l.goods == null ? null : st.sku(row.get("goods_id"), row.get("spec_key"));
            if (l.sku == null) return "商品不存在";
            if (req.user.user_id.equals(st.shop(l.goods.get("shop_id")).get("owner_id"))) return "不能购买自己商品";
            try { l.num = Integer.parseInt(row.get("buy_number")); } catch (NumberFormatException e) { l.num = 0; }
            if (l.num < 1) return "数量不能小于1";
            if (l.num > l.sku.store_count) return "库存不足";
            q.shops.computeIfAbsent(l.goods.get("shop_id"), id -> new ArrayList<>()).add(l);
            q.goods += Double.parseDouble(l.sku.price) * l.num;
        }
        for (Store.Address a : st.addresses) {
            if (!a.user_id.equals(req.user.user_id)) continue;
            if (a.address_id.equals(req.param("address_id"))
                    || req.param("address_id").isEmpty() && (q.address == null || "1".equals(a.is_default))) q.address = a;
        }
        String now = Store.now();
        for (Store.Card c : st.cards) {
            if (!c.user_id.equals(req.user.user_id) || !"0".equals(c.is_use) || !c.end_time.isEmpty() && c.end_time.compareTo(now) < 0) continue;
            if ("1".equals(c.type) && c.min_amount <= q.goods) {
                q.coupons.add(c);
                if (c.id.equals(req.param("sys_coupon_id"))
                        || req.param("sys_coupon_id").isEmpty() && (q.coupon == null || c.amount > q.coupon.amount)) q.coupon = c;
            }
            if ("2".equals(c.type)) {
                q.cards++;
                if (q.card == null && !"0".equals(req.param("is_free_service"))) q.card = c;
            }
        }
        if (q.coupon != null) {
            q.coupons.remove(q.coupon);
            q.coupons.add(0, q.coupon);
        }
        return q;
    }

    /** Creates one unpaid order per shop from the quote (coupon and card spent); ConfirmOrderBean. */
    static ApiServer.Reply place(Store st, Store.User u, Quote q, Map<String, List<Store.Order>> batches) {
        if (q.address == null || q.address.address_id == null) return fail("收货地址不能为空");
        List<Store.Order> orders = new ArrayList<>();
        double couponLeft = q.couponOff();
        for (Map.Entry<String, List<Line>> e : q.shops.entrySet()) {
            Store.Order o = new Store.Order();
            o.order_id = st.nextId();
            o.order_sn = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + o.order_id;
            o.user_id = u.user_id;
            o.shop_id = e.getKey();
            o.user_name = u.nickname;
            o.use_time = "";
            o.order_status = "1";
            for (Line l : e.getValue()) {
                Store.OrderGoods g = new Store.OrderGoods();
                g.order_goods_id = st.nextId();
                g.goods_id = l.goods.get("goods_id");
                g.goods_name = l.goods.get("goods_name");
                g.goods_img = l.goods.get("goods_img");
                g.goods_spec_key = l.sku.key;
                g.goods_spec_value = l.sku.key_name;
                g.price = Double.parseDouble(l.sku.price);
                g.num = l.num;
                o.goods.add(g);
                o.goods_amount += g.price * g.num;
            }
            o.goods_name = o.goods.get(0).goods_name;
            o.goods_amount = round(o.goods_amount);
            o.express_amount = EXPRESS;
            o.platform_amount = q.card == null ? SERVICE : 0;
            o.coupon_amount = round(Math.min(couponLeft, o.goods_amount + o.express_amount + o.platform_amount));
            couponLeft -= o.coupon_amount;
            o.real_pay_amount = round(o.goods_amount + o.express_amount + o.platform_amount - o.coupon_amount);
            o.is_distribution = st.shop(o.shop_id).get("shipping_methods");
            o.commission = "1".equals(o.is_distribution) ? 0 : EXPRESS;
            o.consignee = q.address.consignee;
            o.mobile = q.address.mobile;
            o.address = q.address.location_address + q.address.address;
            o.user_latitude = q.address.lat;
            o.user_longitude = q.address.lng;
            o.remark = q.remarks.getOrDefault(e.getKey(), "");
            o.add_time = Store.now();
            orders.add(o);
        }
        st.orders.addAll(orders);
        if (q.coupon != null) q.coupon.is_use = "1";
        if (q.card != null) q.card.is_use = "1";
        String sn = orders.get(0).order_sn;
        if (orders.size() > 1) {
            sn = "P" + sn;
            batches.put(sn, orders);
        }
        double total = 0;
        for (Store.Order o : orders) total += o.real_pay_amount;
        return ok("下单成功", Map.of("order_sn", sn, "real_pay_amount", money(total),
                "is_pay_password", u.pay_password.isEmpty() ? "0" : "1", "user_money", money(u.user_money)));
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static String money(double v) { return String.format("%.2f", v); }
}
