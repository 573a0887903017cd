package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * Coins a request added (or made claimable); a check-in answer also carries the new check-in row.
 */
public class CoinAddModel implements Serializable {
    private int coinAdd;
    private Checkin checkin;

    public int getCoinAdd() {
        return coinAdd;
    }

    public Checkin getCheckin() {
        return checkin;
    }
}
