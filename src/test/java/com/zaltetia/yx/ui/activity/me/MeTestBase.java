package com.zaltetia.yx.ui.activity.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.MainActivity;
import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import stubserver.Store;

/** The Me tab as a logged-in user reaches it, and the taps, lists, dialogs and photo picks of its screens. */
abstract class MeTestBase extends AppTestBase {
    Store.User user;

    /** MainActivity switched to the Me tab once the user centre has loaded. */
    MainActivity meTab(String mobile) {
        user = login(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type9", 0)).setup().get();
        main.findViewById(R.id.tab_me).findViewById(R.id.tab_btn_container).performClick();
        waitFor(() -> user.nickname.equals(text(main, R.id.name3)));
        return main;
    }

    /** Taps the view and opens the screen it starts. */
    static <T extends Activity> T tap(Activity from, int id, Class<T> next) {
        from.findViewById(id).performClick();
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, next);
    }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    static int rows(Activity a, int listId) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(listId)).getAdapter()).getData().size();
    }

    /** The laid-out row view at position i of the list. */
    static View row(Activity a, int listId, int i) {
        RecyclerView rv = a.findViewById(listId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /** The confirm button of the app's yes/no dialog. */
    static void confirm() { ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick(); }

    /** Answers the gallery the screen opened with these images, compressed into the cache as the picker leaves them. */
    static void pick(Activity a, String... names) throws Exception {
        Intent[] asked = new Intent[1];
        waitFor(() -> { // the gallery, past the plain starts recorded before it
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(PictureSelectorActivity.class.getName())) asked[0] = next.intent;
            return asked[0] != null;
        });
        List<LocalMedia> picked = new ArrayList<>();
        for (String name : names) {
            File f = new File(a.getCacheDir(), name);
            Files.write(f.toPath(), ("photo " + name).getBytes(StandardCharsets.UTF_8));
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setCompressed(true);
            m.setCompressPath(f.getPath());
            picked.add(m);
        }
        shadowOf(a).receiveResult(asked[0], Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    /** The page a WebView's URL names, as the server stand-in serves it. */
    String fetch(String url) throws Exception {
        URI u = URI.create(url);
        try (InputStream in = new URL(server.url() + u.getRawPath() + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery())).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static <T extends View> T find(View root, Class<T> type) { return all(root, type).get(0); }

    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new java.util.ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    static void clickText(View root, String text) {
        for (TextView t : all(root, TextView.class)) if (text.contentEquals(t.getText())) { t.performClick(); return; }
        throw new AssertionError("no " + text);
    }
}
