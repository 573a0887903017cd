package com.selvirel.video.qkdbase.video;

/**
 * Knows whether the feed's video player is playing. The player is the native one (a stand-in
 * here, see stubs/com/qukan/media/player) and no player view plays in this build, so nothing is
 * ever playing.
 */
public class PlayerViewManager {

    private static final PlayerViewManager instance = new PlayerViewManager();

    public static PlayerViewManager getInstance() {
        return instance;
    }

    public boolean isPlaying() {
        return false;
    }
}
