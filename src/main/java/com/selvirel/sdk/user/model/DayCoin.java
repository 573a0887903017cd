/*
 * One day entry of Checkin.dayList, read-only after deserialization. It holds the base coin and
 * bonus, up to two extra rewards with their texts, and the progress toward that day.
 */
package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * One day of the check-in row (status 1 checked in, 0 not yet).
 */
public class DayCoin implements Serializable {
    private int day;
    private int status;
    private int coin;
    private int coinBonus;
    private String coinTxt;
    private int extraCoin;
    private String extraCoinTxt;
    private int secondExtraCoin;
    private String secondExtraCoinTxt;
    private int progress;
    private int totalProgress;

    public int getDay() {
        return day;
    }

    public int getStatus() {
        return status;
    }

    public int getCoin() {
        return coin;
    }

    public int getCoinBonus() {
        return coinBonus;
    }

    public String getCoinTxt() {
        return coinTxt;
    }

    public int getExtraCoin() {
        return extraCoin;
    }

    public String getExtraCoinTxt() {
        return extraCoinTxt;
    }

    public int getSecondExtraCoin() {
        return secondExtraCoin;
    }

    public String getSecondExtraCoinTxt() {
        return secondExtraCoinTxt;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    /**
     * Only the first extra reward is tested. A day with secondExtraCoin 5 and extraCoin 0 gives
     * false, and a negative extraCoin also gives false.
     */
    public boolean hasExtraCoin() {
        return extraCoin > 0;
    }
}
