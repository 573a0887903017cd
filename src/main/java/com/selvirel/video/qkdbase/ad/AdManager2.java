package com.selvirel.video.qkdbase.ad;

import android.app.Activity;
import android.view.View;

import com.selvirel.video.qkdbase.widget.AdPersonalLayout;

import com.selvirel.sdk.config.model.AdListModel2;

/**
 * Stand-in for the ad service, which cannot be had here: it loads and shows no ads.
 */
public class AdManager2 {

    private static final AdManager2 instance = new AdManager2();

    private boolean debug;

    public static AdManager2 getInstance() {
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isSplashAdShowing() {
        return false;
    }

    /** There is no ad for the "me" page: its slot stays hidden. */
    public void showPersonalAd(AdPersonalLayout layout, Activity activity) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /** The ad config of the placement; none is served here. */
    public AdListModel2 getAdListModel(AdConstants.AdPlot plot) {
        return null;
    }
}
