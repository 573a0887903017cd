package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * When the task centre shows the tomorrow-coin hint: while open, once today's coins reach minCoin.
 * Unless alwaysShow, the caller marks the day it was shown.
 */
public class TomorrowCoin implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean open;
    private int minCoin;
    private boolean alwaysShow;

    public boolean shouldShowInTaskCenter(int currentCoin) {
        return open && currentCoin >= minCoin;
    }

    public boolean shouldAlwaysShowInTaskCenter() {
        return alwaysShow;
    }
}
