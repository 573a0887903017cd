package com.selvirel.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device performance.
 */
public class DevicePerUtil {

    /** Whether the device is a low-RAM one. */
    public static boolean isLowRamDevice(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }
}
