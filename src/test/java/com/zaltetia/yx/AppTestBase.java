package com.zaltetia.yx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import com.zaltetia.yx.ui.activity.login.LoginBean;
import com.zaltetia.yx.util.LoginUtils;
import stubserver.ApiServer;
import stubserver.OrderSocket;
import stubserver.Store;

/** Starts the API server stand-in for each test, points the app at it, and gives the device permissions, GPS and a fix. */
public abstract class AppTestBase {
    protected ApiServer server;
    /** The order-status websocket beside the server; the app's socket client is rebuilt to reach it. */
    protected OrderSocket socket;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer();
        System.setProperty("yx.server", server.url());
        socket = new OrderSocket(server);
        System.setProperty("yx.socket", socket.uri());
        Application app = RuntimeEnvironment.getApplication();
        ((App) app).initSocketClient();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.012);
        here.setLongitude(118.431);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void stopServer() {
        server.stop();
        socket.close();
        System.clearProperty("yx.server");
    }

    protected static Application getApplication() { return RuntimeEnvironment.getApplication(); }

    /** Logs the seeded user in as the login screen would leave it: a fresh server token saved through LoginUtils. */
    protected Store.User login(String mobile) {
        Store.User u = server.store.userByMobile(mobile);
        LoginUtils.INSTANCE.saveUser(new LoginBean("0", "", u.mobile, server.store.newToken(u), u.is_rider, u.is_certification, u.user_id));
        return u;
    }

    /**
     * Runs the main looper until the condition holds and no request is under way (its reply handled on the main
     * thread, so the server stand-in has finished with it too), at most 20 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        int quiet = 0;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
            if (quiet > 1 && condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 20 s");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Runs the main looper for about ms milliseconds (replies that must not arrive, timers). */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The text of the latest toast, or null. */
    public static String toast() { return org.robolectric.shadows.ShadowToast.getTextOfLatestToast(); }

    /** Starts the activity that `from` starts next (once its reply has arrived), as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Each test starts as a fresh process would: screens of earlier tests stay off the app's event bus, and the
     * picker's double-tap guard forgets the gallery an earlier test opened, and no screen inherits its image engine.
     */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field lastClick = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        com.luck.picture.lib.config.PictureSelectionConfig.imageEngine = null;
    }
}
