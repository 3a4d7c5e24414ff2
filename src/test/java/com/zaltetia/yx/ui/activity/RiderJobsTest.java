/*
 * Robolectric tests that drive the rider tab of MainActivity against the in-process stub server.
 * Each test logs in a user, may seed rider state or orders in the stub store, opens the task tab,
 * and then works through its dialogs and screens. Each test checks both what the screen shows and
 * what the stub recorded, so login and seeding must come before tab() for the first load to see
 * them. The helpers poll rather than read once, because the tab, its dialogs and its lists fill in
 * asynchronously from server replies.
 */
package com.zaltetia.yx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltetia.yx.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.RiderApi;
import stubserver.Store;

/** J94–J97: the rider tab (TasksFragment → RiderFragment): applying, stats and express tasks, order receiving, new-order alerts. */
@RunWith(RobolectricTestRunner.class)
public class RiderJobsTest extends RiderTestBase {
    /**
     * Polls until the showing dialog has a TextView with this id holding exactly this text. The
     * instanceof check keeps waiting while the view is missing or of another type, instead of
     * failing on a cast or a null.
     */
    private static void waitDialogText(int id, String text) {
        waitFor(() -> dialog() != null && dialog().findViewById(id) instanceof TextView
                && text.equals(((TextView) dialog().findViewById(id)).getText().toString()));
    }

    /**
     * Returns the receiving toggle only after it shows the expected label. The label follows the
     * rider's receiving state as loaded from the server, so clicking before it settles would act
     * on a stale state.
     */
    private static TextView jdlx(Activity main, String label) {
        TextView jdlx = main.findViewById(R.id.jdlx);
        waitFor(() -> label.equals(jdlx.getText().toString()));
        return jdlx;
    }

    /**
     * Uses setText rather than key events, so the field's input filters and text watchers still
     * run, as they would for typed text.
     */
    private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    @Test
    public void certifiedUserAppliesToBecomeRiderFromTheReceivingGate() throws Exception {
        // User 3 is logged in but is not a rider, so tapping the toggle leads into the
        // certification and application path instead of the start-receiving dialog.
        Store.User u = login("13800000003");
        MainActivity main = tab(R.id.tab_task);
        jdlx(main, "接单").performClick();
        waitDialogText(R.id.title, "你还没有认证游侠");
        dialog().findViewById(R.id.yes).performClick();
        Activity auth = follow(main, AuthenticationActivity.class);
        auth.findViewById(R.id.rz).performClick();
        ApplyActivity apply = follow(auth, ApplyActivity.class);
        type(apply, R.id.name, "王五");
        type(apply, R.id.phone, "13900000003");
        type(apply, R.id.dz2, "兰山区解放路27号");
        apply.findViewById(R.id.zhiw).performClick();
        // Row 1 of the occupation list is the value asserted as the application's work further
        // down.
        row(apply.findViewById(R.id.rv), 1).performClick();
        apply.findViewById(R.id.qd).performClick();
        // The region picker's confirm sets the province, city and district checked on the stored
        // application.
        apply.findViewById(R.id.adr).performClick();
        tapDialogText("确定");
        apply.findViewById(R.id.add).performClick();
        pickPhoto(apply);
        // Commit refuses while no photo has been uploaded (see the refusals test), so the upload
        // must finish first.
        waitFor(() -> !apply.getApply_photo().isEmpty());
        apply.findViewById(R.id.commit).performClick();
        waitFor(apply::isFinishing);
        follow(apply, ExamineActivity.class);

        // The stored application shows what the screen sent. Its photo URL must resolve to an
        // object the upload put on the server.
        RiderApi.Application a = rider().applications.get(0);
        assertEquals("上班族", a.work);
        assertEquals("山东省/临沂市/兰山区", a.province + "/" + a.city + "/" + a.district);
        assertTrue(server.objects.containsKey(java.net.URI.create(a.apply_photo).getPath()));
        // Applying leaves is_rider at "0". Only the application is recorded.
        assertEquals("0", u.is_rider);
    }

