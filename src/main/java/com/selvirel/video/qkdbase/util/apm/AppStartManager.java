package com.selvirel.video.qkdbase.util.apm;

import android.os.SystemClock;

/**
 * Holds when the app's cold start began.
 */
public class AppStartManager {

    private static final AppStartManager instance = new AppStartManager();

    private long startTime;

    public static AppStartManager getInstance() {
        return instance;
    }

    public void markStart() {
        startTime = SystemClock.uptimeMillis();
    }
}
