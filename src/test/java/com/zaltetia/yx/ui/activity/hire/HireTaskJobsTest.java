/*
 * Covers the task side of hiring: the hire tab list, the task detail and its countdown, taking a
 * task past the rider checks, reporting, publishing, paying the commission and managing one's own
 * tasks. Each test seeds tasks with task(title, urgent) on the test server, logs in, drives the
 * screen, then checks the server's records. In these records audit_status 6 is unpaid, 1 open, 3
 * taken and 2 cancelled. The pay helper passes a price of 25.00, which is the commission an urgent
 * seeded task shows.
 */
package com.zaltetia.yx.ui.activity.hire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.AuthenticationActivity;
import com.zaltetia.yx.ui.activity.HireAddActivity;
import com.zaltetia.yx.ui.activity.HireDetailActivity;
import com.zaltetia.yx.ui.activity.HireDetailActivity22;
import com.zaltetia.yx.ui.activity.HireOrder3Activity;
import com.zaltetia.yx.ui.activity.HireOrderActivity;
import com.zaltetia.yx.ui.activity.PayScuessActivity11;
import com.zaltetia.yx.ui.activity.PayYJActivity;
import com.zaltetia.yx.ui.activity.SmrzActivity;
import com.zaltetia.yx.ui.activity.common.LookBigImgActivity;
import com.zaltetia.yx.ui.activity.me.PayPwdActivity;
import com.zaltetia.yx.ui.fragment.HireFragment;
import com.zaltetia.yx.util.PreferenceUtils;
import com.zaltetia.yxzb.ui.activity.ReportActivity;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubserver.HireApi;
import stubserver.Store;

/** J78–J84: hire tasks browsed, viewed, taken, reported, published, paid for and managed. */
@RunWith(RobolectricTestRunner.class)
public class HireTaskJobsTest extends HireTestBase {

