package com.selvirel.util;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;

public class AppUtil {

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return packageInfo(ContextUtil.getContext()).versionCode;
    }

    /** The version name. */
    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    /** The SharedPreferences file the launcher and main processes share for the dex load state. */
    public static String getDexLoadPrefsName() {
        return "dex_load";
    }

    /**
     * Turns off Android 9's "Detected problems with API compatibility" dialog, which the
     * compat hooks of the start would otherwise bring up. Errors are only printed.
     */
    public static void disableApiCompatibilityDialog() {
        try {
            Field shown = ActivityThread.class.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(ActivityThread.currentActivityThread(), true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
