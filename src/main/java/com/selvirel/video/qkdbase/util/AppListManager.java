/*
 * A singleton that asks the PackageManager for every installed package with flags 0 and builds a
 * new list of their package names on each call.
 */
package com.selvirel.video.qkdbase.util;

import android.content.pm.PackageInfo;

import com.selvirel.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps installed on the device.
 */
public class AppListManager {

    private static final AppListManager instance = new AppListManager();

    public static AppListManager getInstance() {
        return instance;
    }

    /**
     * Package names of the installed apps.
     */
    public List<String> getInstalledPackageNames() {
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : ContextUtil.getContext().getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        return packages;
    }
}
