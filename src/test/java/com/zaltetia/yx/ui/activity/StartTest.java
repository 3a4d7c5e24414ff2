/*
 * Robolectric tests that start the app from SplashActivity. They cover the first start (welcome,
 * then main with type9 0), a later start that goes straight to main, refused location permissions,
 * and GPS switched off. Each scenario is set up on the application or its location service before
 * the splash screen is built, because the splash checks them while it starts.
 */
package com.zaltetia.yx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.zaltetia.yx.AppTestBase;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.login.SplashActivity;
import com.zaltetia.yx.ui.activity.login.WelcomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J01: starting the app from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    @Test
    public void firstStartShowsWelcomeOnceThenMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity welcome = follow(splash, WelcomeActivity.class);
        welcome.findViewById(R.id.bt_ty).performClick();
        waitFor(() -> welcome.isFinishing());
        MainActivity main = follow(welcome, MainActivity.class);
        assertEquals(0, main.getIntent().getIntExtra("type9", -1));

        // The welcome choice persists in application state, so a second splash within the same
        // test goes straight to MainActivity.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        follow(again, MainActivity.class);
    }

    @Test
    public void refusedLocationPermissionShowsToastAndStays() {
        // The permissions are denied up front, so the splash has to request them and then handle
        // the refusal.
        shadowOf(getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Answers the splash's last request by denying every permission it asked for, as the
        // system dialog would.
        int[] refused = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        waitFor(() -> "请开启权限".equals(ShadowToast.getTextOfLatestToast()));
        // Drains every intent the splash started. None may name a component, so no screen of the
        // app opened.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNull("no screen of the app opens", next.getComponent());
        }
        assertFalse(splash.isFinishing());
    }

    @Test
    public void gpsOffAsksForLocationSettings() {
        // With GPS disabled, the splash shows a dialog while it is being set up. Its tv_tes button
        // is expected to open the system location settings.
        shadowOf((android.location.LocationManager) getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_tes).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
    }
}
