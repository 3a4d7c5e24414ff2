/*
 * Walks the rider with mobile 13800000002 through delivery work against the test server: taking,
 * arriving at the shop, picking up and delivering from the tabbed order list and from the detail
 * screen, giving an order back, the 5000 m distance rule, exception reports and the history list.
 * The helpers at the top open the list, select a tab and wait for its fragment's RecyclerView,
 * open a detail and wait for its shop name, and dismiss the map-app prompt that navigation shows.
 * Tests set fields of the server's Store.Order directly, then wait for the app's requests to move
 * rider_status and order_status to the expected values.
 */
package com.zaltetia.yx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.zaltetia.yx.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.RiderApi;
import stubserver.Store;

/** J98–J102: the rider's delivery orders (Me 配送订单), cancelling, the order detail, exception reports and the history (Me 历史订单). */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest extends RiderTestBase {
    /**
     * Builds a fresh list screen with no extras.
     */
    private static OrderListActivity orders() { return Robolectric.buildActivity(OrderListActivity.class).setup().get(); }

    /** The list of tab i, selecting the tab first as the user does. */
    private static RecyclerView tab(OrderListActivity list, int i) {
        ((TabLayout) list.findViewById(R.id.tabLayout)).getTabAt(i).select();
        // The selected tab's fragment view can still be null right after select(); reading it
        // sooner would fail.
        waitFor(() -> list.getFragments().get(i).getView() != null);
        return list.getFragments().get(i).getView().findViewById(R.id.rv);
    }

    private static OrderDetaliActivity detail(Store.Order o) {
        OrderDetaliActivity d = Robolectric.buildActivity(OrderDetaliActivity.class, new Intent().putExtra("ids", o.order_id)).setup().get();
        // A detail counts as loaded once its shop field reads "鲜果坊"; tapping its buttons sooner
        // would act on an unfilled screen.
        waitFor(() -> "鲜果坊".equals(((TextView) d.findViewById(R.id.shop)).getText().toString()));
        return d;
    }

    private static void waitShown(View v, String text) {
        // With text null this waits only for the view to become visible; otherwise the TextView
        // must also show exactly that text.
        waitFor(() -> v.getVisibility() == View.VISIBLE && (text == null || text.equals(((TextView) v).getText().toString())));
    }

    /** Navigation asks for the Baidu Map app, which is not installed here. */
    private static void noMapApp() {
        // Only a dialog whose tv_title is the install prompt counts; dismissing it leaves the
        // screen ready for the next tap.
        waitFor(() -> dialog() != null && "请先安装百度地图".equals(((TextView) dialog().findViewById(R.id.tv_title)).getText().toString()));
        dialog().dismiss();
    }

    /**
     * The paid order is first on tab 0 there: dd asks for navigation, and jd takes the order after
     * confirming, which sets rider_status "1" and rider_id "2", the logged-in rider.
     */
    @Test
    public void riderTakesArrivesPicksUpAndDeliversFromTheOrderTabs() {
        Store.User u = login("13800000002");
        Store.Order o = paidOrder();
        MainActivity main = tab(R.id.tab_me);
        main.findViewById(R.id.psdd).performClick();
        OrderListActivity list = follow(main, OrderListActivity.class);
        View r = row(tab(list, 0), 0);
        r.findViewById(R.id.dd).performClick();
        noMapApp();
        r.findViewById(R.id.jd).performClick();
        confirm();
        waitFor(() -> "1".equals(o.rider_status));
        assertEquals("2", o.rider_id);

        // Tab 1 shows the order first with "我已到店" on daod, then with "我已取货" on jd; picking up
        // moves rider_status to "2" and order_status to "4".
        rowShowing(tab(list, 1), R.id.daod, "我已到店").findViewById(R.id.daod).performClick();
        confirm();
        rowShowing(tab(list, 1), R.id.jd, "我已取货").findViewById(R.id.jd).performClick();
        confirm();
        waitFor(() -> "2".equals(o.rider_status));
        assertEquals("4", o.order_status);

        // On tab 2 the shop name also asks for navigation; delivering sets rider_status "3" and
        // order_status "6" and credits 4.00 to the rider, logged as "+4.00".
        View toDeliver = rowShowing(tab(list, 2), R.id.jd, "完成配送");
        toDeliver.findViewById(R.id.shop_name).performClick();
        noMapApp();
        toDeliver.findViewById(R.id.jd).performClick();
        confirm();
        waitFor(() -> "3".equals(o.rider_status));
        assertEquals("6", o.order_status);
        assertEquals(4.0, u.user_money, 1e-9);
        assertEquals("+4.00", server.store.account_log.get(0).user_money);
    }

    /**
     * qx opens a reasons panel inside the list screen rather than a dialog; the second reason row
     * is sent as cancell_type "2".
     */
    @Test
    public void riderGivesBackATakenOrderWithAReason() {
        login("13800000002");
        Store.Order o = riderOrder("1");
        OrderListActivity list = orders();
        RecyclerView taken = tab(list, 1);
        row(taken, 0).findViewById(R.id.qx).performClick();
        View reasons = list.findViewById(R.id.dialog);
        assertEquals(View.VISIBLE, reasons.getVisibility());
        row(reasons.findViewById(R.id.rv), 1).performClick();
        list.findViewById(R.id.qd).performClick();
        waitToast("取消成功");
        // Giving the order back frees it, rider_status "0" and an empty rider_id, and it leaves
        // tab 1's list.
        assertEquals("0", o.rider_status);
        assertEquals("", o.rider_id);
        assertEquals("2", rider().cancels.get(0).cancell_type);
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) taken.getAdapter()).getData().isEmpty());
    }

    /**
     * Cancelling with no reason picked is refused twice: on the list with qx then qd, and on the
     * detail with cancle then commit2.
     */
    @Test
    public void cancellingWithoutAReasonIsRefusedOnTheListAndOnTheDetail() {
        login("13800000002");
        Store.Order o = riderOrder("1");
        OrderListActivity list = orders();
        row(tab(list, 1), 0).findViewById(R.id.qx).performClick();
        list.findViewById(R.id.qd).performClick();
        waitToast("请选择取消原因");

        OrderDetaliActivity d = detail(o);
        waitShown(d.findViewById(R.id.cancle), null);
        d.findViewById(R.id.cancle).performClick();
        // Cleared so the toast compared next can only come from commit2, not from the list's
        // earlier refusal.
        ShadowToast.reset();
        d.findViewById(R.id.commit2).performClick();
        assertEquals("请选择取消原因", toast());
        // Gives any request 300 ms to arrive; the order must still belong to rider "2" with no
        // cancel recorded.
        idle(300);
        assertEquals("2", o.rider_id);
        assertTrue(rider().cancels.isEmpty());
    }

    /**
     * The detail's single wcps button steps through "接单", "我已取货" and "完成配送" as the order moves on,
     * with daod used for the arrival in between.
     */
    @Test
    public void detailTakesArrivesPicksUpDeliversAndDialsTheCustomer() {
        login("13800000002");
        Store.Order o = paidOrder();
        OrderListActivity list = orders();
        row(tab(list, 0), 0).performClick();
        OrderDetaliActivity d = follow(list, OrderDetaliActivity.class);
        TextView wcps = d.findViewById(R.id.wcps);
        waitShown(wcps, "接单");
        wcps.performClick();
        confirm();
        waitShown(d.findViewById(R.id.daod), null);
        assertEquals("1", o.rider_status);
        d.findViewById(R.id.daod).performClick();
        confirm();
        waitShown(wcps, "我已取货");
        assertTrue(rider().arrived.contains(o.order_id));
        wcps.performClick();
        confirm();
        waitShown(wcps, "完成配送");
        wcps.performClick();
        confirm();
        waitFor(() -> "3".equals(o.rider_status));

        d.findViewById(R.id.call).performClick();
        // tv_right2 in the call dialog opens the dialer on tel:13800000001 with ACTION_DIAL, which
        // only fills in the number.
        tapDialog(R.id.tv_right2);
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        d.findViewById(R.id.shop).performClick();
        // Tapping the shop starts a screen with shop_id "1".
        assertEquals("1", shadowOf(d).getNextStartedActivity().getStringExtra("shop_id"));
    }

    /**
     * The device is placed at 35.1021, 118.3603 before login, and there arrival is refused with a
     * toast and no dialog until the server sets is_arrival_shop to "1".
     */
    @Test
    public void fiveKilometreRuleRefusesAFarRiderUntilTheServerFlagsArrival() {
        moveTo(35.1021, 118.3603);
        login("13800000002");
        Store.Order atShop = riderOrder("1");
        OrderListActivity list = orders();
        row(tab(list, 1), 0).findViewById(R.id.daod).performClick();
        assertEquals("距离店铺大于5000m无法点击", toast());
        assertNull(dialog());
        atShop.is_arrival_shop = "1";
        // Switching to tab 0 and back to tab 1 reloads the list; the wait checks the row's bean
        // has the new flag before tapping.
        tab(list, 0);
        RecyclerView taken = tab(list, 1);
        waitFor(() -> "1".equals(((com.zaltetia.yx.bean.PsOrderBean) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) taken.getAdapter())
                .getData().get(0)).is_arrival_shop()));
        row(taken, 0).findViewById(R.id.daod).performClick();
        confirm();
        waitFor(() -> rider().arrived.contains(atShop.order_id));

        Store.Order toUser = riderOrder("2");
        toUser.is_arrival_shop = "1";
        // The detail is opened twice: with is_arrival_user "0" delivering is refused with a toast,
        // with "1" the tap goes through, and the confirm after the loop answers that second tap.
        for (String arrivalUser : new String[] {"0", "1"}) {
            toUser.is_arrival_user = arrivalUser;
            OrderDetaliActivity d = detail(toUser);
            waitShown(d.findViewById(R.id.wcps), "完成配送");
            ShadowToast.reset();
            d.findViewById(R.id.wcps).performClick();
            if (arrivalUser.equals("0")) assertEquals("距离用户大于5000m无法点击", toast());
        }
        confirm();
        waitFor(() -> "3".equals(toUser.rider_status));
    }

    /**
     * For riderOrder("1") the "异常上报" button opens the inline dialog2 panel; dhwr picks report_type
     * "2", and commit23 sends it and finishes the screen without starting another.
     */
    @Test
    public void detailReportsAShopProblemInlineBeforePickup() {
        login("13800000002");
        Store.Order o = riderOrder("1");
        OrderDetaliActivity d = detail(o);
        waitShown(d.findViewById(R.id.tv_right), "异常上报");
        d.findViewById(R.id.tv_right).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog2).getVisibility());
        d.findViewById(R.id.dhwr).performClick();
        d.findViewById(R.id.commit23).performClick();
        waitFor(d::isFinishing);
        assertEquals("2", rider().reports.get(0).report_type);
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    /**
     * For riderOrder("2") the same button starts ErrorActivity instead, and commit is refused
     * first for empty content, then for a missing image.
     */
    @Test
    public void riderReportsAnExceptionWithContentAndAPhotoAfterPickup() throws Exception {
        login("13800000002");
        Store.Order o = riderOrder("2");
        OrderDetaliActivity d = detail(o);
        waitShown(d.findViewById(R.id.tv_right), "异常上报");
        d.findViewById(R.id.tv_right).performClick();
        ErrorActivity e = follow(d, ErrorActivity.class);
        e.findViewById(R.id.commit).performClick();
        assertEquals("描述内容不能为空", toast());
        ((EditText) e.findViewById(R.id.report_content)).setText("顾客电话无人接听");
        e.findViewById(R.id.commit).performClick();
        assertEquals("请上传图片", toast());
        row(e.findViewById(R.id.rv), 0).performClick();
        pickPhoto(e);
        // One entry in getList22 marks the picked photo as added before the report is sent.
        waitFor(() -> e.getList22().size() == 1);
        e.findViewById(R.id.commit).performClick();
        waitFor(e::isFinishing);
        RiderApi.Report p = rider().reports.get(0);
        assertEquals("顾客电话无人接听", p.report_content);
        // report_img holds a full URL, and its path must name an object the server stored.
        assertTrue(server.objects.containsKey(java.net.URI.create(p.report_img).getPath()));
    }

    /**
     * The order is set to order_status "6" before the list opens, so its row reads "待评价" and the
     * total reads "累计配送订单1单".
     */
    @Test
    public void historyListsDeliveredOrdersOpensOneAndDeletesIt() {
        Store.User u = login("13800000002");
        Store.Order o = riderOrder("3");
        o.order_status = "6";
        MainActivity main = tab(R.id.tab_me);
        main.findViewById(R.id.lsdd).performClick();
        HistoryOrderActivity h = follow(main, HistoryOrderActivity.class);
        View r = row(h.findViewById(R.id.rv), 0);
        assertEquals("待评价", ((TextView) r.findViewById(R.id.time)).getText().toString());
        assertEquals("累计配送订单1单", ((TextView) h.findViewById(R.id.num7)).getText().toString());
        r.performClick();
        OrderDetaliActivity2 d = follow(h, OrderDetaliActivity2.class);
        waitFor(() -> "鲜果坊".equals(((TextView) d.findViewById(R.id.shop)).getText().toString()));
        // The history detail screen hides the action button.
        assertEquals(View.GONE, d.findViewById(R.id.wcps).getVisibility());

        r.findViewById(R.id.jd).performClick();
        confirm();
        waitToast("删除成功");
        waitFor(() -> h.getAdapter().getData().isEmpty());
        // Deleting after confirming adds the order's id to the rider's history_deleted on the
        // server; the total still reads 1 once the row is gone.
        assertTrue(rider().rider(u).history_deleted.contains(o.order_id));
        assertEquals("累计配送订单1单", ((TextView) h.findViewById(R.id.num7)).getText().toString());
    }
}
