package com.norvarel.framework.keepalive.innokeepalive;

public class AudioKeeper {

    private static final Object lock = new Object();

    private static volatile AudioKeeper instance = null;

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

    public synchronized void start() {

    }

    public synchronized void stop() {
    }

    public synchronized void release() {
    }
}
