package com.selvirel.video.qkdbase.event;

/**
 * Posted when a web page turns the check-in reminder on or off.
 */
public class H5CheckRemindEvent {
    public boolean open;

    public H5CheckRemindEvent(boolean open) {
        this.open = open;
    }
}
