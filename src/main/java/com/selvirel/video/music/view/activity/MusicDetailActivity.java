/*
 * Shows the screen title with the data of the newest MusicEvent received on the default EventBus,
 * listening only while the screen is started.
 */
package com.selvirel.video.music.view.activity;

import com.selvirel.sdk.music.MusicEvent;
import com.selvirel.video.qkdbase.activity.TitleActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Route qkan://app/music_detail: shows its title and the data of the last music event.
 */
public class MusicDetailActivity extends TitleActivity {

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicEvent event) {
        // Rebuilt from getTitle() rather than the current text, so each event replaces the
        // previous data instead of piling up.
        titleView.setText(getTitle() + "\n" + event.data);
    }
}
