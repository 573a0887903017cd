/*
 * Holds the newbie red-wallet A/B values as read: three boolean switches and two ints, with no
 * setters, so they keep the values they were filled with and default to false and 0.
 */
package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * Per-task A/B settings of the newbie red wallet.
 */
public class TaskAbModel implements Serializable {
    private boolean personNewbieIcon;
    private boolean personNewbieShow;
    private int newBieRedWalletCount;
    private boolean isUseLoginNewBie;
    private int newBieRefreshStyle;

    public boolean isPersonNewbieIcon() {
        return personNewbieIcon;
    }

    public boolean isPersonNewbieShow() {
        return personNewbieShow;
    }

    public int getNewBieRedWalletCount() {
        return newBieRedWalletCount;
    }

    public boolean getIsUseLoginNewBie() {
        return isUseLoginNewBie;
    }

    public int getNewBieRefreshStyle() {
        return newBieRefreshStyle;
    }
}
