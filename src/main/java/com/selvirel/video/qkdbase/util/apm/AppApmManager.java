package com.selvirel.video.qkdbase.util.apm;

import android.content.Context;
import android.os.SystemClock;

import com.selvirel.util.DLog;

/**
 * Marks the start-up steps with their time since the base context was attached.
 */
public class AppApmManager {

    private static final AppApmManager instance = new AppApmManager();

    private long attachTime;

    public static AppApmManager getInstance() {
        return instance;
    }

    public void markStart(Context base) {
        attachTime = SystemClock.uptimeMillis();
    }

    public void markStep(int step, String name) {
        DLog.d("AppApmManager", name + " step " + step + " at " + (SystemClock.uptimeMillis() - attachTime) + " ms");
    }
}
