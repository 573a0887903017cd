package com.selvirel.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * Debug log, written only while {@link #enabled} is on, plus a start-up step timer
 * ({@link #startStepTimer()}, {@link #logStep}, {@link #logLastStep}).
 */
public class DLog {

    /** Debug logging on; the app sets it from the test-device flag. */
    public static boolean enabled;

    private static long startTime;

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    /** Starts the step timer. */
    public static void startStepTimer() {
        startTime = SystemClock.uptimeMillis();
    }

    /** Logs a step with the time since {@link #startStepTimer()}. */
    public static void logStep(String step) {
        d("DLog", step + " at " + (SystemClock.uptimeMillis() - startTime) + " ms");
    }

    /** Logs the last step and stops the timer. */
    public static void logLastStep(String step) {
        logStep(step);
        startTime = 0;
    }
}
