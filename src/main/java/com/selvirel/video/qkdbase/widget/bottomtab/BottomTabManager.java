/*
 * Drives one shared BottomTabLayout through a singleton. The expected order is: setBottomTab,
 * setIsSmallVideoFirst, addItem for each tab, initialise, then setDefaultPosition. Initialise
 * builds the views, applies the remote tab config and registers this manager as the layout's
 * listener. Layout callbacks are forwarded to one OnTabClickListener. Meanwhile the manager tracks
 * the current tab and how long it has been shown, and reports that time when the small-video tab
 * is left. Tab titles live in the shared BottomTabType fields, which checkAbConfig and
 * setBottomTabTitle overwrite.
 */
package com.selvirel.video.qkdbase.widget.bottomtab;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.BottomTabConfig;
import com.selvirel.sdk.config.model.BottomTabItemConfig;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.DLog;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.util.SkinManager;

import java.util.List;

import statistic.report.ReportUtil;

public class BottomTabManager implements BottomTabLayout.OnItemClickListener {

    private static final String TAG = "BottomTabManager";
    private Context mContext;
    private BottomTabLayout mBottomTabBar;
    private OnTabClickListener mListener;
    /**
     * The manager's own record of the current tab, set by setDefaultPosition and onItemClick. It
     * is kept apart from the layout's selection and is not cleared by onDestroy.
     */
    private BottomTabType mCurTabType;

    /**
     * Read when each item is created, so it must be set before addItem for it to change icons.
     */
    private boolean mIsSmallVideoFirst;

    /**
     * A SystemClock.elapsedRealtime() value in milliseconds, marking when the current tab became
     * visible.
     */
    private long mVisibleToUserTime;
    private boolean mIsTaskRedWalletBubble;

    public BottomTabManager() {

    }

    /**
     * Holder's static field is created the first time Holder is used, so the instance exists from
     * the first getInstance call.
     */
    public static BottomTabManager getInstance() {
        return BottomTabManager.Holder.sInstance;
    }

    /**
     * Null arguments leave the previous bar and context in place. Forwarding calls do nothing
     * while these fields are null.
     */
    public BottomTabManager setBottomTab(Context context, BottomTabLayout bottomTabBar) {
        if (context == null || bottomTabBar == null) {
            return this;
        }
        mBottomTabBar = bottomTabBar;
        mContext = context;
        return this;
    }

    public BottomTabManager addItem(BottomTabType type, boolean isAnimation) {
        if (mBottomTabBar == null || mContext == null) {
            return this;
        }
        mBottomTabBar.addItem(createBottomTabItem(mContext, type, isAnimation));
        return this;
    }

    public BottomTabManager removeAllItem() {
        if (mBottomTabBar == null || mContext == null) {
            return this;
        }
        mBottomTabBar.removeAllItem();
        return this;
    }

    public BottomTabManager removeItem(BottomTabType type) {
        if (mBottomTabBar == null || mContext == null) {
            return this;
        }
        mBottomTabBar.removeItem(type);
        return this;
    }

    /**
     * The layout call runs first. Once initialise has registered this manager, that call fires
     * onItemClick here with the previous mCurTabType. The timer and current type are then reset,
     * so the default tab's visible time starts now.
     */
    public BottomTabManager setDefaultPosition(BottomTabType type) {
        if (mBottomTabBar != null) {
            mBottomTabBar.setDefaultPosition(type);
            mVisibleToUserTime = SystemClock.elapsedRealtime();
            mCurTabType = type;
        }
        return this;
    }

    /**
     * Items must already be added. On an empty list the layout returns early, but checkAbConfig
     * and the listener registration still run.
     */
    public void initialise() {
        if (mBottomTabBar == null || mContext == null) {
            return;
        }
        mBottomTabBar.initialise();
        checkAbConfig();
        mBottomTabBar.setOnItemClickListener(this);
    }

    public void checkBottomTab(BottomTabType type) {
        if (mBottomTabBar != null) {
            mBottomTabBar.checkItem(type);
        }
    }

    public BottomTabItem getBottomTabItem(BottomTabType type) {
        return mBottomTabBar == null ? null : mBottomTabBar.getBottomTabItem(type);
    }

    public void updateBottomTabType(BottomTabType bottomTabType) {
        if (mBottomTabBar != null) {
            mBottomTabBar.updateBottomTabType(bottomTabType);
        }
    }

    public void setRedDotVisibility(BottomTabType type, int visibility) {
        if (mBottomTabBar != null) {
            mBottomTabBar. setDotVisibility(type,visibility);
        }
    }

    public void cancelAnimation() {
        if (mBottomTabBar != null) {
            mBottomTabBar.cancelAnimation();
        }
    }

    public void setPop(BottomTabType type, String content) {
        if (mBottomTabBar != null) {
            mBottomTabBar.setPop(type, content);
        }
    }

    public void setCustomIcon(BottomTabType type, int resId) {
        if (mBottomTabBar != null) {
            mBottomTabBar.setCustomIcon(type, resId);
        }
    }

