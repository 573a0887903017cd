package com.selvirel.sdk.user.model;

import com.selvirel.sdk.network.ApiResponse;

/**
 * Answer of the tomorrow-profit list.
 */
public class TomorrowProfitResponse extends ApiResponse<TomorrowProfitListModel> {
}
