/*
 * Drives the order screens of both parties against the test server, then checks the server's
 * records. Each test seeds a task order with order(title, urgent, status), logs in as EMPLOYER or
 * RIDER, builds the screen with Robolectric and taps through it. The status string moves from 0 to
 * 1 to 2 to 3 through hand-over, completion and rating; 4 marks an appeal and 5 a cancelled or
 * replaced rider. The employer's HireOrder2Activity keeps one tab per status, reached through
 * tv_kbj, tv_kck and tv_kck2, while the rider's HireOrder3Activity lists every order in one tab.
 * Two tests go through the websocket that carries order_status messages between the two phones.
 */
package com.zaltetia.yx.ui.activity.hire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zaltetia.yx.R;
import com.zaltetia.yx.bean.PmdBean2;
import com.zaltetia.yx.ui.activity.Comment2Activity;
import com.zaltetia.yx.ui.activity.CompleteOrderActivity;
import com.zaltetia.yx.ui.activity.HireDetail21Activity;
import com.zaltetia.yx.ui.activity.HireDetail2Activity;
import com.zaltetia.yx.ui.activity.HireOrder2Activity;
import com.zaltetia.yx.ui.activity.HireOrder3Activity;
import com.zaltetia.yx.ui.activity.MainActivity;
import com.zaltetia.yx.ui.activity.PayDsActivity;
import com.zaltetia.yx.ui.activity.SSActivity;
import com.zaltetia.yx.ui.activity.SsDetailActivity;
import com.zaltetia.yx.ui.activity.SuccessActivity;
import com.zaltetia.yx.util.JWebSocketClient;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import stubserver.HireApi;
import stubserver.Store;

/** J85–J93: hire orders on the employer's and the rider's side, and the order-status websocket between them. */
@RunWith(RobolectricTestRunner.class)
public class HireOrderJobsTest extends HireTestBase {

