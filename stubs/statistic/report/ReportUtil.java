// Stand-in for statistic.report.ReportUtil, the maker's statistics SDK (its upload service cannot be
// had here). Each report is written to the log with the event name and every set field of its
// ReportInfo; nothing is sent.
package statistic.report;

import android.util.Log;

import com.selvirel.sdk.video.model.ReportInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReportUtil {

    static final String TAG = "Report";

    /** App launch time (QkdApplicationLike.onCreate). */
    public static void di(ReportInfo info) {
        log("app_start", info);
    }

    public static void reportSkinChange(ReportInfo info) {
        log("skin_change", info);
    }

    public static void reportTabDuration(ReportInfo info) {
        log("tab_duration", info);
    }

    public static void reportCoinTaskList(ReportInfo info) {
        log("coin_task_list", info);
    }

    public static void reportTaskTabPop(ReportInfo info) {
        log("task_tab_pop", info);
    }

    public static void reportNewBieDialogCheck(ReportInfo info) {
        log("newbie_dialog_check", info);
    }

    public static void reportNewBieRedWalletShow(ReportInfo info) {
        log("newbie_red_wallet_show", info);
    }

    public static void reportChargePreIntro(ReportInfo info) {
        log("charge_pre_intro", info);
    }

    /** A coin-task row shown or tapped; page tells the list it is in. */
    public static void reportCoinTask(ReportInfo info) {
        log("coin_task", info);
    }

    public static void reportNewbieRemainTime(ReportInfo info) {
        log("newbie_remain_time", info);
    }

    public static void reportTaskFold(ReportInfo info) {
        log("task_fold", info);
    }

    /** A tap on a withdraw entry outside the withdraw page; from tells where. */
    public static void reportWithdrawClick(ReportInfo info) {
        log("withdraw_click", info);
    }

    /** Events of the withdraw page itself, by action code. */
    public static void reportWithdrawEvent(ReportInfo info) {
        log("withdraw_event", info);
    }

    public static void reportAppCommentEvent(ReportInfo info) {
        log("app_comment", info);
    }

    /** A menu row of the "me" page or the "more" page, by menu key. */
    public static void reportPersonMenu(ReportInfo info) {
        log("person_menu", info);
    }

    public static void reportCalendarRemind(ReportInfo info) {
        log("calendar_remind", info);
    }

    public static void reportHourTaskButton(ReportInfo info) {
        log("hour_task_button", info);
    }

    public static void reportHourTask(ReportInfo info) {
        log("hour_task", info);
    }

    public static void reportTomorrowCoin(ReportInfo info) {
        log("tomorrow_coin", info);
    }

    public static void reportCheckInDialog(ReportInfo info) {
        log("check_in_dialog", info);
    }

    public static void reportAdMenu(ReportInfo info) {
        log("ad_menu", info);
    }

    public static void reportCleanSuccess(ReportInfo info) {
        log("clean_success", info);
    }

    private static void log(String event, ReportInfo info) {
        StringBuilder line = new StringBuilder(event);
        if (info != null) {
            for (Field field : info.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(info);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value != null) {
                    line.append(' ').append(field.getName()).append('=').append(value);
                }
            }
        }
        Log.i(TAG, line.toString());
    }
}
