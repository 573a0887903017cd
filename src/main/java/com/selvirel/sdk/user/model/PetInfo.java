package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * The pet bubble of the person page: its text and where a tap leads.
 */
public class PetInfo implements Serializable {
    private String content;
    private String jumpUrl;

    public String getContent() {
        return content;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
