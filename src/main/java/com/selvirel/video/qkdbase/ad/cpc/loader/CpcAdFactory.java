package com.selvirel.video.qkdbase.ad.cpc.loader;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for the CPC ad SDK, which cannot be had here: it is set up and loads no ads.
 */
public class CpcAdFactory {

    private static final CpcAdFactory instance = new CpcAdFactory();

    private Application application;

    private List<String> installedApps;

    public static CpcAdFactory getInstance() {
        return instance;
    }

    public void init(Application application, boolean debug) {
        this.application = application;
    }

    public void setInstalledApps(List<String> installedApps) {
        this.installedApps = installedApps;
    }
}
