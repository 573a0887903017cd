package com.selvirel.sdk.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * Start-up trace: logs a step with the uptime it was reached at.
 */
public class DebugLoggerHelper {
    private static final String TAG = "DebugLogger";

    public static void log(String msg) {
        Log.d(TAG, SystemClock.uptimeMillis() + " " + msg);
    }
}
