package com.selvirel.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtil {

    /** The phone's device id (IMEI), or "" when it cannot be read (no permission, no phone). */
    public static String getDeviceId(Context context) {
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
