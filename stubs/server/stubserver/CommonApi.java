// Stand-in endpoints of the shop server that every area reads: the SMS gateway and the user centre (profile, wallet, counts).
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommonApi {
    static void register(ApiServer s) {
        Store st = s.store;
        s.route("Public/get_sms_code", req -> {
            String mobile = req.param("mobile");
            if (!mobile.matches("1\\d{10}")) return fail("请输入正确手机号");
            st.sendSms(mobile, req.param("type"));
            return ok("验证码已发送", null);
        });
        s.userRoute("User/user_center", req -> ok(userCenter(s, req.user)));
        s.userRoute("User/get_rider_info", req -> ok(Map.of("is_certification", req.user.is_certification, "is_rider", req.user.is_rider)));
        // favourite goods, followed and liked shops: the lists are the user's own (deletes take comma-separated ids)
        s.userRoute("User/add_user_favorite", req -> add(req.user.favorite_goods, req.param("goods_id"), "收藏成功"));
        s.userRoute("User/del_user_favorite", req -> remove(req.user.favorite_goods, req.param("goods_id"), "已取消收藏"));
        s.userRoute("User/add_favorite_shop", req -> add(req.user.follow_shops, req.param("shop_id"), "关注成功"));
        s.userRoute("User/del_favorite_shop", req -> remove(req.user.follow_shops, req.param("shop_id_str"), "已取消关注"));
        s.userRoute("User/add_like_shop", req -> add(req.user.like_shops, req.param("shop_id"), "点赞成功"));
        s.userRoute("User/del_like_shop", req -> remove(req.user.like_shops, req.param("shop_id_str"), "已取消点赞"));
        // delivery addresses
        s.userRoute("User/user_address_list", req -> {
            List<Store.Address> out = new ArrayList<>();
            for (Store.Address a : st.addresses) if (a.user_id.equals(req.user.user_id)) out.add(a);
            return ok(out);
        });
        s.userRoute("User/add_user_address", req -> {
            Store.Address a = address(st, req.user, req.param("address_id"));
            if (a == null) {
                if (!req.param("address_id").isEmpty()) return fail("地址不存在");
                a = new Store.Address();
                a.address_id = st.nextId();
                a.user_id = req.user.user_id;
                st.addresses.add(a);
            }
            a.consignee = req.param("consignee");
            a.mobile = req.param("mobile");
            a.telphone = req.param("telphone");
            a.location_address = req.param("location_address");
            a.address = req.param("address");
            a.lng = req.param("location_lng");
            a.lat = req.param("location_lat");
            return ok("保存成功", null);
        });
        s.userRoute("User/del_user_address", req -> {
            Store.Address a = address(st, req.user, req.param("address_id"));
            if (a == null) return fail("地址不存在");
            st.addresses.remove(a);
            return ok("删除成功", null);
        });
        // a virtual number for calling the user or shop named by user_id about an order
        s.userRoute("User/dialVirtualNumber", req -> {
            // the customer of a shop order dials the shop by its shop_id
            boolean toShop = st.orders.stream().anyMatch(o -> o.order_sn.equals(req.param("order_sn")) && o.user_id.equals(req.user.user_id) && o.shop_id.equals(req.param("user_id")));
            Store.User callee = toShop ? null : st.user(req.param("user_id"));
            Map<String, String> shop = st.shop(req.param("user_id"));
            String mobile = callee != null ? callee.mobile : shop != null ? shop.get("mobile") : null;
            if (mobile == null || req.param("order_sn").isEmpty()) return fail("暂时无法拨打");
            return ok(Map.of("privateNumber", "170" + mobile.substring(3)));
        });
        s.route("Help/get_help_info", req -> {
            Map<String, String> help = st.help.get(req.param("id"));
            return help == null ? fail("暂无说明") : ok(help);
        });
        s.route("Public/get_article_info", req -> {
            Map<String, String> a = st.articles.get(req.param("id"));
            return a == null ? ApiServer.page("<html><body>文章不存在</body></html>")
                    : ApiServer.page("<html><head><title>" + a.get("title") + "</title></head><body><h3>" + a.get("title") + "</h3>" + a.get("content") + "</body></html>");
        });
    }

    static ApiServer.Reply add(List<String> ids, String id, String info) {
        if (id.isEmpty()) return fail("参数错误");
        if (!ids.contains(id)) ids.add(id);
        return ok(info, null);
    }

    static ApiServer.Reply remove(List<String> ids, String idStr, String info) {
        if (!ids.removeAll(Arrays.asList(idStr.split(",")))) return fail("记录不存在");
        return ok(info, null);
    }

    static Store.Address address(Store st, Store.User u, String id) {
        for (Store.Address a : st.addresses) if (a.address_id.equals(id) && a.user_id.equals(u.user_id)) return a;
        return null;
    }

    /** MyInfoBean: every field, computed from the user's state. */
    static Map<String, Object> userCenter(ApiServer s, Store.User u) {
        Store st = s.store;
        int orders = 0, unpaid = 0, toRate = 0, undelivered = 0, appeals = 0, invited = 0, cards = 0;
        double total = 0;
        for (Store.Order o : st.orders) {
            if (!u.user_id.equals(o.user_id)) continue;
            orders++;
            if ("1".equals(o.order_status)) unpaid++;
            if ("6".equals(o.order_status)) toRate++;
            if ("2".equals(o.order_status) || "3".equals(o.order_status) || "4".equals(o.order_status)) undelivered++;
            if (!"0".equals(o.appeal_status)) appeals++;
            if (!"0".equals(o.order_status) && !"1".equals(o.order_status)) total += o.real_pay_amount;
        }
        for (Store.User other : st.users) if (u.user_id.equals(other.invitation_uid)) invited++;
        for (Store.Card c : st.cards) if (u.user_id.equals(c.user_id) && "0".equals(c.is_use)) cards++;
        // the rider's figures: today's deliveries and their commission, deliveries against orders given back, 4-5 star ratings
        String today = Store.now().substring(0, 10);
        int dailyOrders = 0, delivered = 0, givenBack = 0, rated = 0, praised = 0;
        double dailyMoney = 0;
        for (Store.Order o : st.orders) {
            if (!u.user_id.equals(o.rider_id) || !"3".equals(o.rider_status)) continue;
            delivered++;
            if (o.finish_time.startsWith(today)) { dailyOrders++; dailyMoney += o.commission; }
        }
        for (RiderApi.Cancel c : RiderApi.of(s).cancels) if (u.user_id.equals(c.rider_id)) givenBack++;
        for (OrderApi.Comment c : OrderApi.of(st).comments) {
            if (!u.user_id.equals(c.rider_id)) continue;
            rated++;
            if (c.rider_rank >= 4) praised++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("browse_num", String.valueOf(u.browse_goods.size()));
        m.put("card_num", cards);
        m.put("completion_rate", String.valueOf(delivered + givenBack == 0 ? 100 : delivered * 100 / (delivered + givenBack)));
        m.put("daily_delivery_money", money(dailyMoney));
        m.put("follow_num", String.valueOf(u.follow_shops.size()));
        m.put("is_rider", u.is_rider);
        m.put("daily_delivery_order", String.valueOf(dailyOrders));
        m.put("evaluate_order", String.valueOf(toRate));
        m.put("favorite_num", String.valueOf(u.favorite_goods.size()));
        m.put("frozen_money", money(u.frozen_money));
        m.put("service_tel", st.service_tel);
        m.put("is_pay_password", u.pay_password.isEmpty() ? "0" : "1");
        m.put("head_pic", u.head_pic);
        m.put("invitation_code", u.invitation_code);
        m.put("invitation_count", String.valueOf(invited));
        m.put("invitation_uid", u.invitation_uid);
        m.put("is_certification", u.is_certification);
        m.put("lat", "");
        m.put("like_num", String.valueOf(u.like_shops.size()));
        m.put("lng", "");
        m.put("mission_deposit", "0.00");
        m.put("mobile", u.mobile);
        m.put("month_invite", String.valueOf(invited));
        m.put("month_overtime_num", "0");
        m.put("month_quick_num", "0");
        m.put("mountain_public_welfare_fund", money(u.mountain_public_welfare_fund));
        m.put("nickname", u.nickname);
        m.put("non_delivery_order", String.valueOf(undelivered));
        m.put("order_appeal", String.valueOf(appeals));
        m.put("order_num", String.valueOf(orders));
        m.put("order_total_amount", money(total));
        m.put("popularize_money", money(u.popularize_money));
        m.put("promoter_level", u.promoter_level);
        m.put("promoter_level_time", "");
        m.put("ranger_security_fund", money(u.ranger_security_fund));
        m.put("rank_id", u.rank_id);
        m.put("rank_time", u.rank_time);
        m.put("rider_level", "0");
        m.put("rider_points", "0");
        m.put("rider_praise_rate", (rated == 0 ? 100 : praised * 100 / rated) + "%");
        m.put("sex", u.sex);
        m.put("total_income", "0.00");
        m.put("unpaid_order", String.valueOf(unpaid));
        m.put("user_gold", String.valueOf(u.user_gold));
        m.put("user_id", u.user_id);
        m.put("user_money", money(u.user_money));
        m.put("user_name", u.nickname);
        m.put("user_points", "0");
        m.put("user_type", u.is_rider);
        return m;
    }

    static String money(double v) { return String.format("%.2f", v); }
}
