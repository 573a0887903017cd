package com.selvirel.video.qkduser.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;
import com.selvirel.sdk.user.model.WithdrawSkuResponse;

import java.lang.ref.WeakReference;

/**
 * Receives the answers of {@link com.selvirel.video.qkduser.presenter.IWithdrawPresenter} for a
 * withdraw page, which overrides what it shows. By default only a refused withdrawal is shown, as
 * a toast.
 */
public class WithdrawViewWrapper {

    private final WeakReference<Fragment> fragmentRef;

    public WithdrawViewWrapper(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /** The login the page asked for has finished. */
    public void loginSuccess() {
    }

    /**
     * The page data so far: balance and bound accounts, the amounts on offer and their SKUs. A
     * part not loaded (yet) is null.
     */
    public void onPageInfoSuccess(WithdrawBindModel bindModel, WithdrawPayIndexModel payIndexModel, WithdrawSkuResponse skuResponse) {
    }

    public void doWithdrawSuccess(WithdrawModel model) {
    }

    public void doWithdrawFailed(String message, int code) {
        Fragment fragment = fragmentRef.get();
        Context context = fragment != null ? fragment.getContext() : null;
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
