package com.selvirel.sdk.video;

/**
 * Asks the main screen to highlight an entry; {@code type} names which one.
 */
public class HighLightEvent {
    public int type;

    public HighLightEvent type(int type) {
        this.type = type;
        return this;
    }
}
