package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Helpers of the cleaning features.
 */
public class CleanUtil {

    /**
     * Shows the steps to switch a permission on while the system settings page is open: a long
     * toast, which shows above other apps.
     */
    public static void showPermissionGuide(Context context, String title, String content) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), title + "\n" + content, Toast.LENGTH_LONG).show();
    }
}
