/*
 * Holds the VIP flags and reward-ad count read for the task list; there are no setters, so absent
 * values stay at false and 0.
 */
package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * VIP state of the user in the task list.
 */
public class VipConfig implements Serializable {
    private boolean vip;
    private boolean vipDisabled;
    private boolean getCoinImmediately;
    private int rewardAdNum;

    public boolean isVip() {
        return vip;
    }

    public boolean isVipDisabled() {
        return vipDisabled;
    }

    public boolean isGetCoinImmediately() {
        return getCoinImmediately;
    }

    public int getRewardAdNum() {
        return rewardAdNum;
    }
}
