package com.selvirel.video.qkdbase.event;

/**
 * Posted after an account was bound. Type 2 is a phone, 1 is WeChat (the values of the
 * bind_account route's extra_bind_account_type).
 */
public class BindAccountEvent {
    public static final int BIND_ACCOUNT_TYPE_PHONE = 2;

    private final int bindAccountType;

    public BindAccountEvent(int bindAccountType) {
        this.bindAccountType = bindAccountType;
    }

    public int getBindAccountType() {
        return bindAccountType;
    }
}
