package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Charge-task privilege config (passed through; no member is read yet).
 */
public class ChargePrivilege implements Serializable {
    private static final long serialVersionUID = 1L;
}
