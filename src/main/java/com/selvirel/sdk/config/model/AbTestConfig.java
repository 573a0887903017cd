/*
 * Holds the server's A/B switches and sub-configs as plain fields, each with one getter. Gson
 * fills the fields by reflection, so the exact field name is the JSON key: renaming a field makes
 * the server value stop arriving, with no error. Java serialization writes and restores the same
 * fields for the cache. Most getters return the field as it is, so an absent nested object or
 * string comes back null. getBindAccountTips, getLoginReplaceRedBieModel and getLoginTipModel
 * supply a fallback instead.
 */
package com.selvirel.sdk.config.model;

import com.selvirel.sdk.R;
import com.selvirel.sdk.clean.model.CleanConfig;
import com.selvirel.util.StringUtils;

import java.io.Serializable;

/**
 * The server's A/B config, read by AbTestManager. Parsed with Gson (JSON keys are the field names;
 * absent keys keep the initial values) and cached as a Serializable object. Fields start at the
 * values that give AbTestManager's documented defaults, since the built-in default JSON sets none
 * of them.
 */
public class AbTestConfig implements Serializable {
    /**
     * Fixed at 1 so that cached objects still load after the fields change. Deserialization runs
     * no field initializers, so a field added later reads 0, false or null from an older cached
     * object, not its start value here.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Its getter is adPreloadCpcOnce(), with no is or get prefix, but the JSON key is still
     * "adPreloadCpcOnce".
     */
    private boolean adPreloadCpcOnce;
    /**
     * Starts at 1: {} leaves it at 1, while {"appHomeNotifyAmount":0} sets 0.
     */
    private int appHomeNotifyAmount = 1;
    /**
     * Starts at 18, so a config that omits the key reads 18 rather than 0.
     */
    private int appHomeNotifyTime = 18;
    private int appIconChangeLimit = 1;
    private int appIconChangePeriod = 1;
    private int appMaintenanceMode;
    private int autoPlayAfterLock;
    private int autoPlayV2;
    /**
     * A config without this key reads 3; one with "autoRefreshTimeInterval":5 reads 5.
     */
    private int autoRefreshTimeInterval = 3;
    private int autoScrollPlay;
    private int autoTopPlay;
    private int backStayToGetCoin;
    private int batteryShouldShowInNotify;
    /**
     * Null until the server sends a value; getBindAccountTips covers the null case with a string
     * resource.
     */
    private String bindAccountTips;
    /**
     * Like every nested-object field here, it stays null when the key is absent, and its getter
     * passes the null on.
     */
    private BottomTabConfig bottomTabConfig;
    private int chargeDialogPreIntroCount = 3;
    private ChargePrivilege chargePrivilege;
    private int chargeScoreAutoExchangeCoin;
    private int chargeScoreSpeed;
    private CheckInCalendar checkInCalendar;
    private CheckinV2 checkinV2;
    /**
     * A non-null value here is written along with the whole config. Serialization fails with
     * NotSerializableException if the class of any non-null nested field is not Serializable, as
     * CleanConfig and CheckinV2 are.
     */
    private CleanConfig cleanConfig;
    private int cleanTabType;
    private CoinDialogAnimaConfig coinDialogAnimaConfig;
    /**
     * Binds to the JSON key spelled exactly "coinDialogClsoeCountdown", and its getter keeps the
     * same spelling. Starts at 1.
     */
    private int coinDialogClsoeCountdown = 1;
    private CoinDialogGuideAb coinDialogContinueGuide;
    /**
     * Shares the type CoinDialogGuideAb with coinDialogContinueGuide but binds to its own key, so
     * either can be absent on its own.
     */
    private CoinDialogGuideAb coinDialogGuide;
    private CoinLoginIntro coinLoginIntro;
    private CoinQuitStay coinQuitStay;
    private int coinShowMultiple;
    private int coinShowMultipleDialog = 1;
    private CoinTabGuide coinTabGuide;
    private CollectionConfig collectionConfig;
    private int commentRewardCoin;
    private int commentRewardGuide;
    private int commentRewardPercent;
    private int commentRewardTips;
    private String continuePermissions;
    private int cpc4gDownload;
    private int cpcRewardAdRemedy;
    private int detailAutoPlayV2;
    /**
     * Starts at -1, not 0, so a config without the key can be told apart from one that sends 0.
     */
    private int detailFeedInsert = -1;
    private String dialogCloseContent;
    private int dialogCloseCountdownSecond;
    private int dialogShowDelayInterval;
    /**
     * Starts at 3; {"domainBackUpCount":5} reads 5.
     */
    private int domainBackUpCount = 3;
    private int doubleClickGuideTime;
    private int feedItemSpace;
    /**
     * Starts at 60 when the key is absent.
     */
    private int feedRefreshCache = 60;
    private int feedRefreshRemoveAd;
    private int floatBackTip;
    private int floatBackTipCloseTime = 5;
    private int grProgramAd;
    private String hobbyConfig;
    /**
     * Starts at -1, like homeRedForRefresh below, so an absent key reads -1 and an explicit 0
     * reads 0.
     */
    private int homeRedForDay = -1;
    private int homeRedForRefresh = -1;
    private int hookRemoteExceptionType;
    private HotInsertConfig hotInsert;
    private int hourTaskShouldShowInNotify;
    private int huaweiMarketCheck;
    private int insertRelatedVideo = -1;
    /**
     * Starts at 1, like is4gPreload below; only an explicit 0 in the config turns it to 0.
     */
    private int is4gFake = 1;
    private int is4gPreload = 1;
    private int isAppHomeNotifyEnable;
    private int isBindAccountAfterLogin;
    private int isBroughtToForegroundForLockScreen;
    private int ischangeIconEnable;
    private int ischangeSkinEnable;
    private int isCloseNotifyRestartApp;
    private int isCommentEmojiEnable;
    private int isCommentNewStyleEnable;
    private int isCommentPrecommentEnable;
    private int isCommentRewardEnable;
    private int isDetailType;
    private int isDismissBadgeAfterHome;
    private int isFakeCommentEnable;
    private int isFastBindPhoneEnable;
    /**
     * Starts at 1, so a config that says nothing about it reads 1.
     */
    private int isFastPhoneLoginEnable = 1;
    private int isFloatNotifyEnable;
    private int isGifImageOn;
    private int isHideLoginCheck = 1;
    /**
     * Starts at -1, which differs from both 0 and 1 sent by the server.
     */
    private int isLockAlertOn = -1;
    private int isLockScreenAnimOn = 1;
    private int isMyFavouriteEnable;
    private int isNewToastEnable;
    private int isNotifyRemedyEnable;
    private int isOfflineVideo;
    private int isOfflineVideoScanner;
    private int isPushRedDotEnable;
    private int isReallyClosePush;
    private int isRefreshTipEnable;
    private int isReportOptimize;
    private int isShowFloatWithRefresh;
    private int isSplendidPointEnable;
    private int isTrackerUseCache;
    private int isUseGuestModel;
    private int isVideoAppeal;
    private int isVideoFeedPreload;
    private int isWeakenCoinEffect = 1;
    private int isWeakenMedalPush;
    private int juniorMode;
    private int juniorModeCheckEveryday;
    private int lockScreenFeed;
    private int lockScreenScrollFlags;
    private int loginIsShowPhoneFirst;
    private LoginPopup loginPopup;
    private LoginReplaceRedBieModel loginReplaceRedBieModel;
    private LoginTipModel loginTipModel;
    private int marketCheck = 1;
    private int minChargeTaskExchangeScore;
    private int minTaskFoldNumber = 2;
    private MultiplePlay multiplePlay;
    private int musicAutoPlayFirst = 1;
    private int musicSetRing = 1;
    private int musicSwitch;
    private int newbieDialogChargeTaskFinish;
    private int newbieDialogCountDown;
    private int newbieOpenForward;
    private int newBieRedWalletCountGuest = 2;
    /**
     * The three OperationNotifyConfig fields share a type but bind to the keys notifyOpenConfig,
     * notifyVvConfig and notifyWatchConfig; each is null when absent.
     */
    private OperationNotifyConfig notifyOpenConfig;
    private OperationNotifyConfig notifyVvConfig;
    private OperationNotifyConfig notifyWatchConfig;
    private int permissionDialogDelayPeriod = 10;
    private PipConfig pipConfig;
    private int play4gRemind;
    private int pushSmallVideoType;
    private int redPacketAndLoginStyle;
    private int reportImmediatelyForBatch;
    private int screenShot;
    private int secretStandardGdt;
    private int secretStandardPgl;
    private int shareDownload;
    private int shareMiddleGround;
    private int shareVideoCoin;
    private int shouldCheckBeforeLogin;
    private int shouldGuestEntryWithdraw;
    private int shouldLoginInNewBieRedWalletInGuestmodel;
    private int shouldReportHttpDuration;
    private int shouldShowAppCommentDialog;
    private int shouldShowGuestModelTimerTips;
    private int shouldShowPetEntry;
    private int shouldTimerShrinkWhenFullscreen;
    private int shouldWeakenBubbleInSmallVideo;
    private int show6042TaskProgress;
    private int skinChangeLimit = 1;
    private int skinChangePeriod = 1;
    private int slideGuideTime;
    private int smallAutoPlay;
    private int smallVideoAuthorUi;
    private SmallVideoInsertConfig smallVideoInsert;
    private int smallVideoLikeGuide;
    private int smallVideoPreloadStrategy = 1;
    private TabSmallVideoConfig smallVideoTabGuide;
    private int smallVideoType = 1;
    private int supportCoinTask;
    private int tabRecord;
    private int taskCenterBannerStyle;
    private int taskCenterCoinRobberyTipHideEnable;
    /**
     * Starts at 1800 when the key is absent.
     */
    private int taskCenterKingKongBubbleHideTime = 1800;
    private String taskCenterMsgClickUrl;
    private String taskCenterMsgImageUrl;
    private int taskCenterShowTaskList;
    private int taskCenterStyle;
    /**
     * The underscore is part of the JSON key: "taskCenterStyle1_1".
     */
    private int taskCenterStyle1_1;
    private int taskCenterStyle1KingKongBubbleHideEnable;
    private int taskCenterStyle1ShrinkByCheckIn;
    private int taskCenterStyle1ShrinkByTabShow;
    private int taskCenterStyle3KingKongBubbleHideEnable;
    private int taskSmallVideoRepeatCount = 2;
    private int taskVideoContinueCount = 3;
    private int thirdAppVideoCount;
    private int timerProgressTipFlag = 1;
    /**
     * Starts at 1f. A JSON number such as 0.8 parses into 0.8f, and an integer such as 2 gives
     * 2.0f.
     */
    private float timerScaleRatio = 1f;
    private float timerTipsScaleRatio = 1f;
    private int tipVolumeTooSmall;
    private TomorrowCoin tomorrowCoin;
    private int videoControlModel;
    private int videoDetailCacheSize;
    private int videoFeedDislike;
    private int videoPreloadStrategy = 1;
    private int videoTaskAutoGetCoin = 1;
    private int videoTaskFloat = 1;
    private RedBubbleConfig watchVideoTaskPop;
    /**
     * Starts at 10000, and the upper limit below at 50000. The two are read separately, so a
     * config that sets only one keeps the other's start value.
     */
    private int withdrawAppCommentAmountLowerLimit = 10000;
    private int withdrawAppCommentAmountUpperLimit = 50000;
    private int withdrawGuide;
    private int withdrawGuideCountDown;
    private boolean autoContinuePlay4g;
    private boolean autoRefresh;
    /**
     * Booleans that start at true read true when the key is absent; only an explicit false in the
     * config turns them off.
     */
    private boolean autoRefreshNewUser = true;
    private boolean autoRefreshRemoveAd = true;
    private boolean bubbleGuideVideoPlayed;
    private boolean changeImTabText;
    private boolean continueSkipShare = true;
    private boolean detailInsertUsable;
    private boolean feedNextLastPlay;
    private boolean firstPageLoadAd;
    private boolean followJumpNewAuthorPage;
    private boolean followOpen;
    private boolean fullscreenBtnGuide;
    private boolean fullscreenNewStyle;
    private boolean fullscreenShowTimer;
    private boolean fullscreenV2;
    /**
     * The field is named getAppList, so its getter is isGetAppList, and the JSON key is
     * "getAppList".
     */
    private boolean getAppList = true;
    private boolean homeRedDot;
    private boolean homeRedDotV2ForDay;
    private boolean homeRedDotV2ForRefresh;
    private boolean insAdOpen;
    private boolean insertUsable;
    private boolean lockScreenStripeAd;
    private boolean nextLastAd;
    private boolean offlineUpload4gRemind = true;
    private boolean smallVideoCommentBtnGone;
    private boolean smallVideoDouyin;
    private boolean smallVideoFirst;
    private boolean smallVideoNewStyle;
    private boolean smallVideoOldType;
    private boolean smallVideoPause;
    private boolean socialVideoAutoPlay;
    private boolean taskAutoPlay = true;
    private boolean uploadVideo;
    private boolean userInterestSex;
    private boolean voiceComment;
    private boolean withdrawNativePage = true;

