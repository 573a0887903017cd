package com.selvirel.sdk.config;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.UserModel;

/**
 * SharedPreferences keys kept per account: each key ends with the member id of the saved user
 * (nothing when logged out), so accounts on one device do not share the values.
 */
public class AccountSPKey {

    /** Cached coin task list. */
    public static String coinTasksKey() {
        return "key_coin_tasks_" + memberId();
    }

    /** Cached extra coins. */
    public static String extraCoinKey() {
        return "key_extra_coin_" + memberId();
    }

    /** Watch time (ms) reached inside the current step of the watch-video task. */
    public static String getWatchVideoProgressKey() {
        return "key_watch_video_progress_" + memberId();
    }

    /** Whether the check-in calendar reminder is on. */
    public static String getCheckInRemindKey() {
        return "key_check_in_remind_" + memberId();
    }

    /** How many times the task tab was shown. */
    public static String getTaskTabShowCountKey() {
        return "key_task_tab_show_count_" + memberId();
    }

    /** Day stamp of the day the login task was claimed. */
    public static String getLoginTaskDayKey() {
        return "key_login_task_day_" + memberId();
    }

    /** Day of the last automatic check-in pop-up. */
    public static String getCheckInDateKey() {
        return "key_check_in_date_" + memberId();
    }

    private static String memberId() {
        UserModel user = AccountUtil.getInstance().getUser();
        return user != null && user.getMemberId() != null ? user.getMemberId() : "";
    }
}
