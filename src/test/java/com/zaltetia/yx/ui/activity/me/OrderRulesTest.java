/*
 * Checks the rules the order screens apply, rather than full flows. It covers the status text and
 * buttons for each pair of order status and appeal state, and how is_distribution chooses between
 * rider and shop appeals and ratings. It also covers the checks PayDsActivity3 runs before paying
 * a tip and what the order list does when the login token has been replaced. Each test logs in,
 * seeds the store, builds the screen and waits for its request before acting, using
 * OrderTestBase's helpers for lists, rows, buttons and started intents.
 */
package com.zaltetia.yx.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.PayDsActivity3;
import com.zaltetia.yx.ui.activity.ShareActivity;
import com.zaltetia.yx.ui.activity.login.LoginActivity;
import com.zaltetia.yx.ui.activity.shop.OrderBuyActivity;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubserver.OrderApi;
import stubserver.Store;

/** The rules J37–J43 rest on: buttons per status, the is_distribution branches, tip checks, an expired login. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends OrderTestBase {
    @Test
    public void listButtonsFollowStatusAndAppealState() {
        Store.User u = login("13800000001");
        // Columns are order_status, appeal_status, the expected status text and the expected
        // buttons joined by |, with an empty entry meaning no buttons.
        String[][] cases = {{"0", "0", "已取消", "删除"}, {"1", "0", "等待买家付款", "取消订单|付款"}, {"2", "0", "待商家确认", "取消订单"},
                {"3", "0", "待送达", ""}, {"6", "0", "待评价", "申诉|评价"}, {"6", "1", "申诉中", ""}, {"6", "3", "待评价", "评价"},
                {"6", "2", "待评价", ""}, {"7", "0", "已完成", "删除"}};
        // Each order is seeded with appeal state 0, and then its appeal_status is set from the
        // case.
        for (String[] c : cases) order(u, c[0], "0").appeal_status = c[1];
        AllOrderActivity all = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        RecyclerView rv = list(all, "order_type", 0);
        waitFor(() -> rows(rv) == cases.length);
        for (int i = 0; i < cases.length; i++) {
            // The list shows the newest order first, so case i sits at row length-1-i; with nine
            // cases, case 0 is row 8.
            View r = row(rv, cases.length - 1 - i);
            // The failure message names the status pair, so a wrong row shows which case broke.
            assertEquals(cases[i][0] + "/" + cases[i][1], cases[i][2] + " " + cases[i][3], text(r, R.id.tv_status) + " " + buttons(r));
        }
        // Store entry 1 is the second order seeded, the status-1 case, and row length-2 shows the
        // same order.
        Store.Order unpaid = server.store.orders.get(1);
        // tv3 on the unpaid row is the pay button, which opens the buy screen with the order
        // number and the 35.10 amount.
        row(rv, cases.length - 2).findViewById(R.id.tv3).performClick();
        idle(50);
        Intent pay = next(all, OrderBuyActivity.class);
        assertEquals(unpaid.order_sn + " 35.10", pay.getStringExtra("order_sn") + " " + pay.getStringExtra("real_pay_amount"));
    }

    @Test
    public void detailButtonsCancelUnpaidAndRateDelivered() {
        Store.User u = login("13800000001");
        Store.Order unpaid = order(u, "1", "0"), delivered = order(u, "6", "0");
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", unpaid.order_id)).setup().get();
        View screen = d.getWindow().getDecorView();
        waitFor(() -> "等待买家付款".equals(text(screen, R.id.tv_ddzt)));
        assertEquals("取消订单|付款", buttons(screen));
        // On the detail screen tv2 cancels the unpaid order after the dialog, and the status and
        // buttons then match the cancelled row in the list.
        d.findViewById(R.id.tv2).performClick();
        idle(50);
        confirm();
        waitFor(() -> "已取消".equals(text(screen, R.id.tv_ddzt)));
        assertEquals("0", unpaid.order_status);
        assertEquals("删除", buttons(screen));

        OrderDetailActivity d6 = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", delivered.order_id)).setup().get();
        waitFor(() -> "待评价".equals(text(d6.getWindow().getDecorView(), R.id.tv_ddzt)));
        assertEquals("申诉|评价", buttons(d6.getWindow().getDecorView()));
        // tv3 on a status-6 detail opens the rating screen with is_distribution 0 and the rider's
        // name.
        d6.findViewById(R.id.tv3).performClick();
        idle(50);
        Intent rate = next(d6, ToAssessActivity.class);
        assertEquals(delivered.order_id + " 0 骑手老李", rate.getStringExtra("order_id") + " " + rate.getStringExtra("is_distribution") + " " + rate.getStringExtra("rider_name"));
    }

    @Test
    public void shopDeliveredOrdersAppealAndRateTheShopOnly() {
        Store.User u = login("13800000001");
        // byRider has is_distribution 0 and byShop has 1; since the newest row is listed first,
        // byShop is row 0 and byRider is row 1.
        Store.Order byRider = order(u, "6", "0"), byShop = order(u, "6", "1");
        AllOrderActivity all = Robolectric.buildActivity(AllOrderActivity.class, new Intent().putExtra("type", 3)).setup().get();
        RecyclerView rv = list(all, "order_type", 3);
        waitFor(() -> rows(rv) == 2);
        // Appealing a rider-delivered order first shows a popup, and its sure button opens the
        // appeal with appeal_type 1 and the rider's name.
        row(rv, 1).findViewById(R.id.tv2).performClick();
        idle(50);
        PopupWindow pop = shadowOf(getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.sure).performClick();
        idle(50);
        Intent rider = next(all, AppealActivity.class);
        assertEquals("1 骑手老李 " + byRider.order_id, rider.getStringExtra("appeal_type") + " " + rider.getStringExtra("name") + " " + rider.getStringExtra("order_id"));
        // For the shop-delivered order the appeal opens directly with appeal_type 0 and the shop's
        // name, with no popup.
        row(rv, 0).findViewById(R.id.tv2).performClick();
        idle(50);
        Intent shop = next(all, AppealActivity.class);
        assertEquals("0 鲜果坊", shop.getStringExtra("appeal_type") + " " + shop.getStringExtra("name"));
        AppealActivity appeal = Robolectric.buildActivity(AppealActivity.class, shop).setup().get();
        // Submitting with no appeal text is refused with a prompt, and no appeal is stored.
        appeal.findViewById(R.id.tv_tj).performClick();
        idle(50);
        assertEquals("请输入申诉内容", toast());
        assertTrue(area().appeals.isEmpty());

        ToAssessActivity t = Robolectric.buildActivity(ToAssessActivity.class, new Intent().putExtra("order_id", byShop.order_id)
                .putExtra("rider_header_pic", "").putExtra("rider_name", "").putExtra("rider_delivery_time", byShop.finish_time)
                .putExtra("shop_name", "鲜果坊").putExtra("is_distribution", "1").putExtra("shop_header_pic", "Uploads/shop/1s.png")).setup().get();
        // With is_distribution 1 the rider part of the rating screen is hidden.
        assertEquals(View.GONE, t.findViewById(R.id.line).getVisibility());
        OrderJobsTest.star(t.findViewById(R.id.rating2), 3);
        t.findViewById(R.id.tv_tj).performClick();
        waitFor(() -> "提交成功！".equals(toast()));
        OrderApi.Comment c = area().comments.get(0);
        // Only the shop is rated, so the comment has rider_rank 0 and an empty rider_id.
        assertEquals("3 0 ", c.shop_rank + " " + c.rider_rank + " " + c.rider_id);
        // After a shop-delivered order is rated, the dialog leads to the share screen instead of
        // the tip screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dimss).performClick();
        idle(50);
        next(t, ShareActivity.class);
    }

    @Test
    public void tipNeedsAnAmountAPayPasswordAndTheBalance() {
        Store.User u = login("13800000001");
        u.user_money = 2;
        Store.Order o = order(u, "7", "0");
        Intent start = new Intent().putExtra("ids", o.order_id);
        PayDsActivity3 p = Robolectric.buildActivity(PayDsActivity3.class, start).setup().get();
        waitFor(() -> "（¥:2.00）".equals(text(p.getWindow().getDecorView(), R.id.tv_ye)));
        // Checks run in order (blank, zero, pay password), so a lone dot counts as zero and a
        // valid 1 is stopped only because no pay password is set.
        String[][] cases = {{"", "打赏金额不能为空"}, {".", "打赏金额不能为0"}, {"0", "打赏金额不能为0"}, {"1", "请先设置支付密码"}};
        for (String[] c : cases) {
            ((EditText) p.findViewById(R.id.price23)).setText(c[0]);
            p.findViewById(R.id.btn).performClick();
            idle(50);
            assertEquals(c[1], toast());
        }
        // The missing-password prompt also opens the screen for setting a pay password.
        next(p, PayPwdActivity.class);

        u.pay_password = "123456";
        // A fresh screen is built after the pay password is set so it reads the updated user.
        PayDsActivity3 p2 = Robolectric.buildActivity(PayDsActivity3.class, start).setup().get();
        waitFor(() -> "（¥:2.00）".equals(text(p2.getWindow().getDecorView(), R.id.tv_ye)));
        ((EditText) p2.findViewById(R.id.price23)).setText("5");
        p2.findViewById(R.id.btn).performClick();
        idle(50);
        // A tip of 5 exceeds the balance of 2 and is refused before the keypad appears.
        assertEquals("余额不足", toast());
        ((EditText) p2.findViewById(R.id.price23)).setText("1");
        p2.findViewById(R.id.btn).performClick();
        idle(50);
        ViewGroup keypad = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (char digit : "654321".toCharArray()) find(keypad, String.valueOf(digit)).performClick();
        // A wrong password on the keypad is rejected by the server with a toast.
        waitFor(() -> "支付密码错误".equals(toast()));
        // After tapping ivali, paying again ends in failure, and the tip record stays unpaid with
        // pay_type 1 while the balance stays 2.
        p2.findViewById(R.id.ivali).performClick();
        p2.findViewById(R.id.btn).performClick();
        waitFor(() -> "支付失败".equals(toast()));
        assertFalse(p2.isFinishing());
        assertEquals(2.0, u.user_money, 0.001);
        assertFalse(area().tips.get(0).paid);
        assertEquals("1", area().tips.get(0).pay_type);
    }

    @Test
    public void expiredLoginOnTheOrderListOpensLogin() {
        Store.User u = login("13800000001");
        // Issuing a new token for the user leaves the app holding one that is no longer current,
        // so the list's first request is refused and the screen opens login.
        server.store.newToken(u);
        AllOrderActivity all = Robolectric.buildActivity(AllOrderActivity.class).setup().get();
        waitFor(() -> shadowOf(all).peekNextStartedActivity() != null);
        next(all, LoginActivity.class);
    }
}
