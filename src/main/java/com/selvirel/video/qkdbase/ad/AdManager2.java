package com.selvirel.video.qkdbase.ad;

/**
 * Stand-in for the ad service, which cannot be had here: it loads and shows no ads.
 */
public class AdManager2 {

    private static final AdManager2 instance = new AdManager2();

    private boolean debug;

    public static AdManager2 getInstance() {
        return instance;
    }

    public void a(boolean debug) {
        this.debug = debug;
    }

    public boolean isSplashAdShowing() {
        return false;
    }
}
