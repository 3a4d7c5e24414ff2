/*
 * Drives the message centre, the system message list and the order message list under Robolectric
 * against the stub server's store. Each test seeds system messages or orders for a logged-in user
 * in server.store, then builds the screen under test so that its first load sees them. It waits
 * for the rows to arrive and then checks labels, unread marks and the activity each tap starts.
 * The list helpers come from HomeJobsTest, and the intents a screen fires are read back through
 * its shadow.
 */
package com.zaltetia.yx.ui.activity.home;

import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.home;
import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.pull;
import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.rows;
import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.tapRow;
import static com.zaltetia.yx.ui.activity.home.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.CouponDialogActivity;
import com.zaltetia.yx.ui.activity.DialogHelpActivity;
import com.zaltetia.yx.ui.activity.MainActivity;
import com.zaltetia.yx.ui.activity.login.LoginActivity;
import com.zaltetia.yx.ui.activity.login.WebActivity;
import com.zaltetia.yx.ui.activity.me.OrderDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.HomeApi;
import stubserver.Store;

/** J18–J20: the message centre, system messages and order messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MessageJobsTest extends AppTestBase {
    /**
     * Reads a TextView's current text by id; any other view type under that id fails the cast.
     */
    private static String shown(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Puts an order for u straight into the stub store; order_sn is "SN" plus the id, so id 5001
     * appears as SN5001 in the texts the tests expect.
     */
    private void order(Store.User u, String id, String status) {
        Store.Order o = new Store.Order();
        o.order_id = id;
        o.order_sn = "SN" + id;
        o.user_id = u.user_id;
        o.order_status = status;
        o.add_time = Store.now();
        server.store.orders.add(o);
    }

    /**
     * True only when the row is bound and that view is VISIBLE; an unbound row also gives false,
     * so a check that the mark is gone must first see a bound holder.
     */
    private static boolean unreadMark(RecyclerView rv, int position, int id) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h != null && h.itemView.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void centreNeedsLoginShowsUnreadCountsAndLatestAndReadingClearsThem() {
        MainActivity out = home();
        // Tapping the messages entry while logged out must lead to login instead of the centre.
        out.findViewById(R.id.tv_ms).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        Store.User u = login("13800000001");
        // Two unread notices plus one order in status 4 should give unread counts of 2 and 1, with
        // the newer notice shown as the latest.
        HomeApi.sysMessage(server.store, u, "1", "系统通知", "旧通知", "", "1");
        HomeApi.sysMessage(server.store, u, "1", "系统通知", "新通知", "", "1");
        order(u, "5001", "4");
        MainActivity main = home();
        main.findViewById(R.id.tv_ms).performClick();
        // The centre is built from the intent MainActivity fired, and the controller is kept for
        // the lifecycle round trip further down.
        ActivityController<MessagesActivity> c = Robolectric.buildActivity(MessagesActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MessagesActivity m = c.get();
        // Counts arrive asynchronously, so the test polls until the system badge reads 2 before
        // checking the other labels.
        waitFor(() -> shown(m, R.id.num1).equals("2"));
        assertEquals("新通知", shown(m, R.id.tv_content));
        assertEquals("1", shown(m, R.id.num2));
        assertEquals("您的订单SN5001配送中", shown(m, R.id.desc));

        m.findViewById(R.id.rlxt).performClick();
        SystermMessagesActivity sys = follow(m, SystermMessagesActivity.class);
        RecyclerView rv = sys.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv) == 2);
        // Taking the centre through pause, stop, restart and resume is like coming back to it.
        // After the system list has been visited, its badge hides while the order badge stays.
        c.pause().stop().restart().resume();
        waitFor(() -> m.findViewById(R.id.num1).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, m.findViewById(R.id.num2).getVisibility());
    }

    @Test
    public void systemMessageShowsUnreadMarkAndOpensItsPage() {
        Store.User u = login("13800000001");
        // The trailing "1" seeds this message unread; is_see still reads "1" after the list has
        // loaded, so listing alone does not mark it read.
        HomeApi.SysMsg msg = HomeApi.sysMessage(server.store, u, "1", "活动公告", "周末满减", "http://static.shop.example/notice.html", "1");
        SystermMessagesActivity sys = Robolectric.buildActivity(SystermMessagesActivity.class).setup().get();
        RecyclerView rv = sys.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv) == 1);
        assertEquals("活动公告", text(rv, 0, R.id.type));
        assertEquals("周末满减", text(rv, 0, R.id.content));
        assertEquals(true, unreadMark(rv, 0, R.id.tv_read_status));
        assertEquals("1", msg.is_see);
        // A row that carries a page address opens WebActivity with that address in the url extra.
        Intent web = tapRow(sys, rv, 0);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://static.shop.example/notice.html", web.getStringExtra("url"));
    }

    @Test
    public void couponAndHelpMessagesOpenOnlyWhileOnOffer() {
        Store.User u = login("13800000001");
        // The second argument is the type and the last the state. Rows keep the order in which
        // they are seeded: states 0 and 2 (rows 1 and 2) only toast, while state 1 opens a dialog
        // activity chosen by type.
        HomeApi.sysMessage(server.store, u, "12", "助力", "助力免单", "", "1");
        HomeApi.sysMessage(server.store, u, "10", "领券", "已过期的券", "", "0");
        HomeApi.sysMessage(server.store, u, "12", "助力", "已结束的助力", "", "2");
        HomeApi.sysMessage(server.store, u, "10", "领券", "满减券", "", "1");
        SystermMessagesActivity sys = Robolectric.buildActivity(SystermMessagesActivity.class).setup().get();
        RecyclerView rv = sys.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv) == 4);
        assertEquals(CouponDialogActivity.class.getName(), tapRow(sys, rv, 0).getComponent().getClassName());
        for (int i = 1; i <= 2; i++) {
            // Cleared before each tap so that a toast left over from the previous row cannot
            // satisfy the check.
            ShadowToast.reset();
            // tapRow gives null when the tap started no activity.
            assertNull(tapRow(sys, rv, i));
            assertEquals("活动已失效", toast());
        }
        assertEquals(DialogHelpActivity.class.getName(), tapRow(sys, rv, 3).getComponent().getClassName());
    }

    @Test
    public void orderMessageOpensTheOrderAndIsReadAfterwards() {
        Store.User u = login("13800000001");
        // Status "2" renders as the paid, awaiting-merchant sentence checked below.
        order(u, "5002", "2");
        OrderMessagesActivity a = Robolectric.buildActivity(OrderMessagesActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rows(rv) == 1);
        assertEquals("您的订单SN5002已支付，等待商家接单", text(rv, 0, R.id.content));
        assertEquals(true, unreadMark(rv, 0, R.id.name));
        Intent open = tapRow(a, rv, 0);
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5002", open.getStringExtra("order_id"));
        // Pulling with false reloads the list rather than loading more, which is what the search
        // paging test uses true for. The reloaded row must lose its unread mark once the order has
        // been opened.
        pull(a.findViewById(R.id.refreshLayout), false);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null && !unreadMark(rv, 0, R.id.name));
    }
}
