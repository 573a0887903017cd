package com.selvirel.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * Debug log, written only while {@link #a} is on, plus a start-up step timer (a, b, c).
 */
public class DLog {

    /** Debug logging on; the app sets it from the test-device flag. */
    public static boolean a;

    private static long startTime;

    public static void d(String tag, String msg) {
        if (a) {
            Log.d(tag, msg);
        }
    }

    /** Starts the step timer. */
    public static void a() {
        startTime = SystemClock.uptimeMillis();
    }

    /** Logs a step with the time since {@link #a()}. */
    public static void b(String step) {
        d("DLog", step + " at " + (SystemClock.uptimeMillis() - startTime) + " ms");
    }

    /** Logs the last step and stops the timer. */
    public static void c(String step) {
        b(step);
        startTime = 0;
    }
}