    /**
     * Returns false when the key is absent.
     */
    public boolean adPreloadCpcOnce() {
        return adPreloadCpcOnce;
    }

    public int getAppHomeNotifyAmount() {
        return appHomeNotifyAmount;
    }

    public int getAppHomeNotifyTime() {
        return appHomeNotifyTime;
    }

    public int getAppIconChangeLimit() {
        return appIconChangeLimit;
    }

    public int getAppIconChangePeriod() {
        return appIconChangePeriod;
    }

    public int getAppMaintenanceMode() {
        return appMaintenanceMode;
    }

    public int getAutoPlayAfterLock() {
        return autoPlayAfterLock;
    }

    public int getAutoPlayV2() {
        return autoPlayV2;
    }

    /**
     * 3 when the key is absent.
     */
    public int getAutoRefreshTimeInterval() {
        return autoRefreshTimeInterval;
    }

    public int getAutoScrollPlay() {
        return autoScrollPlay;
    }

    public int getAutoTopPlay() {
        return autoTopPlay;
    }

    public int getBackStayToGetCoin() {
        return backStayToGetCoin;
    }

    public int getBatteryShouldShowInNotify() {
        return batteryShouldShowInNotify;
    }

    /**
     * Only null falls back, so a server value of "" is returned as "". The resource string is read
     * again on each call.
     */
    public String getBindAccountTips() {
        // The bundled tip stands when the server sends none.
        return bindAccountTips != null ? bindAccountTips
                : StringUtils.getString(R.string.str_bind_account_tip);
    }

