/*
 * Launches a configured third-party app once per install, after the user has played a number of
 * distinct videos set by an A/B-test value. launchThirdApp checks the video id and that the cached
 * package has a launch intent, then asks shouldLaunch, which counts each new id and returns true
 * only when the count reaches the target. The count and the launched flag are kept in SpUtil
 * across restarts, while the played ids live only in memory.
 */
package com.selvirel.video.qkdbase.ad.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class AdThirdAppManager {

    private static final String KEY_LAUNCH_TAG = "key_ad_third_app_launch_tag";//是否已经启动过标识
    private static final String KEY_LAUNCH_COUNT = "key_ad_third_app_launch_count";//播放视频数量
    private static final String TAG = "AdThirdApp";

    /**
     * Once true, shouldLaunch returns false without reading storage.
     */
    private boolean launched;
    /**
     * Zero means not yet loaded, so storage is reread while it stays zero.
     */
    private int launchCount;
    /**
     * Used only as a set of ids seen in this process; values are always null.
     */
    private Map<String, Object> playedVideoIds;

    public static AdThirdAppManager getInstance() {
        return AdThirdAppManager.Holder.INSTANCE;
    }

    private static class Holder {
        private static AdThirdAppManager INSTANCE = new AdThirdAppManager();
    }

    /**
     * 启动三方应用
     */
    public boolean launchThirdApp(String videoId) {
        if (TextUtils.isEmpty(videoId)) {
            DLog.d(TAG, "videoId is null~");
            return false;
        }

        // The app is checked before shouldLaunch, which spends the one launch.
        String appPackageName = ColdStartCacheManager.getInstance().getThirdAppPackageName();
        if (TextUtils.isEmpty(appPackageName) || ContextUtil.getContext().getPackageManager()
                .getLaunchIntentForPackage(appPackageName) == null) {
            DLog.d(TAG, "appPackageName is null or not installed");
            return false;
        }

        if (!shouldLaunch(videoId)) {
            return false;
        }
        try {
            DLog.d(TAG, "launch app = " + appPackageName);
            Intent intent = ContextUtil.getContext().getPackageManager().getLaunchIntentForPackage(appPackageName);
            //intent为空时在此抛出异常
            String action = intent.getAction();
            ContextUtil.getContext().startActivity(intent);
            return true;
        } catch (Throwable e) {
            DLog.d(TAG, "launch error = " + e.toString());
            return false;
        }
    }

    private boolean shouldLaunch(String videoId) {
        //已经启动过了
        if (launched) {
            return false;
        }
        // A launch saved in an earlier run blocks this one.
        launched = SpUtil.getBoolean(KEY_LAUNCH_TAG, false);
        if (launched) {
            return false;
        }
        //播放达到设置数量才启动
        int videoCount = AbTestManager.getInstance().getThirdAppVideoCount();
        if (videoCount <= 0) {
            DLog.d(TAG, "ab count is 0~");
            return false;
        }
        if (launchCount == 0) {
            launchCount = SpUtil.getInt(KEY_LAUNCH_COUNT, 0);
        }
        if (playedVideoIds == null) {
            playedVideoIds = new HashMap<>();
        }
        // Repeat plays of an id count once per process; after a restart the same video counts
        // again.
        if (playedVideoIds.containsKey(videoId)) {
            DLog.d(TAG, "current video played~ videoId = " + videoId);
            return false;
        }
        playedVideoIds.put(videoId, null);

        // With a target of 3, the third distinct video makes launchCount 3, saves the flag and
        // returns true; earlier calls save counts 1 and 2.
        launchCount++;
        if (launchCount >= videoCount) {
            DLog.d(TAG, "launch watchVideoCount = " + launchCount + "， videoCount = " + videoCount);
            launched = true;
            SpUtil.putBoolean(KEY_LAUNCH_TAG, launched); //保存已经启动了的标识
            return true;
        } else {
            SpUtil.putInt(KEY_LAUNCH_COUNT, launchCount);
            DLog.d(TAG, "watchVideoCount = " + launchCount + "， targetCount = " + videoCount);
        }
        return false;
    }

}
