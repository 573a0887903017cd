package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * An operation notification config (passed through; no member is read yet).
 */
public class OperationNotifyConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
