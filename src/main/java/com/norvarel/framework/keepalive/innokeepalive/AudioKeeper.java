package com.norvarel.framework.keepalive.innokeepalive;

import android.media.MediaPlayer;

import com.selvirel.util.ContextUtil;
import com.selvirel.video.R;

public class AudioKeeper {

    private static final Object lock = new Object();

    private static volatile AudioKeeper instance = null;

    private MediaPlayer player;

    private AudioKeeper() {
    }

    /**
     * Double-checked locking: the volatile field stops other threads seeing a half-built instance,
     * and the local copy saves a second volatile read.
     */
    public static AudioKeeper getInstance() {
        AudioKeeper keeper = instance;
        if(keeper == null) {
            synchronized(lock) {
                keeper = instance;
                if(keeper == null) {
                    instance = keeper = new AudioKeeper();
                }
            }
        }

        return keeper;
    }

    /**
     * Loops a near-silent clip, which keeps the process in the foreground of the audio system.
     */
    public synchronized void start() {
        if (player == null) {
            player = MediaPlayer.create(ContextUtil.getContext(), R.raw.keep_alive_silence);
            if (player == null) {
                return;
            }
            player.setLooping(true);
            player.setVolume(0.01f, 0.01f);
        }
        if (!player.isPlaying()) {
            player.start();
        }
    }

    public synchronized void stop() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

}
