/*
 * Drives the checkout and payment screens under Robolectric against the stub server's in-memory
 * store. Tests seed addresses, coupon cards and orders straight into server.store, start
 * ConfirmOrderActivity, OrderBuyActivity or PayPwdActivity with the extras those screens read,
 * click through them, and then assert both the shown text and what the store now holds. Every step
 * that depends on a server reply is followed by waitFor on the expected text or on finishing, so
 * store assertions only run after the screen has reacted. The confirm tests reach payment by
 * following the started activity; the payment tests build their own unpaid orders.
 */
package com.zaltetia.yx.ui.activity.shop;

import static com.zaltetia.yx.ui.fragment.CartJobsTest.cart;
import static com.zaltetia.yx.ui.fragment.CartJobsTest.clickText;
import static com.zaltetia.yx.ui.fragment.CartJobsTest.openCart;
import static com.zaltetia.yx.ui.fragment.CartJobsTest.sheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.MainActivity;
import com.zaltetia.yx.ui.activity.home.GoodsDetailActivity;
import com.zaltetia.yx.ui.activity.me.AllOrderActivity;
import com.zaltetia.yx.ui.activity.me.MyAddressActivity2;
import com.zaltetia.yx.ui.activity.me.PayPwdActivity;
import com.zaltetia.yx.ui.fragment.ShopFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Store;