    /**
     * Null when the key is absent; callers have to check before reading members.
     */
    public BottomTabConfig getBottomTabConfig() {
        return bottomTabConfig;
    }

    public int getChargeDialogPreIntroCount() {
        return chargeDialogPreIntroCount;
    }

    public ChargePrivilege getChargePrivilege() {
        return chargePrivilege;
    }

    public int getChargeScoreAutoExchangeCoin() {
        return chargeScoreAutoExchangeCoin;
    }

    public int getChargeScoreSpeed() {
        return chargeScoreSpeed;
    }

    public CheckInCalendar getCheckInCalendar() {
        return checkInCalendar;
    }

    public CheckinV2 getCheckinV2() {
        return checkinV2;
    }

    /**
     * Null when absent. CleanConfig has no members yet, so a non-null value carries nothing
     * further.
     */
    public CleanConfig getCleanConfig() {
        return cleanConfig;
    }

    public int getCleanTabType() {
        return cleanTabType;
    }

    public CoinDialogAnimaConfig getCoinDialogAnimaConfig() {
        return coinDialogAnimaConfig;
    }

    /**
     * The getter name repeats the field's spelling; renaming either one leaves the JSON key
     * unchanged only if the field keeps its name.
     */
    public int getCoinDialogClsoeCountdown() {
        return coinDialogClsoeCountdown;
    }

