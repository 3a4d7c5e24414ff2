/*
 * Reports whether a call comes within 1500 ms of the previous call, and every call resets the
 * reference time. For example, calls at 0, 1000 and 2000 ms make the second and third both count
 * as fast.
 */
package com.zaltetia.yx.util;

public class ClickUtils {

    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1500;


    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isClick2 = false;
        } else {
            isClick2 = true;
        }
        lastClickTime = currentTime;
        return isClick2;
    }

}
