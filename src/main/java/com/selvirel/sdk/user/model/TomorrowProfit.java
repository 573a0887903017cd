package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * Coins the user can get tomorrow.
 */
public class TomorrowProfit implements Serializable {
    private int coin;

    public int getCoin() {
        return coin;
    }
}
