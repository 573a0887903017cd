package com.selvirel.sdk.clean.model;

import java.io.Serializable;

/**
 * The clean feature's part of the A/B config (passed through; no member is read yet).
 */
public class CleanConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