    public Rect getTabRect(BottomTabType type) {
        return mBottomTabBar == null ? null : mBottomTabBar.getTabRect(type);
    }

    public boolean isRedShow(BottomTabType type) {
        return mBottomTabBar == null ? false : mBottomTabBar.isRedShow(type);
    }

    public boolean isPopShow(BottomTabType type) {
        return mBottomTabBar == null ? false : mBottomTabBar.isPopShow(type);
    }

    public boolean isRedDotShow(BottomTabType type) {
        return mBottomTabBar == null ? false : mBottomTabBar.isRedDotShow(type);
    }

    public void setTabClickable(boolean enable) {
        if (mBottomTabBar != null) {
            mBottomTabBar.setTabClickable(enable);
        }
    }

    public int getBottomTabPosition(BottomTabType type) {
        return mBottomTabBar == null ? -1 : mBottomTabBar.getBottomTabPosition(type);
    }

    /**
     * The texts are written to the shared type even when no item exists. Items created later and
     * updateBottomTabType then pick them up. Only an existing item is retitled now.
     */
    public void setBottomTabTitle(BottomTabType type, String selectTitle, String unSelectTitle) {
        if (mBottomTabBar == null) {
            return;
        }
        type.selectText = selectTitle;
        type.unSelectText = unSelectTitle;
        BottomTabItem item = getBottomTabItem(type);
        if (item == null) {
            return;
        }
        item.setTitle(item.isItemSelected() ? selectTitle : unSelectTitle);
    }

    public BottomTabLayout getBottomTabBar() {
        return mBottomTabBar;
    }

    public BottomTabItem getTaskItem() {
        return getBottomTabItem(BottomTabType.TASK);
    }

    public void setTransparentFirstStatus(BottomTabType bottomTabType) {
        if (mBottomTabBar != null) {
            mBottomTabBar.setTransparentFirstStatus(bottomTabType);
        }
    }

    /**
     * Animation is enabled only when the skin style is 0 and the caller asks for it. Every type
     * not listed below, HOME included, gets an item set up as HOME. Each title starts as the
     * type's unselected text.
     */
    private BottomTabItem createBottomTabItem(Context context, BottomTabType type, boolean isAnimation) {
        BottomTabItem item = new BottomTabItem(context);
        item.setAnimationAble(SkinManager.getInstance().getStyle() == 0 && isAnimation);
        item.setIsSmallVideoFirst(mIsSmallVideoFirst);
        switch (type) {
            case SMALL_VIDEO:
                // mIsSmallVideoFirst picks the icon here. The small-video type from AbTestManager
                // decides between the white text selector and the skin's text background.
                item.setIcon(mIsSmallVideoFirst ? SkinManager.getInstance().getSmallVideoFirstTabIcon() : SkinManager.getInstance().getSmallVideoTabIcon())
                        .setTitle(BottomTabType.SMALL_VIDEO.unSelectText)
                        .setTextBg(AbTestManager.getInstance().getSmallVideoType() == 1 ? R.drawable.selector_tab_text_white : SkinManager.getInstance().getTextTabIcon())
                        .setType(BottomTabType.SMALL_VIDEO);
                break;
            case MUSIC:
                item.setIcon(SkinManager.getInstance().getMusicTabIcon())
                        .setTitle(type.unSelectText)
                        .setTextBg(SkinManager.getInstance().getTextTabIcon())
                        .setType(type);
                break;
            case CAREFULLY:
                item.setIcon(SkinManager.getInstance().getCarefullyTabIcon())
                        .setTitle(BottomTabType.CAREFULLY.unSelectText)
                        .setTextBg(SkinManager.getInstance().getTextTabIcon())
                        .setType(BottomTabType.CAREFULLY);
                break;
            case TASK:
                item.setIcon(SkinManager.getInstance().getPersonTabIcon())
                        .setTitle(BottomTabType.TASK.unSelectText)
                        .setTextBg(SkinManager.getInstance().getTextTabIcon())
                        .setType(BottomTabType.TASK);
                break;
            default:
                item.setIcon(mIsSmallVideoFirst ? SkinManager.getInstance().getShortVideoTabIcon() : SkinManager.getInstance().getHomeTabIcon())
                        .setTitle(BottomTabType.HOME.unSelectText)
                        .setTextBg(SkinManager.getInstance().getTextTabIcon())
                        .setType(BottomTabType.HOME);
                break;
        }
        return item;
    }

    public boolean isSmallVideoFirst() {
        return mIsSmallVideoFirst;
    }

    public void setIsSmallVideoFirst(boolean isSmallVideoFirst) {
        mIsSmallVideoFirst = isSmallVideoFirst;
    }

