package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * The watch-video task pop: open, and its two tip texts.
 */
public class RedBubbleConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean open;
    private String tips1;
    private String tips2;

    public boolean isOpen() {
        return open;
    }

    public String getTips1() {
        return tips1;
    }

    public String getTips2() {
        return tips2;
    }
}
