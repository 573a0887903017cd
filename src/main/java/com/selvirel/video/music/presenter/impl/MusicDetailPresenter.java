package com.selvirel.video.music.presenter.impl;

import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The music detail page's presenter; follows whether the user is logged in.
 */
public class MusicDetailPresenter {
    private boolean login;

    /** type 0 = logged in, 1 = logged out. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        login = event.type == 0;
    }

    public boolean isLogin() {
        return login;
    }
}
