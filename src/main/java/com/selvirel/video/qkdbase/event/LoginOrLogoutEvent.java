package com.selvirel.video.qkdbase.event;

/**
 * Posted when the account changes: type 0 = logged in, 1 = logged out.
 */
public class LoginOrLogoutEvent {
    public int type;

    public LoginOrLogoutEvent(int type) {
        this.type = type;
    }
}
