package com.norvarel.framework.core.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Swallows a second tap that follows an accepted one too quickly.
 */
public class ClickUtil {
    private static final long DEFAULT_INTERVAL = 500L;

    private static long lastClickTime;
    private static int lastViewId = View.NO_ID;

    /** True for a tap within 500 ms of the last accepted one. */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(0, DEFAULT_INTERVAL);
    }

    /** True for a tap on the same view within {@code interval} ms of the last accepted tap. */
    public static boolean isFastDoubleClick(int viewId, long interval) {
        long now = SystemClock.elapsedRealtime();
        if (viewId == lastViewId && now - lastClickTime < interval) {
            return true;
        }
        lastViewId = viewId;
        lastClickTime = now;
        return false;
    }
}