/** J31–J36: confirming an order (buy now, cart), its address and coupon, paying it and the pay password. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends AppTestBase {
    /**
     * Adds an address for the user to the store. The screen joins location_address and address, so
     * place "幸福路" with id "701" reads "幸福路701室", as j31 asserts. isDefault "1" marks the row the
     * confirm screen shows first (j33 sees 701 before picking 702).
     */
    Store.Address address(Store.User u, String id, String place, String isDefault) {
        Store.Address a = new Store.Address();
        a.address_id = id;
        a.user_id = u.user_id;
        a.consignee = "王" + id;
        a.mobile = u.mobile;
        a.location_address = place;
        a.address = id + "室";
        a.lat = "35.011";
        a.lng = "118.432";
        a.is_default = isDefault;
        server.store.addresses.add(a);
        return a;
    }

    /**
     * Adds a card to the store. In j34, type "1" rows are coupons, with amount taken off once the
     * total reaches min_amount, and type "2" is the free-service card counted in tv_fwk.
     */
    Store.Card card(Store.User u, String id, String type, double amount, double min, String title) {
        Store.Card c = new Store.Card();
        c.id = id;
        c.user_id = u.user_id;
        c.type = type;
        c.amount = amount;
        c.min_amount = min;
        c.coupon_title = title;
        server.store.cards.add(c);
        return c;
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Starts the confirm screen directly with type "0", the buy-now path, without going through
     * the goods detail. goods_spec is "" for goods without specs, and buy_number is passed as a
     * string. setup() runs the lifecycle through resume, so the confirm request has already been
     * sent when this returns.
     */
    static ConfirmOrderActivity buyNow(String goodsId, String spec, String n) {
        return Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent().putExtra("type", "0")
                .putExtra("goods_id", goodsId).putExtra("goods_spec", spec).putExtra("buy_number", n)).setup().get();
    }

    /**
     * Orders are only ever appended, so the last one is the order the most recent submit created.
     * This throws if the store holds no orders.
     */
    Store.Order lastOrder() { return server.store.orders.get(server.store.orders.size() - 1); }

    /**
     * Buy-now from the goods detail creates one unpaid order at the shown price and opens payment
     * for its order_sn.
     */
    @Test
    public void j31BuyNowFromGoodsDetailConfirmsAndSubmitsToPayment() {
        Store.User u = login("13800000001");
        address(u, "701", "幸福路", "1");
        // Opens the buy sheet for goods 3 and picks item 1 in the first spec row and item 0 in the
        // second.
        GoodsDetailActivity d = sheet("3", R.id.tv_gm, 1, 0);
        // Raises the quantity from 1 to 2, which the order's num checks below.
        d.findViewById(R.id.iv_add).performClick();
        d.findViewById(R.id.tv_sure).performClick();
        ConfirmOrderActivity c = follow(d, ConfirmOrderActivity.class);
        waitFor(() -> "¥23.80".equals(text(c, R.id.price)));
        assertEquals("幸福路701室", text(c, R.id.tv_dz));
        assertTrue(c.findViewById(R.id.tv_dz).isShown());
        c.findViewById(R.id.tv_tjdd).performClick();
        // The confirm screen finishes only after the server has created the order, so lastOrder is
        // read after this wait.
        waitFor(c::isFinishing);
        OrderBuyActivity pay = follow(c, OrderBuyActivity.class);
        Store.Order o = lastOrder();
        assertEquals(o.order_sn, pay.getIntent().getStringExtra("order_sn"));
        assertEquals("¥23.80", text(pay, R.id.price));
        assertEquals("1", o.order_status);
        assertEquals(23.80, o.real_pay_amount, 1e-9);
        // The two spec picks are saved as one key joined by an underscore.
        assertEquals("22_31", o.goods.get(0).goods_spec_key);
        assertEquals(2, o.goods.get(0).num);
        assertEquals("幸福路701室", o.address);
    }

    /**
     * Cart rows 501 (goods 1) and 502 (goods 4) are selected and sit in two shops. Row 503 (goods
     * 2) is unselected and shares shop 1 with goods 1, so openCart sees two shops.
     */
    @Test
    public void j32CartCheckoutOrdersSelectedItemsPerShopWithRemarks() {
        Store.User u = login("13800000001");
        address(u, "701", "幸福路", "1");
        cart(u, "501", "1", "11", 2, "1");
        cart(u, "502", "4", "", 1, "1");
        cart(u, "503", "2", "", 1, "0");
        ShopFragment shop = openCart(2);
        shop.getView().findViewById(R.id.tv_js).performClick();
        ConfirmOrderActivity c = follow(shop.requireActivity(), ConfirmOrderActivity.class);
        // ¥40.60 is the sum of the two per-shop orders asserted below: 29.60 + 11.00.
        waitFor(() -> "¥40.60".equals(text(c, R.id.price)));
        RecyclerView shops = c.findViewById(R.id.recyclerView);
        ((EditText) shops.getChildAt(0).findViewById(R.id.ed_bz)).setText("少放冰");
        // The remark typed into the first shop's row ends up only on orders.get(0), one order per
        // shop.
        c.findViewById(R.id.tv_tjdd).performClick();
        waitFor(c::isFinishing);
        OrderBuyActivity pay = follow(c, OrderBuyActivity.class);
        assertEquals("¥40.60", text(pay, R.id.price));
        assertEquals(2, server.store.orders.size());
        assertEquals("少放冰", server.store.orders.get(0).remark);
        assertEquals(29.60, server.store.orders.get(0).real_pay_amount, 1e-9);
        assertEquals(11.00, server.store.orders.get(1).real_pay_amount, 1e-9);
        // Submitting removes only the checked-out rows, so the unselected 503 is the one left.
        assertEquals(1, u.cart.size());
        assertEquals("503", u.cart.get(0).get("cart_id"));
    }

    /**
     * Picking another address returns to the confirm screen, which reloads, and the picked address
     * goes into the order.
     */
    @Test
    public void j33PickedAddressReRunsTheConfirmAndGoesIntoTheOrder() {
        Store.User u = login("13800000001");
        address(u, "701", "幸福路", "1");
        address(u, "702", "和平街", "0");
        ConfirmOrderActivity c = buyNow("2", "", "1");
        waitFor(() -> "幸福路701室".equals(text(c, R.id.tv_dz)));
        c.findViewById(R.id.rl_dz2).performClick();
        // rl_dz2 starts the address list for a result with request code 100. The test builds that
        // list from the same intent and then hands its result back by hand with receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(100, asked.requestCode);
        MyAddressActivity2 pick = Robolectric.buildActivity(MyAddressActivity2.class, asked.intent).setup().get();
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        waitFor(() -> pick.getAdapter().getData().size() == 2 && list.getChildCount() >= 2);
        // The second row is 702; clicking it finishes the picker with a result.
        list.getChildAt(1).performClick();
        assertTrue(pick.isFinishing());
        shadowOf(c).receiveResult(asked.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        waitFor(() -> "和平街702室".equals(text(c, R.id.tv_dz)));
        c.findViewById(R.id.tv_tjdd).performClick();
        waitFor(c::isFinishing);
        assertEquals("和平街702室", lastOrder().address);
    }

    /**
     * Coupon and service card choices each re-run the confirm. The traced numbers are as follows.
     * Goods 1 with spec 11 and ¥3 delivery comes to 15.80. The auto-picked 满10减5 gives 10.80.
     * Clicking the first row of the sheet drops it, back to 15.80. 无门槛2元 gives 13.80. Turning on
     * the service card gives 14.80.
     */
    @Test
    public void j34CouponSheetAndFreeServiceCardReRunTheConfirm() {
        Store.User u = login("13800000001");
        address(u, "701", "幸福路", "1");
        Store.Card big = card(u, "801", "1", 5, 10, "满10减5");
        Store.Card small = card(u, "802", "1", 2, 0, "无门槛2元");
        Store.Card free = card(u, "803", "2", 0, 0, "免服务卡");
        ConfirmOrderActivity c = buyNow("1", "11", "1");
        waitFor(() -> "¥10.80".equals(text(c, R.id.price)));
        assertEquals("满10减5", text(c, R.id.tv_yhj));
        ((EditText) ((RecyclerView) c.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.ed_bz)).setText("少放冰");
        // Only card 803 has type "2", so one service card is counted.
        assertEquals("(1张)", text(c, R.id.tv_fwk));
        c.findViewById(R.id.llyhq).performClick();
        // Lets the coupon sheet lay out its rows before they are clicked.
        idle(100);
        RecyclerView coupons = c.findViewById(R.id.recyclerView2);
        coupons.getChildAt(0).performClick();
        waitFor(() -> "¥15.80".equals(text(c, R.id.price)));
        idle(100);
        // Finds the coupon by its tv_msg text rather than by its position in the sheet.
        for (int i = 0; i < coupons.getChildCount(); i++) {
            View row = coupons.getChildAt(i);
            if ("无门槛2元".contentEquals(((TextView) row.findViewById(R.id.tv_msg)).getText())) row.performClick();
        }
        waitFor(() -> "¥13.80".equals(text(c, R.id.price)));
        c.findViewById(R.id.iv_fwk).performClick();
        waitFor(() -> "¥14.80".equals(text(c, R.id.price)));
        c.findViewById(R.id.iv_help).performClick();
        // The help icon opens a dialog whose tv_title2 names the card.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("免服务卡说明", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title2)).getText().toString());
        c.findViewById(R.id.tv_tjdd).performClick();
        waitFor(c::isFinishing);
        Store.Order o = lastOrder();
        assertEquals(2.00, o.coupon_amount, 1e-9);
        assertEquals(14.80, o.real_pay_amount, 1e-9);
        assertEquals("少放冰", o.remark);
        // Only the coupon chosen last is marked used. The card toggled on is left at "0".
        assertEquals("1", small.is_use);
        assertEquals("0", big.is_use);
        assertEquals("0", free.is_use);
    }

    /**
     * With no address, the no-address block rl_dz1 shows. With no type "2" card, the service
     * toggle is refused. Submitting is stopped on the client side with a toast.
     */
    @Test
    public void confirmWithoutAddressOrServiceCardIsRefused() {
        login("13800000001");
        ConfirmOrderActivity c = buyNow("2", "", "1");
        waitFor(() -> "¥10.50".equals(text(c, R.id.price)));
        assertEquals(View.VISIBLE, c.findViewById(R.id.rl_dz1).getVisibility());
        c.findViewById(R.id.iv_fwk).performClick();
        assertEquals("没有可使用的服务卡", toast());
        c.findViewById(R.id.tv_tjdd).performClick();
        assertEquals("收货地址不能为空", toast());
        // Gives any request time to land before asserting that no order was stored.
        idle(300);
        assertTrue(server.store.orders.isEmpty());
        assertFalse(c.isFinishing());
    }

    /** An unpaid order of the user, as J31/J32 leave it. */
    Store.Order unpaid(Store.User u, double amount) {
        // Status "1" is unpaid, as j31 asserts after submit. There are no goods rows, only the
        // goods_name and the amount the payment screen needs.
        Store.Order o = new Store.Order();
        o.order_id = server.store.nextId();
        o.order_sn = "20250101" + o.order_id;
        o.user_id = u.user_id;
        o.shop_id = "1";
        o.order_status = "1";
        o.real_pay_amount = amount;
        o.goods_name = "红富士苹果";
        server.store.orders.add(o);
        return o;
    }

    /**
     * Opens payment with the extras the confirm screen passes. The amount is formatted to two
     * places, so 23.8 becomes "23.80". The wait on the balance label, for example "（¥:100.00）",
     * ensures the user info has arrived before any click.
     */
    OrderBuyActivity pay(Store.Order o, String balance) {
        OrderBuyActivity a = Robolectric.buildActivity(OrderBuyActivity.class, new Intent().putExtra("order_sn", o.order_sn)
                .putExtra("real_pay_amount", String.format("%.2f", o.real_pay_amount))).setup().get();
        waitFor(() -> ("（¥:" + balance + "）").equals(text(a, R.id.tv_ye)));
        return a;
    }

    /**
     * Types on the keypad by clicking each digit's text in the newest dialog. The keypad must
     * therefore be the latest dialog shown.
     */
    static void typePassword(String digits) {
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (char d : digits.toCharArray()) clickText(keypad.getWindow().getDecorView(), String.valueOf(d));
    }

    /**
     * Paying by balance succeeds after the right password. The order becomes "2" with pay_code
     * "3", and 100 − 23.80 leaves 76.20. A type "3" log of "-23.80" is written.
     */
    @Test
    public void j35PayWithBalanceThroughPasswordKeypadThenResultButtons() {
        Store.User u = login("13800000001");
        u.user_money = 100;
        u.pay_password = "123456";
        Store.Order o = unpaid(u, 23.80);
        OrderBuyActivity a = pay(o, "100.00");
        a.findViewById(R.id.btn).performClick();
        typePassword("123456");
        waitFor(a::isFinishing);
        assertEquals("支付成功", toast());
        OrderBuyCheckActivity done = follow(a, OrderBuyCheckActivity.class);
        assertEquals("2", o.order_status);
        assertEquals("3", o.pay_code);
        assertEquals(76.20, u.user_money, 1e-9);
        Store.AccountLog log = server.store.account_log.get(server.store.account_log.size() - 1);
        assertEquals("3", log.type);
        assertEquals("-23.80", log.user_money);
        // tv1 on the result screen opens the order list.
        done.findViewById(R.id.tv1).performClick();
        assertEquals(AllOrderActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        // tv2 is checked on a freshly built result screen and opens MainActivity with type9 set to
        // 1.
        OrderBuyCheckActivity again = Robolectric.buildActivity(OrderBuyCheckActivity.class).setup().get();
        again.findViewById(R.id.tv2).performClick();
        Intent home = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("type9", 0));
    }

    /**
     * The same unpaid order goes through three fresh payment screens. Each refusal leaves the
     * order, balance and log untouched, as the final asserts check.
     */
    @Test
    public void balancePaymentRefusesWithoutPasswordWithWrongPasswordAndBelowTheAmount() {
        Store.User u = login("13800000001");
        u.user_money = 100;
        Store.Order o = unpaid(u, 23.80);
        OrderBuyActivity a = pay(o, "100.00");
        // With pay_password still "", pay is refused and the screen sends the user to set a
        // password.
        a.findViewById(R.id.btn).performClick();
        assertEquals("请先设置支付密码", toast());
        assertEquals(PayPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        u.pay_password = "123456";
        OrderBuyActivity b = pay(o, "100.00");
        b.findViewById(R.id.btn).performClick();
        typePassword("654321");
        waitFor(() -> "支付密码错误".equals(toast()));
        // A wrong password shows a toast and keeps the payment screen open.
        assertFalse(b.isFinishing());

        u.user_money = 10;
        OrderBuyActivity c = pay(o, "10.00");
        // A balance of 10 is below 23.80, so even choosing balance as the method is refused.
        c.findViewById(R.id.llye).performClick();
        assertEquals("余额不足", toast());
        assertEquals("1", o.order_status);
        assertEquals(10, u.user_money, 1e-9);
        assertTrue(server.store.account_log.isEmpty());
    }

    /**
     * Choosing Alipay shows 支付失败. Choosing WeChat neither finishes nor starts anything. Either
     * way, the order stays unpaid with an empty pay_code.
     */
    @Test
    public void alipayAndWechatLeaveTheOrderUnpaid() {
        Store.User u = login("13800000001");
        Store.Order o = unpaid(u, 23.80);
        OrderBuyActivity a = pay(o, "0.00");
        a.findViewById(R.id.llali).performClick();
        a.findViewById(R.id.btn).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        a.findViewById(R.id.llwx).performClick();
        a.findViewById(R.id.btn).performClick();
        idle(500);
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("1", o.order_status);
        assertEquals("", o.pay_code);
    }

    /**
     * Setting the pay password checks, in this order: a code was entered, the second entry is
     * present, and the server accepts the SMS code. The password is only stored after the real
     * code.
     */
    @Test
    public void j36SetPayPasswordWithSmsCode() {
        Store.User u = login("13800000001");
        PayPwdActivity a = Robolectric.buildActivity(PayPwdActivity.class).setup().get();
        waitFor(() -> "设置支付密码".equals(text(a, R.id.tv_title)));
        a.findViewById(R.id.commit).performClick();
        assertEquals("输入验证码", toast());
        a.findViewById(R.id.getCode).performClick();
        waitFor(() -> server.store.sms.containsKey("13800000001/4"));
        ((EditText) a.findViewById(R.id.code)).setText("x");
        ((EditText) a.findViewById(R.id.pwd)).setText("654321");
        a.findViewById(R.id.commit).performClick();
        assertEquals("再次输入新支付密码", toast());
        ((EditText) a.findViewById(R.id.pwd2)).setText("654321");
        a.findViewById(R.id.commit).performClick();
        waitFor(() -> ShadowToast.showedToast("验证码错误"));
        // The wrong code "x" was refused by the server, so the password is still unset.
        assertEquals("", u.pay_password);
        ((EditText) a.findViewById(R.id.code)).setText(server.store.sms.get("13800000001/4"));
        a.findViewById(R.id.commit).performClick();
        waitFor(a::isFinishing);
        assertTrue(ShadowToast.showedToast("设置成功"));
        assertEquals("654321", u.pay_password);
    }
}
