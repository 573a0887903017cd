package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * One ad of a placement (no member is read yet).
 */
public class AdItemModel2 implements Serializable {
    private static final long serialVersionUID = 1L;
}
