/*
 * Holds the balance in coins and in yuan and the bind state; isBindWx and isBindTel are int flags,
 * not booleans, so callers test them against numbers.
 */
package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * Balance and the accounts a withdrawal can be paid to.
 */
public class WithdrawBindModel implements Serializable {
    private long coins;
    private double coinsRmb;
    private int isBindWx;
    private String wxNickname;
    private int isBindTel;

    public long getCoins() {
        return coins;
    }

    public double getCoinsRmb() {
        return coinsRmb;
    }

    public int getIsBindWx() {
        return isBindWx;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public int getIsBindTel() {
        return isBindTel;
    }
}
