/*
 * Holds four on/off switches for the collection feature, filled from the config JSON. Each reads
 * false unless the JSON sets it, and the class has no setters.
 */
package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Collection (favourites) switches.
 */
public class CollectionConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean enable;
    private boolean coinEnable;
    private boolean feedEnable;
    private boolean tabEnable;

    public boolean isEnable() {
        return enable;
    }

    public boolean isCoinEnable() {
        return coinEnable;
    }

    public boolean isFeedEnable() {
        return feedEnable;
    }

    public boolean isTabEnable() {
        return tabEnable;
    }
}
