/*
 * Robolectric tests for the wallet screens reached from the Me tab: recharge, fund flow,
 * withdrawal, Alipay binding, the card bag, membership purchase, the fund figures and voucher
 * claiming. Tests seed the logged-in user's balance, password, account log or cards straight into
 * the stub store. They then drive the screens, and check both the UI and whether the store
 * changed. back() replays the lifecycle of a screen kept in an ActivityController so it reloads
 * after the store was edited behind it. This is how a test moves from one refusal to the next on
 * the same screen.
 */
package com.zaltetia.yx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.me.PayPwdActivity;
import com.zaltetia.yx.ui.fragment.Card1Fragment;
import com.zaltetia.yx.ui.fragment.Card3Fragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubserver.Store;

/** J61–J68: recharge, fund flow, withdrawal, Alipay binding, card bag, membership, guarantee/welfare funds, vouchers. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest extends WalletPromoteTestBase {

    /**
     * Logs in USER and sets the balance and pay password directly on the stub's user object, which
     * the screens read back through the server.
     */
    private Store.User wallet(double money, String payPassword) {
        Store.User u = login(USER);
        u.user_money = money;
        u.pay_password = payPassword;
        return u;
    }

    /**
     * Keeps the store's order, so index 0 is the user's first log entry.
     */
    private List<Store.AccountLog> logs(Store.User u) {
        List<Store.AccountLog> out = new ArrayList<>();
        for (Store.AccountLog l : server.store.account_log) if (l.user_id.equals(u.user_id)) out.add(l);
        return out;
    }

    /**
     * Adds a card of the given type for the user, with an id from the store and a far-off expiry.
     * Cards are appended, so list order is creation order.
     */
    private Store.Card card(Store.User u, String type) {
        Store.Card c = new Store.Card();
        c.id = server.store.nextId();
        c.user_id = u.user_id;
        c.type = type;
        c.coupon_title = "卡";
        c.expiration_time = "2099-01-01";
        server.store.cards.add(c);
        return c;
    }

    /** Restarts the screen as Android does on coming back to it (its onRestart reloads). */
    private static <T extends android.app.Activity> T back(ActivityController<T> c) {
        // pause, stop, restart, start and resume run onRestart on the same instance, which is
        // returned.
        return c.pause().stop().restart().start().resume().get();
    }

    @Test
    public void j61RechargeGoesToAlipayWhichLeavesTheBalanceUnpaid() {
        Store.User u = wallet(5, "");
        View me = tab(R.id.tab_me, R.id.fm_me);
        me.findViewById(R.id.cz).performClick();
        RechargeActivity r = follow(main(me), RechargeActivity.class);
        r.findViewById(R.id.commit).performClick();
        assertEquals("充值金额不能为空", toast());
        // The amount field keeps two decimals, so 50.129 becomes 50.12.
        type(r, R.id.pay_price, "50.129");
        assertEquals("50.12", text(r, R.id.pay_price));
        r.findViewById(R.id.commit).performClick();
        // Recharge goes to Alipay, which fails in the test. The balance stays 5 and no log entry
        // is written.
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals(5, u.user_money, 0);
        assertTrue(logs(u).isEmpty());
    }

    @Test
    public void j62FundFlowListsTheUsersAccountLogByType() {
        Store.User u = login(USER);
        server.store.log(u, 3, -12.8, "购买 红富士苹果");
        server.store.log(u, 4, -20, "提现到支付宝");
        server.store.log(u, 1, 3.5, "推广提成");
        // The entry for another user must not appear, so the list should count 3 rows, not 4.
        server.store.log(server.store.userByMobile("13800000002"), 2, 8, "送单结算");
        View me = tab(R.id.tab_me, R.id.fm_me);
        me.findViewById(R.id.mx2).performClick();
        CapitalDetailActivity a = follow(main(me), CapitalDetailActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        View row = row(shows(rv, "推广提成"));
        assertNotNull(find(row, "+¥3.50"));
        assertNotNull(find(rv, "-¥12.80"));
        a.findViewById(R.id.tv_right).performClick();
        // Filtering by the withdrawal type leaves one of the three entries.
        tapRow(a.findViewById(R.id.rv2), "提现");
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        shows(rv, "提现到支付宝");
        assertNull(find(rv, "推广提成"));
    }

    @Test
    public void j63WithdrawFromMeTabWithPayPassword() {
        Store.User u = wallet(100, "123456");
        u.is_certification = "1";
        u.alipay_name = "王小";
        u.alipay_num = "wx@example.com";
        View me = tab(R.id.tab_me, R.id.fm_me);
        waitFor(() -> text(me, R.id.price00).equals("¥100.00"));
        me.findViewById(R.id.tx).performClick();
        WithdrawaldrawalActivity w = follow(main(me), WithdrawaldrawalActivity.class);
        waitFor(() -> text(w, R.id.ky).equals("可提现金额:¥100.00"));
        assertEquals("王小 wx@example.com", text(w, R.id.xg));
        // Withdrawing 30 from 100 leaves 70, logged as type "4" with "-30.00".
        type(w, R.id.price_tx, "30");
        w.findViewById(R.id.commit).performClick();
        payPassword("123456");
        waitFor(() -> w.isFinishing());
        assertEquals(PayScuessActivity3.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        assertEquals(70, u.user_money, 0);
        assertEquals("4", logs(u).get(0).type);
        assertEquals("-30.00", logs(u).get(0).user_money);
    }

    @Test
    public void withdrawalRefusesUncertifiedUnboundNoPasswordShortBalanceAndThirdDecimal() {
        Store.User u = wallet(50, "");
        View me = tab(R.id.tab_me, R.id.fm_me);
        waitFor(() -> text(me, R.id.price00).equals("¥50.00"));
        me.findViewById(R.id.tx).performClick();
        // The user is not certified yet, so the dialog sends them to certification.
        find(dialog(), "去认证").performClick();
        follow(main(me), SmrzActivity.class);

        u.is_certification = "1";
        // Built directly and kept in a controller, so back(c) can reload it after each change to
        // the store.
        ActivityController<WithdrawaldrawalActivity> c = Robolectric.buildActivity(WithdrawaldrawalActivity.class).setup();
        WithdrawaldrawalActivity w = c.get();
        waitFor(() -> text(w, R.id.xg).equals("未绑定支付宝"));
        type(w, R.id.price_tx, "10");
        w.findViewById(R.id.commit).performClick();
        assertEquals("未绑定支付宝", toast());

        u.alipay_name = "王小";
        u.alipay_num = "wx@example.com";
        // Binding was done in the store, and the reload shows the bound account.
        back(c);
        waitFor(() -> text(w, R.id.xg).equals("王小 wx@example.com"));
        w.findViewById(R.id.commit).performClick();
        assertEquals("请先设置支付密码", toast());
        follow(w, PayPwdActivity.class);

        u.pay_password = "123456";
        back(c);
        // After the reload the screen knows a pay password exists.
        waitFor(() -> w.is_pay_password().equals("1"));
        // 60 is more than the 50 balance.
        type(w, R.id.price_tx, "60");
        w.findViewById(R.id.commit).performClick();
        assertEquals("可提现金额不足", toast());
        // A lone "." counts as no amount.
        type(w, R.id.price_tx, ".");
        w.findViewById(R.id.commit).performClick();
        assertEquals("提现金额不能为空", toast());
        type(w, R.id.price_tx, "12.345");
        assertEquals("12.34", text(w, R.id.price_tx));
        w.findViewById(R.id.commit).performClick();
        // A wrong password is refused and the balance stays 50.
        payPassword("654321");
        waitFor(() -> "支付密码错误".equals(toast()));
        assertEquals(50, u.user_money, 0);
    }

    @Test
    public void j64BindAlipayFromWithdrawal() {
        Store.User u = wallet(10, "123456");
        u.is_certification = "1";
        ActivityController<WithdrawaldrawalActivity> c = Robolectric.buildActivity(WithdrawaldrawalActivity.class).setup();
        WithdrawaldrawalActivity w = c.get();
        waitFor(() -> text(w, R.id.xg).equals("未绑定支付宝"));
        // With no account bound, tapping the account line opens the binding screen, which checks
        // the name and then the account.
        w.findViewById(R.id.xg).performClick();
        BindingZfbActivity b = follow(w, BindingZfbActivity.class);
        b.findViewById(R.id.commit).performClick();
        assertEquals("输入姓名", toast());
        type(b, R.id.name, "王小");
        b.findViewById(R.id.commit).performClick();
        assertEquals("输入支付宝账号", toast());
        type(b, R.id.zh, "wx@example.com");
        b.findViewById(R.id.commit).performClick();
        waitFor(() -> b.isFinishing());
        assertEquals("绑定成功", toast());
        assertEquals("wx@example.com", u.alipay_num);
        // The binding went into the stub user, so reloading the withdrawal screen shows it.
        back(c);
        waitFor(() -> text(w, R.id.xg).equals("王小 wx@example.com"));
    }

    private static View page(CardBagActivity bag, Class<?> type) {
        // Looks through the fragments currently added for one of the given class and returns its
        // view. It fails if there is none, and requireView throws if that fragment has no view.
        for (Fragment f : bag.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.requireView();
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void j65CardBagShowsCardsByTypeAndUsesACreditCard() {
        Store.User u = login(USER);
        // One card of type "1" and one of type "3" are seeded, and each page should count only its
        // own type.
        card(u, "1");
        Store.Card credit = card(u, "3");
        View me = tab(R.id.tab_me, R.id.fm_me);
        me.findViewById(R.id.kb).performClick();
        CardBagActivity bag = follow(main(me), CardBagActivity.class);
        View page1 = page(bag, Card1Fragment.class);
        waitFor(() -> text(page1, R.id.num).equals("购物免服务费卡(1张)"));
        bag.findViewById(R.id.tv_kck).performClick();
        View page3 = page(bag, Card3Fragment.class);
        waitFor(() -> text(page3, R.id.num).equals("信誉增长卡(1张)"));
        tap(page3, "使用");
        // Using the credit card drops its page from 1 card to 0 and marks it used in the store.
        waitFor(() -> text(page3, R.id.num).equals("信誉增长卡(0张)"));
        assertEquals("使用成功", toast());
        assertEquals("1", credit.is_use);
    }

    @Test
    public void j66BuyMembershipFromBalance() {
        Store.User u = wallet(100, "123456");
        View me = tab(R.id.tab_me, R.id.fm_me);
        me.findViewById(R.id.cip).performClick();
        // The membership screen is built from the intent MainActivity started, so it gets the same
        // extras. It is kept in a controller for back().
        ActivityController<VipBuyActivity> c = Robolectric.buildActivity(VipBuyActivity.class,
                shadowOf(main(me)).getNextStartedActivity()).setup();
        VipBuyActivity buy = c.get();
        waitFor(() -> text(buy, R.id.price22).equals("¥25.00"));
        waitFor(() -> text(buy, R.id.name).equals("小王"));
        assertEquals(View.GONE, buy.findViewById(R.id.vip_state).getVisibility());
        // price2 picks the option shown as 25.00. Paying from a balance of 100 leaves 75 and sets
        // rank_id "2".
        buy.findViewById(R.id.price2).performClick();
        buy.findViewById(R.id.buy).performClick();
        VipPayActivity pay = follow(buy, VipPayActivity.class);
        assertEquals("¥25.00", text(pay, R.id.price));
        pay.findViewById(R.id.btn).performClick();
        payPassword("123456");
        waitFor(() -> pay.isFinishing());
        assertEquals("购买成功", toast());
        assertEquals(75, u.user_money, 0);
        assertEquals("2", u.rank_id);
        back(c);
        waitFor(() -> buy.findViewById(R.id.vip_state).getVisibility() == View.VISIBLE);
        // After the reload the screen shows the membership expiry stored on the user.
        assertEquals("到期:" + u.rank_time, text(buy, R.id.time));
    }

    @Test
    public void membershipChecksPasswordBalanceAndLeavesBillingUnpaid() {
        Store.User u = wallet(20, "");
        View me = tab(R.id.tab_me, R.id.fm_me);
        // An ordinary user's rank label on the Me tab also opens the membership screen.
        waitFor(() -> text(me, R.id.btyh).equals("普通用户"));
        me.findViewById(R.id.btyh).performClick();
        android.content.Intent next = shadowOf(main(me)).getNextStartedActivity();
        assertEquals(VipBuyActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<VipBuyActivity> c = Robolectric.buildActivity(VipBuyActivity.class, next).setup();
        VipBuyActivity buy = c.get();
        waitFor(() -> text(buy, R.id.price22).equals("¥25.00"));
        waitFor(() -> text(buy, R.id.name).equals("小王"));
        buy.findViewById(R.id.buy).performClick();
        VipPayActivity pay = follow(buy, VipPayActivity.class);
        pay.findViewById(R.id.btn).performClick();
        assertEquals("请先设置支付密码", toast());
        follow(pay, PayPwdActivity.class);

        u.pay_password = "123456";
        back(c);
        waitFor(() -> buy.is_pay_password().equals("1"));
        buy.findViewById(R.id.price2).performClick();
        buy.findViewById(R.id.buy).performClick();
        pay = follow(buy, VipPayActivity.class);
        pay.findViewById(R.id.btn).performClick();
        // The balance of 20 is below 25, so a balance payment is refused.
        assertEquals("余额不足", toast());
        // Switching to Alipay fails in the test, leaving the rank at "0" and the balance at 20.
        pay.findViewById(R.id.llali).performClick();
        pay.findViewById(R.id.btn).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals("0", u.rank_id);
        assertEquals(20, u.user_money, 0);
    }

    @Test
    public void j67GuaranteeAndWelfareFundsShowTheUsersFigures() {
        Store.User u = login(USER);
        u.ranger_security_fund = 200;
        u.mountain_public_welfare_fund = 12.5;
        View me = tab(R.id.tab_me, R.id.fm_me);
        waitFor(() -> text(me, R.id.name3).equals("小王"));
        me.findViewById(R.id.bzj).performClick();
        // The figures show two decimals: 200 reads "200.00" and 12.5 reads "12.50".
        assertEquals("游侠保障金 ¥:200.00", text(follow(main(me), BondActivity.class), R.id.price));
        me.findViewById(R.id.gjy).performClick();
        assertEquals(" ¥:12.50", text(follow(main(me), WelfareActivity.class), R.id.price2));
    }

    @Test
    public void j68ClaimVoucherIntoCardBagThenShareFreeCard() {
        Store.User u = login(USER);
        CouponDialogActivity d = Robolectric.buildActivity(CouponDialogActivity.class).setup().get();
        d.findViewById(R.id.commit).performClick();
        // Claiming shows a second panel and stores one card of type "4" for the user.
        waitFor(() -> d.findViewById(R.id.dialgoe).getVisibility() == View.VISIBLE);
        assertEquals("领取成功，已放入卡包", toast());
        Store.Card voucher = server.store.cards.get(0);
        assertEquals("4", voucher.type);
        assertEquals(u.user_id, voucher.user_id);
        d.findViewById(R.id.commit22).performClick();
        assertTrue(d.isFinishing());
        // Sharing closes the dialog and opens ShareActivity. The test then waits for a second
        // card, of type "1", to be added.
        assertEquals(ShareActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> server.store.cards.size() == 2);
        assertEquals("1", server.store.cards.get(1).type);
    }

    @Test
    public void voucherIsClaimedOnce() {
        login(USER);
        CouponDialogActivity d = Robolectric.buildActivity(CouponDialogActivity.class).setup().get();
        d.findViewById(R.id.commit).performClick();
        waitFor(() -> server.store.cards.size() == 1);
        // A second claim is refused with a toast, and the card count stays 1.
        d.findViewById(R.id.commit).performClick();
        waitFor(() -> "您已领取过该代金券".equals(toast()));
        assertEquals(1, server.store.cards.size());
    }
}
