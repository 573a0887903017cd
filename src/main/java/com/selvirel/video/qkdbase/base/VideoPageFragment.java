package com.selvirel.video.qkdbase.base;

import android.os.Handler;
import android.os.Looper;

import com.selvirel.video.qkdbase.video.PlayerViewManager;

/**
 * A video tab page. Its player is a stand-in: while the page is shown on a resumed screen it plays
 * one stand-in video after another, each lasting 15 s, and each video start tells the player.
 */
public class VideoPageFragment extends TitleFragment {

    private static final long VIDEO_DURATION_MS = 15000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            PlayerViewManager.getInstance().play(getActivity());
            handler.postDelayed(this, VIDEO_DURATION_MS);
        }
    };

    public VideoPageFragment(String title) {
        super(title);
    }

    private void play() {
        handler.removeCallbacks(playNext);
        playNext.run();
    }

    private void pause() {
        handler.removeCallbacks(playNext);
        PlayerViewManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            play();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pause();
        } else if (isResumed()) {
            play();
        }
    }

    @Override
    public void onPause() {
        pause();
        super.onPause();
    }
}
