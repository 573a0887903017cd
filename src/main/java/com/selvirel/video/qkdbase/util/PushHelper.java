package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Push notification state.
 */
public class PushHelper {

    private static final PushHelper instance = new PushHelper();

    public static PushHelper getInstance() {
        return instance;
    }

    /** Whether the user allows this app's notifications. */
    public boolean isNotificationEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
