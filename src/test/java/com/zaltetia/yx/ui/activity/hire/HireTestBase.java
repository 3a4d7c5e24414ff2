package com.zaltetia.yx.ui.activity.hire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.MainActivity;
import com.zaltetia.yx.ui.fragment.HireFragment;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import stubserver.HireApi;
import stubserver.Store;

/** Hire tasks and task orders arranged in the server stand-in, and the gestures the hire screens need. */
abstract class HireTestBase extends AppTestBase {
    static final String EMPLOYER = "13800000003", RIDER = "13800000002";

    HireApi hire() { return HireApi.of(server); }

    /** An open task of the shop owner near the device, as if published and paid: 20.00 + 5.00 when urgent. */
    HireApi.Task task(String name, boolean urgent) {
        HireApi.Task t = new HireApi.Task();
        t.id = server.store.nextId();
        t.order_sn = "T" + t.id;
        t.user_id = server.store.userByMobile(EMPLOYER).user_id;
        t.task_name = name;
        t.task_price = 20;
        t.is_add = urgent ? "1" : "0";
        t.task_add_price = urgent ? 5 : 0;
        t.task_address = "兰山区人民广场";
        t.lat = "35.013";
        t.lng = "118.432";
        t.task_content = "帮忙排队取号";
        t.task_ideal = "上午十点前取到号";
        t.task_img.add(server.url() + "/uploads/t" + t.id + ".jpg");
        t.audit_status = "1";
        t.openAt = System.currentTimeMillis() - 1000;
        t.expireAt = t.openAt + 2 * 3_600_000L;
        hire().tasks.add(t);
        return t;
    }

    /** The rider's order for a new task, at the given status. */
    HireApi.TaskOrder order(String name, boolean urgent, String status) {
        HireApi.TaskOrder o = hire().take(task(name, urgent), server.store.userByMobile(RIDER));
        o.order_status = status;
        return o;
    }

    /** An appeal under review on the order by one side (category 0 employer, 1 rider). */
    HireApi.Report report(HireApi.TaskOrder o, String category) {
        HireApi.Report r = new HireApi.Report();
        r.id = server.store.nextId();
        r.category = category;
        r.task_order_id = o.id;
        r.user_id = "0".equals(category) ? o.user_id : o.rider_id;
        r.type = "态度恶劣";
        r.content = "迟到一个小时";
        r.img_url = List.of(server.url() + "/uploads/r" + r.id + ".jpg");
        hire().reports.add(r);
        o.report_id = r.id;
        o.appeals.put(category, r.id);
        o.order_status = "4";
        return r;
    }

    /** The list of the order tab (a fragment with argument order_status) once that tab has loaded. */
    static RecyclerView tab(FragmentActivity a, int status) {
        waitFor(() -> pane(a, status) != null);
        return pane(a, status).findViewById(R.id.rv);
    }

    private static View pane(FragmentActivity a, int status) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("order_status") == status && f.getView() != null && f.getUserVisibleHint()) return f.getView();
        }
        return null;
    }

    /** A user with a balance and the pay password 123456. */
    Store.User wallet(String mobile, double money) {
        Store.User u = server.store.userByMobile(mobile);
        u.user_money = money;
        u.pay_password = "123456";
        return u;
    }

    /** MainActivity's tab 1 with its hire sub-tab chosen, as the user reaches it. */
    static HireFragment hireTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type9", 0)).setup().get();
        main.findViewById(R.id.tab_task).findViewById(R.id.tab_btn_container).performClick();
        waitFor(() -> main.findViewById(R.id.textView2) != null);
        main.findViewById(R.id.textView2).performClick();
        Fragment tasks = main.getSupportFragmentManager().findFragmentById(R.id.fm_task);
        HireFragment hire = (HireFragment) tasks.getChildFragmentManager().findFragmentById(R.id.fm_hire);
        waitFor(() -> !hire.isHidden() && hire.getView().findViewById(R.id.rv) != null);
        return hire;
    }

    /** The view with this id in the row at position, once the list shows that row. */
    static View row(RecyclerView rv, int position, int id) { return item(rv, position).findViewById(id); }

    static String rowText(RecyclerView rv, int position, int id) { return ((TextView) row(rv, position, id)).getText().toString(); }

    /** The row at position, once the list shows it. */
    static View item(RecyclerView rv, int position) {
        waitFor(() -> {
            if (rows(rv) <= position) return false;
            rv.scrollToPosition(position);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    /** Clicks the confirm button of the latest dialog. */
    static void confirm() {
        waitFor(() -> dialog() != null && dialog().isShowing());
        dialog().findViewById(R.id.tvRight).performClick();
    }

    static void type(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** The first view under root that matches. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type, Predicate<T> match) {
        if (type.isInstance(root) && match.test((T) root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type, match);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Answers the gallery the activity opened with one photo, as the picker would; waits for its upload. */
    static void pickPhoto(Activity a) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).clearNextStartedActivities();
        File f = File.createTempFile("photo", ".jpg");
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setCompressed(true);
        m.setCompressPath(f.getPath());
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(List.of(m))));
        waitFor(() -> !dialog().isShowing()); // the upload spinner
    }

    /** Types the pay password on the keypad of the latest dialog. */
    static void payPassword(String digits) {
        waitFor(() -> dialog() != null && dialog().isShowing());
        View pad = dialog().getWindow().getDecorView();
        for (char c : digits.toCharArray()) find(pad, TextView.class, v -> v.getText().toString().equals(String.valueOf(c))).performClick();
    }

    /** The intent the activity started last, or null. */
    static Intent started(Activity a) { return shadowOf(a).getNextStartedActivity(); }
}
