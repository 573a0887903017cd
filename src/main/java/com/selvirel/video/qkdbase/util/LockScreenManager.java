/*
 * Keeps a flag of whether the screen is locked. A receiver registered on the application for the
 * screen-off and user-present broadcasts updates the flag.
 */
package com.selvirel.video.qkdbase.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Follows whether the screen is locked.
 */
public class LockScreenManager {

    private static final LockScreenManager instance = new LockScreenManager();

    private boolean screenLocked;

    public static LockScreenManager getInstance() {
        return instance;
    }

    public void register(Application application) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Screen off sets the flag. User present, the only other action in the filter, is
                // sent once the keyguard is dismissed and clears it.
                screenLocked = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
            }
        }, filter);
    }
}
