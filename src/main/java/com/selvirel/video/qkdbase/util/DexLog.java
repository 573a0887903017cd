package com.selvirel.video.qkdbase.util;

import android.util.Log;

/**
 * Log of the secondary dex loading at start; off unless switched on.
 */
public class DexLog {

    private static boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
