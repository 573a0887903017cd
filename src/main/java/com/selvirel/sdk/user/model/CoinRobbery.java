package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * Coin-robbery activity state of the task list.
 */
public class CoinRobbery implements Serializable {
    private CoinCompensate compensate;

    public CoinCompensate getCompensate() {
        return compensate;
    }
}
