package com.norvarel.framework.keepalive.jfkeepalive.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvarel.framework.keepalive.jfkeepalive.KeepLiveManager;

public class WatchmenReceiver extends BroadcastReceiver {

    /**
     * Because this is static, one flag is shared by every instance of this receiver in the
     * process.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        WatchmenReceiver.enabled = enabled;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (enabled) {
            KeepLiveManager.startKeepAlive(context);
        }
    }
}
