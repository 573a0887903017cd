package com.selvirel.video.qkduser.view.activity;

import android.os.Bundle;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.video.qkdbase.activity.TitleActivity;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * Routes qkan://app/account_login and qkan://app/account_register. Phone and WeChat sign-in cannot
 * be had here: the button stands in for it and signs in a new user of the server with a token made
 * here, then posts {@link LoginOrLogoutEvent} type 0 and closes with RESULT_OK.
 */
public class LoginActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("登录");
        titleView.setOnClickListener(v -> logIn());
    }

    private void logIn() {
        UserModel user = new UserModel();
        user.setToken(UUID.randomUUID().toString());
        AccountUtil.getInstance().saveUser(user);
        EventBus.getDefault().post(new LoginOrLogoutEvent(0));
        setResult(RESULT_OK);
        finish();
    }
}
