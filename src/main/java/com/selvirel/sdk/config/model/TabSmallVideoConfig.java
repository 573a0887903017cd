package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Guide on the small-video tab: an image intro or a number pop, each shown up to num times, or a
 * Lottie guide.
 */
public class TabSmallVideoConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean imgGuide;
    private boolean anima;
    private boolean numGuide;
    private int num;

    public boolean isImgGuide() {
        return imgGuide;
    }

    public boolean isAnima() {
        return anima;
    }

    public boolean isNum() {
        return numGuide;
    }

    public int getNum() {
        return num;
    }
}
