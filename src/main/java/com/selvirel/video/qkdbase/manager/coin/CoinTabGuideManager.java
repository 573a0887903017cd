package com.selvirel.video.qkdbase.manager.coin;

import android.view.View;

import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabItem;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

/**
 * The guide to the task tab: a red dot on it while coins wait to be claimed and another tab is
 * open. Also says whether the hour-task guide is still due (it is shown once).
 */
public class CoinTabGuideManager {

    private static final String KEY_HOUR_TASK_GUIDE = "key_task_guide_hour";
    private static final CoinTabGuideManager instance = new CoinTabGuideManager();

    public static CoinTabGuideManager getInstance() {
        return instance;
    }

    /** The dot appears when there are claimable coins and the task tab is not the open one. */
    public void showGuide() {
        BottomTabItem item = BottomTabManager.getInstance().getBottomTabItem(BottomTabType.TASK);
        if (item != null && BottomTabManager.getInstance().getCurTabType() != BottomTabType.TASK
                && CoinTaskManager.getInstance().computePendingCoin() > 0) {
            item.setDotVisibility(View.VISIBLE);
        }
    }

    public void hideGuide() {
        BottomTabItem item = BottomTabManager.getInstance().getBottomTabItem(BottomTabType.TASK);
        if (item != null) {
            item.setDotVisibility(View.GONE);
        }
    }

    /** Shows or hides the dot for the coins claimable now. */
    public void refreshGuide() {
        if (CoinTaskManager.getInstance().computePendingCoin() > 0) {
            showGuide();
        } else {
            hideGuide();
        }
    }

    /** Coins were just claimed, so fewer may be waiting. */
    public void onCoinRewarded() {
        refreshGuide();
    }

    /** The hour-task guide has not been shown yet (the page stores the flag when it shows it). */
    public boolean shouldShowHourTaskGuide() {
        return !SpUtil.getBoolean(KEY_HOUR_TASK_GUIDE, false);
    }
}
