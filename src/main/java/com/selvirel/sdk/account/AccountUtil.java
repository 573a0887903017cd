package com.selvirel.sdk.account;

import android.text.TextUtils;

import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.util.SpUtil;

/**
 * The account of the app: the saved user (signed in or guest) and its token, kept in
 * SharedPreferences so it survives restarts. A user with a token is logged in.
 */
public class AccountUtil {
    private static final String KEY_USER = "key_account_user";
    private static final String KEY_GUEST = "key_account_guest";

    private static volatile AccountUtil instance;

    private UserModel user;
    private boolean guest;

    private AccountUtil() {
        user = SpUtil.getObject(KEY_USER, UserModel.class);
        guest = SpUtil.getBoolean(KEY_GUEST, false);
    }

    public static AccountUtil getInstance() {
        if (instance == null) {
            synchronized (AccountUtil.class) {
                if (instance == null) {
                    instance = new AccountUtil();
                }
            }
        }
        return instance;
    }

    /** The saved user, null when nobody has logged in. */
    public UserModel getUser() {
        return user;
    }

    /** The token of the saved user, "" when logged out. */
    public String getToken() {
        return isLoggedIn() ? user.getToken() : "";
    }

    /** True for a user that holds a token. */
    public boolean isValidUser(UserModel userModel) {
        return userModel != null && !TextUtils.isEmpty(userModel.getToken());
    }

    /** Logged in, as a guest or as a signed-in user. */
    public boolean isLoggedIn() {
        return isValidUser(user);
    }

    /** Logged in as a guest. */
    public boolean isGuestMode() {
        return isLoggedIn() && guest;
    }

    /** Logged in as a signed-in (not guest) user. */
    public boolean isLoginAlive() {
        return isLoggedIn() && !guest;
    }

    /** The saved user has bound a phone or WeChat. */
    public boolean isAccountBound() {
        return user != null && (user.getIsBindTel() == 1 || user.getIsBindWx() == 1);
    }

    /** Saves the signed-in user. */
    public void saveUser(UserModel userModel) {
        save(userModel, false);
    }

    /** Saves a guest user. */
    public void saveGuestUser(UserModel userModel) {
        save(userModel, true);
    }

    /** A profile without a token (a member-info refresh) keeps the current session's token. */
    private synchronized void save(UserModel userModel, boolean isGuest) {
        if (TextUtils.isEmpty(userModel.getToken()) && user != null) {
            userModel.setToken(user.getToken());
        }
        user = userModel;
        guest = isGuest;
        SpUtil.putObject(KEY_USER, userModel);
        SpUtil.putBoolean(KEY_GUEST, isGuest);
    }
}