    /**
     * Config types 1 to 4 map to HOME, SMALL_VIDEO, TASK and CAREFULLY. TASK is applied only when
     * coin tasks are supported, and other types are skipped. Icons are preloaded for every entry,
     * matched or not. The type's texts change even if no item of that type exists. A matching item
     * receives the config and the unselected text as its title.
     */
    public void checkAbConfig() {
        BottomTabConfig bottomTabConfig = AbTestManager.getInstance().getBottomTabConfig();
        if (bottomTabConfig == null || !bottomTabConfig.isOpen()) {
            return;
        }
        List<BottomTabItemConfig> items = bottomTabConfig.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        for (BottomTabItemConfig itemConfig : items) {
            prefetchIcon(itemConfig);
            BottomTabItem item = null;
            switch (itemConfig.getType()) {
                case 1:
                    BottomTabType.HOME.selectText = itemConfig.getTextSelected();
                    BottomTabType.HOME.unSelectText = itemConfig.getText();
                    item = getBottomTabItem(BottomTabType.HOME);
                    break;
                case 2:
                    BottomTabType.SMALL_VIDEO.selectText = itemConfig.getTextSelected();
                    BottomTabType.SMALL_VIDEO.unSelectText = itemConfig.getText();
                    item = getBottomTabItem(BottomTabType.SMALL_VIDEO);
                    break;
                case 3:
                    if (AbTestManager.getInstance().isSupportCoinTask()) {
                        BottomTabType.TASK.selectText = itemConfig.getTextSelected();
                        BottomTabType.TASK.unSelectText = itemConfig.getText();
                        item = getBottomTabItem(BottomTabType.TASK);
                    }
                    break;
                case 4:
                    BottomTabType.CAREFULLY.selectText = itemConfig.getTextSelected();
                    BottomTabType.CAREFULLY.unSelectText = itemConfig.getText();
                    item = getBottomTabItem(BottomTabType.CAREFULLY);
                    break;
                default:
                    break;
            }
            if (item != null) {
                item.setBottomItemConfig(itemConfig);
                item.setTitle(itemConfig.getText());
            }
        }
    }

    private void prefetchIcon(BottomTabItemConfig config) {
        LoadImageUtil.preload(config.getIcon());
        LoadImageUtil.preload(config.getIconSelected());
        LoadImageUtil.preload(config.getIconWhite());
    }

    @Override
    public void onItemClick(BottomTabItem item) {
        if (item == null) {
            return;
        }
        // A tab that is counting down keeps its title; any other tab shows its selected text.
        if (!item.isCountdown()) {
            item.setTitle(item.getType().selectText);
        }
        if (mCurTabType != null && mCurTabType != item.getType()) {
            long duration = SystemClock.elapsedRealtime() - mVisibleToUserTime;
            mVisibleToUserTime = SystemClock.elapsedRealtime();
            DLog.d(TAG, mCurTabType.unSelectText + "，tab 停留时长  = " + duration / 1000);
            switch (mCurTabType) {
                case SMALL_VIDEO:
                    ReportUtil.reportTabDuration(ReportInfo.newInstance()
                            .setPvId(null)
                            .setChannel("200")
                            .setDuration(String.valueOf(duration))
                            .setTab("2"));
                    break;
            }
        } else if (mCurTabType == null) {
            // The first tab chosen by a click starts the timer.
            mVisibleToUserTime = SystemClock.elapsedRealtime();
        }
        mCurTabType = item.getType();
        if (mListener != null) {
            mListener.onTabClick(item.getType());
        }
    }

    public BottomTabType getCurTabType() {
        return mCurTabType;
    }

    /**
     * False before any tab is known, and also on HOME.
     */
    public boolean isLeaveHome() {
        return mCurTabType != null && mCurTabType != BottomTabType.HOME;
    }

    public boolean isTaskRedWalletBubble() {
        return mIsTaskRedWalletBubble;
    }

    public void showRedWalletBubble(boolean isCoin, String text) {
    }

    public void setCoinGuide(String coinNum, String text) {
    }

    public void setRedWalletBubbleVisibility(boolean visibility) {
    }

    /**
     * A repeat click on the selected tab does not touch the timer or the current type.
     */
    @Override
    public void onRepeatClick(BottomTabItem item) {
        if (mListener != null) {
            mListener.onRepeatClick(item.getType());
        }
    }

    @Override
    public void onTransparentTypeChange(boolean isTransparent) {
        if (mListener != null) {
            mListener.onTransparentTypeChange(isTransparent);
        }
    }

    /**
     * Drops the listener, bar and context, so forwarding calls do nothing until setBottomTab runs
     * again. The current type, timer and small-video flag remain on the singleton, and the layout
     * keeps this manager as its listener.
     */
    public void onDestroy() {
        mListener = null;
        mBottomTabBar = null;
        mContext = null;
    }

    /**
     * Registering again on the bar makes this work whether it is called before or after
     * initialise.
     */
    public BottomTabManager setOnTabClickListener(OnTabClickListener listener) {
        mListener = listener;
        if (mBottomTabBar != null) {
            mBottomTabBar.setOnItemClickListener(this);
        }
        return this;
    }

    public interface OnTabClickListener {
        void onTabClick(BottomTabType type);

        void onRepeatClick(BottomTabType bottomTabType);

        void onTransparentTypeChange(boolean isTransparent);
    }

    public static class Holder {
        static BottomTabManager sInstance = new BottomTabManager();
    }

}
