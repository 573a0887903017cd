package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Login popup config (passed through; no member is read yet).
 */
public class LoginPopup implements Serializable {
    private static final long serialVersionUID = 1L;
}
