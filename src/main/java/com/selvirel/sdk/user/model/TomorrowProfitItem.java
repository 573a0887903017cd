package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * One source of the coins of tomorrow.
 */
public class TomorrowProfitItem implements Serializable {
    private String title;
    private int coin;

    public String getTitle() {
        return title;
    }

    public int getCoin() {
        return coin;
    }
}
