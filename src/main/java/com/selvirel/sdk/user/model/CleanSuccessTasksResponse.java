package com.selvirel.sdk.user.model;

import com.selvirel.sdk.network.ApiResponse;
import java.util.List;

/**
 * Coin tasks offered on the clean-success page.
 */
public class CleanSuccessTasksResponse extends ApiResponse<List<CoinTask>> {
}
