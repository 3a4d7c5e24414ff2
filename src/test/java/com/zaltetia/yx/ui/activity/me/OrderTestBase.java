package com.zaltetia.yx.ui.activity.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import org.robolectric.shadows.ShadowDialog;
import stubserver.OrderApi;
import stubserver.Store;

/** Orders as checkout leaves them, and the few ways a user's hand reaches rows, dialogs and the photo picker. */
abstract class OrderTestBase extends AppTestBase {
    /** An order of shop 1 (2 × goods 1, 1 × goods 2, ¥3 delivery) to an address near the shop; paid by balance from status 2 on. */
    Store.Order order(Store.User u, String status, String isDistribution) {
        Store st = server.store;
        Store.Order o = new Store.Order();
        o.order_id = st.nextId();
        o.order_sn = "SO20261217" + o.order_id;
        o.user_id = u.user_id;
        o.shop_id = "1";
        o.order_status = status;
        o.is_distribution = isDistribution;
        for (String id : new String[]{"1", "2"}) {
            Map<String, String> goods = st.goods.stream().filter(g -> g.get("goods_id").equals(id)).findFirst().get();
            Store.OrderGoods g = new Store.OrderGoods();
            g.order_goods_id = st.nextId();
            g.goods_id = id;
            g.goods_name = goods.get("goods_name");
            g.goods_img = goods.get("goods_img");
            g.price = Double.parseDouble(goods.get("shop_price"));
            g.num = id.equals("1") ? 2 : 1;
            o.goods.add(g);
            o.goods_amount += g.price * g.num;
        }
        o.express_amount = 3;
        o.real_pay_amount = o.goods_amount + o.express_amount;
        o.consignee = u.nickname;
        o.mobile = u.mobile;
        o.address = "兰山区通达路8号 3单元501";
        o.user_latitude = "35.015000";
        o.user_longitude = "118.436000";
        o.add_time = "2026-12-17 11:20:00";
        if (!status.equals("0") && !status.equals("1")) {
            o.pay_code = "3";
            o.pay_time = "2026-12-17 11:21:00";
        }
        if (isDistribution.equals("0") && "467".contains(status)) {
            o.rider_id = "2";
            o.rider_status = status.equals("4") ? "2" : "3";
        }
        if (status.equals("6") || status.equals("7")) o.finish_time = "2026-12-17 11:52:00";
        st.orders.add(o);
        return o;
    }

    OrderApi area() { return OrderApi.of(server.store); }

    /** An appeal on the order in the given state, as the user filed it and the platform handled it. */
    OrderApi.Appeal appeal(Store.Order o, String type, String state) {
        OrderApi.Appeal a = new OrderApi.Appeal();
        a.id = server.store.nextId();
        a.user_id = o.user_id;
        a.order_id = o.order_id;
        a.appeal_type = type;
        a.content = "少送了一盒苹果";
        a.images.add("http://media.oss.example/photo/7/1.jpg");
        a.add_time = "2026-12-17 12:10:00";
        a.refund_state = state;
        o.appeal_status = String.valueOf(Integer.parseInt(state) + 1);
        area().appeals.add(a);
        return a;
    }

    /** The order list of the AllOrderActivity page with this order_type (or appeal page with this refund_state). */
    static RecyclerView list(androidx.fragment.app.FragmentActivity a, String key, int type) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt(key, -1) == type) return f.requireView().findViewById(R.id.recyclerView);
        }
        throw new AssertionError("no page " + type);
    }

    @SuppressWarnings("rawtypes")
    static int rows(RecyclerView rv) { return ((com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter()).getData().size(); }

    /** The row at pos once the list is laid out on a tall screen. */
    static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View parent, int id) { return ((TextView) parent.findViewById(id)).getText().toString(); }

    /** The visible buttons of an order row or screen, in order. */
    static String buttons(View parent) {
        StringBuilder b = new StringBuilder();
        if (parent.findViewById(R.id.ll_cz).getVisibility() != View.VISIBLE) return "";
        for (int id : new int[]{R.id.tv1, R.id.tv2, R.id.tv3}) {
            if (parent.findViewById(id).getVisibility() == View.VISIBLE) b.append(b.length() == 0 ? "" : "|").append(text(parent, id));
        }
        return b.toString();
    }

    /** Confirms the app's confirm dialog (DialogGetData) that is showing. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tvRight).performClick();
    }

    static Intent next(Activity a, Class<?> expected) {
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) throw new AssertionError("expected " + expected.getSimpleName() + ", got " + next);
        return next;
    }

    /** What the photo picker hands back for one compressed photo the user picked. */
    static Intent picked() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        LocalMedia m = new LocalMedia();
        m.setPath(photo.getPath());
        m.setCompressPath(photo.getPath());
        m.setCompressed(true);
        m.setMimeType("image/jpeg");
        return PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m)));
    }

    static View find(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
            if (v instanceof ViewGroup && find((ViewGroup) v, text) != null) return find((ViewGroup) v, text);
        }
        return null;
    }
}
