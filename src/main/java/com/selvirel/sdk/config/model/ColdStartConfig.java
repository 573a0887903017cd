package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * The cold-start config: texts, icon and Lottie URLs, third-party app ids. JSON keys are the field
 * names in snake case ("str_login_title_default", "wx_app_id": {"app_id": ...}). Fields missing
 * from the JSON keep the defaults below; an empty URL shows nothing.
 */
public class ColdStartConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String strLoginTitleDefault = "登录领取更多金币";
    private String strLoginTitleWithdrawInGuestModel = "登录后立即提现";
    private String redBubbleOpen = "红包已就绪";
    private String redBubbleCountDown = "看视频领红包";

    private String taskTopBg = "";
    private String iconHeaderVip = "";
    private String iconHeaderVipDisable = "";
    private String lottieTabRedWallet = "";
    private String tabSmallGuide = "";
    private String tabHomeRefresh = "";
    private String tabHomeRefreshWhite = "";
    private String tabSmallRefresh = "";
    private String tabSmallRefreshWhite = "";
    private String tabCarefullyRefresh = "";
    private String iconMusicDetailCover = "";
    private String iconMusicDetailCover1 = "";
    private String iconMusicDetailCover2 = "";
    private String iconMusicRecord = "";
    private String iconMusicRecord1 = "";
    private String iconMusicRecord2 = "";

    /** Package of the partner app opened after enough videos; empty opens nothing. */
    private String thirdAppPackageName = "";
    private ThirdAppKey wxAppId;
    private ThirdAppKey qqAppId;
    private ClientResource clientResource;

    public static class ThirdAppKey implements Serializable {
        private static final long serialVersionUID = 1L;
        private String appId;
    }

    public String getStrLoginTitleDefault() {
        return strLoginTitleDefault;
    }

    public String getStrLoginTitleWithdrawInGuestModel() {
        return strLoginTitleWithdrawInGuestModel;
    }

    public String getRedBubbleOpen() {
        return redBubbleOpen;
    }

    public String getRedBubbleCountDown() {
        return redBubbleCountDown;
    }

    public String getTaskTopBg() {
        return taskTopBg;
    }

    public String getIconHeaderVip() {
        return iconHeaderVip;
    }

    public String getIconHeaderVipDisable() {
        return iconHeaderVipDisable;
    }

    public String getLottieTabRedWallet() {
        return lottieTabRedWallet;
    }

    public String getTabSmallGuide() {
        return tabSmallGuide;
    }

    public String getTabHomeRefresh() {
        return tabHomeRefresh;
    }

    public String getTabHomeRefreshWhite() {
        return tabHomeRefreshWhite;
    }

    public String getTabSmallRefresh() {
        return tabSmallRefresh;
    }

    public String getTabSmallRefreshWhite() {
        return tabSmallRefreshWhite;
    }

    public String getTabCarefullyRefresh() {
        return tabCarefullyRefresh;
    }

    public String getIconMusicDetailCover() {
        return iconMusicDetailCover;
    }

    public String getIconMusicDetailCover1() {
        return iconMusicDetailCover1;
    }

    public String getIconMusicDetailCover2() {
        return iconMusicDetailCover2;
    }

    public String getIconMusicRecord() {
        return iconMusicRecord;
    }

    public String getIconMusicRecord1() {
        return iconMusicRecord1;
    }

    public String getIconMusicRecord2() {
        return iconMusicRecord2;
    }

    public String getThirdAppPackageName() {
        return thirdAppPackageName;
    }

    /** WeChat app id, "" when the config has none. */
    public String getWxAppId() {
        return wxAppId != null && wxAppId.appId != null ? wxAppId.appId : "";
    }

    /** QQ app id, "" when the config has none. */
    public String getQqAppId() {
        return qqAppId != null && qqAppId.appId != null ? qqAppId.appId : "";
    }

    /** Resources of the withdraw page, null when the config has none. */
    public ClientResource getClientResource() {
        return clientResource;
    }
}
