package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Coin dialog animation config (passed through; no member is read yet).
 */
public class CoinDialogAnimaConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
