/*
 * Process and package helpers. The current process name comes from the platform on Android P and
 * later, otherwise from the activity manager or /proc. The other helpers give the SHA-1 of
 * classes2.dex inside the installed APK and open a market link to this app. Failures give an empty
 * string or are logged rather than thrown.
 */
package com.selvirel.video.qkdbase.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class OS {

    /**
     * Name of the current process.
     */
    public static String getProcessName() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // Before Android P, the process's cmdline holds its name followed by a NUL byte; only the
        // first 256 bytes are read.
        try (InputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            int end = 0;
            // The loop stops at the first NUL so trailing argument bytes are dropped. If read
            // returns -1 on an empty file, end stays 0 and the name is empty.
            while (end < length && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Name of the current process, as the activity manager knows it.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                // Matches this process by pid; with no match or no list, the lookup below decides.
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return getProcessName();
    }

    /**
     * SHA-1 of the secondary dex in the installed APK, or "" when there is none.
     */
    public static String getSecondaryDexSha1(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry entry = apk.getEntry("classes2.dex");
            if (entry == null) {
                return "";
            }
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            try (InputStream in = apk.getInputStream(entry)) {
                byte[] buffer = new byte[8192];
                int n;
                // Hashes the entry in 8 KB chunks so the dex is never held in memory at once.
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, so the 20-byte digest becomes a 40-character
                // string.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Opens this app's page in the app market; nothing happens without a market app. */
    public static void gotoAppMarket(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
