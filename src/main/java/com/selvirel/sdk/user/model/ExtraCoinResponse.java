package com.selvirel.sdk.user.model;

import com.selvirel.sdk.network.ApiResponse;

import java.io.Serializable;

/**
 * Answer of the extra coins: coins held apart from the task balance (frozen by pending withdraw orders).
 */
public class ExtraCoinResponse extends ApiResponse<ExtraCoinResponse.ExtraCoinModel> {

    public static class ExtraCoinModel implements Serializable {
        private int extraCoin;

        public int getExtraCoin() {
            return extraCoin;
        }
    }
}
