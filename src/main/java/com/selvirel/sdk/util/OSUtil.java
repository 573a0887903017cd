/*
 * Returns the ANDROID_ID string from Settings.Secure, read through the given context's content
 * resolver.
 */
package com.selvirel.sdk.util;

import android.content.Context;
import android.provider.Settings;

public class OSUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
