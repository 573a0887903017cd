/*
 * Read-only holder of one switch; nothing here assigns it, so it defaults to false (off).
 */
package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * A coin dialog guide switch.
 */
public class CoinDialogGuideAb implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean open;

    public boolean isOpen() {
        return open;
    }
}
