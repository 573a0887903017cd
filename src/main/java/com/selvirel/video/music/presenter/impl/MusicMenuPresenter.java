package com.selvirel.video.music.presenter.impl;

import com.selvirel.sdk.music.MusicEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * The music tab's presenter; keeps the last music event for its list and for its banner (each
 * posted MusicEvent reaches both).
 */
public class MusicMenuPresenter {
    private MusicEvent musicEvent;
    private MusicEvent bannerEvent;

    @Subscribe
    public void onMusicEvent(MusicEvent event) {
        musicEvent = event;
    }

    @Subscribe
    public void onMusicBannerEvent(MusicEvent event) {
        bannerEvent = event;
    }

    public MusicEvent getMusicEvent() {
        return musicEvent;
    }

    public MusicEvent getBannerEvent() {
        return bannerEvent;
    }
}