    public CoinDialogGuideAb getCoinDialogContinueGuide() {
        return coinDialogContinueGuide;
    }

    public CoinDialogGuideAb getCoinDialogGuide() {
        return coinDialogGuide;
    }

    public CoinLoginIntro getCoinLoginIntro() {
        return coinLoginIntro;
    }

    public CoinQuitStay getCoinQuitStay() {
        return coinQuitStay;
    }

    public int getCoinShowMultiple() {
        return coinShowMultiple;
    }

    public int getCoinShowMultipleDialog() {
        return coinShowMultipleDialog;
    }

    public CoinTabGuide getCoinTabGuide() {
        return coinTabGuide;
    }

    public CollectionConfig getCollectionConfig() {
        return collectionConfig;
    }

    public int getCommentRewardCoin() {
        return commentRewardCoin;
    }

    public int getCommentRewardGuide() {
        return commentRewardGuide;
    }

    public int getCommentRewardPercent() {
        return commentRewardPercent;
    }

    public int getCommentRewardTips() {
        return commentRewardTips;
    }

    public String getContinuePermissions() {
        return continuePermissions;
    }

    public int getCpc4gDownload() {
        return cpc4gDownload;
    }

    public int getCpcRewardAdRemedy() {
        return cpcRewardAdRemedy;
    }

    public int getDetailAutoPlayV2() {
        return detailAutoPlayV2;
    }

    /**
     * -1 when the key is absent.
     */
    public int getDetailFeedInsert() {
        return detailFeedInsert;
    }

    public String getDialogCloseContent() {
        return dialogCloseContent;
    }

    public int getDialogCloseCountdownSecond() {
        return dialogCloseCountdownSecond;
    }

    public int getDialogShowDelayInterval() {
        return dialogShowDelayInterval;
    }

