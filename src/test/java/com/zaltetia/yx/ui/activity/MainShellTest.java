/*
 * Opens MainActivity with type9 = 0 and checks what the shell does on start and on tab taps: an
 * update dialog when the server's version is "2.0", none otherwise, a cart badge that follows the
 * user's cart on the server, the login screen when the shop tab is tapped logged out, and each
 * tab's fragment shown in turn.
 */
package com.zaltetia.yx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.login.LoginActivity;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J02: the main shell checks the version and shows red dots from the server; gated tabs need a login. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends AppTestBase {
    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type9", 0)).setup().get();
    }

    @Test
    public void newerServerVersionShowsUpdateDialogAndCartDotFollowsServerCart() {
        // One empty entry in the user's server cart is enough for tv_cart_count to become visible,
        // while rwhd stays gone.
        login("13800000001").cart.add(new HashMap<>());
        server.store.version.put("version", "2.0");
        MainActivity main = open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题，优化体验", ((TextView) update.findViewById(R.id.tv1)).getText().toString());
        waitFor(() -> main.findViewById(R.id.tv_cart_count).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.rwhd).getVisibility());
    }

    @Test
    public void sameVersionShowsNoDialog() {
        login("13800000001");
        open();
        // A fixed 1.5 s wait, since the absence of a dialog gives no event to wait for; any dialog
        // by then must not be showing.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cartTabWithoutLoginOpensLogin() {
        MainActivity main = open();
        // Taps reach a tab through its inner tab_btn_container; with no login the shop tab starts
        // LoginActivity.
        main.findViewById(R.id.tab_shop).findViewById(R.id.tab_btn_container).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInTabsSwitch() {
        login("13800000001");
        MainActivity main = open();
        int[] tabs = {R.id.tab_task, R.id.tab_tg, R.id.tab_shop, R.id.tab_me, R.id.tab_home};
        int[] frames = {R.id.fm_task, R.id.fm_tg, R.id.fm_shop, R.id.fm_me, R.id.fm_home};
        // Tabs are tapped in order ending on home, and each tab's fragment must stop being hidden;
        // frames[i] is copied into a local so the lambda captures an effectively final value.
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).findViewById(R.id.tab_btn_container).performClick();
            int frame = frames[i];
            waitFor(() -> !main.getSupportFragmentManager().findFragmentById(frame).isHidden());
        }
    }
}
