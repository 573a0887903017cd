/*
 * Holds the withdraw page index. items and activityItems are both lists of WithdrawSkuModel, whose
 * activity entries get merged with the SKU list by actId; nothing here initialises the lists, so
 * either is null when the answer leaves it out.
 */
package com.selvirel.sdk.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * The withdraw page: amounts on offer (normal and activity), frozen coins, bottom ad.
 */
public class WithdrawPayIndexModel implements Serializable {
    private List<WithdrawSkuModel> items;
    private List<WithdrawSkuModel> activityItems;
    private long frozenCoin;
    private String defaultReason;
    private String interactiveAdUrl;
    private AdMenu interactiveAd;

    public List<WithdrawSkuModel> getItems() {
        return items;
    }

    public List<WithdrawSkuModel> getActivityItems() {
        return activityItems;
    }

    public long getFrozenCoin() {
        return frozenCoin;
    }

    public String getDefaultReason() {
        return defaultReason;
    }

    public String getInteractiveAdUrl() {
        return interactiveAdUrl;
    }

    public AdMenu getInteractiveAd() {
        return interactiveAd;
    }
}
