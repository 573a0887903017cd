package com.selvirel.video.qkdbase.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

/**
 * The permission tasks: 5005 storage (type 1), 5006 camera (type 2) and 5017 location (type 3).
 * A request opens the app's settings page for the user to grant the permission (the caller gets
 * the page's result in onActivityResult and passes the type to {@link #onSettingResult}); a task
 * whose permission is held is finished with the server.
 */
public class AppSettingPermissionHelper {

    private static final String[] PERMISSIONS = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.ACCESS_FINE_LOCATION};

    /** The task id waiting for each type's permission. */
    private static final String[] pendingTaskIds = new String[PERMISSIONS.length];

    /** The storage permission (task 5005) is held. */
    public static boolean hasPermission() {
        return isGranted(1);
    }

    /** The location permission (task 5017) is held. */
    public static boolean isTask5017PermissionGranted() {
        return isGranted(3);
    }

    public static void requestStorage(Fragment fragment, String tips, String taskId, int requestCode) {
        request(fragment, 1, tips, taskId, requestCode);
    }

    public static void requestCamera(Fragment fragment, String tips, String taskId, int requestCode) {
        request(fragment, 2, tips, taskId, requestCode);
    }

    public static void requestLocation(Fragment fragment, String tips, String taskId, int requestCode) {
        request(fragment, 3, tips, taskId, requestCode);
    }

    /** Opens the app's notification settings; a negative request code wants no result. */
    public static void requestNotification(Fragment fragment, String tips, int requestCode) {
        Context context = ContextUtil.getContext();
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        open(fragment, intent, tips, requestCode);
    }

    /** Back from the settings page of the type: its waiting task is finished if it is now granted. */
    public static void onSettingResult(int type) {
        String taskId = pendingTaskIds[type - 1];
        if (taskId != null && isGranted(type)) {
            pendingTaskIds[type - 1] = null;
            CoinTaskManager.getInstance().finishTask(taskId);
        }
    }

    private static boolean isGranted(int type) {
        return ContextCompat.checkSelfPermission(ContextUtil.getContext(), PERMISSIONS[type - 1])
                == PackageManager.PERMISSION_GRANTED;
    }

    /** A permission already held finishes the task at once; otherwise the settings page opens. */
    private static void request(Fragment fragment, int type, String tips, String taskId, int requestCode) {
        if (isGranted(type)) {
            if (!TextUtils.isEmpty(taskId)) {
                CoinTaskManager.getInstance().finishTask(taskId);
            }
            return;
        }
        pendingTaskIds[type - 1] = taskId;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", ContextUtil.getContext().getPackageName(), null));
        open(fragment, intent, tips, requestCode);
    }

    private static void open(Fragment fragment, Intent intent, String tips, int requestCode) {
        if (!TextUtils.isEmpty(tips)) {
            ToastUtil.showToast(tips);
        }
        if (requestCode >= 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }
    }
}
