package com.selvirel.sdk.user.model;

/**
 * Answer of the withdraw mini-app token.
 */
public class QappTokenResponse {
    private QappTokenModel payload;

    public QappTokenModel getPayload() {
        return payload;
    }
}
