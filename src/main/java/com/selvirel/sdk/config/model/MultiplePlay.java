/*
 * Carries one integer play-mode type from the config; it reads 0 when the JSON leaves it out.
 */
package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Multiple play mode.
 */
public class MultiplePlay implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;

    public int getType() {
        return type;
    }
}
