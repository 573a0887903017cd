/*
 * Counts the app's started activities through the activity lifecycle callbacks. The first time
 * that count drops to zero, meaning no activity is visible, it raises a one-way flag that stays
 * set for the rest of the process.
 */
package com.selvirel.video.qkdbase.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities: whether the app has gone to the background since the process
 * started.
 */
public class AppLifeBroker implements Application.ActivityLifecycleCallbacks {

    private static final AppLifeBroker instance = new AppLifeBroker();

    /**
     * This is started minus stopped activities: e.g. A started, B started, A stopped leaves 1.
     */
    private int startedActivities;

    private boolean wentToBackground;

    public static AppLifeBroker getInstance() {
        return instance;
    }

    public boolean hasGoneToBackground() {
        return wentToBackground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count is decremented before the compare, so stopping the last visible activity
        // brings it to 0 and sets the flag.
        if (--startedActivities <= 0) {
            wentToBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
