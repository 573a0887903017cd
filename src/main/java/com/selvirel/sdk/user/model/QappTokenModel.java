package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * Token of the withdraw mini-app, stamped with the local time it arrived.
 */
public class QappTokenModel implements Serializable {
    private String token;
    private long timeStamp;

    public String getToken() {
        return token;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
