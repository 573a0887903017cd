/*
 * Holds picture-in-picture switches from the config: one overall switch and three for home, tab
 * and share. All four read false unless the JSON sets them.
 */
package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Picture-in-picture switches.
 */
public class PipConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean pipOpen;
    private boolean homePip;
    private boolean tabPip;
    private boolean sharePip;

    public boolean isPipOpen() {
        return pipOpen;
    }

    public boolean isHomePip() {
        return homePip;
    }

    public boolean isTabPip() {
        return tabPip;
    }

    public boolean isSharePip() {
        return sharePip;
    }
}
