/*
 * Holds one hourly task as the server sends it: id, coin amounts, award type and text, remaining
 * time and a finished flag. It has no setters, so whoever receives it can only read it, and being
 * Serializable it can pass through Java serialization.
 */
package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * The hourly red packet: claimable when the remaining seconds reach 0.
 */
public class HourTask implements Serializable {
    private String taskId;
    private int coin;
    private int awardType;
    private int awardExtraCoin;
    private String awardExtraTxt;
    private long remainTime;
    private boolean finished;

    public String getTaskId() {
        return taskId;
    }

    public int getCoin() {
        return coin;
    }

    public int getAwardType() {
        return awardType;
    }

    public int getAwardExtraCoin() {
        return awardExtraCoin;
    }

    public String getAwardExtraTxt() {
        return awardExtraTxt;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public boolean isFinished() {
        return finished;
    }
}
