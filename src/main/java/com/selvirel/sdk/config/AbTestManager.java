/*
 * Holds the app's remote A/B-test configuration as a single AbTestConfig and turns its raw fields
 * into typed answers for the rest of the SDK. On construction it loads the last config persisted
 * by SimpleCache under "key_config_ab_test_config". If that fails, it parses a built-in JSON
 * default, and if that also fails it uses an empty AbTestConfig. setConfig replaces the in-memory
 * object and writes it back under the same key, so the next launch starts from it. Nearly every
 * public method reads mConfig, applies a per-flag fallback when it is null, and usually maps an
 * int field to a boolean by comparing it with 1. A few methods also clamp values, rescale them or
 * combine several flags.
 */
package com.selvirel.sdk.config;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.selvirel.cache.SimpleCache;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.R;
import com.selvirel.sdk.clean.model.CleanConfig;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.config.model.BottomTabConfig;
import com.selvirel.sdk.config.model.ChargePrivilege;
import com.selvirel.sdk.config.model.CheckInCalendar;
import com.selvirel.sdk.config.model.CoinDialogAnimaConfig;
import com.selvirel.sdk.config.model.CoinDialogGuideAb;
import com.selvirel.sdk.config.model.CoinLoginIntro;
import com.selvirel.sdk.config.model.CoinQuitStay;
import com.selvirel.sdk.config.model.CoinTabGuide;
import com.selvirel.sdk.config.model.CollectionConfig;
import com.selvirel.sdk.config.model.HotInsertConfig;
import com.selvirel.sdk.config.model.LoginPopup;
import com.selvirel.sdk.config.model.LoginReplaceRedBieModel;
import com.selvirel.sdk.config.model.LoginTipModel;
import com.selvirel.sdk.config.model.MultiplePlay;
import com.selvirel.sdk.config.model.OperationNotifyConfig;
import com.selvirel.sdk.config.model.PipConfig;
import com.selvirel.sdk.config.model.RedBubbleConfig;
import com.selvirel.sdk.config.model.SmallVideoInsertConfig;
import com.selvirel.sdk.config.model.TabSmallVideoConfig;
import com.selvirel.sdk.config.model.TomorrowCoin;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.StringUtils;

public class AbTestManager {
    /**
     * The one config all getters read. It is replaced as a whole reference rather than edited in
     * place, and volatile makes a reference set by setConfig on one thread visible to getters on
     * others. Once the constructor returns it is non-null, because loadConfig ends with a non-null
     * fallback and setConfig ignores null.
     */
    private volatile AbTestConfig mConfig;
    /**
     * Lazily created shared instance. It is volatile so the double-checked locking in getInstance
     * cannot hand out a reference to a partly built object.
     */
    private static volatile AbTestManager instance;

