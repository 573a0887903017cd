package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Coin login intro config (passed through; no member is read yet).
 */
public class CoinLoginIntro implements Serializable {
    private static final long serialVersionUID = 1L;
}
