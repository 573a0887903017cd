package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * A coin bubble shown after the given seconds of video play.
 */
public class BubbleModel implements Serializable {
    private int duration;
    private int coin;

    public int getDuration() {
        return duration;
    }

    public int getCoin() {
        return coin;
    }
}
