package com.norvarel.framework.keepalive.jfkeepalive.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
    }
}
