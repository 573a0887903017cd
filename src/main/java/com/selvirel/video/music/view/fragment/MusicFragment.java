/*
 * A music page, passing 音乐 to its base, that listens for MusicEvent on the default EventBus only
 * between onStart and onStop and shows the newest event's data under the title.
 */
package com.selvirel.video.music.view.fragment;

import com.selvirel.sdk.music.MusicEvent;
import com.selvirel.video.qkdbase.base.TitleFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A music page: shows its title and the data of the last music event.
 */
public class MusicFragment extends TitleFragment {

    public MusicFragment() {
        super("音乐");
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicEvent event) {
        // Starting from getTitle() each time keeps only the latest event's data on screen; events
        // posted while the page is stopped never reach it.
        setText(getTitle() + "\n" + event.data);
    }
}
