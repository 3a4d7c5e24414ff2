package com.zaltetia.yx.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.lzy.okgo.OkGo;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import java.time.Duration;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Steps the wallet and promotion tests share: a tab of the main screen, texts on screen, the pay-password keypad. */
abstract class WalletPromoteTestBase extends AppTestBase {
    static final String USER = "13800000001";

    /** Lets the requests a test leaves running answer while the server stand-in still runs (else their callbacks reach the next test). */
    @After
    public void settle() {
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity with the tab (R.id.tab_me, R.id.tab_tg) tapped; returns the tab page's view once it shows. */
    static View tab(int tab, int frame) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type9", 0)).setup().get();
        main.findViewById(tab).findViewById(R.id.tab_btn_container).performClick();
        waitFor(() -> !main.getSupportFragmentManager().findFragmentById(frame).isHidden());
        frame();
        return main.getSupportFragmentManager().findFragmentById(frame).requireView();
    }

    static MainActivity main(View page) { return (MainActivity) page.getContext(); }

    /** Lets the clock run on 100 ms, so layout passes and due timers run. */
    static void frame() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }

    /** The view under root showing exactly this text, or null. */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits until the text shows under root and returns its view. */
    static View shows(View root, String text) {
        waitFor(() -> { frame(); return find(root, text) != null; });
        return find(root, text);
    }

    /** The list row holding this view. */
    static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static void tap(View root, String text) { shows(root, text).performClick(); }

    /** Taps the list row that shows this text. */
    static void tapRow(View list, String text) { row(shows(list, text)).performClick(); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static String text(View page, int id) { return ((TextView) page.findViewById(id)).getText().toString(); }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /** The latest dialog's window. */
    static View dialog() { return ShadowDialog.getLatestDialog().getWindow().getDecorView(); }

    /** Waits for a dialog holding the view with this id and returns that view. */
    static View inDialog(int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialog().findViewById(id) != null);
        return dialog().findViewById(id);
    }

    /** Keys the six digits on the pay-password keypad that is showing. */
    static void payPassword(String digits) {
        View keypad = dialog();
        for (char c : digits.toCharArray()) find(keypad, String.valueOf(c)).performClick();
    }
}
