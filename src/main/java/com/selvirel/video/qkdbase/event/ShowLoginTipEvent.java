package com.selvirel.video.qkdbase.event;

/**
 * Shows or hides the login tip on the main screen.
 */
public class ShowLoginTipEvent {
    private boolean show;

    public static ShowLoginTipEvent newInstance() {
        return new ShowLoginTipEvent();
    }

    public ShowLoginTipEvent setShow(boolean show) {
        this.show = show;
        return this;
    }

    public boolean isShow() {
        return show;
    }
}
