/*
 * Read-only holder of two client resource strings from cold-start config; nothing here assigns
 * them.
 */
package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Cold-start client resources: texts and icon URLs.
 */
public class ClientResource implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both fields default to null when never set.
     */
    private String slogan;
    private String iconWithdrawBottomAd;

    public String getSlogan() {
        return slogan;
    }

    public String getIconWithdrawBottomAd() {
        return iconWithdrawBottomAd;
    }
}
