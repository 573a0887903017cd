/*
 * Reads display metrics of the ContextUtil context on every call; nothing is cached.
 */
package com.selvirel.util;

import android.util.DisplayMetrics;

public class ScreenUtil {

    private static DisplayMetrics metrics() {
        return ContextUtil.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds up at halves: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
