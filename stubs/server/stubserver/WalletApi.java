// Stand-in endpoints of the shop server for the wallet: recharge, fund flow, withdrawal to Alipay, card bag, membership, vouchers.
package stubserver;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.ok;
import static stubserver.CommonApi.money;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletApi {
    /** Membership packages: id, price in yuan, name, days. */
    static final String[][] PACKAGES = {{"1", "9.90", "月度会员", "30"}, {"2", "25.00", "季度会员", "90"}, {"3", "88.00", "年度会员", "365"}};
    /** The cash voucher a push or system message of type 10 offers: granted once per user. */
    static final String VOUCHER = "cash10", FREE_CARD = "share_free";
    /** Withdrawal fee rate when no withdrawal fee-free card (type 2) is held. */
    static final double FEE = 0.006;

    static void register(ApiServer s) {
        Store st = s.store;
        // recharge: only the billing stand-ins pay it, and they answer unpaid, so the balance stays as it is
        s.userRoute("User/recharge", req -> {
            String amount = req.param("recharge_money");
            if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) return fail("充值金额不正确");
            return bill(st, req.param("pay_code"), "CZ", amount);
        });
        // fund flow: the user's account log, newest first, optionally of one type (1..5)
        s.userRoute("User/account_log", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (int i = st.account_log.size() - 1; i >= 0; i--) {
                Store.AccountLog l = st.account_log.get(i);
                if (!l.user_id.equals(req.user.user_id) || !req.param("type").isEmpty() && !req.param("type").equals(l.type)) continue;
                rows.add(Map.of("change_desc", l.change_desc, "change_time", l.change_time, "type", l.type, "user_money", l.user_money.replaceAll("^[+-]", "")));
            }
            return ok(page(rows, req.intParam("p", 1)));
        });
        s.userRoute("User/withdrawal_data", req -> {
            Store.User u = req.user;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_money", money(u.user_money));
            m.put("withdrawal_card_desc", "提现免手续费卡" + unused(st, u, "2").size() + "张，提现时自动使用");
            m.put("is_alipay", u.alipay_num.isEmpty() ? "0" : "1");
            m.put("is_certification", u.is_certification);
            m.put("is_pay_password", u.pay_password.isEmpty() ? "0" : "1");
            m.put("service_charge_desc", "提现手续费" + FEE * 100 + "%，从提现金额中扣除");
            m.put("user_alipay", Map.of("alipay_name", u.alipay_name, "alipay_num", u.alipay_num, "id", u.user_id));
            return ok(m);
        });
        // withdrawal to the bound Alipay account: the balance goes down by the amount, the fee is kept unless a fee-free card is used
        s.userRoute("User/post_withdrawal", req -> {
            Store.User u = req.user;
            if (u.alipay_num.isEmpty()) return fail("请先绑定支付宝");
            String amount = req.param("money");
            if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) return fail("提现金额不正确");
            double m = Double.parseDouble(amount);
            List<Store.Card> cards = unused(st, u, "2");
            double fee = cards.isEmpty() ? Math.round(m * FEE * 100) / 100.0 : 0;
            String refused = st.payFromBalance(u, m, req.param("pay_password"), 4, "提现到支付宝 " + u.alipay_num + "，手续费¥" + money(fee));
            if (refused != null) return fail(refused);
            if (!cards.isEmpty()) use(cards.get(0));
            return ok("提现申请已提交", null);
        });
        s.userRoute("User/bind_alipay", req -> {
            if (req.param("alipay_name").isBlank() || req.param("alipay_num").isBlank()) return fail("请填写姓名和支付宝账号");
            req.user.alipay_name = req.param("alipay_name");
            req.user.alipay_num = req.param("alipay_num");
            return ok("绑定成功", null);
        });
        // card bag: the user's cards of one type, unused first; count = cards still usable
        s.userRoute("User/card_bag", req -> {
            List<Map<String, String>> rows = new ArrayList<>();
            int count = 0;
            for (String used : new String[]{"0", "1"}) {
                for (Store.Card c : st.cards) {
                    if (!c.user_id.equals(req.user.user_id) || !c.type.equals(req.param("type")) || !c.is_use.equals(used)) continue;
                    if (used.equals("0")) count++;
                    rows.add(Map.of("card_id", c.card_id, "expiration_time", c.expiration_time, "coupon_title", java.util.Objects.toString(c.coupon_title, ""),
                            "end_time", c.end_time, "id", c.id, "is_use", c.is_use));
                }
            }
            return ok(Map.of("count", String.valueOf(count), "list", page(rows, req.intParam("p", 1))));
        });
        s.userRoute("User/use_credit_card", req -> {
            for (Store.Card c : unused(st, req.user, "3")) {
                if (c.id.equals(req.param("record_id"))) {
                    use(c);
                    return ok("使用成功", null);
                }
            }
            return fail("该卡不可用");
        });
        s.userRoute("User/membership_package", req -> {
            List<Map<String, String>> out = new ArrayList<>();
            for (String[] p : PACKAGES) out.add(Map.of("id", p[0], "money", p[1], "name", p[2]));
            return ok(out);
        });
        // membership: balance (3) pays for real and extends rank_time; Alipay (1) / WeChat (2) go to the billing stand-ins
        s.userRoute("User/buy_members", req -> {
            String[] pack = null;
            for (String[] p : PACKAGES) if (p[0].equals(req.param("vip_id"))) pack = p;
            if (pack == null) return fail("会员套餐不存在");
            if (!req.param("pay_code").equals("3")) return bill(st, req.param("pay_code"), "VIP", pack[1]);
            Store.User u = req.user;
            String refused = st.payFromBalance(u, Double.parseDouble(pack[1]), req.param("pay_password"), 3, "购买" + pack[2]);
            if (refused != null) return fail(refused);
            long from = Math.max(System.currentTimeMillis(), parse(u.rank_time));
            u.rank_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(from + Long.parseLong(pack[3]) * 86_400_000L));
            u.rank_id = "2";
            return ok("购买成功", null);
        });
        s.userRoute("User/get_cash_voucher", req -> {
            for (Store.Card c : st.cards) if (c.user_id.equals(req.user.user_id) && VOUCHER.equals(c.card_id)) return fail("您已领取过该代金券");
            grant(st, req.user, "4", VOUCHER, "10元代金券", 10, 30);
            return ok("领取成功，已放入卡包", null);
        });
        // sharing the free-service card offer gives the sharer one shopping free-service card, once
        s.userRoute("User/send_buy_free_card", req -> {
            for (Store.Card c : st.cards) if (c.user_id.equals(req.user.user_id) && FREE_CARD.equals(c.card_id)) return fail("免服务费卡已领取过");
            grant(st, req.user, "1", FREE_CARD, "购物免服务费卡", 0, 30);
            return ok("免服务费卡已放入卡包", null);
        });
    }

    /** Pay codes 1 (Alipay: a signed order string) and 2 (WeChat: a WxPayBean) for the billing stand-ins, which never pay. */
    static ApiServer.Reply bill(Store st, String payCode, String prefix, String amount) {
        String sn = prefix + System.currentTimeMillis() + st.nextId();
        if (payCode.equals("1")) return ok("app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + sn + "&total_amount=" + amount + "&sign=" + Integer.toHexString(sn.hashCode()));
        if (!payCode.equals("2")) return fail("请选择支付方式");
        Map<String, String> wx = new LinkedHashMap<>();
        wx.put("appid", "wx0000000000000000");
        wx.put("noncestr", Integer.toHexString(sn.hashCode()));
        wx.put("package", "Sign=WXPay");
        wx.put("partnerid", "1600000000");
        wx.put("prepayid", "wx" + sn);
        wx.put("sign", Integer.toHexString((sn + amount).hashCode()).toUpperCase());
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return ok(wx);
    }

    /** Adds a card to the user's card bag, valid for the given days. */
    static Store.Card grant(Store st, Store.User u, String type, String cardId, String title, double amount, int days) {
        Store.Card c = new Store.Card();
        c.id = st.nextId();
        c.user_id = u.user_id;
        c.type = type;
        c.card_id = cardId;
        c.coupon_title = title;
        c.amount = amount;
        c.end_time = c.expiration_time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86_400_000L));
        st.cards.add(c);
        return c;
    }

    static List<Store.Card> unused(Store st, Store.User u, String type) {
        List<Store.Card> out = new ArrayList<>();
        for (Store.Card c : st.cards) if (c.user_id.equals(u.user_id) && c.type.equals(type) && c.is_use.equals("0")) out.add(c);
        return out;
    }

    /** A used card shows its time of use where the unused one shows its expiry. */
    static void use(Store.Card c) {
        c.is_use = "1";
        c.expiration_time = c.end_time = Store.now();
    }

    /** Page p (from 1) of StartApi.PAGE rows. */
    static <T> List<T> page(List<T> rows, int p) {
        int from = Math.max(0, (p - 1) * StartApi.PAGE);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + StartApi.PAGE, rows.size())));
    }

    private static long parse(String day) {
        try { return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime(); } catch (Exception e) { return 0; }
    }
}
