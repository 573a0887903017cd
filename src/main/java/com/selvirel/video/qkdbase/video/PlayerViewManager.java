package com.selvirel.video.qkdbase.video;

import android.app.Activity;

import com.selvirel.video.qkdbase.manager.WatchVideoTaskPopManager;

/**
 * Knows whether the feed's video player is playing. The player is the native one (a stand-in
 * here, see stubs/com/qukan/media/player): a video tab page counts as playing while it is shown,
 * and the watch-video task counts that time.
 */
public class PlayerViewManager {

    private static final PlayerViewManager instance = new PlayerViewManager();

    private boolean playing;

    public static PlayerViewManager getInstance() {
        return instance;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** A video page shows on the activity: its video plays. */
    public void play(Activity activity) {
        playing = true;
        WatchVideoTaskPopManager.getInstance().onVideoPlay(activity);
    }

    /** The page is hidden or its screen pauses. */
    public void pause() {
        playing = false;
        WatchVideoTaskPopManager.getInstance().pauseCountDown();
    }
}
