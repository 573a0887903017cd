package com.selvirel.sdk.music;

/**
 * EventBus message of the music pages.
 */
public class MusicEvent {
    public int type;
    public Object data;

    public MusicEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
