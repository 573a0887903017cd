package com.selvirel.video.qkdbase.ad.pangolin;

import com.selvirel.video.qkdbase.ad.AdConstants.AdPlot;

/**
 * Stand-in for the Pangolin (穿山甲) ad SDK manager, which cannot be had here: it holds no
 * ads ("no ad"), so there is no cache to drop.
 */
public class PangolinAdManager {

    private static final PangolinAdManager instance = new PangolinAdManager();

    public static PangolinAdManager getInstance() {
        return instance;
    }

    /** Drops the cached ads of a placement: there are none. */
    public void removeCache(AdPlot plot) {
    }
}
