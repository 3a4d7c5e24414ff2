package com.zaltetia.yx;

import static com.zaltetia.yx.AppTestBase.follow;
import static com.zaltetia.yx.AppTestBase.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zaltetia.yx.ui.activity.MainActivity;
import com.zaltetia.yx.ui.activity.login.SplashActivity;
import com.zaltetia.yx.ui.activity.login.WelcomeActivity;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command: starts the API server stand-in, launches SplashActivity as a user would (permissions granted,
 * GPS on, one location fix), follows to the screen it opens and prints that screen's visible texts.
 * Not a *Test, so `mvn test` leaves it out; run it with `mvn -B test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp") // a tall phone, so the whole first page of the home list is laid out
public class AppLauncher extends AppTestBase {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLauncher.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        boolean firstStart = !Boolean.getBoolean("yx.returning");
        if (!firstStart) MMKV.defaultMMKV().putBoolean("is_first_open", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity screen = firstStart ? follow(splash, WelcomeActivity.class) : splash;
        if (firstStart) {
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView(), "");
            screen.findViewById(R.id.bt_ty).performClick();
        }
        MainActivity main = follow(screen, MainActivity.class);
        waitFor(() -> hasText(main.getWindow().getDecorView()));
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        System.out.println("== MainActivity (server " + System.getProperty("yx.server") + ")");
        print(main.getWindow().getDecorView(), "");
    }

    static boolean hasText(View v) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(indent + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
    }
}
