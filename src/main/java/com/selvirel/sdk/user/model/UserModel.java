package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * The account of the app user (a guest or a signed-in user). The token authorises server calls.
 */
public class UserModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String memberId;
    private String memberName;
    private String token;
    /** Member name of the signed-in user, kept when guest info replaces the profile. */
    private String loginUserName;
    private int isBindTel;
    private int isBindWx;

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public int getIsBindTel() {
        return isBindTel;
    }

    public int getIsBindWx() {
        return isBindWx;
    }
}
