package com.selvirel.util;

import android.app.Application;

/**
 * Start-up of the util package, run once per process.
 */
public class AppInitializeHelper {

    /** Starts tracking activities for {@link ActivityTaskManager}. */
    public static void init() {
        ((Application) ContextUtil.getContext()).registerActivityLifecycleCallbacks(ActivityTaskManager.callbacks);
    }
}
