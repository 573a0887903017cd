package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Coin tab guide config (passed through; no member is read yet).
 */
public class CoinTabGuide implements Serializable {
    private static final long serialVersionUID = 1L;
}
