/*
 * Keeps a static list of live activities fed by lifecycle callbacks: each creation appends and
 * each destruction removes, so the order is creation order and the last element is the newest.
 * Nothing is tracked until AppInitializeHelper.init registers the callbacks on the Application.
 */
package com.selvirel.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in the order they were created.
 */
public class ActivityTaskManager {

    private static final List<Activity> activities = new ArrayList<>();

    static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing on destroy keeps finished activities out of both getters.
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    /** The newest live activity, or null. */
    public static Activity getTopActivity() {
        // E.g. create A then B, destroy B: top and first are both A.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The oldest live activity, or null. */
    public static Activity getFirstActivity() {
        return activities.isEmpty() ? null : activities.get(0);
    }
}
