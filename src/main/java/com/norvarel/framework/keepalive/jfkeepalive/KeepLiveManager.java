package com.norvarel.framework.keepalive.jfkeepalive;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.norvarel.framework.keepalive.innokeepalive.AudioKeeper;
import com.norvarel.framework.keepalive.jfkeepalive.service.WatchmenReceiver;

public class KeepLiveManager {

    /**
     * One hour in milliseconds, 60 * 60 * 1000 = 3,600,000; the L suffix makes the product a long.
     */
    private static final long hourMillis = 60 * 60 * 1000L;

    private static Application sApplication;

    public static void startKeepAlive(Context context) {
        AudioKeeper.getInstance().start();
    }

    /**
     * Screen and unlock broadcasts cannot be declared in the manifest, so the receiver listens for
     * them here; the alarm reaches the receiver declared in the manifest.
     */
    public static void registerReceivers(Application application) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        application.registerReceiver(new WatchmenReceiver(), filter);
    }

    public static void init(Application application) {
        sApplication = application;
        registerReceivers(application);
        scheduleAlarm(application);
    }


    public static void scheduleAlarm(Application application) {
        AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + hourMillis,
                hourMillis, alarmIntent(application));
    }


    private static void cancelAlarm(Application application) {
        AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent(application));
    }

    private static PendingIntent alarmIntent(Application application) {
        return PendingIntent.getBroadcast(application, 0, new Intent(application, WatchmenReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


    public static void startAll() {
        WatchmenReceiver.setEnabled(true);
        scheduleAlarm(sApplication);
        startKeepAlive(sApplication);
    }

    public static void stopAll() {
        WatchmenReceiver.setEnabled(false);
        cancelAlarm(sApplication);
        AudioKeeper.getInstance().stop();
    }

}
