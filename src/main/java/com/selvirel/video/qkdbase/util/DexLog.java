package com.selvirel.video.qkdbase.util;

import android.util.Log;

/**
 * Log of the secondary dex loading at start; off unless switched on.
 */
public class DexLog {

    private static boolean enabled;

    public static void a(boolean enable) {
        enabled = enable;
    }

    public static void a(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