    @Test
    public void j85_employerShowsHandOverQrAndReplacesRider() {
        // Status 0 with the urgent flag set; only such an order shows the employer the replace
        // button (button2), as the next test shows for non-urgent ones.
        HireApi.TaskOrder o = order("代买早餐", true, "0");
        login(EMPLOYER);
        HireOrder2Activity a = Robolectric.buildActivity(HireOrder2Activity.class).setup().get();
        RecyclerView rv = tab(a, 0);
        waitFor(() -> rows(rv) == 1);
        assertEquals("对接游侠", rowText(rv, 0, R.id.button));
        // 对接游侠 shows the hand-over overlay (R.id.dialog), and the activity then reports this
        // order's id from getIds().
        row(rv, 0, R.id.button).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.dialog).getVisibility());
        assertEquals(o.id, a.getIds());
        a.findViewById(R.id.dialog).performClick();
        assertEquals("更换游侠", rowText(rv, 0, R.id.button2));
        row(rv, 0, R.id.button2).performClick();
        // Replacing takes the order off tab 0, marks it 5 and sets its task back to audit status
        // 1.
        confirm();
        waitFor(() -> rows(rv) == 0);
        assertEquals("5", o.order_status);
        assertEquals("1", hire().task(o.task_id).audit_status);
    }

    @Test
    public void j85_employerButtonsFollowOrderStatus() {
        // Four non-urgent orders, one for each status from 0 to 3, so each employer tab lists
        // exactly one row.
        HireApi.TaskOrder waiting = order("普通单", false, "0"), working = order("进行中单", false, "1");
        HireApi.TaskOrder done = order("待评单", false, "2"), rated = order("已评单", false, "3");
        login(EMPLOYER);
        HireOrder2Activity a = Robolectric.buildActivity(HireOrder2Activity.class).setup().get();
        RecyclerView rv0 = tab(a, 0);
        waitFor(() -> rows(rv0) == 1);
        assertEquals(View.GONE, row(rv0, 0, R.id.button2).getVisibility()); // replacing needs an urgent task
        a.findViewById(R.id.tv_kbj).performClick();
        RecyclerView rv1 = tab(a, 1);
        waitFor(() -> rows(rv1) == 1);
        // For an order in progress the employer gets no buttons at all, because the whole
        // bt_layout is gone.
        assertEquals(View.GONE, row(rv1, 0, R.id.bt_layout).getVisibility());
        a.findViewById(R.id.tv_kck).performClick();
        RecyclerView rv2 = tab(a, 2);
        assertEquals("评价", rowText(rv2, 0, R.id.button));
        assertEquals("申诉", rowText(rv2, 0, R.id.button2));
        row(rv2, 0, R.id.button).performClick();
        // 评价 starts the rating screen with the order id in the ids extra, the same extra j87
        // builds Comment2Activity with.
        assertEquals(done.id, started(a).getStringExtra("ids"));
        a.findViewById(R.id.tv_kck2).performClick();
        RecyclerView rv3 = tab(a, 3);
        assertEquals("打赏游侠", rowText(rv3, 0, R.id.button));
        row(rv3, 0, R.id.button).performClick();
        assertEquals(PayDsActivity.class.getName(), started(a).getComponent().getClassName());
        row(rv3, 0, R.id.button2).performClick(); // 删除订单
        confirm();
        waitFor(() -> rows(rv3) == 0);
        // Deleting a rated order only sets hiddenForUser on it; the orders of the other statuses
        // are not touched.
        assertTrue(rated.hiddenForUser);
        assertFalse(waiting.hiddenForUser || working.hiddenForUser);
    }

    @Test
    public void j85_socketOrderStatusRefreshesTabZeroButNamedMessagesAreIgnored() throws Exception {
        HireApi.TaskOrder o = order("代买早餐", false, "0");
        // The rider's token lets a second socket client act as the rider's phone further down.
        String riderToken = server.store.newToken(server.store.userByMobile(RIDER));
        login(EMPLOYER);
        HireOrder2Activity a = Robolectric.buildActivity(HireOrder2Activity.class).setup().get();
        RecyclerView rv = tab(a, 0);
        row(rv, 0, R.id.button).performClick();
        o.order_status = "1"; // the rider's phone has scanned the QR code (J91)
        // With the overlay open, two order_status messages are pushed from the server side, one
        // carrying rider_name and one carrying user_name; after 500 ms the row is still there, so
        // messages carrying those fields do not reload the list.
        socket.send("{\"type\":\"order_status\",\"order_status\":\"1\",\"rider_name\":\"骑手老李\"}");
        socket.send("{\"type\":\"order_status\",\"order_status\":\"1\",\"user_name\":\"鲜果坊店主\"}");
        idle(500);
        assertEquals(1, rows(rv));
        // A real client sends scan_order with the order id and the rider's token; tab 0 then
        // reloads to no rows, since the order is no longer at status 0, and the overlay closes.
        JWebSocketClient riderPhone = new JWebSocketClient(URI.create(socket.uri()));
        riderPhone.connectBlocking();
        riderPhone.send(new Gson().toJson(new PmdBean2("scan_order", o.id, riderToken)));
        waitFor(() -> rows(rv) == 0);
        assertEquals(View.GONE, a.findViewById(R.id.dialog).getVisibility());
        riderPhone.close();
    }

    @Test
    public void j86_employerOrderDetailCallsRiderAndOpensAppeal() {
        // Status 2 with a report of category 0, the employer's side as j89 stores it, so the
        // detail shows 申诉中 and the appeal link.
        HireApi.TaskOrder o = order("代买早餐", false, "2");
        HireApi.Report r = report(o, "0");
        login(EMPLOYER);
        ActivityController<HireDetail2Activity> c = Robolectric.buildActivity(HireDetail2Activity.class, new Intent().putExtra("task_id", o.id)).setup();
        HireDetail2Activity a = c.get();
        waitFor(() -> text(a, R.id.bt).equals("代买早餐"));
        assertEquals("申诉中", text(a, R.id.zt2));
        // The screen shows a masked 138 number, but the dial intent carries the 170 number
        // instead.
        assertEquals("138****0002", text(a, R.id.dhh));
        a.findViewById(R.id.dhh).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent dial = started(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:17000000002", dial.getData().toString());
        a.findViewById(R.id.ckjd).performClick();
        Intent appeal = started(a);
        assertEquals(SsDetailActivity.class.getName(), appeal.getComponent().getClassName());
        assertEquals(r.id, appeal.getStringExtra("report_id"));
        o.order_sn = ""; // an order the number service cannot call about, seen when the screen shows again
        // Cycling the lifecycle reloads the detail with the blank order_sn; num_tv then stays
        // empty and tapping the number shows a dialog instead of dialling.
        c.pause().stop().restart().resume();
        waitFor(() -> text(a, R.id.num_tv).isEmpty());
        a.findViewById(R.id.dhh).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing());
    }

    @Test
    public void j87_rateRiderWithStars() {
        // completion_time feeds the 送达 line, and status 2 is the order waiting for a rating.
        HireApi.TaskOrder o = order("代买早餐", false, "2");
        o.completion_time = "2026-05-01 10:00:00";
        Store.User rider = server.store.userByMobile(RIDER);
        login(EMPLOYER);
        Comment2Activity a = Robolectric.buildActivity(Comment2Activity.class, new Intent().putExtra("ids", o.id)).setup().get();
        waitFor(() -> text(a, R.id.tv_nameyx).equals("骑手老李游侠"));
        assertEquals("2026-05-01 10:00:00送达", text(a, R.id.tv_time));
        // Submitting with no stars set is refused with 请选择评分, and the screen stays open.
        a.findViewById(R.id.tv_tj).performClick();
        waitFor(() -> "请选择评分".equals(toast()));
        View stars = a.findViewById(R.id.rating);
        // A single ACTION_DOWN at 70% of the bar's width sets the rating, which reads as "(4分)".
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.7f, 5, 0));
        assertEquals("(4分)", text(a, R.id.pf1));
        a.findViewById(R.id.tv_tj).performClick();
        waitFor(a::isFinishing);
        assertEquals("评价成功", toast());
        // Rating moves the order to 3, stores score 4 and settles it, after which the rider's
        // balance reads 20.0.
        assertEquals("3", o.order_status);
        assertEquals("4", o.score);
        assertEquals("1", o.is_settlement);
        assertEquals(20.0, rider.user_money, 0.001);
    }

    @Test
    public void j88_tipRiderFromBalanceWithAmountChecks() {
        HireApi.TaskOrder o = order("代买早餐", false, "3");
        // wallet gives the employer a balance of 50, which the screen shows as （¥:50.00）.
        Store.User employer = wallet(EMPLOYER, 50), rider = server.store.userByMobile(RIDER);
        login(EMPLOYER);
        PayDsActivity p = Robolectric.buildActivity(PayDsActivity.class, new Intent().putExtra("ids", o.id)).setup().get();
        waitFor(() -> text(p, R.id.tv_ye).equals("（¥:50.00）"));
        p.findViewById(R.id.btn).performClick();
        assertEquals("打赏金额不能为空", toast());
        // An empty amount and 0 are both refused. The field keeps two decimals as typed, so 6.555
        // is cut to 6.55, not rounded to 6.56.
        type(p, R.id.price23, "0");
        p.findViewById(R.id.btn).performClick();
        assertEquals("打赏金额不能为0", toast());
        type(p, R.id.price23, "6.555");
        assertEquals("6.55", text(p, R.id.price23));
        p.findViewById(R.id.btn).performClick();
        // After pay password 123456, 50 - 6.55 leaves the employer 43.45, the rider gains 6.55 and
        // reward_status becomes 1.
        payPassword("123456");
        waitFor(p::isFinishing);
        assertEquals("打赏成功", toast());
        assertEquals(43.45, employer.user_money, 0.001);
        assertEquals(6.55, rider.user_money, 0.001);
        assertEquals("1", o.reward_status);
    }

    @Test
    public void j89_employerAppealsNeedTypeContentAndPhotoThenWithdraws() throws Exception {
        HireApi.TaskOrder o = order("代买早餐", false, "2");
        login(EMPLOYER);
        HireOrder2Activity list = Robolectric.buildActivity(HireOrder2Activity.class).setup().get();
        list.findViewById(R.id.tv_kck).performClick();
        // tv_kck shows tab 2, where the status-2 order sits; its second button, 申诉, leads to
        // SSActivity.
        row(tab(list, 2), 0, R.id.button2).performClick();
        SSActivity s = follow(list, SSActivity.class);
        assertEquals("骑手老李游侠", text(s, R.id.name3333));
        // The appeal is checked in a fixed order: type, then content, then photo. Each one is
        // supplied in turn before the next refusal appears.
        s.findViewById(R.id.commit).performClick();
        assertEquals("请选择申诉类型", toast());
        // name2 opens the type list; row 1 is 态度恶劣 and is confirmed with qd. It is stored with
        // category 0 for an appeal from the employer.
        s.findViewById(R.id.name2).performClick();
        item(s.findViewById(R.id.rv3), 1).performClick();
        s.findViewById(R.id.qd).performClick();
        s.findViewById(R.id.commit).performClick();
        assertEquals("申诉内容不能为空", toast());
        type(s, R.id.report_content, "没有按时完成");
        s.findViewById(R.id.commit).performClick();
        assertEquals("请上传图片", toast());
        item(s.findViewById(R.id.rv), 0).performClick();
        pickPhoto(s);
        s.findViewById(R.id.commit).performClick();
        waitFor(s::isFinishing);
        assertEquals(SuccessActivity.class.getName(), started(s).getComponent().getClassName());
        HireApi.Report r = hire().reports.get(0);
        assertEquals("0", r.category);
        assertEquals("态度恶劣", r.type);
        // An appeal moves the order to 4. Withdrawing it through tv_right on the detail (type3 0)
        // sets the report's audit_status to 2 and the order back to 2.
        assertEquals("4", o.order_status);
        SsDetailActivity d = Robolectric.buildActivity(SsDetailActivity.class, new Intent().putExtra("report_id", r.id).putExtra("type3", 0)).setup().get();
        waitFor(() -> text(d, R.id.time11).equals("没有按时完成"));
        assertEquals("审核中", text(d, R.id.time12));
        d.findViewById(R.id.tv_right).performClick();
        waitFor(d::isFinishing);
        assertEquals("2", r.audit_status);
        assertEquals("2", o.order_status);
    }

    @Test
    public void j90_riderListCancelsUrgentAndDeletesRated() {
        // The orders are created as urgent, plain, working, rated, and the rider's list shows them
        // in reverse: row 0 rated, 1 working, 2 plain, 3 urgent.
        HireApi.TaskOrder urgent = order("急单", true, "0"), plain = order("普通单", false, "0");
        HireApi.TaskOrder working = order("进行中单", false, "1"), rated = order("已评单", false, "3");
        login(RIDER);
        HireOrder3Activity a = Robolectric.buildActivity(HireOrder3Activity.class).setup().get();
        RecyclerView rv = tab(a, 0);
        waitFor(() -> rows(rv) == 4);
        assertEquals("删除订单", rowText(rv, 0, R.id.button2));
        assertEquals("完成订单", rowText(rv, 1, R.id.button));
        assertEquals(View.GONE, row(rv, 1, R.id.button2).getVisibility());
        assertEquals("确认对接", rowText(rv, 2, R.id.button));
        assertEquals(View.GONE, row(rv, 2, R.id.button2).getVisibility()); // cancelling needs an urgent task
        assertEquals("取消订单", rowText(rv, 3, R.id.button2));
        // Cancelling the urgent order marks it 5 and sets its task back to audit 1; the list drops
        // to three rows and the rated order stays at row 0.
        row(rv, 3, R.id.button2).performClick();
        confirm();
        waitFor(() -> rows(rv) == 3);
        assertEquals("5", urgent.order_status);
        assertEquals("1", hire().task(urgent.task_id).audit_status);
        // Deleting the rated order only hides it for the rider; the plain and working orders keep
        // their status.
        row(rv, 0, R.id.button2).performClick();
        confirm();
        waitFor(() -> rows(rv) == 2);
        assertTrue(rated.hiddenForRider);
        assertEquals("0", plain.order_status);
        assertEquals("1", working.order_status);
    }

    @Test
    public void j91_riderScansEmployersQrToStart() throws Exception {
        HireApi.TaskOrder o = order("代买早餐", false, "0");
        login(RIDER);
        HireOrder3Activity a = Robolectric.buildActivity(HireOrder3Activity.class).setup().get();
        RecyclerView rv = tab(a, 0);
        // 确认对接 starts the scanner for a result with request code 596.
        row(rv, 0, R.id.button).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(596, scan.requestCode);
        // The scanner screen gets the hand-over QR image through the yx.qr system property, which
        // is set only around its setup and cleared right after.
        File qr = File.createTempFile("handover", ".png"); // the QR image the employer's screen shows
        Files.write(qr.toPath(), server.objects.get("/qr/" + o.code + ".png"));
        System.setProperty("yx.qr", qr.getPath());
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        System.clearProperty("yx.qr");
        // The scanner's result is handed back to the list as an activity result. The order then
        // turns to 1 with a docking_time, and the server sends an order_status message carrying
        // the order_id.
        shadowOf(a).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitFor(() -> "完成订单".equals(rowText(rv, 0, R.id.button)));
        assertEquals("1", o.order_status);
        assertFalse(o.docking_time.isEmpty());
        String relayed = "{\"type\":\"order_status\",\"order_id\":\"" + o.id + "\",\"order_status\":\"1\"}";
        waitFor(() -> socket.sent.contains(relayed));
    }

    @Test
    public void j92_completeWithContentAndPhoto() throws Exception {
        HireApi.TaskOrder o = order("代买早餐", false, "1");
        login(RIDER);
        // MainActivity and the rider's list are built first so the test can see both finish and
        // the task tab show once the rider chooses to take more work.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type9", 0)).setup().get();
        HireOrder3Activity list = Robolectric.buildActivity(HireOrder3Activity.class).setup().get();
        CompleteOrderActivity c = Robolectric.buildActivity(CompleteOrderActivity.class, new Intent().putExtra("ids", o.id)).setup().get();
        // Content is checked before the photo: first 输入完成任务的描述内容, then 请上传图片.
        c.findViewById(R.id.commit).performClick();
        assertEquals("输入完成任务的描述内容", toast());
        type(c, R.id.report_content, "已取到号");
        c.findViewById(R.id.commit).performClick();
        assertEquals("请上传图片", toast());
        item(c.findViewById(R.id.rv), 0).performClick();
        pickPhoto(c);
        c.findViewById(R.id.commit).performClick();
        // After submitting, a dialog asks whether to go on taking tasks; its tv_cancel button is
        // the 去接单 choice.
        waitFor(() -> dialog().isShowing() && dialog().findViewById(R.id.tv_cancel) != null);
        assertEquals("您已完成任务，是否继续接取？", ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        dialog().findViewById(R.id.tv_cancel).performClick(); // 去接单
        assertTrue(c.isFinishing());
        assertTrue(list.isFinishing());
        waitFor(() -> !main.getSupportFragmentManager().findFragmentById(R.id.fm_task).isHidden()); // back to the task tab
        // The order ends at 2 with the typed content and exactly one uploaded photo stored.
        assertEquals("2", o.order_status);
        assertEquals("已取到号", o.content);
        assertEquals(1, o.img_url.size());
    }

    @Test
    public void j93_riderOrderDetailCallsEmployerNavigatesAndOpensAppeal() {
        HireApi.TaskOrder o = order("代买早餐", false, "2");
        // A report of category 1 is the rider's side, and the appeal link passes type3 1, where
        // the employer's detail in j89 uses 0.
        HireApi.Report r = report(o, "1");
        login(RIDER);
        HireDetail21Activity a = Robolectric.buildActivity(HireDetail21Activity.class, new Intent().putExtra("task_id", o.id)).setup().get();
        waitFor(() -> text(a, R.id.bt).equals("代买早餐"));
        // The screen shows the employer's masked number; dialling uses the 170 number instead.
        assertEquals("138****0003", text(a, R.id.dhh));
        a.findViewById(R.id.dhh).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("tel:17000000003", started(a).getData().toString());
        a.findViewById(R.id.adr).performClick(); // the map app is not installed
        // With no map app installed, tapping the address shows a dialog titled with R.string.gffg
        // instead of navigating.
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertEquals(a.getString(R.string.gffg), ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
        a.findViewById(R.id.ckjd).performClick();
        Intent appeal = started(a);
        assertEquals(r.id, appeal.getStringExtra("report_id"));
        assertEquals(1, appeal.getIntExtra("type3", 0));
    }
}
