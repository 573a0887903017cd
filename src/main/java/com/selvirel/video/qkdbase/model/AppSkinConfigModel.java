package com.selvirel.video.qkdbase.model;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.util.NumberUtil;
import com.selvirel.util.SpUtil;

/**
 * The skin rotation state kept in SharedPreferences: the style in use ("0", "1" or "2"), when it
 * last changed and how many automatic changes have been spent.
 */
public class AppSkinConfigModel {

    private static final String KEY_APP_SKIN_CONFIG = "key_app_skin_config";
    private static final int STYLE_COUNT = 3;
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private String localStyle;
    private long lastChangeStyleTimeStamp;
    private int usedAmount;

    /**
     * The stored style as a number; 0 when none is stored or it is not one of the styles.
     */
    public static int getAppSkinStyle() {
        int style = NumberUtil.parseInt(getModelFromSp().getLocalStyle(), 0);
        return style >= 0 && style < STYLE_COUNT ? style : 0;
    }

    public static AppSkinConfigModel getModelFromSp() {
        AppSkinConfigModel model = null;
        try {
            model = SpUtil.getObject(KEY_APP_SKIN_CONFIG, AppSkinConfigModel.class);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return model == null ? new AppSkinConfigModel() : model;
    }

    public void saveModelToSp() {
        SpUtil.putObject(KEY_APP_SKIN_CONFIG, this);
    }

    public String getLocalStyle() {
        return localStyle;
    }

    public void setLocalStyle(String localStyle) {
        this.localStyle = localStyle;
    }

    public void setLastChangeStyleTimeStamp(long lastChangeStyleTimeStamp) {
        this.lastChangeStyleTimeStamp = lastChangeStyleTimeStamp;
    }

    public void increaseUsedAmount() {
        usedAmount++;
    }

    public boolean isChangeAmountExceedLimit() {
        return usedAmount >= AbTestManager.getInstance().getSkinChangeLimit();
    }

    /**
     * The style has been in use for at least the configured period, in days.
     */
    public boolean isStyleOverdue() {
        long period = AbTestManager.getInstance().getSkinChangePeriod() * DAY_MILLIS;
        return System.currentTimeMillis() - lastChangeStyleTimeStamp >= period;
    }

    /**
     * The style after the stored one, in the order 0, 1, 2, 0...
     */
    public String getNextStyleIndex() {
        int style = NumberUtil.parseInt(localStyle, 0);
        return String.valueOf((style + 1) % STYLE_COUNT);
    }
}
