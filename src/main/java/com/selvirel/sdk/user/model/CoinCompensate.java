package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * The coin-compensation notice; shown once, then marked seen.
 */
public class CoinCompensate implements Serializable {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
