package com.selvirel.video.qkdbase.ad.gdt;

import com.selvirel.video.qkdbase.ad.AdConstants.AdPlot;

/**
 * Stand-in for the GDT (Tencent 广点通) ad SDK manager, which cannot be had here: it holds no
 * ads ("no ad"), so there is no cache to drop.
 */
public class GdtAdManager {

    private static final GdtAdManager instance = new GdtAdManager();

    public static GdtAdManager getInstance() {
        return instance;
    }

    /** Drops the cached ads of a placement: there are none. */
    public void removeCache(AdPlot plot) {
    }
}
