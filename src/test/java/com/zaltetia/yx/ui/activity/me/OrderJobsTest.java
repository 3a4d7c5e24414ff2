/*
 * Runs the order screens of the Me area end to end against the server's store. Each test logs in,
 * seeds orders or appeals, builds the screen with Robolectric and waits for its request to land
 * before tapping. Lists are taken with list(activity, key, value) and laid out through row, and
 * the next screen is read from its started intent with next, unless a test builds that screen
 * itself from the expected extras. Map markers and the marker listener are read from BaiduMap's
 * private fields, and rating bars are set by touch events. Results are checked both on screen and
 * in the records area() returns.
 */
package com.zaltetia.yx.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import androidx.recyclerview.widget.RecyclerView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.luck.picture.lib.PictureSelectorActivity;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.MainActivity;
import com.zaltetia.yx.ui.activity.PayDsActivity3;
import com.zaltetia.yx.ui.activity.common.LookBigImgActivity;
import com.zaltetia.yx.ui.activity.home.ShopDetailActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubserver.OrderApi;
import stubserver.Store;

/** J37–J45: my orders, cancel/delete, detail with map, rating, tipping the rider, appeals. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends OrderTestBase {
    /**
     * Unlike MeTestBase.meTab this neither logs in nor waits for the user centre, so callers log
     * in first and then wait on the views they check.
     */
    private MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type9", 0)).setup().get();
        main.findViewById(R.id.tab_me).findViewById(R.id.tab_btn_container).performClick();
        return main;
    }

    /**
     * The type extra picks the list the screen starts on; j38 passes 1 and reads the order_type 1
     * list, j39 passes 3 and reads the order_type 3 list.
     */
    private AllOrderActivity orders(int type) {
        return Robolectric.buildActivity(AllOrderActivity.class, new Intent().putExtra("type", type)).setup().get();
    }

    @Test
    public void j37_myOrdersByStatusFromMe() {
        Store.User u = login("13800000001");
        // Orders in statuses 1, 4 and 6 belong to this user, and one more in status 4 belongs to
        // another user, so the list check below also proves other users' orders are left out.
        Store.Order unpaid = order(u, "1", "0"), onWay = order(u, "4", "0");
        order(u, "6", "0");
        order(server.store.userByMobile("13800000003"), "4", "0");
        MainActivity main = meTab();
        // With orders only in statuses 1, 4 and 6, re7, re8 and re9 are expected shown and re6
        // hidden.
        waitFor(() -> main.findViewById(R.id.re8).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.re9).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.re7).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.re6).getVisibility());
        main.findViewById(R.id.dsd99).performClick();
        idle(50);
        AllOrderActivity all = follow(main, AllOrderActivity.class);
        RecyclerView delivering = list(all, "order_type", 2);
        // The order_type 2 list must hold exactly one row, the user's own status-4 order, though
        // the store holds two orders in that status.
        waitFor(() -> rows(delivering) == 1);
        View r = row(delivering, 0);
        assertEquals("订单编号：" + onWay.order_sn, text(r, R.id.tv_ddbh));
        assertEquals("待送达", text(r, R.id.tv_status));
        assertEquals("鲜果坊", text(r, R.id.tv_shopname));
        // Each order row nests its own goods list, read here through its first row.
        View apples = row(r.findViewById(R.id.recyclerView), 0);
        assertEquals("红富士苹果 ¥12.80 x2", text(apples, R.id.tv_title) + " " + text(apples, R.id.tv_price) + " " + text(apples, R.id.tv_count));
        r.performClick();
        assertEquals(onWay.order_id, next(all, OrderDetailActivity.class).getStringExtra("order_id"));
        // Tapping the shop name inside the row opens the shop screen for shop 1 rather than the
        // order detail.
        r.findViewById(R.id.tv_shopname).performClick();
        idle(50);
        assertEquals("1", next(all, ShopDetailActivity.class).getStringExtra("shop_id"));
        // Tapping tv_kbj switches to the order_type 1 list, which holds only the unpaid order.
        all.findViewById(R.id.tv_kbj).performClick();
        RecyclerView toPay = list(all, "order_type", 1);
        waitFor(() -> rows(toPay) == 1);
        assertEquals("订单编号：" + unpaid.order_sn, text(row(toPay, 0), R.id.tv_ddbh));
    }

    @Test
    public void j38_cancelAnUnpaidOrder() {
        Store.Order o = order(login("13800000001"), "1", "0");
        AllOrderActivity all = orders(1);
        RecyclerView toPay = list(all, "order_type", 1);
        waitFor(() -> rows(toPay) == 1);
        // tv2 on an unpaid row is the cancel button; the change goes through only after the yes/no
        // dialog is confirmed.
        row(toPay, 0).findViewById(R.id.tv2).performClick();
        idle(50);
        confirm();
        // The cancelled order stays in this list with status 0 and only the delete button until
        // the list is loaded again.
        waitFor(() -> "已取消".equals(text(row(toPay, 0), R.id.tv_status)));
        assertEquals("0", o.order_status);
        assertEquals("删除", buttons(row(toPay, 0)));
        all.findViewById(R.id.tv_wcj).performClick();
        RecyclerView every = list(all, "order_type", 0);
        waitFor(() -> rows(every) == 1 && "已取消".equals(text(row(every, 0), R.id.tv_status)));
        // After switching back to the order_type 1 list, it drops to zero rows because the order
        // is no longer unpaid.
        all.findViewById(R.id.tv_kbj).performClick();
        waitFor(() -> rows(toPay) == 0);
    }

    @Test
    public void j39_deleteADoneOrder() {
        Store.Order o = order(login("13800000001"), "7", "0");
        AllOrderActivity all = orders(3);
        RecyclerView done = list(all, "order_type", 3);
        waitFor(() -> rows(done) == 1);
        assertEquals("已完成", text(row(done, 0), R.id.tv_status));
        // On a done order tv3 is the delete button, confirmed through the dialog.
        row(done, 0).findViewById(R.id.tv3).performClick();
        idle(50);
        confirm();
        waitFor(() -> rows(done) == 0);
        assertTrue(area().deleted.contains(o.order_id));
        all.findViewById(R.id.tv_wcj).performClick();
        RecyclerView every = list(all, "order_type", 0);
        // Waiting for zero rows would pass before the list had loaded, so the test idles a fixed
        // time and then checks that the deleted order is gone from the full list too.
        idle(300);
        assertEquals(0, rows(every));
    }

    @Test
    public void j40_orderDetailWithRiderOnTheMapDialsFromShopAndRiderMarkers() throws Exception {
        // User 2 is the rider; giving it coordinates lets the detail screen place a rider marker
        // on the map.
        Store.User rider = server.store.user("2");
        rider.lat = "35.012500";
        rider.lng = "118.433000";
        Store.Order o = order(login("13800000001"), "4", "0");
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("order_id", o.order_id)).setup().get();
        waitFor(() -> "鲜果坊".equals(text(d.getWindow().getDecorView(), R.id.tv_shopname)));
        View screen = d.getWindow().getDecorView();
        assertEquals("待送达", text(screen, R.id.tv_ddzt));
        assertEquals("2026-12-17 11:51:00", text(screen, R.id.tv_sdsj));
        assertEquals("骑手老李", text(screen, R.id.tv_yx));
        assertEquals("¥35.10", text(screen, R.id.tv_sfk));
        assertEquals("余额支付", text(screen, R.id.tv_bz2));
        assertEquals(2, d.getAdapter().getData().size());
        // An order in status 4 shows no action buttons on the detail screen.
        assertEquals("", buttons(screen));
        // With the rider located, three markers are expected, among them one tagged shop and one
        // tagged rider in their extra info.
        waitFor(() -> markers(d.getMBaiduMap()).size() == 3);
        Marker shop = null;
        for (Marker m : markers(d.getMBaiduMap())) if (m.getExtraInfo() != null && "shop".equals(m.getExtraInfo().getString("type"))) shop = m;
        // The listener is called directly with the marker, as the map would on a tap, since
        // Robolectric does not drive the map.
        listener(d.getMBaiduMap()).onMarkerClick(shop);
        waitFor(() -> org.robolectric.Shadows.shadowOf(d).peekNextStartedActivity() != null);
        // The shop marker starts an intent whose data is the shop's tel: number.
        assertEquals("tel:17000000003", org.robolectric.Shadows.shadowOf(d).getNextStartedActivity().getDataString());
        Marker riderMarker = null;
        for (Marker m : markers(d.getMBaiduMap())) if (m.getExtraInfo() != null && "rider".equals(m.getExtraInfo().getString("type"))) riderMarker = m;
        listener(d.getMBaiduMap()).onMarkerClick(riderMarker);
        waitFor(() -> org.robolectric.Shadows.shadowOf(d).peekNextStartedActivity() != null);
        // The rider marker starts a dial intent as well.
        assertEquals(Intent.ACTION_DIAL, org.robolectric.Shadows.shadowOf(d).getNextStartedActivity().getAction());
    }

    @Test
    public void j41_rateRiderAndShopWithAPhotoThenTip() throws Exception {
        Store.Order o = order(login("13800000001"), "6", "0");
        // The extras match those the detail screen passes to this screen, as
        // detailButtonsCancelUnpaidAndRateDelivered checks; is_distribution 0 keeps both the rider
        // and the shop parts.
        ToAssessActivity t = Robolectric.buildActivity(ToAssessActivity.class, new Intent().putExtra("order_id", o.order_id)
                .putExtra("rider_header_pic", "").putExtra("rider_name", "骑手老李").putExtra("rider_delivery_time", o.finish_time)
                .putExtra("shop_name", "鲜果坊").putExtra("is_distribution", "0").putExtra("shop_header_pic", "Uploads/shop/1s.png")).setup().get();
        // Sets five stars on the rider bar and four on the shop bar through star.
        star(t.findViewById(R.id.rating), 5);
        star(t.findViewById(R.id.rating2), 4);
        ((EditText) t.findViewById(R.id.ed_pjyx)).setText("送得很快");
        ((EditText) t.findViewById(R.id.pj22)).setText("苹果很甜");
        // Feeds the picker result straight into onActivityResult with request code 188, and then
        // waits for the image list to hold one entry.
        t.onActivityResult(188, Activity.RESULT_OK, picked());
        waitFor(() -> t.getList11().size() == 1);
        t.findViewById(R.id.tv_tj).performClick();
        waitFor(() -> "提交成功！".equals(toast()));
        OrderApi.Comment c = area().comments.get(0);
        assertEquals(5, c.rider_rank);
        assertEquals(4, c.shop_rank);
        assertEquals("送得很快", c.rider_content);
        assertEquals("苹果很甜", c.shop_content);
        // The shop text is also stored as the newest general comment in the server's store.
        assertEquals("苹果很甜", server.store.comments.get(server.store.comments.size() - 1).content);
        // The image URL minus the media host must name an object the server received under
        // /uploads/, which shows the photo was uploaded before the comment was sent.
        String key = c.images.get(0).substring("http://media-bucket.example".length());
        assertTrue(key.startsWith("/uploads/") && server.objects.containsKey(key));
        // Rating moves the order from status 6 to status 7.
        assertEquals("7", o.order_status);
        // The dialog shown after a rider order is rated leads to the tip screen with the order id
        // as ids.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dimss).performClick();
        idle(50);
        assertEquals(o.order_id, next(t, PayDsActivity3.class).getStringExtra("ids"));
    }

    @Test
    public void j42_tipTheRiderFromTheBalance() {
        Store.User u = login("13800000001");
        u.pay_password = "123456";
        u.user_money = 50;
        Store.Order o = order(u, "7", "0");
        PayDsActivity3 p = Robolectric.buildActivity(PayDsActivity3.class, new Intent().putExtra("ids", o.order_id)).setup().get();
        // The balance label reads 50.00 once the screen has loaded, so the tip can be paid from
        // it.
        waitFor(() -> "（¥:50.00）".equals(text(p.getWindow().getDecorView(), R.id.tv_ye)));
        ((EditText) p.findViewById(R.id.price23)).setText("5");
        p.findViewById(R.id.btn).performClick();
        idle(50);
        ViewGroup keypad = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Each digit of the pay password is tapped on the keypad dialog by its label.
        for (char digit : "123456".toCharArray()) find(keypad, String.valueOf(digit)).performClick();
        waitFor(() -> "打赏成功".equals(toast()));
        assertTrue(p.isFinishing());
        // A 5 tip from a balance of 50 leaves 45, and the rider's balance reads 5.0 afterwards.
        assertEquals(45.0, u.user_money, 0.001);
        assertEquals(5.0, server.store.user("2").user_money, 0.001);
        assertTrue(area().tips.get(0).paid);
    }

    @Test
    public void j43_appealTheShopWithAPhoto() throws Exception {
        Store.Order o = order(login("13800000001"), "6", "0");
        AppealActivity a = Robolectric.buildActivity(AppealActivity.class, new Intent().putExtra("appeal_type", "0")
                .putExtra("name", "鲜果坊").putExtra("order_id", o.order_id)).setup().get();
        // appeal_type 0 makes the screen an appeal against the shop.
        assertEquals("申诉店铺", text(a.getWindow().getDecorView(), R.id.shens));
        GridView grid = a.findViewById(R.id.mGridView);
        // Tapping grid cell 0 opens the gallery for a result, which is answered with the picked
        // images.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult gallery = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.intent.getComponent().getClassName());
        org.robolectric.Shadows.shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, picked());
        ((EditText) a.findViewById(R.id.ed_ss)).setText("香蕉压坏了两根");
        a.findViewById(R.id.tv_tj).performClick();
        waitFor(() -> "提交成功！".equals(toast()));
        assertTrue(a.isFinishing());
        OrderApi.Appeal ap = area().appeals.get(0);
        assertEquals("0", ap.appeal_type);
        assertEquals("香蕉压坏了两根", ap.content);
        // Appeal images are stored under /photo/ on a different media host than rating images.
        String key = ap.images.get(0).substring("http://media.oss.example".length());
        assertTrue(key.startsWith("/photo/") && server.objects.containsKey(key));
        // After submitting, the order's appeal_status is 1, which the order list shows with the
        // in-appeal status text and no buttons.
        assertEquals("1", o.appeal_status);
    }

    @Test
    public void j44_myAppealsCancelThePendingDeleteTheHandled() {
        Store.User u = login("13800000001");
        OrderApi.Appeal refused = appeal(order(u, "6", "0"), "1", "2"), pending = appeal(order(u, "6", "0"), "0", "0");
        MainActivity main = meTab();
        idle(50);
        main.findViewById(R.id.rlsssh).performClick();
        idle(50);
        ShenSuShouHouActivity s = follow(main, ShenSuShouHouActivity.class);
        RecyclerView every = list(s, "refund_state", 0);
        waitFor(() -> rows(every) == 2);
        // The appeal created last is listed first; its row shows the cancel action while it is
        // being handled.
        assertEquals("申诉商家|处理中|取消申诉", appealRow(row(every, 0)));
        assertEquals("申诉游侠|已拒绝|删除", appealRow(row(every, 1)));
        row(every, 0).findViewById(R.id.tv_cz).performClick();
        // Cancelling sets the pending appeal's refund_state to 3, and its row then offers delete
        // instead.
        waitFor(() -> "3".equals(pending.refund_state));
        waitFor(() -> "申诉商家|撤销申诉|删除".equals(appealRow(row(every, 0))));
        row(every, 1).findViewById(R.id.tv_cz).performClick();
        // Deleting the refused appeal marks it deleted and drops it from the list.
        waitFor(() -> refused.deleted && rows(every) == 1);
        s.findViewById(R.id.tv_kbj).performClick();
        RecyclerView reviewing = list(s, "refund_state", 1);
        // Idles a fixed time before asserting, since waiting for zero rows on the refund_state 1
        // list would pass before the list had loaded.
        idle(300);
        assertEquals(0, rows(reviewing));
    }

    @Test
    public void j45_appealDetailShowsPicturesAndDeletesAfterConfirm() {
        OrderApi.Appeal ap = appeal(order(login("13800000001"), "6", "0"), "0", "1");
        ShenSuShouHouDetailActivity d = Robolectric.buildActivity(ShenSuShouHouDetailActivity.class,
                new Intent().putExtra("appeal_id", ap.id).putExtra("appeal_type", "0")).setup().get();
        View screen = d.getWindow().getDecorView();
        waitFor(() -> "完成".equals(text(screen, R.id.zt)));
        assertEquals("申诉商家", text(screen, R.id.tv_lx));
        assertEquals("鲜果坊", text(screen, R.id.name));
        assertEquals("少送了一盒苹果", text(screen, R.id.yy));
        // Tapping the first picture opens the large-image screen with the appeal's whole image
        // list.
        row(d.findViewById(R.id.recyclerView), 0).performClick();
        assertEquals(ap.images, next(d, LookBigImgActivity.class).getSerializableExtra("imgBeen"));
        d.findViewById(R.id.qx).performClick();
        idle(50);
        confirm();
        waitFor(() -> ap.deleted && d.isFinishing());
    }

    /**
     * Joins title, state and action text with | so one assertion checks a whole appeal row.
     */
    static String appealRow(View r) { return text(r, R.id.tv_title) + "|" + text(r, R.id.tv_zt) + "|" + text(r, R.id.tv_cz); }

    /** Touches the star at position n (1..5) of a laid-out rating bar. */
    static void star(View bar, int n) {
        // A 500-px-wide bar gives each of five stars 100 px; touching x = n*100 - 50 hits the
        // middle of star n, so n = 4 touches x = 350.
        bar.layout(0, 0, 500, 100);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, n * 100 - 50, 50, 0));
    }

    /**
     * Reads the markers from BaiduMap's private overlays list by reflection and ignores any other
     * overlay; a missing field fails the test as an AssertionError.
     */
    @SuppressWarnings("unchecked")
    static List<Marker> markers(BaiduMap map) {
        List<Marker> out = new ArrayList<>();
        try {
            Field f = BaiduMap.class.getDeclaredField("overlays");
            f.setAccessible(true);
            for (Object o : (List<Object>) f.get(map)) if (o instanceof Marker) out.add((Marker) o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /** The marker listener the screen set, which the map calls when a marker is tapped. */
    static BaiduMap.OnMarkerClickListener listener(BaiduMap map) throws Exception {
        // Reads the listener from BaiduMap's private markerClickListener field, because the map
        // gives no getter for it.
        Field f = BaiduMap.class.getDeclaredField("markerClickListener");
        f.setAccessible(true);
        return (BaiduMap.OnMarkerClickListener) f.get(map);
    }
}
