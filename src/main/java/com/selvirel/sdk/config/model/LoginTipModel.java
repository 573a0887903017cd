package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * The login button tip on the "me" pages.
 */
public class LoginTipModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean isEnable;
    private String loginTitle;

    public boolean getIsEnable() {
        return isEnable;
    }

    public String getLoginTitle() {
        return loginTitle;
    }
}
