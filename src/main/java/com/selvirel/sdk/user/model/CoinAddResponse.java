package com.selvirel.sdk.user.model;

import com.selvirel.sdk.network.ApiResponse;

/**
 * Answer of a coin claim, task finish or check-in.
 */
public class CoinAddResponse extends ApiResponse<CoinAddModel> {
}
