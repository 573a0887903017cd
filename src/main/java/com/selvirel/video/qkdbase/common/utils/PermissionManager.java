package com.selvirel.video.qkdbase.common.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.selvirel.util.ContextUtil;

/**
 * Runtime permissions of the pages: the storage permission the cleaning and upload features need
 * (asked through {@code BaseFragment.requestStoragePermission}), and the app's system settings page
 * where a refused permission can be turned on by hand.
 */
public class PermissionManager {

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final int REQUEST_CODE_STORAGE = 10001;

    /** The listener of the request on screen; one system permission dialog shows at a time. */
    private static OnPermissionListener pendingListener;

    /** The answer to a permission request. */
    public abstract static class OnPermissionListener {

        public abstract void onGranted();

        /**
         * The user refused. force: the user also ticked "don't ask again", so the system will not
         * show its dialog any more.
         */
        public void onDenied(boolean force) {
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Granted already: onGranted at once; otherwise the system asks and the fragment passes the answer on. */
    public static void requestStoragePermission(Fragment fragment, OnPermissionListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermissions(fragment.getContext(), STORAGE_PERMISSIONS)) {
            listener.onGranted();
            return;
        }
        pendingListener = listener;
        fragment.requestPermissions(STORAGE_PERMISSIONS, REQUEST_CODE_STORAGE);
    }

    /** Called from the fragment's onRequestPermissionsResult. */
    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_STORAGE || pendingListener == null) {
            return;
        }
        OnPermissionListener listener = pendingListener;
        pendingListener = null;
        boolean granted = grantResults.length > 0;
        boolean force = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                force |= !fragment.shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (granted) {
            listener.onGranted();
        } else {
            listener.onDenied(force);
        }
    }

    /** Opens the app's page in the system settings, where its permissions are switched. */
    public static void openPermissionSetting() {
        Context context = ContextUtil.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Tells the user the permission was refused, with a way to the settings page. */
    public static void showPermissionDeniedDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("权限被拒绝")
                .setMessage("需要存储权限才能使用该功能，请在设置中开启")
                .setPositiveButton("去设置", (dialog, which) -> openPermissionSetting())
                .setNegativeButton("取消", null)
                .show();
    }
}
