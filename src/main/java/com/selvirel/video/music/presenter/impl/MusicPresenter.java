package com.selvirel.video.music.presenter.impl;

import com.selvirel.sdk.music.MusicEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * The music page's presenter; keeps the last music event.
 */
public class MusicPresenter {
    private MusicEvent musicEvent;

    @Subscribe
    public void onMusicEvent(MusicEvent event) {
        musicEvent = event;
    }

    public MusicEvent getMusicEvent() {
        return musicEvent;
    }
}
