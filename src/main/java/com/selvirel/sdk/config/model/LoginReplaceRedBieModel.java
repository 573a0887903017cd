package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Login prompt that replaces the newbie red packet: its title and how often it shows.
 */
public class LoginReplaceRedBieModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean isEnable;
    private String loginTitle;
    private int showLimit;

    public boolean getIsEnable() {
        return isEnable;
    }

    public String getLoginTitle() {
        return loginTitle;
    }

    public int getShowLimit() {
        return showLimit;
    }
}
