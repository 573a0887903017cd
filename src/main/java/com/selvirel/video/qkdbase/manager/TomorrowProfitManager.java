/*
 * Loads the logged-in user's tomorrow-profit list once and keeps it for later reads. requestProfit
 * fetches through UserService only while nothing is cached and the user is logged in. It stores a
 * non-empty result and reports the outcome to an optional listener. clear drops the cache, so the
 * next request fetches again.
 */
package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.TomorrowProfitListModel;
import com.selvirel.sdk.user.model.TomorrowProfitResponse;
import com.selvirel.sdk.user.service.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TomorrowProfitManager {

    public static TomorrowProfitManager getInstance() {
        return Holder.instance;
    }

    /**
     * Null until a response with a non-empty list arrives. It stays null after errors, so later
     * calls retry.
     */
    private TomorrowProfitListModel profitList;

    public void loadProfit() {
        // Starts a load without a listener, for callers that read getProfitList later.
        requestProfit(null);
    }

    public void requestProfit(OnDataResponseListener listener) {
        // When a list is already cached or the user is logged out, no request is made and the
        // listener gets neither onSuccess nor onError.
        if (profitList == null && AccountUtil.getInstance().isLoggedIn()) {
            UserService.getTomorrowProfit().enqueue(new Callback<TomorrowProfitResponse>() {
                @Override
                public void onResponse(Call<TomorrowProfitResponse> call, Response<TomorrowProfitResponse> response) {
                    if (response != null && response.body() != null) {
                        TomorrowProfitListModel data = response.body().getData();
                        // A body whose list is null or empty counts as an error and is not cached.
                        if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                            profitList = data;
                            if (listener != null) {
                                listener.onSuccess(data);
                            }
                        } else {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<TomorrowProfitResponse> call, Throwable t) {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            });
        }
    }

    public TomorrowProfitListModel getProfitList() {
        return profitList;
    }

    public void clear() {
        profitList = null;
    }

    private static class Holder {
        private static TomorrowProfitManager instance = new TomorrowProfitManager();
    }

    /**
     * For each request actually sent, exactly one of these two methods runs, and only when a
     * listener was passed.
     */
    public interface OnDataResponseListener {
        void onSuccess(TomorrowProfitListModel result);
        void onError();
    }
}