    public int getDomainBackUpCount() {
        return domainBackUpCount;
    }

    public int getDoubleClickGuideTime() {
        return doubleClickGuideTime;
    }

    public int getFeedItemSpace() {
        return feedItemSpace;
    }

    public int getFeedRefreshCache() {
        return feedRefreshCache;
    }

    public int getFeedRefreshRemoveAd() {
        return feedRefreshRemoveAd;
    }

    public int getFloatBackTip() {
        return floatBackTip;
    }

    public int getFloatBackTipCloseTime() {
        return floatBackTipCloseTime;
    }

    public int getGrProgramAd() {
        return grProgramAd;
    }

    public String getHobbyConfig() {
        return hobbyConfig;
    }

    /**
     * -1 when absent; getHomeRedForRefresh below behaves the same.
     */
    public int getHomeRedForDay() {
        return homeRedForDay;
    }

    public int getHomeRedForRefresh() {
        return homeRedForRefresh;
    }

    public int getHookRemoteExceptionType() {
        return hookRemoteExceptionType;
    }

    public HotInsertConfig getHotInsert() {
        return hotInsert;
    }

    public int getHourTaskShouldShowInNotify() {
        return hourTaskShouldShowInNotify;
    }

    public int getHuaweiMarketCheck() {
        return huaweiMarketCheck;
    }

    public int getInsertRelatedVideo() {
        return insertRelatedVideo;
    }

    /**
     * 1 when absent.
     */
    public int getIs4gFake() {
        return is4gFake;
    }

    public int getIs4gPreload() {
        return is4gPreload;
    }

    public int getIsAppHomeNotifyEnable() {
        return isAppHomeNotifyEnable;
    }

    public int getIsBindAccountAfterLogin() {
        return isBindAccountAfterLogin;
    }

    public int getIsBroughtToForegroundForLockScreen() {
        return isBroughtToForegroundForLockScreen;
    }

    public int getIschangeIconEnable() {
        return ischangeIconEnable;
    }

    public int getIschangeSkinEnable() {
        return ischangeSkinEnable;
    }

    public int getIsCloseNotifyRestartApp() {
        return isCloseNotifyRestartApp;
    }

    public int getIsCommentEmojiEnable() {
        return isCommentEmojiEnable;
    }

    public int getIsCommentNewStyleEnable() {
        return isCommentNewStyleEnable;
    }

    public int getIsCommentPrecommentEnable() {
        return isCommentPrecommentEnable;
    }

    public int getIsCommentRewardEnable() {
        return isCommentRewardEnable;
    }

    public int getIsDetailType() {
        return isDetailType;
    }

    public int getIsDismissBadgeAfterHome() {
        return isDismissBadgeAfterHome;
    }

    public int getIsFakeCommentEnable() {
        return isFakeCommentEnable;
    }

    public int getIsFastBindPhoneEnable() {
        return isFastBindPhoneEnable;
    }

    public int getIsFastPhoneLoginEnable() {
        return isFastPhoneLoginEnable;
    }

    public int getIsFloatNotifyEnable() {
        return isFloatNotifyEnable;
    }

    public int getIsGifImageOn() {
        return isGifImageOn;
    }

    public int getIsHideLoginCheck() {
        return isHideLoginCheck;
    }

    /**
     * -1 when absent, so a test such as == 1 is false and a test such as != 0 is true for a config
     * that omits it.
     */
    public int getIsLockAlertOn() {
        return isLockAlertOn;
    }

    public int getIsLockScreenAnimOn() {
        return isLockScreenAnimOn;
    }

    public int getIsMyFavouriteEnable() {
        return isMyFavouriteEnable;
    }

    public int getIsNewToastEnable() {
        return isNewToastEnable;
    }

    public int getIsNotifyRemedyEnable() {
        return isNotifyRemedyEnable;
    }

    public int getIsOfflineVideo() {
        return isOfflineVideo;
    }

    public int getIsOfflineVideoScanner() {
        return isOfflineVideoScanner;
    }

    public int getIsPushRedDotEnable() {
        return isPushRedDotEnable;
    }

    public int getIsReallyClosePush() {
        return isReallyClosePush;
    }

    public int getIsRefreshTipEnable() {
        return isRefreshTipEnable;
    }

    public int getIsReportOptimize() {
        return isReportOptimize;
    }

    public int getIsShowFloatWithRefresh() {
        return isShowFloatWithRefresh;
    }

    public int getIsSplendidPointEnable() {
        return isSplendidPointEnable;
    }

