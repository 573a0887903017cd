/*
 * Builds web page addresses by appending "h5/" and a fixed page path to the API base URL.
 * Instances hold no state, so every getter gives the same result.
 */
package com.selvirel.video.qkdbase.config;

import android.content.Context;

import com.selvirel.sdk.QkdApi;

/**
 * Addresses of the app's web pages (FAQ, withdraw explanations and records, wallet, messages,
 * invitation). They are served under "h5/" of the API server (setting api_base_url).
 */
public class H5PathUtil {

    private static final H5PathUtil INSTANCE = new H5PathUtil();

    /**
     * Returns the one shared instance regardless of the context passed.
     */
    public static H5PathUtil getInstance(Context context) {
        return INSTANCE;
    }

    private static String page(String path) {
        // This is plain concatenation with no separator added: a base URL ending in "/" yields
        // ".../h5/withdraw/record" for the withdraw record page.
        return QkdApi.getBaseUrl() + "h5/" + path;
    }

    public String getQappUserFaq() {
        return page("faq");
    }

    public String getWithdrawCoinExplain() {
        return page("withdraw/coin_explain");
    }

    public String getWithdrawCoinFreezeExplain() {
        return page("withdraw/coin_freeze_explain");
    }

    public String getQappWithdrawCoinDetail() {
        return page("withdraw/coin_detail");
    }

    public String getQappWithdrawRecord() {
        return page("withdraw/record");
    }

    public String getWithdrawCoinFreeze() {
        return page("withdraw/coin_freeze");
    }

    public String getQappWithdraw() {
        return page("withdraw");
    }

    public String getWallet() {
        return page("wallet");
    }

    public String getActInvite() {
        return page("act_invite");
    }

    public String getMessage() {
        return page("message");
    }
}
