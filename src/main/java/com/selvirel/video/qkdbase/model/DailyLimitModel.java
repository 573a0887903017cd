package com.selvirel.video.qkdbase.model;

import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.SpUtil;

import java.util.Calendar;

/**
 * A count that starts again every day, kept in SharedPreferences under the caller's key.
 */
public class DailyLimitModel {

    private int day;
    private int dailyCurrentUsedAmount;

    /** The stored count; a count stored on an earlier day reads as 0. */
    public static DailyLimitModel getModelFromSp(String key) {
        DailyLimitModel model = SpUtil.getObject(key, DailyLimitModel.class);
        int today = DateAndTimeUtils.getDayStamp(Calendar.getInstance());
        if (model == null || model.day != today) {
            model = new DailyLimitModel();
            model.day = today;
        }
        return model;
    }

    public int getDailyCurrentUsedAmount() {
        return dailyCurrentUsedAmount;
    }

    public void setDailyCurrentUsedAmount(int amount) {
        dailyCurrentUsedAmount = amount;
    }

    public void saveModelToSp(String key) {
        SpUtil.putObject(key, this);
    }
}