    /** Clicks the text view showing the text in the dialog on top (the region picker's confirm). */
    private static void tapDialogText(String text) {
        waitFor(() -> dialog() != null);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void applicationRefusesEachMissingField() throws Exception {
        login("13800000003");
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
        String[] refusals = {"输入联系人姓名", "输入联系人电话", "请选择职业", "请输入详细地址", "身份认证图片不能为空", "请选择地址"};
        Runnable[] fills = {
            () -> type(apply, R.id.name, "王五"),
            () -> type(apply, R.id.phone, "13900000003"),
            () -> { apply.findViewById(R.id.zhiw).performClick(); row(apply.findViewById(R.id.rv), 0).performClick(); },
            () -> type(apply, R.id.dz2, "兰山区解放路27号"),
            () -> { apply.findViewById(R.id.add).performClick(); try { pickPhoto(apply); } catch (Exception e) { throw new AssertionError(e); }
                waitFor(() -> !apply.getApply_photo().isEmpty()); },
        };
        for (int i = 0; i < refusals.length; i++) {
            apply.findViewById(R.id.commit).performClick();
            assertEquals(refusals[i], toast());
            if (i < fills.length) fills[i].run();
        }
        // Lets any late request reach the stub before checking that no application was stored.
        idle(300);
        assertTrue(rider().applications.isEmpty());
    }

    @Test
    public void riderTabShowsReceivingStateAndNearbyTasksAndOpensOne() {
        // Rider 2 is set to receiving before the tab loads, so the toggle should start as "接单中".
        Store.User u = login("13800000002");
        rider().rider(u).receiving = true;
        Store.Order o = paidOrder();
        MainActivity main = tab(R.id.tab_task);
        jdlx(main, "接单中");
        View first = row(main.findViewById(R.id.rv9), 0);
        assertEquals("鲜果坊", ((TextView) first.findViewById(R.id.name2)).getText().toString());
        // The distance comes from the rider's position and the shop's, which paidOrder places
        // about 250 m apart.
        assertEquals("距您0.24km", ((TextView) first.findViewById(R.id.jl23)).getText().toString());
        first.performClick();
        RiderDetailActivity detail = follow(main, RiderDetailActivity.class);
        TextView sn = detail.findViewById(R.id.num_tv);
        // The detail screen fills its fields from a server reply, so the order number is awaited
        // rather than read at once.
        waitFor(() -> ("订单编号：" + o.order_sn).equals(sn.getText().toString()));
        assertEquals("小件", ((TextView) detail.findViewById(R.id.dx)).getText().toString());
    }

    @Test
    public void riderSwitchesReceivingOnWithAProductPreferenceAndOffAgain() {
        Store.User u = login("13800000002");
        MainActivity main = tab(R.id.tab_task);
        TextView jdlx = jdlx(main, "接单");
        jdlx.performClick();
        waitDialogText(R.id.title, "是否开启接单?");
        dialog().findViewById(R.id.yes).performClick();
        // After the first confirm, a second dialog asks for a product preference and links to the
        // rules.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.jdgz) != null);
        dialog().findViewById(R.id.jdgz).performClick();
        // The rules link starts WEbbActivity with ids "7" and leaves the preference dialog
        // showing, so the dialog's buttons can still be clicked afterwards.
        Intent rules = shadowOf(main).getNextStartedActivity();
        assertEquals(WEbbActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("7", rules.getStringExtra("ids"));
        // Choosing xj is what the stub stores as product_type "2".
        dialog().findViewById(R.id.xj).performClick();
        dialog().findViewById(R.id.yes).performClick();
        waitFor(() -> "接单中".equals(jdlx.getText().toString()));
        waitToast("设置成功");
        waitDialogText(R.id.title, "接单后请尽快到店取货，送达前请先电话联系顾客。");
        assertTrue(rider().rider(u).receiving);
        assertEquals("2", rider().rider(u).product_type);

        // Dismisses the notice shown after a successful switch, then switches receiving off again.
        dialog().findViewById(R.id.yes).performClick();
        jdlx.performClick();
        waitDialogText(R.id.title, "是否关闭接单?");
        dialog().findViewById(R.id.yes).performClick();
        waitFor(() -> "接单".equals(jdlx.getText().toString()));
        assertFalse(rider().rider(u).receiving);
    }

    @Test
    public void closingWhileDeliveringShowsTheNoticeAndAReloadedTabRefusesWithTheMidDeliveryToast() {
        Store.User u = login("13800000002");
        // The order in rider status "1" is seeded after the tab has loaded as receiving, so it
        // only counts when the rider tries to close.
        rider().rider(u).receiving = true;
        MainActivity main = tab(R.id.tab_task);
        TextView jdlx = jdlx(main, "接单中");
        riderOrder("1");
        jdlx.performClick();
        waitDialogText(R.id.title, "是否关闭接单?");
        dialog().findViewById(R.id.yes).performClick();
        // Closing is refused with a notice, and both the label and the server's receiving flag
        // stay on.
        waitDialogText(R.id.tv_title2, "提示");
        assertEquals("接单中", jdlx.getText().toString());
        assertTrue(rider().rider(u).receiving);

        dialog().findViewById(R.id.yes).performClick();
        // Reloading the tab leaves the label empty. Tapping it then is refused at once with a
        // toast, without the yes/no dialog.
        main.findViewById(R.id.textView3).performClick();
        waitFor(() -> jdlx.getText().toString().isEmpty());
        jdlx.performClick();
        assertEquals("id:2正在配送，无法修改状态", toast());
    }

    @Test
    public void riderNoLongerApprovedWhenConfirmingIsSentToRiderAuthentication() {
        Store.User u = login("13800000002");
        MainActivity main = tab(R.id.tab_task);
        jdlx(main, "接单").performClick();
        waitDialogText(R.id.title, "是否开启接单?");
        // The rider's status is revoked after the confirm dialog opened, so the check happens on
        // the server when the rider confirms, not when the toggle is tapped.
        u.is_rider = "2";
        dialog().findViewById(R.id.yes).performClick();
        waitToast("请认证游侠");
        follow(main, AuthenticationActivity.class);
        assertFalse(rider().rider(u).receiving);
    }

    @Test
    public void newOrderAlertOpensTheDeliveryOrders() {
        Store.User u = login("13800000002");
        rider().rider(u).receiving = true;
        Store.Order o = paidOrder();
        MainActivity main = tab(R.id.tab_task);
        // With receiving on and a paid order nearby, the tab shows a new-order alert. The test
        // waits for its open button.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.tv_open) != null);
        dialog().findViewById(R.id.tv_open).performClick();
        follow(main, OrderListActivity.class);
        // The stub records the alerted order's id for this rider.
        assertTrue(rider().rider(u).announced.contains(o.order_id));
    }
}