    /**
     * Only local sources are read here; nothing fetches a fresh config, which arrives later
     * through setConfig. The constructor is public, so code can build extra instances outside
     * getInstance, and each one reads the cache on its own.
     */
    public AbTestManager() {
        // 初始化时候只读取本地缓存
        SimpleCache simpleCache = SimpleCache.get(ContextUtil.getContext());
        try {
            // A missing entry yields null and is left for loadConfig to fill. A deserialization
            // error or an entry of another type throws, including a ClassCastException from this
            // cast. That is caught below and also leaves mConfig null.
            mConfig = (AbTestConfig) simpleCache.getAsObject("key_config_ab_test_config");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after the cache read so a cached config always wins over the built-in default;
        // loadConfig only acts while mConfig is still null.
        loadConfig();
        // Logs at error level on every construction, not only on failure.
        Log.e("--showme","AbTestManager init");
    }

    /**
     * Fills mConfig in two stages when no cached config was found. First it tries the built-in
     * JSON, and if parsing throws or gives null, it falls back to a default-constructed
     * AbTestConfig.
     */
    private void loadConfig() {
        try {
            if (mConfig == null) {
                mConfig = JsonUtil.parseObject(defaultConfigJson(), AbTestConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mConfig == null) {
            mConfig = new AbTestConfig();
        }
    }


    /**
     * Double-checked locking: the unsynchronized first check keeps the common path lock-free, and
     * the second check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static AbTestManager getInstance() {
        if (instance == null) {
            synchronized (AbTestManager.class) {
                if (instance == null) {
                    instance = new AbTestManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null argument is ignored, leaving both the in-memory config and the cache as they were.
     * Memory is updated first, so getters see the new values at once, and then the object is
     * stored under the key the constructor reads.
     */
    public void setConfig(AbTestConfig config) {
        if (config != null) {
            mConfig = config;
            SimpleCache.get(ContextUtil.getContext()).put("key_config_ab_test_config", config);
        }
    }

    /**
     * Returns the held reference itself, so any change the caller makes to it is seen by every
     * getter here and by later cache writes of this object.
     */
    public AbTestConfig getConfig() {
        return mConfig;
    }

    //region 锁屏
    // 是否开启锁屏
    public int getLockScreenFeed() {
        // Returns the raw int unchanged; when there is no config it returns 0.
        return mConfig == null ? 0 : mConfig.getLockScreenFeed();
    }
    //endregion

    //region feed

    public int getFeedRefreshCache() {
        // Defaults to 60 when there is no config. The same value backs getFeedRefreshInterval and
        // hasFeedRefreshCache.
        return mConfig == null ? 60 : mConfig.getFeedRefreshCache();
    }

    /**
     * Pure helper that reads no config: 5 gives true, while 0 or -3 gives false.
     */
    public boolean isPositive(int value) {
        return value > 0;
    }

    // 是否开启了刷新缓存
    public boolean hasFeedRefreshCache() {
        // Any value of 0 or less turns the refresh cache off; a null config yields 60, so it
        // reports on.
        return getFeedRefreshInterval() > 0;
    }

    /**
     * Pure arithmetic with no bounds check, for example 60 becomes 3600. A value above about 35.8
     * million minutes overflows int.
     */
    public int minutesToSeconds(int minutes) {
        return minutes * 60;
    }

    // 刷新缓存时间间隔
    public int getFeedRefreshInterval() {
        // Returns exactly getFeedRefreshCache, with no unit conversion; callers needing seconds
        // can pass the result through minutesToSeconds.
        return getFeedRefreshCache();
    }
    //endregion


    private String defaultConfigJson() {
        // A one-field JSON default, used only when no cached config could be read. Any field it
        // does not set keeps AbTestConfig's own default.
        return "{\"feed_only_wechat\": 1}";
    }

    //region 自动播放
    // 自动播放
    public boolean isAutoPlay() {
        // Treats any autoPlayV2 value of 1 or more as on.
        return mConfig == null ? false : mConfig.getAutoPlayV2() >= 1;
    }

    // 始终自动播放
    public boolean isAutoPlayAlways() {
        // Only exactly 2 means always. With isAutoPlay this gives three states: 0 means off, 1
        // means on but not always, and 2 means on and always. A value of 3 is on but not always.
        return mConfig != null && mConfig.getAutoPlayV2() == 2;
    }

    public boolean isDetailAutoPlay() {
        // Same scale as isAutoPlay, applied to the detail page's detailAutoPlayV2 field.
        return mConfig == null ? false : mConfig.getDetailAutoPlayV2() >= 1;
    }

    public boolean isAutoTopPlay() {
        // Only an exact 1 counts; 2 or any other value is off.
        return mConfig == null ? false : mConfig.getAutoTopPlay() == 1;
    }


    public boolean isDetailAutoPlayAlways() {
        // Pairs with isDetailAutoPlay: only exactly 2 reports always.
        return mConfig != null && mConfig.getDetailAutoPlayV2() == 2;
    }


    public boolean isSocialVideoAutoPlay() {
        return mConfig == null ? false : mConfig.isSocialVideoAutoPlay();
    }

    public boolean isInsertUsable() {
        return mConfig == null ? false : mConfig.isInsertUsable();
    }

    public int getInsertRelatedVideo() {
        // Returns -1 rather than 0 when there is no config; the raw value is passed through
        // unchanged.
        return mConfig == null ? -1 : mConfig.getInsertRelatedVideo();
    }

    public boolean isDetailInsertUsable() {
        return mConfig == null ? false : mConfig.isDetailInsertUsable();
    }

    public int getDetailFeedInsert() {
        // Returns -1 when there is no config, like getInsertRelatedVideo.
        return mConfig == null ? -1 : mConfig.getDetailFeedInsert();
    }

    public boolean isSmallAutoPlay() {
        return mConfig == null ? false : mConfig.getSmallAutoPlay() == 1;
    }
    //endregion


    public String getHobbyConfig() {
        return mConfig == null ? null : mConfig.getHobbyConfig();
    }

    public int getTrackerUseCache() {
        return mConfig == null ? 0 : mConfig.getIsTrackerUseCache();
    }

    public boolean isAdPreloadCpcOnce() {
        return mConfig == null ? false : mConfig.adPreloadCpcOnce();
    }

    public boolean isFirstPageLoadAd() {
        return mConfig == null ? false : mConfig.isFirstPageLoadAd();
    }

    public boolean isContinueSkipShare() {
        // One of the flags that fall back to true, not false, when no config is held.
        return mConfig == null ? true : mConfig.isContinueSkipShare();
    }

    public int getAppMaintenanceMode() {
        return mConfig == null ? 0 : mConfig.getAppMaintenanceMode();
    }

    public String getContinuePermissions() {
        return mConfig == null ? null : mConfig.getContinuePermissions();
    }

    public boolean isLockAlertOn() {
        // Only an exact 1 counts as on, and isLockAlertOff needs an exact 0. Any other value, such
        // as 2, makes both methods return false.
        return mConfig != null && mConfig.getIsLockAlertOn() == 1;
    }

    public boolean isLockAlertOff() {
        return mConfig != null && mConfig.getIsLockAlertOn() == 0;
    }


    public boolean isHomeRedDot() {
        return mConfig == null ? false : mConfig.isHomeRedDot();
    }

    public boolean isHomeRedDotV2ForDay() {
        return mConfig == null ? false : mConfig.isHomeRedDotV2ForDay();
    }

    public boolean isHomeRedDotV2ForRefresh() {
        return mConfig == null ? false : mConfig.isHomeRedDotV2ForRefresh();
    }

    public int getHomeRedForDay() {
        // Returns -1 when there is no config, like getHomeRedForRefresh below; a stored value is
        // passed through unchanged.
        return mConfig == null ? -1 : mConfig.getHomeRedForDay();
    }

    public int getHomeRedForRefresh() {
        return mConfig == null ? -1 : mConfig.getHomeRedForRefresh();
    }

    public boolean isAutoRefresh() {
        return mConfig == null ? false : mConfig.isAutoRefresh();
    }

    public boolean isAutoRefreshNewUser() {
        // Falls back to true, unlike isAutoRefresh, which falls back to false.
        return mConfig == null ? true : mConfig.isAutoRefreshNewUser();
    }

    public boolean isAutoRefreshRemoveAd() {
        return mConfig == null ? true : mConfig.isAutoRefreshRemoveAd();
    }

    public int getAutoRefreshTimeInterval() {
        // Falls back to 3 when there is no config; a stored value is passed through with no range
        // check.
        return mConfig == null ? 3 : mConfig.getAutoRefreshTimeInterval();
    }

    public int getAutoPlayAfterLock() {
        return mConfig == null ? 0 : mConfig.getAutoPlayAfterLock();
    }

    public boolean isGifImageOn() {
        // A typical int-flag mapping: 1 gives true, while 0, 2 and -1 all give false.
        return mConfig == null ? false : mConfig.getIsGifImageOn() == 1;
    }

    public int getAutoScrollPlay() {
        return mConfig == null ? 0 : mConfig.getAutoScrollPlay();
    }

    public boolean isTaskAutoPlay() {
        return mConfig == null ? true : mConfig.isTaskAutoPlay();
    }

    public boolean isCloseNotifyRestartApp() {
        return mConfig == null ? false : mConfig.getIsCloseNotifyRestartApp() == 1;
    }

    public int getShowFloatWithRefresh() {
        return mConfig == null ? 0 : mConfig.getIsShowFloatWithRefresh();
    }

    public boolean isFloatNotifyEnable() {
        return mConfig == null ? false : mConfig.getIsFloatNotifyEnable() == 1;
    }

    public boolean is4gPreload() {
        // Both 4g flags here fall back to true when there is no config, yet still need an exact 1
        // once a config is present.
        return mConfig == null ? true : mConfig.getIs4gPreload() == 1;
    }

    public boolean is4gFake() {
        return mConfig == null ? true : mConfig.getIs4gFake() == 1;
    }

    public int get4gRemind() {
        return mConfig == null ? 0 : mConfig.getPlay4gRemind();
    }

    public boolean isFakeCommentEnable() {
        return mConfig == null ? false : mConfig.getIsFakeCommentEnable() == 1;
    }

    public boolean hasVideoDetailCache() {
        // A size of 0 or less means no detail cache. getVideoDetailCacheSize returns the raw
        // number, which may be negative.
        return mConfig != null && mConfig.getVideoDetailCacheSize() > 0;
    }

    public int getVideoDetailCacheSize() {
        return mConfig == null ? 0 : mConfig.getVideoDetailCacheSize();
    }

    public int getAppIconChangePeriod() {
        // The icon and skin period and limit getters all fall back to 1, not 0, when there is no
        // config.
        return mConfig == null ? 1 : mConfig.getAppIconChangePeriod();
    }

    public int getAppIconChangeLimit() {
        return mConfig == null ? 1 : mConfig.getAppIconChangeLimit();
    }

    public boolean isChangeIconEnable() {
        return mConfig == null ? false : mConfig.getIschangeIconEnable() == 1;
    }


    public boolean isChangeSkinEnable() {
        return mConfig == null ? false : mConfig.getIschangeSkinEnable() == 1;
    }

    public int getSkinChangePeriod() {
        return mConfig == null ? 1 : mConfig.getSkinChangePeriod();
    }

    public int getSkinChangeLimit() {
        return mConfig == null ? 1 : mConfig.getSkinChangeLimit();
    }


    public boolean isPushRedDotEnable() {
        return mConfig == null ? false : mConfig.getIsPushRedDotEnable() == 1;
    }

    public boolean isReallyClosePush() {
        return mConfig == null ? false : mConfig.getIsReallyClosePush() == 1;
    }

    public boolean isOfflineVideoScanner() {
        return mConfig == null ? false : mConfig.getIsOfflineVideoScanner() == 1;
    }

    public boolean isJuniorMode() {
        return mConfig == null ? false : mConfig.getJuniorMode() == 1;
    }

    public boolean isLockScreenAnimOn() {
        // Falls back to true; once a config is present, only 1 is on.
        return mConfig == null ? true : mConfig.getIsLockScreenAnimOn() == 1;
    }

    public boolean isVideoFeedPreload() {
        return mConfig == null ? false : mConfig.getIsVideoFeedPreload() == 1;
    }

    public int getScreenShot() {
        return mConfig == null ? 0 : mConfig.getScreenShot();
    }

    public boolean isUploadVideo() {
        return mConfig == null ? false : mConfig.isUploadVideo();
    }

    public int getCpc4gDownload() {
        return mConfig == null ? 0 : mConfig.getCpc4gDownload();
    }

    public boolean isCpcRewardAdRemedy() {
        return mConfig == null ? false : mConfig.getCpcRewardAdRemedy() == 1;
    }

    public int getDialogShowDelayInterval() {
        return mConfig == null ? 0 : mConfig.getDialogShowDelayInterval();
    }

    public boolean isOfflineVideo() {
        return mConfig == null ? false : mConfig.getIsOfflineVideo() == 1;
    }

    public int getJuniorModeCheckEveryday() {
        return mConfig == null ? 0 : mConfig.getJuniorModeCheckEveryday();
    }

    public boolean isDetailType() {
        return mConfig == null ? false : mConfig.getIsDetailType() == 1;
    }

    public HotInsertConfig getHotInsert() {
        // Returns the nested object as held, or null. The isHotInsert and getHotInsert helpers
        // below put their own defaults on top of it.
        return mConfig == null ? null : mConfig.getHotInsert();
    }

    public CollectionConfig getCollectionConfig() {
        return mConfig == null ? null : mConfig.getCollectionConfig();
    }

    public boolean isCollectionEnable() {
        CollectionConfig collectionConfig = getCollectionConfig();
        // Every collection sub-flag is false when the nested CollectionConfig is absent, so
        // callers need no null check of their own.
        return collectionConfig != null && collectionConfig.isEnable();
    }

    public boolean isCollectionCoinEnable() {
        CollectionConfig collectionConfig = getCollectionConfig();
        return collectionConfig != null && collectionConfig.isCoinEnable();
    }

    public boolean isCollectionFeedEnable() {
        CollectionConfig collectionConfig = getCollectionConfig();
        return collectionConfig != null && collectionConfig.isFeedEnable();
    }

    public boolean isCollectionTabEnable() {
        CollectionConfig collectionConfig = getCollectionConfig();
        return collectionConfig != null && collectionConfig.isTabEnable();
    }

    public SmallVideoInsertConfig getSmallVideoInsert() {
        return mConfig == null ? null : mConfig.getSmallVideoInsert();
    }

    public boolean isHotInsertOpen() {
        HotInsertConfig hotInsertConfig = getHotInsert();
        // Each hot-insert helper calls getHotInsert once and then reads that one object.
        return hotInsertConfig == null ? false : hotInsertConfig.isInsertOpen();
    }

    public int getHotInsertSize() {
        HotInsertConfig hotInsertConfig = getHotInsert();
        // Falls back to 3 when the nested config is absent. getHotInsertPercent also falls back to
        // 3, and getHotInsertLoopNum falls back to 0.
        return hotInsertConfig == null ? 3 : hotInsertConfig.getInsertSize();
    }

    public int getHotInsertLoopNum() {
        HotInsertConfig hotInsertConfig = getHotInsert();
        return hotInsertConfig == null ? 0 : hotInsertConfig.getInsertLoopNum();
    }

    public int getHotInsertPercent() {
        HotInsertConfig hotInsertConfig = getHotInsert();
        return hotInsertConfig == null ? 3 : hotInsertConfig.getInsertPercent();
    }

    public boolean isAutoContinuePlay4g() {
        return mConfig == null ? false : mConfig.isAutoContinuePlay4g();
    }

    public boolean isOfflineUpload4gRemind() {
        return mConfig == null ? true : mConfig.isOfflineUpload4gRemind();
    }

    public boolean isRefreshTipEnable() {
        return mConfig == null ? false : mConfig.getIsRefreshTipEnable() == 1;
    }

    public boolean isNewToastEnable() {
        return mConfig == null ? false : mConfig.getIsNewToastEnable() == 1;
    }

    public boolean isDismissBadgeAfterHome() {
        return mConfig == null ? false : mConfig.getIsDismissBadgeAfterHome() == 1;
    }

    public boolean isVideoAppeal() {
        return mConfig == null ? false : mConfig.getIsVideoAppeal() == 1;
    }

    public int getHookRemoteExceptionType() {
        return mConfig == null ? 0 : mConfig.getHookRemoteExceptionType();
    }

    public OperationNotifyConfig getNotifyVvConfig() {
        return mConfig == null ? null : mConfig.getNotifyVvConfig();
    }

    public boolean isVoiceComment() {
        return mConfig == null ? false : mConfig.isVoiceComment();
    }

    public OperationNotifyConfig getNotifyOpenConfig() {
        return mConfig == null ? null : mConfig.getNotifyOpenConfig();
    }

    public OperationNotifyConfig getNotifyWatchConfig() {
        return mConfig == null ? null : mConfig.getNotifyWatchConfig();
    }

    public boolean isCheckinOpen() {
        // Checks both levels before dereferencing: the config, then its checkinV2 object. Only an
        // exact 1 means open.
        return mConfig != null && mConfig.getCheckinV2() != null && mConfig.getCheckinV2().getIsCheckinOpen() == 1;
    }

    public boolean isChangeImTabText() {
        return mConfig == null ? false : mConfig.isChangeImTabText();
    }

    public MultiplePlay getMultiplePlay() {
        return mConfig == null ? null : mConfig.getMultiplePlay();
    }

    public int getVideoControlModel() {
        return mConfig == null ? 0 : mConfig.getVideoControlModel();
    }

    public boolean isSplendidPointEnable() {
        return mConfig == null ? false : mConfig.getIsSplendidPointEnable() == 1;
    }

    public int getSlideGuideTime() {
        return mConfig == null ? 0 : mConfig.getSlideGuideTime();
    }

    public int getDoubleClickGuideTime() {
        return mConfig == null ? 0 : mConfig.getDoubleClickGuideTime();
    }

    public boolean isFeedNextLastPlay() {
        return mConfig == null ? false : mConfig.isFeedNextLastPlay();
    }

    public boolean isNextLastAd() {
        return mConfig == null ? false : mConfig.isNextLastAd();
    }

    public int getMultiplePlayType() {
        // Returns 0 if either the config or its MultiplePlay object is missing; otherwise returns
        // the nested type as held.
        return mConfig == null || mConfig.getMultiplePlay() == null ? 0 : mConfig.getMultiplePlay().getType();
    }

    public boolean isLockScreenStripeAd() {
        return mConfig == null ? false : mConfig.isLockScreenStripeAd();
    }

    public boolean isFullscreenNewStyle() {
        return mConfig == null ? false : mConfig.isFullscreenNewStyle();
    }

    public boolean isFullscreenV2() {
        return mConfig == null ? false : mConfig.isFullscreenV2();
    }

    public boolean isFullscreenShowTimer() {
        return mConfig == null ? false : mConfig.isFullscreenShowTimer();
    }

    public boolean isFullscreenBtnGuide() {
        return mConfig == null ? false : mConfig.isFullscreenBtnGuide();
    }

    public boolean isVideoFeedDislike() {
        return mConfig == null ? false : mConfig.getVideoFeedDislike() == 1;
    }

    public boolean isTipVolumeTooSmall() {
        return mConfig == null ? false : mConfig.getTipVolumeTooSmall() == 1;
    }

    public boolean isVideoPreloadStrategy() {
        // Both preload-strategy flags fall back to true when there is no config.
        return mConfig == null ? true : mConfig.getVideoPreloadStrategy() == 1;
    }

    public boolean isSmallVideoPreloadStrategy() {
        return mConfig == null ? true : mConfig.getSmallVideoPreloadStrategy() == 1;
    }

    public int getDomainBackUpCount() {
        // Falls back to 3 when there is no config.
        return mConfig == null ? 3 : mConfig.getDomainBackUpCount();
    }

    public boolean isFollowJumpNewAuthorPage() {
        return mConfig == null ? false : mConfig.isFollowJumpNewAuthorPage();
    }

    public boolean isGetAppList() {
        return mConfig == null ? true : mConfig.isGetAppList();
    }

    public LoginTipModel getLoginTipModel() {
        // Unlike most object getters, this never yields null for a missing config. Instead it
        // builds a fresh LoginTipModel on each call, so callers can't rely on getting the same
        // instance twice.
        return mConfig == null ? new LoginTipModel() : mConfig.getLoginTipModel();
    }

    public LoginPopup getLoginPopup() {
        return mConfig == null ? null : mConfig.getLoginPopup();
    }

    public boolean isFollowOpen() {
        return mConfig == null ? false : mConfig.isFollowOpen();
    }

    public boolean isBroughtToForegroundForLockScreen() {
        return mConfig == null ? false : mConfig.getIsBroughtToForegroundForLockScreen() == 1;
    }

    public boolean isTimerProgressTip() {
        // Uses a short-circuit OR, so a missing config counts as on; otherwise only 1 is on.
        return mConfig == null || mConfig.getTimerProgressTipFlag() == 1;
    }

    public CoinQuitStay getCoinQuitStay() {
        return mConfig == null ? null : mConfig.getCoinQuitStay();
    }

    public TomorrowCoin getTomorrowCoin() {
        return mConfig == null ? null : mConfig.getTomorrowCoin();
    }

    public boolean isBindAccountAfterLogin() {
        return mConfig != null && mConfig.getIsBindAccountAfterLogin() == 1;
    }

    public boolean isSmallVideoOldType() {
        return mConfig == null ? false : mConfig.isSmallVideoOldType();
    }

    public int getSmallVideoType() {
        // Falls back to 1, not 0, when there is no config.
        return mConfig == null ? 1 : mConfig.getSmallVideoType();
    }

    public boolean isSmallVideoFirst() {
        return mConfig == null ? false : mConfig.isSmallVideoFirst();
    }

    public int getSmallVideoLikeGuide() {
        return mConfig == null ? 0 : mConfig.getSmallVideoLikeGuide();
    }

    public boolean isSmallVideoCommentBtnGone() {
        return mConfig == null ? false : mConfig.isSmallVideoCommentBtnGone();
    }

    public boolean isPushSmallVideoType() {
        return mConfig == null ? false : mConfig.getPushSmallVideoType() == 1;
    }

    // always false
    public boolean isAlwaysFalse() {
        // Constant false that ignores the config; isAlwaysDisabled and isDisabledByDefault do the
        // same.
        return false;
    }

    //always disabled
    public boolean isAlwaysDisabled() {
        return false;
    }

    public String getTaskCenterMsgImageUrl() {
        return mConfig == null ? null : mConfig.getTaskCenterMsgImageUrl();
    }

    public String getTaskCenterMsgClickUrl() {
        return mConfig == null ? null : mConfig.getTaskCenterMsgClickUrl();
    }

    public String getBindAccountTips() {
        // With no config, it uses the app's string resource text. With a config, it returns the
        // configured tips as they are, even if null or empty.
        return mConfig == null ? StringUtils.getString(R.string.str_bind_account_tip) : mConfig.getBindAccountTips();
    }

    public CoinLoginIntro getCoinLoginIntro() {
        return mConfig == null ? null : mConfig.getCoinLoginIntro();
    }

    public boolean isChargeScoreAutoExchangeCoin() {
        return mConfig == null ? false : mConfig.getChargeScoreAutoExchangeCoin() == 1;
    }

    public int getChargeScoreSpeed() {
        // Clamps to at least 1: a configured 0 or -2 becomes 1, while 3 stays 3.
        return mConfig == null ? 1 : Math.max(1, mConfig.getChargeScoreSpeed());
    }

    public boolean isHourTaskShownInNotify() {
        return mConfig == null ? false : mConfig.getHourTaskShouldShowInNotify() == 1;
    }

    public boolean isBatteryShownInNotify() {
        return mConfig == null ? false : mConfig.getBatteryShouldShowInNotify() == 1;
    }

    public int getMinChargeTaskExchangeScore() {
        return mConfig == null ? 0 : mConfig.getMinChargeTaskExchangeScore();
    }

    public boolean isUseGuestModel() {
        return mConfig == null ? false : mConfig.getIsUseGuestModel() == 1;
    }

    public int getNewBieRedWalletCountGuest() {
        // Falls back to 2 when there is no config.
        return mConfig == null ? 2 : mConfig.getNewBieRedWalletCountGuest();
    }

    public boolean isLoginInNewBieRedWalletInGuestMode() {
        return mConfig == null ? false : mConfig.getShouldLoginInNewBieRedWalletInGuestmodel() == 1;
    }

    public CheckInCalendar getCheckInCalendar() {
        return mConfig == null ? null : mConfig.getCheckInCalendar();
    }

    public boolean isGuestModelTimerTipsShown() {
        return mConfig == null ? false : mConfig.getShouldShowGuestModelTimerTips() == 1;
    }

    public boolean isCheckBeforeLogin() {
        return mConfig == null ? false : mConfig.getShouldCheckBeforeLogin() == 1;
    }

    public boolean isInsAdOpen() {
        return mConfig == null ? false : mConfig.isInsAdOpen();
    }

    public boolean isSmallVideoPause() {
        return mConfig == null ? false : mConfig.isSmallVideoPause();
    }

    public boolean isSmallVideoNewStyle() {
        return mConfig == null ? false : mConfig.isSmallVideoNewStyle();
    }

    public boolean isSmallVideoDouyin() {
        return mConfig == null ? false : mConfig.isSmallVideoDouyin();
    }

    public int getTaskCenterStyle() {
        return mConfig == null ? 0 : mConfig.getTaskCenterStyle();
    }

    public int getTaskCenterShowTaskList() {
        return mConfig == null ? 0 : mConfig.getTaskCenterShowTaskList();
    }

    public int getTaskCenterStyleOneOne() {
        // Maps the accessor getTaskCenterStyle1_1 to a camel-case public name; the value is passed
        // through as is.
        return mConfig == null ? 0 : mConfig.getTaskCenterStyle1_1();
    }
    public int getTaskCenterStyle1ShrinkByCheckIn() {
        return mConfig == null ? 0 : mConfig.getTaskCenterStyle1ShrinkByCheckIn();
    }

    public int getTaskCenterStyle1ShrinkByTabShow() {
        return mConfig == null ? 0 : mConfig.getTaskCenterStyle1ShrinkByTabShow();
    }
    public boolean isTaskCenterStyle1KingKongBubbleHide() {
        return mConfig == null ? false : mConfig.getTaskCenterStyle1KingKongBubbleHideEnable() == 1;
    }
    public boolean isTaskCenterStyle3KingKongBubbleHide() {
        return mConfig == null ? false : mConfig.getTaskCenterStyle3KingKongBubbleHideEnable() == 1;
    }
    public int getTaskCenterKingKongBubbleHideTimeMs() {
        // Converts configured seconds to milliseconds; for example, 1800 becomes 1800000, which is
        // also the fallback when there is no config. A configured value above 2147483 seconds
        // overflows int.
        return mConfig == null ? 1800000 : mConfig.getTaskCenterKingKongBubbleHideTime() * 1000;
    }
    public boolean isTaskCenterCoinRobberyTipHide() {
        return mConfig == null ? false : mConfig.getTaskCenterCoinRobberyTipHideEnable() == 1;
    }

    public int getTaskCenterBannerStyle() {
        return mConfig == null ? 0 : mConfig.getTaskCenterBannerStyle();
    }

    public int getMinTaskFoldNumber() {
        // Falls back to 2 when there is no config.
        return mConfig == null ? 2 : mConfig.getMinTaskFoldNumber();
    }

    public boolean isWithdrawNativePage() {
        return mConfig == null ? true : mConfig.isWithdrawNativePage();
    }

    public CoinDialogAnimaConfig getCoinDialogAnimaConfig() {
        return mConfig == null ? null : mConfig.getCoinDialogAnimaConfig();
    }

    public CoinDialogGuideAb getCoinDialogGuide() {
        return mConfig == null ? null : mConfig.getCoinDialogGuide();
    }

    public boolean isCoinDialogGuideOpen() {
        CoinDialogGuideAb coinDialogGuideAb = getCoinDialogGuide();
        // Returns false when the nested guide object is absent; otherwise it uses the object's
        // isOpen. isCoinDialogContinueGuideOpen does the same for the continue guide.
        return coinDialogGuideAb == null ? false : coinDialogGuideAb.isOpen();
    }

    public CoinDialogGuideAb getCoinDialogContinueGuide() {
        return mConfig == null ? null : mConfig.getCoinDialogContinueGuide();
    }

    public boolean isCoinDialogContinueGuideOpen() {
        CoinDialogGuideAb coinDialogGuideAb = getCoinDialogContinueGuide();
        return coinDialogGuideAb == null ? false : coinDialogGuideAb.isOpen();
    }




    public boolean isCoinDialogCloseCountdown() {
        // Falls back to true when there is no config. The three checks that follow use the same
        // rule: a missing config means on, and a present one needs an exact 1.
        return mConfig == null || mConfig.getCoinDialogClsoeCountdown() == 1;
    }

    public boolean isVideoTaskFloat() {
        return mConfig == null || mConfig.getVideoTaskFloat() == 1;
    }

    public boolean isVideoTaskAutoGetCoin() {
        return mConfig == null || mConfig.getVideoTaskAutoGetCoin() == 1;
    }


    public boolean isFastPhoneLoginEnable() {
        return mConfig == null || mConfig.getIsFastPhoneLoginEnable() == 1;
    }

    public boolean isFastBindPhoneEnable() {
        return mConfig == null ? false : mConfig.getIsFastBindPhoneEnable() == 1;
    }

    public CoinTabGuide getCoinTabGuide() {
        return mConfig == null ? null : mConfig.getCoinTabGuide();
    }

    public boolean isDisabledByDefault() {
        return false;
    }

    public boolean isBubbleGuideVideoPlayed() {
        return mConfig == null ? false : mConfig.isBubbleGuideVideoPlayed();
    }

    public int getChargeDialogPreIntroCount() {
        // Falls back to 3 when there is no config.
        return mConfig == null ? 3 : mConfig.getChargeDialogPreIntroCount();
    }

    public boolean isNewbieDialogChargeTaskFinish() {
        return mConfig == null ? false : mConfig.getNewbieDialogChargeTaskFinish() == 1;
    }

    public boolean isMarketCheck() {
        return mConfig == null || mConfig.getMarketCheck() == 1;
    }

    public boolean isHuaweiMarketCheck() {
        return mConfig == null ? false : mConfig.getHuaweiMarketCheck() == 1;
    }

    public int getLockScreenScrollFlags() {
        return mConfig == null ? 0 : mConfig.getLockScreenScrollFlags();
    }

    public int getCoinShowMultiple() {
        // Clamps to at least 1, so a multiple of 0 or a negative one never zeroes or flips coin
        // amounts; for example, -2 becomes 1.
        return mConfig == null ? 1 : Math.max(mConfig.getCoinShowMultiple(), 1);
    }

    public boolean isCoinShowMultipleDialog() {
        return mConfig == null || mConfig.getCoinShowMultipleDialog() == 1;
    }

    public int scaleByCoinMultiple(int origin) {
        // Multiplies by the clamped multiple with no overflow check; for example, 10 with a
        // multiple of 2 gives 20.
        return getCoinShowMultiple() * origin;
    }

    public int getPermissionDialogDelay() {
        // Falls back to 10 when there is no config.
        int delay = mConfig == null ? 10 : mConfig.getPermissionDialogDelayPeriod();

        // Any value of 0 or less becomes 1. For example, a configured 0 gives 1, while 7 stays 7.
        delay = delay > 0 ? delay : 1;
        return delay;
    }

    public ChargePrivilege getChargePrivilege() {
        return mConfig == null ? null : mConfig.getChargePrivilege();
    }

    public boolean isFloatBackTip() {
        return mConfig == null ? false : mConfig.getFloatBackTip() == 1;
    }

    //开关设置
    public boolean isPipEnabled() {
        // Needs the nested PiP switch on and a device running API 26 (Android O) or later. The
        // other PiP checks below follow the same two-part rule with their own sub-flags.
        return getPipConfig() != null && getPipConfig().isPipOpen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public boolean isHomePipEnabled() {
        return getPipConfig() != null && getPipConfig().isHomePip() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public boolean isTabPipEnabled() {
        return getPipConfig() != null && getPipConfig().isTabPip() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public boolean isSharePipEnabled() {
        return getPipConfig() != null && getPipConfig().isSharePip() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    //内部远程开关细节设置
    private PipConfig getPipConfig() {
        // Private, so PiP state is seen only through the SDK-gated checks above.
        return mConfig == null ? null : mConfig.getPipConfig();
    }

    public boolean isSmallVideoAuthorUi() {
        return mConfig == null ? false : mConfig.getSmallVideoAuthorUi() == 1;
    }


    public int getNewbieOpenForward() {
        return mConfig == null ? 0 : mConfig.getNewbieOpenForward();
    }

    /**
     * 小窗提示自动消失的时间
     */
    public int getFloatBackTipCloseTime() {
        // Falls back to 5 when there is no config.
        return mConfig == null ? 5 : mConfig.getFloatBackTipCloseTime();
    }

    /**
     * 小视频冒泡弱化开关
     */
    public boolean isBubbleWeakenedInSmallVideo() {
        return mConfig == null? false : mConfig.getShouldWeakenBubbleInSmallVideo() == 1;
    }

    public boolean isPetEntryShown() {
        return mConfig == null? false : mConfig.getShouldShowPetEntry() == 1;
    }

    public int getRedPacketAndLoginStyle() {
        return mConfig == null ? 0 : mConfig.getRedPacketAndLoginStyle();
    }

    public String getDialogCloseText() {
        // Uses the built-in default text both when there is no config and when the configured
        // content is null or empty; TextUtils.isEmpty covers both.
        return mConfig == null ? "先去逛逛"
                : TextUtils.isEmpty(mConfig.getDialogCloseContent()) ? "先去逛逛"
                : mConfig.getDialogCloseContent();
    }

    public int getDialogCloseCountdown() {
        // Any value of 0 or less, or a missing config, gives 5; for example, 0 gives 5 and 8 gives
        // 8.
        return (mConfig != null && mConfig.getDialogCloseCountdownSecond() > 0)
                ? mConfig.getDialogCloseCountdownSecond()
                : 5;
    }

    public boolean isGuestEntryWithdraw() {
        return mConfig == null ? false : mConfig.getShouldGuestEntryWithdraw() == 1;
    }

    public boolean isHideLoginCheck() {
        return mConfig == null || mConfig.getIsHideLoginCheck() == 1;
    }

    public int getGrProgramAd() {
        return mConfig == null ? 0 : mConfig.getGrProgramAd();
    }

    public boolean isWeakenCoinEffect() {
        return mConfig == null || mConfig.getIsWeakenCoinEffect() == 1;
    }

    public boolean isWeakenMedalPush() {
        return mConfig == null ? false : mConfig.getIsWeakenMedalPush() == 1;
    }

    public int getCleanTabType() {
        return mConfig == null ? 0 : mConfig.getCleanTabType();
    }

    public CleanConfig getCleanConfig() {
        return mConfig == null ? null : mConfig.getCleanConfig();
    }

    public boolean isCommentRewardEnable() {
        return mConfig == null ? false : mConfig.getIsCommentRewardEnable() == 1;
    }

    public boolean isCommentNewStyleEnable() {
        return mConfig == null ? false : mConfig.getIsCommentNewStyleEnable() == 1;
    }

    public boolean isCommentEmojiEnable() {
        // The conditional operator binds more loosely than &&, so once a config exists, emoji
        // needs both its own flag at 1 and the new comment style on. For example, emoji set to 1
        // with new style set to 0 gives false.
        return mConfig == null ? false : mConfig.getIsCommentEmojiEnable() == 1
                && isCommentNewStyleEnable();
    }

    public boolean isCommentPrecommentEnable() {
        // Has the same grouping as isCommentEmojiEnable, so pre-comment also needs the new comment
        // style on.
        return mConfig == null ? false : mConfig.getIsCommentPrecommentEnable() == 1
                && isCommentNewStyleEnable();
    }

    public int getCommentRewardCoinAmount() {
        // The base reward is the configured coin count, or 1 when it is missing, 0 or negative. It
        // is then multiplied by the clamped multiple. For example, a coin count of 0 with a
        // multiple of 3 gives 3, and 5 with a multiple of 2 gives 10. The multiple comes from the
        // shared instance via getInstance, not from this object's config.
        return mConfig == null ? 1 * getInstance().getCoinShowMultiple() :
                (mConfig.getCommentRewardCoin() > 0 ? mConfig.getCommentRewardCoin() : 1)
                        * getInstance().getCoinShowMultiple();
    }

    public int getCommentRewardPercent() {
        return mConfig == null ? 0 : mConfig.getCommentRewardPercent();
    }

    public int getCommentRewardGuide() {
        return mConfig == null ? 0 : mConfig.getCommentRewardGuide();
    }

    public boolean isCommentRewardTips() {
        return mConfig == null ? false : mConfig.getCommentRewardTips() == 1;
    }

    public boolean isTabRecord() {
        return mConfig == null ? false : mConfig.getTabRecord() == 1;
    }

    public int getFeedRefreshRemoveAd() {
        return mConfig == null ? 0 : mConfig.getFeedRefreshRemoveAd();
    }

    public boolean isFeedItemSpace() {
        return mConfig == null ? false : mConfig.getFeedItemSpace() == 1;
    }

    public int getWithdrawGuide() {
        return mConfig == null ? 0 : mConfig.getWithdrawGuide();
    }

    public int getWithdrawGuideCountDown() {
        return mConfig == null ? 0 : mConfig.getWithdrawGuideCountDown();
    }

    public int getNewbieDialogCountDown() {
        return mConfig == null ? 0 : mConfig.getNewbieDialogCountDown();
    }

    public boolean isUserInterestSex() {
        return mConfig == null ? false : mConfig.isUserInterestSex();
    }

    public float getTimerScaleRatio() {
        // Both scale ratios fall back to 1f, so a missing config leaves sizes unscaled.
        return mConfig == null ? 1f : mConfig.getTimerScaleRatio();
    }

    public float getTimerTipsScaleRatio() {
        return mConfig == null ? 1f : mConfig.getTimerTipsScaleRatio();
    }

    public boolean isTimerShrinkWhenFullscreen() {
        return mConfig == null ? false : mConfig.getShouldTimerShrinkWhenFullscreen() == 1;
    }

    //app评论
    public boolean isShowAppCommentDialog() {
        return mConfig == null ? false : mConfig.getShouldShowAppCommentDialog() == 1;
    }

    public int getWithdrawAppCommentAmountUpperLimit() {
        // Falls back to 50000 when there is no config, and the lower limit below falls back to
        // 10000. Neither getter checks that lower stays below upper.
        return mConfig == null ? 50000 : mConfig.getWithdrawAppCommentAmountUpperLimit();
    }

    public int getWithdrawAppCommentAmountLowerLimit() {
        return mConfig == null ? 10000 : mConfig.getWithdrawAppCommentAmountLowerLimit();
    }

    public boolean isLoginShowPhoneFirst() {
        return mConfig == null ? false : mConfig.getLoginIsShowPhoneFirst() == 1;
    }

    public boolean isReportOptimize() {
        return mConfig == null ? false : mConfig.getIsReportOptimize() == 1;
    }

    public boolean isReportImmediatelyForBatch() {
        return mConfig == null ? false : mConfig.getReportImmediatelyForBatch() == 1;
    }

    public boolean isAppHomeNotifyEnable() {
        return mConfig == null ? false : mConfig.getIsAppHomeNotifyEnable() == 1;
    }

    public int getAppHomeNotifyTime() {
        // Falls back to 18 when there is no config; the value is passed through with no range
        // check.
        return mConfig == null ? 18 : mConfig.getAppHomeNotifyTime();
    }

    public int getAppHomeNotifyAmount() {
        // Falls back to 1 when there is no config.
        return mConfig == null ? 1 : mConfig.getAppHomeNotifyAmount();
    }

    public boolean isShareDownload() {
        return mConfig == null ? false : mConfig.getShareDownload() == 1;
    }

    public boolean isNotifyRemedyEnable() {
        return mConfig == null ? false : mConfig.getIsNotifyRemedyEnable() == 1;
    }

    public boolean isReportHttpDuration() {
        return mConfig == null ? false : mConfig.getShouldReportHttpDuration() == 1;
    }

    public TabSmallVideoConfig getSmallVideoTabGuide() {
        return mConfig == null ? null : mConfig.getSmallVideoTabGuide();
    }

    public int getThirdAppVideoCount() {
        return mConfig == null ? 0 : mConfig.getThirdAppVideoCount();
    }

    public boolean isSupportCoinTask() {
        return mConfig == null ? false : mConfig.getSupportCoinTask() == 1;
    }

    public boolean isMyFavouriteEnable() {
        return mConfig == null ? false : mConfig.getIsMyFavouriteEnable() == 1;
    }

    public boolean hasShareVideoCoin() {
        // Any value above 0 counts as present, not only 1. For example, 3 gives true and 0 gives
        // false; hasShareMiddleGround follows the same rule.
        return mConfig == null ? false : mConfig.getShareVideoCoin() > 0;
    }

    public boolean hasShareMiddleGround() {
        return mConfig == null ? false : mConfig.getShareMiddleGround() > 0;
    }

    public LoginReplaceRedBieModel getLoginReplaceRedBieModel(){
        // Builds a fresh default model on each call when there is no config, so it never returns
        // null for that case.
        return mConfig == null ? new LoginReplaceRedBieModel() : mConfig.getLoginReplaceRedBieModel();
    }

    public BottomTabConfig getBottomTabConfig() {
        return mConfig == null ? null : mConfig.getBottomTabConfig();
    }

    public boolean isBackStayToGetCoin() {
        return mConfig == null ? false : mConfig.getBackStayToGetCoin() == 1;
    }

    public boolean isShow6042TaskProgress() {
        return mConfig == null ? false : mConfig.getShow6042TaskProgress() == 1;
    }

    public boolean isWatchVideoTaskPopOpen() {
        // Calls the private getWatchVideoTaskPop twice, once for the null check and once to read.
        // The tips getters below do the same and return null when the object is absent.
        return getWatchVideoTaskPop() == null ? false : getWatchVideoTaskPop().isOpen();
    }

    public String getWatchVideoTaskTips1() {
        return getWatchVideoTaskPop() == null ? null : getWatchVideoTaskPop().getTips1();
    }

    public String getWatchVideoTaskTips2() {
        return getWatchVideoTaskPop() == null ? null : getWatchVideoTaskPop().getTips2();
    }

    private RedBubbleConfig getWatchVideoTaskPop() {
        // Private source of the watch-video pop settings, reached only through the three methods
        // above.
        return mConfig == null ? null : mConfig.getWatchVideoTaskPop();
    }

    public boolean isMusicSwitchOn() {
        return mConfig == null ? false : mConfig.getMusicSwitch() == 1;
    }

    public boolean isMusicSetRing() {
        // Falls back to true when there is no config, as does isMusicAutoPlayFirst;
        // isMusicSwitchOn falls back to false.
        return mConfig == null || mConfig.getMusicSetRing() == 1;
    }

    public boolean isMusicAutoPlayFirst() {
        return mConfig == null || mConfig.getMusicAutoPlayFirst() == 1;
    }

    public int getTaskVideoContinueCount() {
        // Falls back to 3 when there is no config, and getTaskSmallVideoRepeatCount falls back to
        // 2.
        return mConfig == null ? 3 : mConfig.getTaskVideoContinueCount();
    }

    public int getTaskSmallVideoRepeatCount() {
        return mConfig == null ? 2 : mConfig.getTaskSmallVideoRepeatCount();
    }

    public boolean isSecretStandardGdt() {
        return mConfig == null ? false : mConfig.getSecretStandardGdt() == 1;
    }

    public boolean isSecretStandardPgl() {
        // Follows the usual rule: false when there is no config, otherwise true only when the
        // field is exactly 1.
        return mConfig == null ? false : mConfig.getSecretStandardPgl() == 1;
    }

}
