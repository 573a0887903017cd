package com.selvirel.video.qkduser.presenter.impl;

import com.selvirel.sdk.network.ApiCallback;
import com.selvirel.sdk.network.ApiResponse;
import com.selvirel.sdk.user.model.HistoryVideoModel;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.video.qkduser.view.IUserView;

import java.util.List;

/**
 * Loads the user's watch history (first page) into the view. A failed load leaves the shown
 * history as it is. After onDestroy answers are dropped.
 */
public class UserPresenter {

    private IUserView view;

    public UserPresenter(IUserView view) {
        this.view = view;
    }

    public void loadHistory() {
        UserService.getHistory(1).enqueue(new ApiCallback<ApiResponse<List<HistoryVideoModel>>>() {
            @Override
            public void onSuccess(ApiResponse<List<HistoryVideoModel>> response) {
                if (view != null) {
                    view.onHistoryLoaded(response.getData());
                }
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
    }

    public void onDestroy() {
        view = null;
    }
}
