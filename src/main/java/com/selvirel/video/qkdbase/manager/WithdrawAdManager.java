package com.selvirel.video.qkdbase.manager;

import android.app.Activity;

/**
 * The ad that unlocks the withdraw amounts locked behind an ad (kaAd). The ad service cannot be
 * had here and serves no ad (see AdManager2): no ad is ever shown, so nothing gets unlocked.
 */
public class WithdrawAdManager {

    private static final WithdrawAdManager INSTANCE = new WithdrawAdManager();

    public interface OnAdResultListener {
        void onAdShow();

        void onAdSuccess();

        void onAdFailed();
    }

    public static WithdrawAdManager getInstance() {
        return INSTANCE;
    }

    /** An unlock ad was watched to the end. */
    public boolean isUnlocked() {
        return false;
    }

    /** Plays the unlock ad; with no ad served it fails at once. */
    public void showAd(Activity activity, OnAdResultListener listener) {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    /** Lets go of the ad loaded for the activity; none is loaded. */
    public void release(Activity activity) {
    }
}
