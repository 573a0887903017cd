package com.selvirel.sdk.user.model;

import com.selvirel.sdk.network.ApiResponse;

/**
 * Answer of the task list.
 */
public class CoinTasksResponse extends ApiResponse<CoinTasksModel> {
}
