package com.selvirel.sdk.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * The 7-day check-in row: days in a row, the coins of each day and the place of today in it.
 */
public class Checkin implements Serializable {
    private String id;
    private int consecutiveDays;
    private int todayPosition;
    private boolean todayCheck;
    private boolean hasTask;
    private int tomorrowCheckInCoin;
    private List<DayCoin> dayList;

    public String getId() {
        return id;
    }

    public int getConsecutiveDays() {
        return consecutiveDays;
    }

    public int getTodayPosition() {
        return todayPosition;
    }

    public boolean isTodayCheck() {
        return todayCheck;
    }

    public boolean hasTask() {
        return hasTask;
    }

    public int getTomorrowCheckInCoin() {
        return tomorrowCheckInCoin;
    }

    public List<DayCoin> getDayList() {
        return dayList;
    }
}
