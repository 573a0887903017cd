package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * The coins of the user: balance, coins of today, lifetime coins, balance in yuan, coins usable for activity amounts.
 */
public class MyCoin implements Serializable {
    private int coins;
    private int dailyCoins;
    private int totalCoins;
    private double balance;
    private long actCoins;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getDailyCoins() {
        return dailyCoins;
    }

    public void setDailyCoins(int dailyCoins) {
        this.dailyCoins = dailyCoins;
    }

    public int getTotalCoins() {
        return totalCoins;
    }

    public void setTotalCoins(int totalCoins) {
        this.totalCoins = totalCoins;
    }

    public double getBalance() {
        return balance;
    }

    public long getActCoins() {
        return actCoins;
    }
}
