/*
 * requestPageInfo starts three independent requests: bind info through refreshBindInfo, the pay
 * index and the SKUs. Their answers can arrive in any order, and each callback changes only its
 * own field before showPageInfo passes all three fields on. One page load can therefore reach the
 * view up to three times. onGotoLogin and the login handler add and remove this presenter on the
 * default EventBus. withdraw reports straight to the view and changes no field.
 */
package com.selvirel.video.qkduser.presenter.impl;

import com.selvirel.sdk.network.ApiCallback;
import com.selvirel.sdk.network.ApiResponse;
import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkduser.presenter.IWithdrawPresenter;
import com.selvirel.video.qkduser.view.WithdrawViewWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads the withdraw page's three parts and hands the view all it has after each answer (a part
 * that failed or is pending stays as last loaded, null at first); sends the withdrawal. While a
 * login it opened is pending it listens for the login.
 */
public class WithdrawPresenter implements IWithdrawPresenter {

    private final WithdrawViewWrapper view;
    /**
     * These three fields stay null until their first successful answer, and a later failure keeps
     * the earlier value.
     */
    private WithdrawBindModel bindModel;
    private WithdrawPayIndexModel payIndexModel;
    private WithdrawSkuResponse skuResponse;

    public WithdrawPresenter(WithdrawViewWrapper view) {
        this.view = view;
    }

    @Override
    public void requestPageInfo() {
        refreshBindInfo();
        UserService.getWithdrawPayIndex().enqueue(new ApiCallback<ApiResponse<WithdrawPayIndexModel>>() {
            @Override
            public void onSuccess(ApiResponse<WithdrawPayIndexModel> response) {
                payIndexModel = response.getData();
                showPageInfo();
            }

            @Override
            public void onFailed(int code, String message) {
                // A failure still redraws. If the SKUs fail on the first load, the view gets
                // skuResponse as null.
                showPageInfo();
            }
        });
        // This answer is not wrapped in ApiResponse, so it is stored whole.
        UserService.getWithdrawSkus().enqueue(new ApiCallback<WithdrawSkuResponse>() {
            @Override
            public void onSuccess(WithdrawSkuResponse response) {
                skuResponse = response;
                showPageInfo();
            }

            @Override
            public void onFailed(int code, String message) {
                showPageInfo();
            }
        });
    }

    @Override
    public void refreshBindInfo() {
        // When the bind page calls this on its own, only bindModel changes and the other two parts
        // go out as last loaded.
        UserService.getWithdrawBindInfo().enqueue(new ApiCallback<ApiResponse<WithdrawBindModel>>() {
            @Override
            public void onSuccess(ApiResponse<WithdrawBindModel> response) {
                bindModel = response.getData();
                showPageInfo();
            }

            @Override
            public void onFailed(int code, String message) {
                showPageInfo();
            }
        });
    }

    /**
     * If the bind answer comes first on a fresh load, the view gets (bindModel, null, null).
     */
    private void showPageInfo() {
        view.onPageInfoSuccess(bindModel, payIndexModel, skuResponse);
    }

    @Override
    public WithdrawBindModel getBindModel() {
        return bindModel;
    }

    @Override
    public WithdrawPayIndexModel getPayIndexModel() {
        return payIndexModel;
    }

    @Override
    public void onGotoLogin() {
        // greenrobot EventBus throws when an object registers twice, so a second onGotoLogin is
        // skipped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * MAIN mode runs this on the Android main thread, so loginSuccess may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        // Only type 0 is handled, and LoginActivity posts it after a login. Other types keep the
        // listener registered.
        if (event.type == 0) {
            // Unregistering comes first so that one login reaches the view only once.
            EventBus.getDefault().unregister(this);
            view.loginSuccess();
        }
    }

    @Override
    public void withdraw(String skuId) {
        // The fields are not reloaded here, so the shown balance stays as it is until the next
        // requestPageInfo.
        UserService.withdraw(skuId).enqueue(new ApiCallback<ApiResponse<WithdrawModel>>() {
            @Override
            public void onSuccess(ApiResponse<WithdrawModel> response) {
                view.doWithdrawSuccess(response.getData());
            }

            @Override
            public void onFailed(int code, String message) {
                view.doWithdrawFailed(message, code);
            }
        });
    }
}
