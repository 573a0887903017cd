package com.selvirel.video.qkdbase.ad.cpc.loader;

import com.selvirel.video.qkdbase.ad.AdConstants.AdPlot;

/**
 * Stand-in for the CPC ad pool, which cannot be had here: it holds no
 * ads ("no ad"), so there is no cache to drop.
 */
public class CpcAdPoolManager2 {

    private static final CpcAdPoolManager2 instance = new CpcAdPoolManager2();

    public static CpcAdPoolManager2 getInstance() {
        return instance;
    }

    /** Drops the cached ads of a placement: there are none. */
    public void removeCache(AdPlot plot) {
    }
}
