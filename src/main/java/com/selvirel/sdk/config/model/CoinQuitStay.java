package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * The "stay" prompt on quit (passed through; no member is read yet).
 */
public class CoinQuitStay implements Serializable {
    private static final long serialVersionUID = 1L;
}
