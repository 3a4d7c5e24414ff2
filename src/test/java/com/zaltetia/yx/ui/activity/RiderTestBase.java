package com.zaltetia.yx.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.RiderApi;
import stubserver.Store;

/** Rider and delivery tests: a paid shop order near the rider, the open dialog's buttons, list rows, the device's position. */
abstract class RiderTestBase extends AppTestBase {
    RiderApi rider() { return RiderApi.of(server); }

    /** A paid order of user 1 at shop 1 (about 250 m from the rider), one item, 5 yuan delivery of which 4 is the rider's. */
    Store.Order paidOrder() {
        Store.Order o = new Store.Order();
        o.order_id = server.store.nextId();
        o.order_sn = "SN" + o.order_id;
        o.user_id = "1";
        o.shop_id = "1";
        o.order_status = "3";
        o.goods_name = "红富士苹果";
        o.user_name = "小王";
        o.consignee = "小王";
        o.mobile = "13800000001";
        o.address = "罗庄区沂河路200号";
        o.user_latitude = "35.0079";
        o.user_longitude = "118.4290";
        o.express_amount = 5;
        o.commission = 4;
        o.pay_time = o.add_time = Store.now();
        Store.OrderGoods g = new Store.OrderGoods();
        g.goods_id = "1";
        g.goods_name = o.goods_name;
        g.goods_img = "";
        g.price = 12.8;
        g.num = 1;
        o.goods.add(g);
        server.store.orders.add(o);
        return o;
    }

    /** The same order taken by rider 2 and in the given Store rider_status. */
    Store.Order riderOrder(String riderStatus) {
        Store.Order o = paidOrder();
        o.rider_id = "2";
        o.rider_name = "骑手老李";
        o.rider_status = riderStatus;
        return o;
    }

    /** Puts the device (and so the rider) at a new fix, e.g. the railway station about 9 km from shop and customer. */
    static void moveTo(double lat, double lng) {
        LocationManager lm = (LocationManager) getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Clicks a button of the dialog on top once it shows. */
    static void tapDialog(int id) {
        waitFor(() -> dialog() != null && dialog().findViewById(id) != null);
        dialog().findViewById(id).performClick();
    }

    /** Confirms the app's yes/no dialog (DialogUtils.Show). */
    static void confirm() { tapDialog(R.id.tvRight); }

    static void waitToast(String text) { waitFor(() -> ShadowToast.showedToast(text)); }

    /** Waits until view id of row 0 shows the text, and returns the row. */
    static View rowShowing(RecyclerView rv, int id, String text) {
        waitFor(() -> text.equals(((android.widget.TextView) row(rv, 0).findViewById(id)).getText().toString()));
        return row(rv, 0);
    }

    /** Row i of a list once it has at least i+1 rows, laid out as on a phone screen. */
    static View row(RecyclerView rv, int i) {
        waitFor(() -> rv.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() > i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /** Picks one photo in the gallery the activity opened, handing the picker's result back as the picker would. */
    static void pickPhoto(android.app.Activity a) throws java.io.IOException {
        java.io.File f = java.io.File.createTempFile("photo", ".png");
        java.nio.file.Files.write(f.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        com.luck.picture.lib.entity.LocalMedia m = new com.luck.picture.lib.entity.LocalMedia();
        m.setPath(f.getPath());
        m.setCompressed(true);
        m.setCompressPath(f.getPath());
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(picker, android.app.Activity.RESULT_OK, com.luck.picture.lib.PictureSelector.putIntentResult(new java.util.ArrayList<>(java.util.List.of(m))));
    }

    /** Opens MainActivity and the given tab, as the user taps it. */
    static MainActivity tab(int tabId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type9", 0)).setup().get();
        main.findViewById(tabId).findViewById(R.id.tab_btn_container).performClick();
        later(1000);
        return main;
    }

    /** Lets time pass on the main thread (animations such as a list's pull-to-refresh, delayed posts). */
    static void later(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }
}