    public int getIsTrackerUseCache() {
        return isTrackerUseCache;
    }

    public int getIsUseGuestModel() {
        return isUseGuestModel;
    }

    public int getIsVideoAppeal() {
        return isVideoAppeal;
    }

    public int getIsVideoFeedPreload() {
        return isVideoFeedPreload;
    }

    public int getIsWeakenCoinEffect() {
        return isWeakenCoinEffect;
    }

    public int getIsWeakenMedalPush() {
        return isWeakenMedalPush;
    }

    public int getJuniorMode() {
        return juniorMode;
    }

    public int getJuniorModeCheckEveryday() {
        return juniorModeCheckEveryday;
    }

    public int getLockScreenFeed() {
        return lockScreenFeed;
    }

    public int getLockScreenScrollFlags() {
        return lockScreenScrollFlags;
    }

    public int getLoginIsShowPhoneFirst() {
        return loginIsShowPhoneFirst;
    }

    public LoginPopup getLoginPopup() {
        return loginPopup;
    }

    /**
     * When the key is absent, each call builds a fresh default object. Writes to it are not kept,
     * and two calls return different instances.
     */
    public LoginReplaceRedBieModel getLoginReplaceRedBieModel() {
        // Never null: callers read it unchecked.
        return loginReplaceRedBieModel != null ? loginReplaceRedBieModel
                : new LoginReplaceRedBieModel();
    }

    /**
     * As with getLoginReplaceRedBieModel, the default built for an absent key is new on each call
     * and is not stored in the field.
     */
    public LoginTipModel getLoginTipModel() {
        // Never null: callers read it unchecked.
        return loginTipModel != null ? loginTipModel : new LoginTipModel();
    }

    public int getMarketCheck() {
        return marketCheck;
    }

    public int getMinChargeTaskExchangeScore() {
        return minChargeTaskExchangeScore;
    }

    public int getMinTaskFoldNumber() {
        return minTaskFoldNumber;
    }

    public MultiplePlay getMultiplePlay() {
        return multiplePlay;
    }

    public int getMusicAutoPlayFirst() {
        return musicAutoPlayFirst;
    }

    public int getMusicSetRing() {
        return musicSetRing;
    }

    public int getMusicSwitch() {
        return musicSwitch;
    }

    public int getNewbieDialogChargeTaskFinish() {
        return newbieDialogChargeTaskFinish;
    }

    public int getNewbieDialogCountDown() {
        return newbieDialogCountDown;
    }

    public int getNewbieOpenForward() {
        return newbieOpenForward;
    }

    public int getNewBieRedWalletCountGuest() {
        return newBieRedWalletCountGuest;
    }

    /**
     * Null when absent, like the vv and watch variants that follow.
     */
    public OperationNotifyConfig getNotifyOpenConfig() {
        return notifyOpenConfig;
    }

    public OperationNotifyConfig getNotifyVvConfig() {
        return notifyVvConfig;
    }

    public OperationNotifyConfig getNotifyWatchConfig() {
        return notifyWatchConfig;
    }

    public int getPermissionDialogDelayPeriod() {
        return permissionDialogDelayPeriod;
    }

    public PipConfig getPipConfig() {
        return pipConfig;
    }

    public int getPlay4gRemind() {
        return play4gRemind;
    }

    public int getPushSmallVideoType() {
        return pushSmallVideoType;
    }

    public int getRedPacketAndLoginStyle() {
        return redPacketAndLoginStyle;
    }

    public int getReportImmediatelyForBatch() {
        return reportImmediatelyForBatch;
    }

    public int getScreenShot() {
        return screenShot;
    }

    public int getSecretStandardGdt() {
        return secretStandardGdt;
    }

    public int getSecretStandardPgl() {
        return secretStandardPgl;
    }

    public int getShareDownload() {
        return shareDownload;
    }

    public int getShareMiddleGround() {
        return shareMiddleGround;
    }

    public int getShareVideoCoin() {
        return shareVideoCoin;
    }

    public int getShouldCheckBeforeLogin() {
        return shouldCheckBeforeLogin;
    }

    public int getShouldGuestEntryWithdraw() {
        return shouldGuestEntryWithdraw;
    }

    public int getShouldLoginInNewBieRedWalletInGuestmodel() {
        return shouldLoginInNewBieRedWalletInGuestmodel;
    }

    public int getShouldReportHttpDuration() {
        return shouldReportHttpDuration;
    }

    public int getShouldShowAppCommentDialog() {
        return shouldShowAppCommentDialog;
    }

