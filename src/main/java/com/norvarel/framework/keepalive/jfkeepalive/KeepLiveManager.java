package com.norvarel.framework.keepalive.jfkeepalive;

import android.app.Application;
import android.content.Context;

public class KeepLiveManager {

    /**
     * One hour in milliseconds, 60 * 60 * 1000 = 3,600,000; the L suffix makes the product a long.
     */
    private static final long hourMillis = 60 * 60 * 1000L;

    public static void startKeepAlive(Context context) {
    }

    public static void registerReceivers(Application application) {
    }

    public static void init(Application application) {
    }


    public static void scheduleAlarm(Application application) {
    }


    private static void cancelAlarm(Application application) {
    }


    public static void startAll() {
    }

    public static void stopAll() {
    }

}
