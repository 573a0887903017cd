package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * Time left in the newbie period (type 0 none, 1 shown in days, other as a clock).
 */
public class NewbieRemainTime implements Serializable {
    private int newbieRemainType;
    private long newbieRemainTime;
    private int durationInDays;
    private ButtonStyle buttonStyle;

    public int getNewbieRemainType() {
        return newbieRemainType;
    }

    public long getNewbieRemainTime() {
        return newbieRemainTime;
    }

    public int getDurationInDays() {
        return durationInDays;
    }

    public ButtonStyle getButtonStyle() {
        return buttonStyle;
    }
}