    public int getShouldShowGuestModelTimerTips() {
        return shouldShowGuestModelTimerTips;
    }

    public int getShouldShowPetEntry() {
        return shouldShowPetEntry;
    }

    public int getShouldTimerShrinkWhenFullscreen() {
        return shouldTimerShrinkWhenFullscreen;
    }

    public int getShouldWeakenBubbleInSmallVideo() {
        return shouldWeakenBubbleInSmallVideo;
    }

    public int getShow6042TaskProgress() {
        return show6042TaskProgress;
    }

    public int getSkinChangeLimit() {
        return skinChangeLimit;
    }

    public int getSkinChangePeriod() {
        return skinChangePeriod;
    }

    public int getSlideGuideTime() {
        return slideGuideTime;
    }

    public int getSmallAutoPlay() {
        return smallAutoPlay;
    }

    public int getSmallVideoAuthorUi() {
        return smallVideoAuthorUi;
    }

    public SmallVideoInsertConfig getSmallVideoInsert() {
        return smallVideoInsert;
    }

    public int getSmallVideoLikeGuide() {
        return smallVideoLikeGuide;
    }

    public int getSmallVideoPreloadStrategy() {
        return smallVideoPreloadStrategy;
    }

    public TabSmallVideoConfig getSmallVideoTabGuide() {
        return smallVideoTabGuide;
    }

    public int getSmallVideoType() {
        return smallVideoType;
    }

    public int getSupportCoinTask() {
        return supportCoinTask;
    }

    public int getTabRecord() {
        return tabRecord;
    }

    public int getTaskCenterBannerStyle() {
        return taskCenterBannerStyle;
    }

    public int getTaskCenterCoinRobberyTipHideEnable() {
        return taskCenterCoinRobberyTipHideEnable;
    }

    /**
     * 1800 when absent.
     */
    public int getTaskCenterKingKongBubbleHideTime() {
        return taskCenterKingKongBubbleHideTime;
    }

    public String getTaskCenterMsgClickUrl() {
        return taskCenterMsgClickUrl;
    }

    public String getTaskCenterMsgImageUrl() {
        return taskCenterMsgImageUrl;
    }

    public int getTaskCenterShowTaskList() {
        return taskCenterShowTaskList;
    }

    public int getTaskCenterStyle() {
        return taskCenterStyle;
    }

    /**
     * Reads the field bound to the key "taskCenterStyle1_1".
     */
    public int getTaskCenterStyle1_1() {
        return taskCenterStyle1_1;
    }

    public int getTaskCenterStyle1KingKongBubbleHideEnable() {
        return taskCenterStyle1KingKongBubbleHideEnable;
    }

    public int getTaskCenterStyle1ShrinkByCheckIn() {
        return taskCenterStyle1ShrinkByCheckIn;
    }

    public int getTaskCenterStyle1ShrinkByTabShow() {
        return taskCenterStyle1ShrinkByTabShow;
    }

    public int getTaskCenterStyle3KingKongBubbleHideEnable() {
        return taskCenterStyle3KingKongBubbleHideEnable;
    }

    public int getTaskSmallVideoRepeatCount() {
        return taskSmallVideoRepeatCount;
    }

    public int getTaskVideoContinueCount() {
        return taskVideoContinueCount;
    }

    public int getThirdAppVideoCount() {
        return thirdAppVideoCount;
    }

    public int getTimerProgressTipFlag() {
        return timerProgressTipFlag;
    }

    /**
     * 1f when absent, so multiplying a size by it leaves the size unchanged: 40 × 1f = 40.
     */
    public float getTimerScaleRatio() {
        return timerScaleRatio;
    }

    /**
     * 1f when absent, like getTimerScaleRatio.
     */
    public float getTimerTipsScaleRatio() {
        return timerTipsScaleRatio;
    }

    public int getTipVolumeTooSmall() {
        return tipVolumeTooSmall;
    }

    public TomorrowCoin getTomorrowCoin() {
        return tomorrowCoin;
    }

    public int getVideoControlModel() {
        return videoControlModel;
    }

    public int getVideoDetailCacheSize() {
        return videoDetailCacheSize;
    }

    public int getVideoFeedDislike() {
        return videoFeedDislike;
    }

    public int getVideoPreloadStrategy() {
        return videoPreloadStrategy;
    }

    public int getVideoTaskAutoGetCoin() {
        return videoTaskAutoGetCoin;
    }

    public int getVideoTaskFloat() {
        return videoTaskFloat;
    }

