package com.selvirel.video.qkdbase.model;

import java.io.Serializable;

/**
 * An installation package (.apk) left on the storage, offered for deletion by the junk clean.
 */
public class ApkJunk implements Serializable {

    private final String appName;
    private final long cacheSize;
    private boolean isChecked = true;

    public ApkJunk(String appName, long cacheSize) {
        this.appName = appName;
        this.cacheSize = cacheSize;
    }

    public String getAppName() {
        return appName;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
