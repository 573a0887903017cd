/*
 * Frees RAM by killing background processes and reports how available memory changed. cleanMemory
 * picks the packages itself: recently used ones from usage stats on Lollipop and later, and
 * processes ranked below visible on older versions. cleanListedMemory takes a caller's list
 * instead. Both read available memory through StorageUtil before and after, pass names through
 * killPackages, which applies the white list, and report to an OnMemoryCleanCallback.
 * getCleanablePackages builds a similar candidate list without killing anything, and no state is
 * kept between calls.
 */
package com.selvirel.video.kunclean.utils;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.selvirel.sdk.clean.CleanConstants;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ClearMemoryHelper {

    /**
     * Reports success when at least one package name was collected, whether or not any kill took
     * effect, and failure with 0 when the collection or a memory read throws. freeMemory is the
     * change in availMem in bytes, cast to int. It can be negative if available memory dropped
     * between the two reads.
     */
    public static void cleanMemory(Context context, OnMemoryCleanCallback callback) {
        // A null context ends here with failure and 0, before any memory read or kill.
        if (context == null) {
            if (callback != null)
                callback.onCleanResult(false, 0);
            return;
        }
        List<String> clearedPackageList = new ArrayList<>();

        long beforeSize = 0;
        long afterSize = 0;
        try {
            // Available memory is read before the packages are collected and killed, so the later
            // difference spans the kill calls; if this first read throws, both sizes stay 0.
            beforeSize = StorageUtil.getAvailableMemory(context);
            Log.d("KunClean", "before 可用内存: " + beforeSize + " 百分比:" + StorageUtil.getAvailMemPercent(context));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                collectRecentUsagePackages(context, clearedPackageList);
            } else {
                collectBackgroundPackages(context, clearedPackageList);
            }
            // The second read follows the kill calls at once, with no wait for the system to
            // reclaim memory.
            afterSize = StorageUtil.getAvailableMemory(context);
            Log.d("KunClean", "after 可用内存:" + afterSize + " 百分比:" + StorageUtil.getAvailMemPercent(context)+" clearCount:"+clearedPackageList.size()
                + " DM:" + (afterSize - beforeSize) + "M");
        } catch (Throwable t) {
            t.printStackTrace();
            // Emptying the list and setting afterSize to beforeSize make the callback below report
            // failure with 0, even if some kills already ran.
            clearedPackageList.clear();
            afterSize = beforeSize;
        }

        if (callback != null) {
            // The long difference is narrowed to int, keeping only its low 32 bits. Example: 500
            // MB available before and 620 MB after gives 125829120, reported as success if any
            // name was collected.
            callback.onCleanResult(!ListUtils.isEmpty(clearedPackageList), (int) (afterSize - beforeSize));
        }
    }

    /**
     * Fills clearedPackageList with the package of every usage-stats entry in the window and kills
     * them; when the usage stats service is missing or the query returns null, the list stays
     * empty and cleanMemory reports failure.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void collectRecentUsagePackages(Context applicationContext, @NonNull List<String> clearedPackageList) {
        if (applicationContext == null) {
            return;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) applicationContext.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return;
        }
        SortedMap<Long, UsageStats> recentUsageStatsMap = null;

        long endTime = System.currentTimeMillis();
        // 1000 * 100 ms is 100,000 ms, so the range covers the last 100 seconds, queried with
        // daily buckets.
        long beginTime = endTime - 1000 * 100;
        List<UsageStats> appList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
        if (appList != null) {
            recentUsageStatsMap = new TreeMap<>();
            for (UsageStats usageStats : appList) {
                recentUsageStatsMap.put(usageStats.getLastTimeUsed(), usageStats);
                // Names are added unfiltered, so white-listed ones still count toward success;
                // killPackages is what skips them.
                clearedPackageList.add(usageStats.getPackageName());
            }

            ActivityManager am = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
            killPackages(am, clearedPackageList);
        }
    }

    /**
     * Skips empty names, names in CleanConstants.WHITE_LIST and any name that is a substring of
     * "com.selvirel.video.kunclean". Every other name goes to killBackgroundProcesses.
     */
    private static void killPackages(ActivityManager am, List<String> clearedPackageList) {
        if (am == null || clearedPackageList == null) {
            return;
        }
        // A name listed more than once is passed to killBackgroundProcesses once per occurrence.
        for (String processName : clearedPackageList) {
            if (!TextUtils.isEmpty(processName) && !CleanConstants.WHITE_LIST.containsKey(processName) && !"com.selvirel.video.kunclean".contains(processName)) {
                Log.d("KunClean", "It will be killed, processName:" + processName);
                am.killBackgroundProcesses(processName);
            } else {
                Log.e("KunClean", "It ignore, processName:" + processName);
            }

        }
    }

    /**
     * Used before Lollipop. A higher importance value means less important, so this takes every
     * package of each process ranked below visible. All collected packages then go to
     * killPackages, which skips the white list.
     */
    private static void collectBackgroundPackages(Context applicationContext, @NonNull List<String> clearedPackageList) {
        if (applicationContext == null) {
            return;
        }
        // 获得ActivityManager服务的对象
        ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return;
        }

        // 获得正在运行的进程列表
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        activityManager.getRunningServices(100);
        if (processList != null) {
            // 循环把进程的包名加入到列表中
            for (int i = 0; i < processList.size(); i++) {
                // 获得进程描述信息
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = processList.get(i);
                if (runningAppProcessInfo == null) {
                    continue;
                }
                // 一般数值大于RunningAppProcessInfo.IMPORTANCE_SERVICE的进程都长时间没用或者空进程了
                // 一般数值大于RunningAppProcessInfo.IMPORTANCE_VISIBLE的进程都是非可见进程，也就是在后台运行着
                if (runningAppProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    // pkgList 得到该进程下运行的包名
                    String[] pkgList = runningAppProcessInfo.pkgList;
                    if (pkgList == null) {
                        continue;
                    }
                    for (String pkgName : pkgList) {
                        if (TextUtils.isEmpty(pkgName)) {
                            continue;
                        }
                        // A package that runs in several qualifying processes is added once per
                        // process.
                        clearedPackageList.add(pkgName);
                    }
                }
            }
        }
        // Runs even when nothing qualified; the kill loop then does nothing and cleanMemory
        // reports failure.
        killPackages(activityManager, clearedPackageList);
    }

    /**
     * Kills the given names (except the white list). The second callback argument is the change in
     * availMem in bytes, as in cleanMemory. Success is reported for any non-empty list, failure
     * with 0 when the kill loop threw.
     */
    public static void cleanListedMemory(List<String> packageList, OnMemoryCleanCallback callback) {
        // A null or empty list ends here with failure and 0, without touching memory or the
        // activity service.
        if (ListUtils.isEmpty(packageList)) {
            if (callback != null)
                callback.onCleanResult(false, 0);
            return;
        }
        // This first read sits outside the try, so if it throws, the exception leaves the method
        // and the callback is not called.
        long beforeSize = StorageUtil.getAvailableMemory(ContextUtil.getContext());
        try {
            Log.d("KunClean", "before 可用内存百分比:" + StorageUtil.getAvailMemPercent(ContextUtil.getContext()));
            ActivityManager am = (ActivityManager) ContextUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                if (callback != null)
                    callback.onCleanResult(false, 0);
                return;
            }

            // The list is passed as given; empty and white-listed names are skipped inside
            // killPackages but still count toward success.
            killPackages(am, packageList);
            Log.d("KunClean", "after 可用内存百分比:" + StorageUtil.getAvailMemPercent(ContextUtil.getContext())+" clearCount:"+packageList.size());
        } catch (Throwable t) {
            t.printStackTrace();
            if (callback != null)
                callback.onCleanResult(false, 0);
            return;
        }
        if (callback != null)
            callback.onCleanResult(!ListUtils.isEmpty(packageList), (int) (StorageUtil.getAvailableMemory(ContextUtil.getContext()) - beforeSize));
    }

    /**
     * Lists candidates without killing anything. Returns null when there is no context, when the
     * chosen helper finds no service, or when it throws; otherwise it returns a list that may be
     * empty.
     */
    public static List<String> getCleanablePackages() {
        Context context = ContextUtil.getContext();
        if (context == null) {
            return null;
        }
        List<String> cleanablePackage = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cleanablePackage = getRecentUsagePackages(context);
            } else {
                cleanablePackage = getRunningProcessNames(context);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return cleanablePackage;
    }

    /**
     * Pre-Lollipop path: keeps each process ranked below visible, by its process name, skipping
     * empty and white-listed names.
     */
    private static List<String> getRunningProcessNames(Context applicationContext) {
        if (applicationContext == null) {
            return null;
        }
        // 获得ActivityManager服务的对象
        ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return null;
        }
        // 获得正在运行的进程列表
        List<ActivityManager.RunningAppProcessInfo> processList = activityManager
            .getRunningAppProcesses();
        List<String> clearedPackageList = new ArrayList<>();
        if (null != processList) {
            for (int i = 0; i < processList.size(); i++) {
                // 获得进程描述信息
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = processList.get(i);
                if (runningAppProcessInfo == null) {
                    continue;
                }
                // 一般数值大于RunningAppProcessInfo.IMPORTANCE_SERVICE的进程都长时间没用或者空进程了
                // 一般数值大于RunningAppProcessInfo.IMPORTANCE_VISIBLE的进程都是非可见进程，也就是在后台运行着
                if (runningAppProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    // pkgList 得到该进程下运行的包名
                    String[] pkgList = runningAppProcessInfo.pkgList;
                    if (pkgList == null) {
                        continue;
                    }

                    // The process name is collected, not the entries of pkgList; pkgList only has
                    // to be non-null for the process to count.
                    String pkgName = runningAppProcessInfo.processName;
                    if (TextUtils.isEmpty(pkgName) || CleanConstants.WHITE_LIST.containsKey(runningAppProcessInfo.processName)) {
                        continue;
                    }
                    clearedPackageList.add(pkgName);
                }
            }
        }
        return clearedPackageList;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static List<String> getRecentUsagePackages(Context applicationContext) {
        if (applicationContext == null) {
            return null;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) applicationContext.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return null;
        }
        long endTime = System.currentTimeMillis();
        long beginTime = endTime - 1000 * 100;
        List<UsageStats> appList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTime, endTime);
        List<String> clearedPackageList = new ArrayList<>();
        if (appList != null) {
            for (UsageStats usageStats : appList) {
                if (!TextUtils.isEmpty(usageStats.getPackageName()) && !CleanConstants.WHITE_LIST.containsKey(usageStats.getPackageName())) {
                    clearedPackageList.add(usageStats.getPackageName());
                }

            }
        }
        return clearedPackageList;
    }

    /**
     * freeMemory is the change in available memory, in bytes, on both paths.
     */
    public interface OnMemoryCleanCallback {
        /**
         * Every early exit in both clean methods passes false and 0.
         */
        void onCleanResult(boolean success, int freeMemory);
    }
}
