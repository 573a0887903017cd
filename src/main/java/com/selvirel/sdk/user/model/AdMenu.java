package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * An operation entry (check-in row menu, withdraw page ad): icon and the link it opens.
 */
public class AdMenu implements Serializable {
    private String key;
    private String icon;
    private String jumpUrl;
    private boolean shouldLogin;
    private boolean shouldLoginInGuestModel;

    public String getKey() {
        return key;
    }

    public String getIcon() {
        return icon;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public boolean shouldLogin() {
        return shouldLogin;
    }

    public boolean shouldLoginInGuestModel() {
        return shouldLoginInGuestModel;
    }
}
