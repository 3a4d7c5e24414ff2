// Stand-in endpoints of the shop server that every area reads: the SMS gateway and the user centre (profile, wallet, counts).
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;

import java.util.LinkedHashMap;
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
        s.userRoute("User/user_center", req -> ok(userCenter(st, req.user)));
    }

    /** MyInfoBean: every field, computed from the user's state. */
    static Map<String, Object> userCenter(Store st, Store.User u) {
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
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("browse_num", String.valueOf(u.browse_goods.size()));
        m.put("card_num", cards);
        m.put("completion_rate", "100");
        m.put("daily_delivery_money", "0.00");
        m.put("follow_num", String.valueOf(u.follow_shops.size()));
        m.put("is_rider", u.is_rider);
        m.put("daily_delivery_order", "0");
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
        m.put("mountain_public_welfare_fund", "0.00");
        m.put("nickname", u.nickname);
        m.put("non_delivery_order", String.valueOf(undelivered));
        m.put("order_appeal", String.valueOf(appeals));
        m.put("order_num", String.valueOf(orders));
        m.put("order_total_amount", money(total));
        m.put("popularize_money", money(u.popularize_money));
        m.put("promoter_level", u.promoter_level);
        m.put("promoter_level_time", "");
        m.put("ranger_security_fund", "0.00");
        m.put("rank_id", u.rank_id);
        m.put("rank_time", "");
        m.put("rider_level", "0");
        m.put("rider_points", "0");
        m.put("rider_praise_rate", "100");
        m.put("sex", u.sex);
        m.put("total_income", "0.00");
        m.put("unpaid_order", String.valueOf(unpaid));
        m.put("user_gold", String.valueOf(u.user_gold));
        m.put("user_id", u.user_id);
        m.put("user_money", money(u.user_money));
        m.put("user_name", u.nickname);
        m.put("user_points", "0");
        m.put("user_type", "0");
        return m;
    }

    static String money(double v) { return String.format("%.2f", v); }
}