    public RedBubbleConfig getWatchVideoTaskPop() {
        return watchVideoTaskPop;
    }

    /**
     * 10000 when absent, and the upper limit 50000. Nothing here keeps lower below upper: a config
     * that sends only a lower limit of 60000 still reads an upper limit of 50000.
     */
    public int getWithdrawAppCommentAmountLowerLimit() {
        return withdrawAppCommentAmountLowerLimit;
    }

    public int getWithdrawAppCommentAmountUpperLimit() {
        return withdrawAppCommentAmountUpperLimit;
    }

    public int getWithdrawGuide() {
        return withdrawGuide;
    }

    public int getWithdrawGuideCountDown() {
        return withdrawGuideCountDown;
    }

    public boolean isAutoContinuePlay4g() {
        return autoContinuePlay4g;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public boolean isAutoRefreshNewUser() {
        return autoRefreshNewUser;
    }

    public boolean isAutoRefreshRemoveAd() {
        return autoRefreshRemoveAd;
    }

    public boolean isBubbleGuideVideoPlayed() {
        return bubbleGuideVideoPlayed;
    }

    public boolean isChangeImTabText() {
        return changeImTabText;
    }

    public boolean isContinueSkipShare() {
        return continueSkipShare;
    }

    public boolean isDetailInsertUsable() {
        return detailInsertUsable;
    }

    public boolean isFeedNextLastPlay() {
        return feedNextLastPlay;
    }

    public boolean isFirstPageLoadAd() {
        return firstPageLoadAd;
    }

    public boolean isFollowJumpNewAuthorPage() {
        return followJumpNewAuthorPage;
    }

    public boolean isFollowOpen() {
        return followOpen;
    }

    public boolean isFullscreenBtnGuide() {
        return fullscreenBtnGuide;
    }

    public boolean isFullscreenNewStyle() {
        return fullscreenNewStyle;
    }

    public boolean isFullscreenShowTimer() {
        return fullscreenShowTimer;
    }

    public boolean isFullscreenV2() {
        return fullscreenV2;
    }

    /**
     * True when absent; the getter name comes from the field name getAppList.
     */
    public boolean isGetAppList() {
        return getAppList;
    }

    public boolean isHomeRedDot() {
        return homeRedDot;
    }

    public boolean isHomeRedDotV2ForDay() {
        return homeRedDotV2ForDay;
    }

    public boolean isHomeRedDotV2ForRefresh() {
        return homeRedDotV2ForRefresh;
    }

    public boolean isInsAdOpen() {
        return insAdOpen;
    }

    public boolean isInsertUsable() {
        return insertUsable;
    }

    public boolean isLockScreenStripeAd() {
        return lockScreenStripeAd;
    }

    public boolean isNextLastAd() {
        return nextLastAd;
    }

    public boolean isOfflineUpload4gRemind() {
        return offlineUpload4gRemind;
    }

    public boolean isSmallVideoCommentBtnGone() {
        return smallVideoCommentBtnGone;
    }

    public boolean isSmallVideoDouyin() {
        return smallVideoDouyin;
    }

    public boolean isSmallVideoFirst() {
        return smallVideoFirst;
    }

    public boolean isSmallVideoNewStyle() {
        return smallVideoNewStyle;
    }

    public boolean isSmallVideoOldType() {
        return smallVideoOldType;
    }

    public boolean isSmallVideoPause() {
        return smallVideoPause;
    }

    public boolean isSocialVideoAutoPlay() {
        return socialVideoAutoPlay;
    }

    /**
     * True when absent; only an explicit false turns it off.
     */
    public boolean isTaskAutoPlay() {
        return taskAutoPlay;
    }

    public boolean isUploadVideo() {
        return uploadVideo;
    }

    public boolean isUserInterestSex() {
        return userInterestSex;
    }

    public boolean isVoiceComment() {
        return voiceComment;
    }

    public boolean isWithdrawNativePage() {
        // True when absent, like the other booleans that start at true.
        return withdrawNativePage;
    }

    /** The check-in section (v2). */
    public static class CheckinV2 implements Serializable {
        /**
         * CheckinV2 is a field of the cached config, so it is serialized along with it; the fixed
         * UID lets cached copies load after the class changes.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 0 when the checkinV2 object is present but lacks this key. When the whole checkinV2 key
         * is absent, getCheckinV2 returns null instead.
         */
        private int isCheckinOpen;

        /**
         * Reads the nested field; callers first need a non-null result from getCheckinV2.
         */
        public int getIsCheckinOpen() {
            return isCheckinOpen;
        }
    }
}
