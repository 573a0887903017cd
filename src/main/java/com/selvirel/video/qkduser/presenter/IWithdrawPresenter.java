package com.selvirel.video.qkduser.presenter;

import com.selvirel.sdk.user.model.WithdrawBindModel;
import com.selvirel.sdk.user.model.WithdrawPayIndexModel;

/**
 * The withdraw page's server side: page data, bound accounts, the withdrawal itself.
 */
public interface IWithdrawPresenter {

    /** Loads balance and bound accounts, the amounts on offer and their SKUs. */
    void requestPageInfo();

    /** Loads the bound accounts again (after the bind page). */
    void refreshBindInfo();

    /** The last loaded balance and bound accounts, or null. */
    WithdrawBindModel getBindModel();

    /** The last loaded amounts on offer, or null. */
    WithdrawPayIndexModel getPayIndexModel();

    /** The login page opened: the view hears loginSuccess() when the login is done. */
    void onGotoLogin();

    void withdraw(String skuId);
}
