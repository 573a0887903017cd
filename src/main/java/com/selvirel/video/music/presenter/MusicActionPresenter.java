package com.selvirel.video.music.presenter;

import com.selvirel.sdk.user.UserEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Actions on a piece of music; keeps the last server answer (UserEvent) it got.
 */
public class MusicActionPresenter {
    private UserEvent userEvent;

    @Subscribe
    public void onUserEvent(UserEvent event) {
        userEvent = event;
    }

    public UserEvent getUserEvent() {
        return userEvent;
    }
}
