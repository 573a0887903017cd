package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Small-video ad insertion config (passed through; no member is read yet).
 */
public class SmallVideoInsertConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
