package com.selvirel.video.qkdbase.ad.coin;

/**
 * What the reward dialog of {@link CoinDialogManager} tells its caller. Callers override only the
 * calls they need, so every method does nothing by default.
 */
public abstract class OnCoinListener {

    /**
     * The user took the reward: isCoin is true for a coin reward (false when a rewarded ad paid
     * it), coin and extraCoin are the amounts shown, taskId the dialog's task.
     */
    public void onReward(boolean isCoin, int coin, int extraCoin, String taskId) {
    }

    /** The dialog led on to the H5 page of its task instead of paying in place. */
    public void onJumpToH5Dialog(String taskId) {
    }

    /** The rewarded ad was closed; completed tells whether it was watched to the end. */
    public void onRewardAdClose(String taskId, boolean completed) {
    }

    /** The rewarded ad was closed: 1 watched to the end, 2 closed without the reward. */
    public void onRewardAdCloseOnly(int closeType) {
    }

    /** The second ("other type") button under the main one was tapped. */
    public void onCenterOtherTypeButtonClick() {
    }
}
