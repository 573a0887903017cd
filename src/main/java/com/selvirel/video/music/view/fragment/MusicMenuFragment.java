package com.selvirel.video.music.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.LoadTabEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Route qkan://app/fragment/music_fragment, the music tab page: shows its title and the bottom tab
 * last selected.
 */
public class MusicMenuFragment extends TitleFragment {

    public MusicMenuFragment() {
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

    /** The bottom tabs were (re)loaded: the page starts again from its title. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadTabEvent event) {
        setText(getTitle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckTabEvent(CheckTabEvent event) {
        setText(getTitle() + "\n" + event.getType());
    }
}
