package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * A withdraw order that was accepted, and the balance left.
 */
public class WithdrawModel implements Serializable {
    private String orderId;
    private long priceCoins;
    private long coins;

    public String getOrderId() {
        return orderId;
    }

    public long getPriceCoins() {
        return priceCoins;
    }

    public long getCoins() {
        return coins;
    }
}
