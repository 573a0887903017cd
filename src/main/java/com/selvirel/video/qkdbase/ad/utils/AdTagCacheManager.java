/*
 * Records when an ad of a given source and plot was cached, as "source=plot=millis" strings in a
 * shared list, and evicts the matching ad from that source's ad manager once an entry is older
 * than the configured duration. setCacheDuration must first be given a positive value; until then
 * saveCache, removeCache and checkCacheValidity return at once. checkCacheValidity is the only
 * path that evicts ads, and clearCache nulls the list, which saveCache recreates on its next call.
 */
package com.selvirel.video.qkdbase.ad.utils;

import android.text.TextUtils;
import android.util.Log;

import com.selvirel.video.qkdbase.ad.AdConstants.AdPlot;
import com.selvirel.video.qkdbase.ad.cpc.loader.CpcAdPoolManager2;
import com.selvirel.video.qkdbase.ad.gdt.GdtAdManager;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告来源、场景等标签缓存，统一管理，过期后清理对应的广告缓存
 */
public class AdTagCacheManager {

    private final String TAG = "AdManager";

    /**
     * Cache lifetime in milliseconds; zero or negative turns all tracking off.
     */
    private int cacheDuration = 0;
    /**
     * Time of the last validity pass; zero means no pass has run yet.
     */
    private long lastCheckTime;
    /**
     * Copy-on-write, so entries can be removed while a for-each runs; iterators walk a snapshot.
     */
    private List<String> cacheList = new CopyOnWriteArrayList<>();

    public AdTagCacheManager() {
    }

    public static AdTagCacheManager getInstance() {
        return AdTagCacheManager.Holder.INSTANCE;
    }

    private static class Holder {
        private static AdTagCacheManager INSTANCE = new AdTagCacheManager();
    }

    /**
     * 设置广告缓存时间（分钟）
     */
    public void setCacheDuration(int time) {
        // Minutes become milliseconds, e.g. 3 gives 180000; inputs above 35791 overflow int.
        cacheDuration = time * 60 * 1000;
    }

    /**
     * 存储广告标签缓存
     */
    public void saveCache(int source, AdPlot plot) {
        if (cacheDuration <= 0) { //时间为0，代表未设置缓存
            return;
        }
        // An entry looks like "1=VIDEO_DETAIL=<millis>"; the later split on "=" relies on plot
        // text containing no "=".
        String tagCache = String.format("%s=%s=%s", source, plot.toString(), System.currentTimeMillis());
        if (cacheList == null) {
            cacheList = new CopyOnWriteArrayList<>();
        }
        Log.d(TAG, "ad saveCache : " + tagCache);
        cacheList.add(tagCache);
    }

    /**
     * 移除广告标签缓存
     */
    public void removeCache(int source, AdPlot plot) {
        if (cacheDuration <= 0) { //时间为0，代表未设置缓存
            return;
        }
        if (cacheList == null || cacheList.size() == 0) {
            return;
        }

        try {
            // Removes only the first match, which is the oldest one saved since add appends; an
            // error from a malformed entry is swallowed.
            for (String tagCache : cacheList) {
                String[] s = tagCache.split("=");
                String strSource = s[0];
                String strPlot = s[1];
                if (TextUtils.equals(strSource, String.valueOf(source)) && TextUtils.equals(strPlot, plot.toString())) {
                    Log.d(TAG, "ad removeTagCache : " + tagCache);
                    cacheList.remove(tagCache);
                    break;
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 检测缓存是否有效
     */
    public void checkCacheValidity() {
        if (cacheDuration <= 0) { //时间为0，代表未设置缓存
            return;
        }
        if (cacheList == null || cacheList.size() == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        // Calls less than 5 s after the last check are skipped.
        if (lastCheckTime > 0 && now - lastCheckTime < (5 * 1000)) {
            return;
        }
        lastCheckTime = now;
        Log.d(TAG, "checkAdCacheValidity~~ size = " + cacheList.size());
        // The snapshot lets entries be removed inside the loop, and each entry is checked once.
        for (String tagCache : cacheList) {
            try {
                //广告来源=场景=缓存时间
                String[] s = tagCache.split("=");
                String strSource = s[0];
                String strPlot = s[1];
                String strTime =  s[2];
                long cacheTime = Long.parseLong(strTime);
                // An entry saved at t expires at t + cacheDuration; with a one-minute duration, an
                // entry saved 60000 ms ago is evicted.
                if ((now - cacheTime >= cacheDuration)) {
                    Log.d(TAG, String.format("ad removeAdCache from = %s, Plot = %s ,cacheTime = %s", strSource, strPlot, cacheTime));
                    // Eviction runs before the tag is dropped, so if it throws, the tag stays and
                    // is retried on a later pass.
                    removeAdCache(strSource, strPlot);
                    cacheList.remove(tagCache);
                }
            } catch (Throwable e) {
                Log.d(TAG, "cache exception = " + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Sources 1, 2 and 3 map to the cpc, Pangolin and GDT managers; any other source evicts
     * nothing, though the caller still drops the tag.
     */
    private void removeAdCache(String source, String plot) {
        if (TextUtils.equals(source, "1")) { //cpc
            CpcAdPoolManager2.getInstance().removeCache(parsePlot(plot));
        } else if (TextUtils.equals(source, "2")) { //穿山甲
            PangolinAdManager.getInstance().removeCache(parsePlot(plot));
        } else if (TextUtils.equals(source, "3")) { //广点通
            GdtAdManager.getInstance().removeCache(parsePlot(plot));
        }
    }

    /**
     * Turns the plot text stored in a tag back into an AdPlot; any text not listed yields UNKNOWN.
     */
    private AdPlot parsePlot(String plot) {
        AdPlot adPlot;
        if (TextUtils.equals(plot, "VIDEO_FEED")) {
            adPlot = AdPlot.VIDEO_FEED;
        } else if (TextUtils.equals(plot, "VIDEO_DETAIL")) {
            adPlot = AdPlot.VIDEO_DETAIL;
        } else if (TextUtils.equals(plot, "SMALL_VIDEO_FEED")) {
            adPlot = AdPlot.SMALL_VIDEO_FEED;
        } else if (TextUtils.equals(plot, "SMALL_VIDEO_DETAIL")) {
            adPlot = AdPlot.SMALL_VIDEO_DETAIL;
        } else if (TextUtils.equals(plot, "VIDEO_END_FEED")) {
            adPlot = AdPlot.VIDEO_END_FEED;
        } else if (TextUtils.equals(plot, "VIDEO_END_DETAIL")) {
            adPlot = AdPlot.VIDEO_END_DETAIL;
        } else if (TextUtils.equals(plot, "SMALL_VIDEO_CONTENT")) {
            adPlot = AdPlot.SMALL_VIDEO_CONTENT;
        } else {
            adPlot = AdPlot.UNKNOWN;
        }
        return adPlot;
    }

    /**
     * Drops all tags without evicting any ads; checks then return early until saveCache recreates
     * the list.
     */
    public void clearCache() {
        if (cacheList != null) {
            cacheList.clear();
            cacheList = null;
        }
    }
}