    @Test
    public void j78_browseTasksUrgentFirst() {
        // The plain task is created first, yet the urgent one is listed at row 0 with its jiaji
        // marker shown.
        task("排队取号", false);
        HireApi.Task urgent = task("代买早餐", true);
        HireFragment hire = hireTab();
        RecyclerView rv = hire.getView().findViewById(R.id.rv);
        waitFor(() -> rows(rv) == 2);
        assertEquals("代买早餐", rowText(rv, 0, R.id.task_name));
        assertEquals("￥25.00", rowText(rv, 0, R.id.price));
        assertEquals("接单", rowText(rv, 0, R.id.jd));
        assertEquals(View.VISIBLE, row(rv, 0, R.id.jiaji).getVisibility());
        assertEquals(View.GONE, row(rv, 1, R.id.jiaji).getVisibility());
        // Tapping a row opens HireDetailActivity with the task id in task_id.
        item(rv, 0).performClick();
        Intent next = started(hire.requireActivity());
        assertEquals(HireDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(urgent.id, next.getStringExtra("task_id"));
    }

    @Test
    public void j79_taskDetailCountsDownAndOpensImages() {
        HireApi.Task t = task("代买早餐", true);
        login("13800000001");
        HireDetailActivity a = Robolectric.buildActivity(HireDetailActivity.class, new Intent().putExtra("task_id", t.id)).setup().get();
        waitFor(() -> text(a, R.id.bt).equals("代买早餐"));
        assertEquals("￥25.00", text(a, R.id.je));
        assertEquals("兰山区人民广场", text(a, R.id.adr));
        assertEquals("接单", text(a, R.id.commit12));
        // The urgent task's detail counts down, and the wait passes only once idling the looper
        // has ticked the timer to 1:59:.
        waitFor(() -> text(a, R.id.time).startsWith("1:59:"));
        // tv_right is the report entry that j81 taps.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_right).getVisibility());
        item(a.findViewById(R.id.rv), 0).performClick();
        Intent big = started(a);
        assertEquals(LookBigImgActivity.class.getName(), big.getComponent().getClassName());
        // The first image opens the big-image viewer with the task's whole task_img list as the
        // serializable imgBeen extra.
        assertEquals(t.task_img, new ArrayList<>((java.util.List<?>) big.getSerializableExtra("imgBeen")));
    }

    @Test
    public void j80_riderTakesTaskFromTheList() {
        HireApi.Task t = task("代买早餐", true);
        Store.User rider = login(RIDER);
        HireFragment hire = hireTab();
        RecyclerView rv = hire.getView().findViewById(R.id.rv);
        // jd first asks 确定要接单吗?. Once confirmed, an order is created at status 0 for this rider
        // and the task goes to 3, leaving the list.
        row(rv, 0, R.id.jd).performClick();
        confirm(); // 确定要接单吗?
        waitFor(() -> "接单成功".equals(toast()));
        HireApi.TaskOrder o = hire().orders.get(0);
        assertEquals(rider.user_id, o.rider_id);
        assertEquals("0", o.order_status);
        assertEquals("3", t.audit_status);
        waitFor(() -> rows(rv) == 0);
        // A second dialog offers to view the order and leads to the rider's order list.
        confirm(); // 接单成功，是否查看订单？
        assertEquals(HireOrder3Activity.class.getName(), started(hire.requireActivity()).getComponent().getClassName());
    }

    @Test
    public void j80_takeGatesFollowRiderInfo() {
        HireApi.Task far = task("远处的任务", false);
        // Moving the task's latitude lets the distance check refuse it in the last gate.
        far.lat = "36.5";
        Store.User u = login("13800000001");
        HireFragment hire = hireTab();
        View jd = row(hire.getView().findViewById(R.id.rv), 0, R.id.jd);
        Activity main = hire.requireActivity();
        jd.performClick();
        // This user is not yet certified, so the first two taps end in dialogs that lead to
        // SmrzActivity and then AuthenticationActivity.
        waitFor(() -> dialog() != null && "你还没有实名认证！".equals(((TextView) dialog().findViewById(R.id.tvTitle2)).getText().toString()));
        confirm();
        assertEquals(SmrzActivity.class.getName(), started(main).getComponent().getClassName());
        u.is_certification = "1";
        jd.performClick();
        waitFor(() -> dialog().isShowing() && "你还没有认证游侠".equals(((TextView) dialog().findViewById(R.id.tvTitle2)).getText().toString()));
        confirm();
        assertEquals(AuthenticationActivity.class.getName(), started(main).getComponent().getClassName());
        // Each row sets is_certification and is_rider, taps jd and waits for the toast. 2/0 is
        // identity under review, 1/0 rider review pending, 1/4 too many appeals, and 1/1 clears
        // those checks only to be stopped by distance.
        String[][] gates = {{"2", "0", "身份认证在审核中"}, {"1", "0", "游侠认证待审核"}, {"1", "4", "当月被申诉次数过多, 取消接单资格"},
                {"1", "1", "超出配送距离,不能接单"}};
        for (String[] g : gates) {
            u.is_certification = g[0];
            u.is_rider = g[1];
            jd.performClick();
            waitFor(() -> g[2].equals(toast()));
        }
        // None of the gates lets an order through.
        assertTrue(hire().orders.isEmpty());
    }

    @Test
    public void j80_detailTakesOnlyAfterItsCountdown() throws Exception {
        HireApi.Task t = task("代买早餐", false);
        login(RIDER);
        ActivityController<HireDetailActivity> c = Robolectric.buildActivity(HireDetailActivity.class, new Intent().putExtra("task_id", t.id)).setup();
        HireDetailActivity a = c.get();
        waitFor(() -> text(a, R.id.bt).equals("代买早餐"));
        t.openAt = System.currentTimeMillis() + 3000; // opens to riders in 3 s; the screen is shown again
        c.pause().stop().restart().resume();
        waitFor(() -> text(a, R.id.commit12).endsWith("s"));
        // While the button still counts down (its text ends in s), a tap opens no confirm dialog.
        a.findViewById(R.id.commit12).performClick();
        idle(200);
        assertNull(dialog());
        // openAt is set from the wall clock, so real time must pass first; then 4 s of looper time
        // lets the screen's timer reach 接单.
        Thread.sleep(Math.max(0, t.openAt - System.currentTimeMillis() + 100));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("接单", text(a, R.id.commit12));
        a.findViewById(R.id.commit12).performClick();
        confirm();
        waitFor(() -> "接单成功".equals(toast()));
        assertEquals("3", t.audit_status);
        assertEquals(1, hire().orders.size());
    }

    @Test
    public void j81_reportTaskWithTypeContentAndPhoto() throws Exception {
        HireApi.Task t = task("代买早餐", false);
        login("13800000001");
        HireDetailActivity d = Robolectric.buildActivity(HireDetailActivity.class, new Intent().putExtra("task_id", t.id)).setup().get();
        waitFor(() -> text(d, R.id.bt).equals("代买早餐"));
        d.findViewById(R.id.tv_right).performClick();
        ReportActivity r = follow(d, ReportActivity.class);
        // With no content the report is refused with 举报内容不能为空.
        r.findViewById(R.id.commit).performClick();
        assertEquals("举报内容不能为空", toast());
        r.findViewById(R.id.name).performClick();
        // Row 1 of the type list is 违法违规. One photo and the text complete the report, which the
        // server stores as a complaint on the task.
        item(r.findViewById(R.id.rv4), 1).performClick();
        item(r.findViewById(R.id.rv), 0).performClick();
        pickPhoto(r);
        type(r, R.id.report_content, "任务描述与实际不符");
        r.findViewById(R.id.commit).performClick();
        waitFor(r::isFinishing);
        HireApi.Complaint c = hire().complaints.get(0);
        assertEquals(t.id, c.task_id);
        assertEquals("违法违规", c.type);
        assertEquals("任务描述与实际不符", c.content);
        assertEquals(1, c.img_url.size());
    }

    @Test
    public void j82_publishTaskFromTheHireTab() throws Exception {
        Store.User u = login(EMPLOYER);
        HireFragment hire = hireTab();
        // jdlx2 opens HireAddActivity, which first shows a notice mentioning 审核; tv2 closes it.
        hire.getView().findViewById(R.id.jdlx2).performClick();
        waitFor(() -> shadowOf(hire.requireActivity()).peekNextStartedActivity() != null);
        HireAddActivity a = follow(hire.requireActivity(), HireAddActivity.class);
        waitFor(() -> dialog() != null && dialog().isShowing());
        assertTrue(((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString().contains("审核"));
        dialog().findViewById(R.id.tv2).performClick();
        type(a, R.id.name, "代买早餐");
        // The price field keeps two decimals as typed, so 12.345 is stored as 12.34.
        type(a, R.id.price, "12.345");
        type(a, R.id.ms, "买两份豆浆油条");
        type(a, R.id.mb, "八点前送到");
        a.findViewById(R.id.sex).performClick();
        // choose(2) on the sex picker stores task_sex 2, and choose(1) on the time picker stores
        // duration_hours 2.
        choose(2);
        a.findViewById(R.id.time).performClick();
        choose(1);
        a.findViewById(R.id.qy).performClick();
        // The area picker is answered directly with city, city2, lng and lat; the stored address
        // joins city and city2.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("city", "临沂市").putExtra("city2", "兰山区人民广场")
                .putExtra("lng", "118.432").putExtra("lat", "35.013"));
        // isjj turns on the urgent fee, typed as 5. time4's picker is closed with tv_finish and
        // gives an HH:mm start_time.
        a.findViewById(R.id.isjj).performClick();
        type(a, R.id.jjje2, "5");
        a.findViewById(R.id.time4).performClick();
        dialog().findViewById(R.id.tv_finish).performClick();
        item(a.findViewById(R.id.rv), 0).performClick();
        pickPhoto(a);
        // Submitting stores the task unpaid (audit 6) and opens PayYJActivity with price 12.34 + 5
        // = 17.34 and the task's order_sn.
        a.findViewById(R.id.commit).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = started(a);
        assertEquals(PayYJActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("17.34", pay.getStringExtra("price"));
        HireApi.Task t = hire().tasks.get(0);
        assertEquals(pay.getStringExtra("order_sn"), t.order_sn);
        assertEquals(u.user_id, t.user_id);
        assertEquals("6", t.audit_status);
        assertEquals(12.34, t.task_price, 0.001);
        assertEquals("2", t.task_sex);
        assertEquals(2, t.duration_hours);
        assertEquals("临沂市兰山区人民广场", t.task_address);
        assertTrue(t.start_time.matches("\\d\\d:\\d\\d"));
        assertEquals(1, t.task_img.size());
    }

    @Test
    public void j82_publishRefusesEachMissingField() {
        login(EMPLOYER);
        HireAddActivity a = Robolectric.buildActivity(HireAddActivity.class).setup().get();
        // Each row gives the field to fill (empty for none), its value and the toast the following
        // submit must show, so one more field is filled per step.
        String[][] steps = {{"", "", "输入任务标题"}, {"" + R.id.name, "代买早餐", "输入佣金"}, {"" + R.id.price, "8", "输入任务描述"},
                {"" + R.id.ms, "买豆浆", "输入理想目标"}, {"" + R.id.mb, "八点前", "请选择任务发布区域"}};
        for (String[] s : steps) {
            if (!s[0].isEmpty()) type(a, Integer.parseInt(s[0]), s[1]);
            a.findViewById(R.id.commit).performClick();
            assertEquals(s[2], toast());
        }
        a.findViewById(R.id.qy).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("city", "临沂市").putExtra("city2", "人民广场").putExtra("lng", "118.43").putExtra("lat", "35.01"));
        // With urgent on, the urgent fee and the start time are both required; 5.678 is cut to
        // 5.67 as typed.
        a.findViewById(R.id.isjj).performClick();
        a.findViewById(R.id.commit).performClick();
        assertEquals("加急金额不能为空", toast());
        type(a, R.id.jjje2, "5.678");
        assertEquals("5.67", text(a, R.id.jjje2));
        a.findViewById(R.id.commit).performClick();
        assertEquals("指定时间不能为空", toast());
        // Gives any request time to land, so the empty task list shows that no refused submit
        // reached the server.
        idle(300);
        assertTrue(hire().tasks.isEmpty());
    }

    @Test
    public void j83_payCommissionFromBalance() {
        // A balance of 100 minus the 25.00 commission leaves 75, and the account log's last entry
        // is -25.00.
        Store.User u = wallet(EMPLOYER, 100);
        login(EMPLOYER);
        HireApi.Task t = task("代买早餐", true);
        t.audit_status = "6";
        // A HireAddActivity is kept open to check that a successful payment finishes it too.
        HireAddActivity add = Robolectric.buildActivity(HireAddActivity.class).setup().get();
        PayYJActivity p = pay(t);
        p.findViewById(R.id.btn).performClick();
        payPassword("123456");
        waitFor(p::isFinishing);
        assertEquals("支付成功", toast());
        assertEquals(PayScuessActivity11.class.getName(), started(p).getComponent().getClassName());
        assertTrue(add.isFinishing());
        assertEquals(75.0, u.user_money, 0.001);
        assertEquals("1", t.audit_status);
        assertEquals("-25.00", server.store.account_log.get(server.store.account_log.size() - 1).user_money);
    }

    @Test
    public void j83_payRefusalsAndUnpaidBilling() {
        Store.User u = wallet(EMPLOYER, 100);
        login(EMPLOYER);
        HireApi.Task t = task("代买早餐", true);
        t.audit_status = "6";
        PayYJActivity p = pay(t);
        p.findViewById(R.id.btn).performClick();
        // A wrong pay password is refused with 支付密码错误, and nothing is charged.
        payPassword("654321");
        waitFor(() -> "支付密码错误".equals(toast()));
        // ivali selects Alipay and ivwx selects WeChat. The WeChat hand-off shows only as statePay
        // 26 in the preferences, and neither changes the task or the balance.
        p.findViewById(R.id.ivali).performClick();
        p.findViewById(R.id.btn).performClick();
        waitFor(() -> "支付失败".equals(toast())); // Alipay answers unpaid
        p.findViewById(R.id.ivwx).performClick();
        p.findViewById(R.id.btn).performClick();
        waitFor(() -> PreferenceUtils.INSTANCE.getIntDefault("statePay", 0) == 26); // handed to WeChat, which is not installed
        idle(300);
        assertFalse(p.isFinishing());
        assertEquals("6", t.audit_status);
        assertEquals(100.0, u.user_money, 0.001);
        // Each refusal builds a fresh screen so it reads the changed user: a balance of 10 is
        // below 25 (余额不足), and an empty pay_password sends the user to PayPwdActivity.
        u.user_money = 10;
        p = pay(t);
        p.findViewById(R.id.btn).performClick();
        assertEquals("余额不足", toast());
        u.pay_password = "";
        p = pay(t);
        p.findViewById(R.id.btn).performClick();
        assertEquals("请先设置支付密码", toast());
        assertEquals(PayPwdActivity.class.getName(), started(p).getComponent().getClassName());
    }

    @Test
    public void j84_managePublishedTasksByStatus() {
        Store.User u = login(EMPLOYER);
        // Listed newest first: cancelled (删除), open (取消任务), unpaid (待支付).
        HireApi.Task unpaid = task("待付任务", false), open = task("招募任务", true), cancelled = task("取消的任务", false);
        unpaid.audit_status = "6";
        cancelled.audit_status = "2";
        HireOrderActivity a = Robolectric.buildActivity(HireOrderActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        waitFor(() -> rows(rv) == 3);
        assertEquals("删除", rowText(rv, 0, R.id.button));
        assertEquals("取消任务", rowText(rv, 1, R.id.button));
        assertEquals("待支付", rowText(rv, 2, R.id.button));
        // Cancelling the open task sets it to 2 and refunds its 25.00, so the balance becomes 25.0
        // and its button turns to 删除.
        row(rv, 1, R.id.button).performClick();
        confirm();
        waitFor(() -> "删除".equals(rowText(rv, 1, R.id.button)));
        assertEquals("2", open.audit_status);
        assertEquals(25.0, u.user_money, 0.001);
        // Deleting the earlier cancelled task marks it deleted, which leaves the unpaid task at
        // row 1.
        row(rv, 0, R.id.button).performClick();
        confirm();
        waitFor(() -> rows(rv) == 2);
        assertTrue(cancelled.deleted);
        row(rv, 1, R.id.button).performClick();
        Intent pay = started(a);
        assertEquals(PayYJActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.order_sn, pay.getStringExtra("order_sn"));
        // The unpaid task's row opens HireDetailActivity22, which shows a value in num_tv.
        item(rv, 1).performClick();
        HireDetailActivity22 d = follow(a, HireDetailActivity22.class);
        waitFor(() -> text(d, R.id.bt).equals("待付任务"));
        assertFalse(text(d, R.id.num_tv).isEmpty());
    }

    /**
     * Opens the pay screen for the task's order_sn at a price of 25.00 and waits until the balance
     * label has loaded.
     */
    private PayYJActivity pay(HireApi.Task t) {
        PayYJActivity p = Robolectric.buildActivity(PayYJActivity.class,
                new Intent().putExtra("order_sn", t.order_sn).putExtra("price", "25.00")).setup().get();
        waitFor(() -> text(p, R.id.tv_ye).startsWith("（¥:"));
        return p;
    }

    /** Turns the option wheel of the latest picker to index and submits it. */
    private static void choose(int index) {
        View root = dialog().getWindow().getDecorView();
        // Takes the first NumberPicker in the window; the submit button is the view whose text is
        // 请选择.
        find(root, NumberPicker.class, v -> true).setValue(index);
        find(root, TextView.class, v -> "请选择".equals(v.getText().toString())).performClick();
    }
}
