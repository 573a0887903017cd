/*
 * Keeps one eagerly built Handler on the main Looper, so work posted from any thread runs on the
 * main thread, in post order; postDelayed waits at least delayMillis.
 */
package com.selvirel.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work later on the main thread.
 */
public class HandleActionManager {
    private static final HandleActionManager INSTANCE = new HandleActionManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandleActionManager getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
