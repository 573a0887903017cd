package com.selvirel.sdk.user.model;

import com.selvirel.sdk.network.ApiResponse;

/**
 * One task, as the server has it now.
 */
public class CoinTaskResponse extends ApiResponse<CoinTask> {
}
