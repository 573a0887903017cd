package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Answer of the heartbeat: the red spots the person tab shows.
 */
public class HeartModel implements Serializable {
    private RedSpotEntity redSpot;

    public RedSpotEntity getRedSpot() {
        return redSpot;
    }

    public static class RedSpotEntity implements Serializable {
        /** Unread messages. */
        private int message;

        public int getMessage() {
            return message;
        }
    }
}
