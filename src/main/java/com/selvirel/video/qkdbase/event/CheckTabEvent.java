package com.selvirel.video.qkdbase.event;

import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

/**
 * Posted when a bottom tab is selected.
 */
public class CheckTabEvent {
    private final BottomTabType type;

    public CheckTabEvent(BottomTabType type) {
        this.type = type;
    }

    public BottomTabType getType() {
        return type;
    }
}
