/*
 * Each of the four fetch methods enqueues one UserService call and routes its success or failure
 * to the matching pair of IAccountView callbacks. getMemberInfo and getGuestMemberInfo make the
 * same request and differ only in which view callbacks receive the answer. The view reference is
 * the only state, and every callback checks it for null because onDestroy clears it while requests
 * may still be in flight.
 */
package com.selvirel.video.qkdbase.presenter.impl;

import com.selvirel.sdk.network.ApiCallback;
import com.selvirel.sdk.network.ApiResponse;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.PetInfo;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.video.qkdbase.presenter.IAccountPresenter;
import com.selvirel.video.qkdbase.view.IAccountView;

/**
 * Loads member, guest and pet info and hands each answer or failure to the view. After
 * onDestroy answers are dropped.
 */
public class AccountPresenter implements IAccountPresenter {

    /**
     * Set once in the constructor and only ever cleared by onDestroy, so a destroyed presenter
     * stays detached for good.
     */
    private IAccountView view;

    public AccountPresenter(IAccountView view) {
        this.view = view;
    }

    @Override
    public void getMemberInfo() {
        UserService.getMemberInfo().enqueue(new ApiCallback<ApiResponse<MemberInfo>>() {
            @Override
            public void onSuccess(ApiResponse<MemberInfo> response) {
                if (view != null) {
                    view.getMemberInfoSuccess(response.getData());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (view != null) {
                    // Failures pass the code and message from the callback through to the view
                    // unchanged.
                    view.getMemberInfoFailed(code, message);
                }
            }
        });
    }

    @Override
    public void getGuestMemberInfo() {
        UserService.getMemberInfo().enqueue(new ApiCallback<ApiResponse<MemberInfo>>() {
            @Override
            public void onSuccess(ApiResponse<MemberInfo> response) {
                if (view != null) {
                    view.getGuestMemberInfoSuccess(response.getData());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (view != null) {
                    view.getGuestMemberInfoFailed(code, message);
                }
            }
        });
    }

    @Override
    public void getGuestInfo() {
        UserService.getGuestInfo().enqueue(new ApiCallback<ApiResponse<MemberInfo>>() {
            @Override
            public void onSuccess(ApiResponse<MemberInfo> response) {
                if (view != null) {
                    view.getGuestInfoSuccess(response.getData());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (view != null) {
                    view.getGuestInfoFailed(code, message);
                }
            }
        });
    }

    @Override
    public void getPetInfo(String source, String token) {
        // source and token go into the request as given; the answer reaches the pet callbacks.
        UserService.getPetInfo(source, token).enqueue(new ApiCallback<ApiResponse<PetInfo>>() {
            @Override
            public void onSuccess(ApiResponse<PetInfo> response) {
                if (view != null) {
                    view.getPetInfoSuccess(response.getData());
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (view != null) {
                    view.getPetInfoFailed(code, message);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only detaches the view; requests already enqueued are not cancelled, and their answers
        // are dropped by the null checks.
        view = null;
    }
}
