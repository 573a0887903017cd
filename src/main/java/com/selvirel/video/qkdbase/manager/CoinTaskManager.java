/*
 * Keeps the app's coin-task state in one process-wide singleton: the task list, extra coins,
 * compensation, and the hour and charge sub-managers. This state is cached through SpUtil and
 * refreshed from server replies. Replies and app signals arrive as EventBus events on the main
 * thread. The UserEvent handler updates task status, local coin totals and the task-tab badge, and
 * may then open the newbie red-wallet dialog or the login page. Loading moves from NOT_LOADED to
 * LOADING when the cache is read, and to LOADED on the first successful task list; several steps
 * run only before that point.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.norvarel.qukan.web.api.model.ApiRequest;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.event.LocalEvent;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.AbWithdrawModel;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.CoinCompensate;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTaskResponse;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.CoinTasksResponse;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.sdk.user.model.MyCoin;
import com.selvirel.sdk.user.model.QappTokenModel;
import com.selvirel.sdk.user.model.QappTokenResponse;
import com.selvirel.sdk.user.model.StartCoinTaskResponse;
import com.selvirel.sdk.user.model.TaskAbModel;
import com.selvirel.sdk.user.model.VipConfig;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ActivityTaskManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.LocaleTimeTask;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.config.ColdStartManager;
import com.selvirel.video.qkdbase.event.BindAccountEvent;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.ShowLoginTipEvent;
import com.selvirel.video.qkdbase.manager.coin.ChargeTaskManager;
import com.selvirel.video.qkdbase.manager.coin.CoinTabGuideManager;
import com.selvirel.video.qkdbase.manager.coin.HourTaskManager;
import com.selvirel.video.qkdbase.model.DailyLimitModel;
import com.selvirel.video.qkdbase.util.AppSettingPermissionHelper;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabItem;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdbase.widget.dialog.BackUserRedWalletDialog;
import com.selvirel.video.qkdbase.widget.dialog.CoinChargePreIntroDialog;
import com.selvirel.video.qkdbase.widget.dialog.NewBieRedWalletDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.timer.ReferenceUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import statistic.report.ReportUtil;

/**
 * 金币任务管理类.<br/>
 * 维护了每日任务、新手任务
 */

public class CoinTaskManager {

    public static String TAG = "CoinTask";
    /**
     * When true, newbie-dialog decisions and task status changes are also written to DLog under
     * TAG.
     */
    public static boolean debugLog = false;

    public static boolean debugLogAlt = false;

    public static boolean hidePersonEntries = false;

    public static final String TASK_ID_5001 = "5001";
    public static final String TASK_ID_5002 = "5002"; // 观看视频
    public static final String TASK_ID_5003 = "5003"; // 观看小视频
    public static final String TASK_ID_5004 = "5004";
    public static final String TASK_ID_5005 = "5005";
    public static final String TASK_ID_5006 = "5006";
    public static final String TASK_ID_5007 = "5007";
    public static final String TASK_ID_5008 = "5008";
    public static final String TASK_ID_5009 = "5009";
    public static final String TASK_ID_5011 = "5011"; // 绑定手机
    public static final String TASK_ID_5012 = "5012";
    public static final String TASK_ID_6012 = "6012";

    public static final String TASK_ID_5000 = "5000";
    public static final String TASK_ID_5013 = "5013";

    public static final String TASK_ID_5016 = "5016";
    public static final String TASK_ID_5017 = "5017";
    public static final String TASK_ID_5019 = "5019";
    public static final String TASK_ID_5020 = "5020";

    public static final String TASK_ID_6001 = "6001";
    public static final String TASK_ID_6002 = "6002";
    public static final String TASK_ID_6003 = "6003";
    public static final String TASK_ID_6004 = "6004";
    public static final String TASK_ID_6005 = "6005";
    public static final String TASK_ID_6006 = "6006";
    public static final String TASK_ID_6007 = "6007";
    public static final String TASK_ID_6011 = "6011";
    public static final String TASK_ID_6029 = "6029";
    public static final String TASK_ID_6030 = "6030";
    public static final String TASK_ID_6042 = "6042";
    public static final String TASK_ID_6015 = "6015";

    public static final String TASK_ID_7001 = "7001";
    public static final String TASK_ID_7010 = "7010"; // 每小时任务

    public static final String TASK_ID_8002 = "8002"; // 分享获取金币

    /**
     * hasActiveNewBieTask looks up 9020 to 9024 among green-hand tasks and 9031 and 9032 among
     * daily tasks.
     */
    public static final String TASK_ID_9020 = "9020"; // 新人任务
    public static final String TASK_ID_9021 = "9021"; // 新人任务
    public static final String TASK_ID_9022 = "9022"; // 新人任务
    public static final String TASK_ID_9023 = "9023"; // 新人任务
    public static final String TASK_ID_9024 = "9024"; // 新人任务
    public static final String TASK_ID_9031 = "9031"; // 日常任务
    public static final String TASK_ID_9032 = "9032"; // 日常任务
    public static final String TASK_ID_99001 = "99001";

    public static final String VALUE_1 = "1";
    public static final String VALUE_2 = "2";
    public static final String VALUE_3 = "3";

    /**
     * DAILY_SHARE_SOURCE and BACK_USER_SOURCE are passed to UserService.getCoinTasks by
     * fetchShareTask and fetchBackUserTask to request those single tasks.
     */
    public static final String NEWBIE_INNER_SOURCE = "newbie_inner";
    public static final String INVITE_CODE_SOURCE = "coin_invitecode";
    public static final String INVITE_CODE_PLATFORM_SOURCE = "coin_invitecode,daily_taskplatform";
    public static final String DAILY_SHARE_SOURCE = "daily_share";
    public static final String BACK_USER_SOURCE = "backuser";

    /**
     * The holder class delays building the singleton until the first getInstance call, and JVM
     * class initialization builds it once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static final CoinTaskManager instance = new CoinTaskManager();
    }

    public static CoinTaskManager getInstance() {
        return CoinTaskManager.InstanceHolder.instance;
    }

    /**
     * Load states for loadState: ensureDataLoaded acts only on the first two, and the type-81
     * handler moves the state to LOADED.
     */
    private static final int NOT_LOADED = 0;
    private static final int LOADING = 1;
    private static final int LOADED = 2;

    private int loadState = NOT_LOADED;
    private Handler delayHandler;
    /**
     * Set back to true by resetPendingCoin; the next successful task list then shows the coin-tab
     * guide once and clears the flag again.
     */
    private AtomicBoolean guideNeedShow = new AtomicBoolean(true);
    /**
     * Server keys for started tasks, stored by task id in the type-83 handler; finishTask removes
     * a key when it uses it, so each stored key is sent at most once.
     */
    private Map<String, String> pendingKeys = new HashMap<>();
    private CoinTasksModel tasksModel;
    private ExtraCoinResponse.ExtraCoinModel extraCoinModel;
    /**
     * Time in ms of the last accepted requestCoinAdd call, used for its two-second throttle.
     */
    private long lastCoinAddTime;
    private boolean mainMadeUpNewBieDialog = false; // mainActivity 调用弹出新人红包的方法
    private boolean newBieDialogShown = false; //当前是否弹出了新人红包
    private boolean pendingRefresh = false; //是否待刷新
    private boolean newBieRedWalletPending = false;
    private boolean redWalletFromAddCoin = false; // 新人弹窗是否来源于刚领取完金币
    private boolean backUserRequesting = false; // 老用户召回请求中
    /**
     * Times the newbie red wallet was closed outside the tab-click, login-intro and add-coin
     * paths; it mirrors the key_show_new_bie_red_wallet_count preference and is compared with the
     * A/B show limit.
     */
    private int newBieRedWalletShowCount = 0;
    /**
     * Counted login-page openings, persisted under key_show_login_count and capped by the A/B show
     * limit in tryShowLoginDialog.
     */
    private int loginShowCount = 0;
    private boolean taskTabVisible = false;

    private String pendingTaskId; // 待完成的视频任务
    private boolean newBieVideoTaskPending = false;

    private boolean loginDialogShown = false; // 是否已打开登录页

    private String pendingSmallVideoTaskId;  // 待完成的小视频任务

    private boolean taskTabClicked = false;

    /**
     * Sum of claimable coins from explicit tasks in status 2, as last computed by
     * refreshPendingCoin; it drives the badge on the task tab.
     */
    private int pendingCoinTotal = 0;
    private HourTaskManager mHourTaskManager = new HourTaskManager(0L, 0L);
    private ChargeTaskManager mChargeTaskManager = new ChargeTaskManager();
    /**
     * Daily reward-ad counters: the used count comes from the DailyLimitModel stored under
     * key_piv_reward_ad_count, and the limit comes from the VIP config.
     */
    private int rewardAdUsed, rewardAdLimit;
    private CoinTask shareTask; // 分享获取金币task
    private CoinTask backUserTask; // 老用户召回task
    private QappTokenModel qappToken;
    private CoinCompensate compensate; // 补偿金

    /**
     * Built once through getInstance. The check keeps EventBus from registering this object twice.
     * ensureDataLoaded starts reading the cached model here, because loadState is still
     * NOT_LOADED.
     */
    private CoinTaskManager() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ensureDataLoaded();
        loginShowCount = SpUtil.getInt("key_show_login_count", 0);
    }

    /**
     * Allows the next counted tryShowLoginDialog call to open the login page again.
     */
    public void resetLoginDialogShown() {
        loginDialogShown = false;
    }

    public void refreshTaskTab() {
        updateTaskTabIcon();
    }

    public void setTaskTabClicked(boolean clicked) {
        taskTabClicked = clicked;
    }

    /**
     * Resets the dialog flags, reloads the show count from preferences so newbie checks start
     * fresh, and clears the charge intro flag. The task tab then shows the person icon once the
     * newbie task is done, or the red-wallet animation otherwise. Its pop text is empty only when
     * the task is done and no hour countdown runs; otherwise it reads "奖励".
     */
    private void updateTaskTabIcon() {
        resetNewBieDialogFlags();
        newBieRedWalletShowCount = SpUtil.getInt("key_show_new_bie_red_wallet_count", 0);
        mChargeTaskManager.setIntroFlag(false);
        BottomTabItem taskItem = BottomTabManager.getInstance().getTaskItem();
        CoinTask newBieTask = tasksModel != null ? tasksModel.getNewBieTask() : null;
        if (newBieTask != null && newBieTask.getTaskAbModel() != null && newBieTask.getTaskAbModel().isPersonNewbieIcon() && taskItem != null) {
            if (newBieTask.isDone()) {
                taskItem.setCustomIcon(R.drawable.selector_tab_person);
            } else {
                taskItem.setCustomAnima(ColdStartCacheManager.getInstance().getColdStartConfig().getLottieTabRedWallet());
            }
            taskItem.setPop(newBieTask.isDone() && !CoinTaskManager.getInstance().getHourTaskManager().isCounting() ? "" : "奖励");
        }
    }

    public void resetNewBieDialogFlags() {
        pendingRefresh = false;
        newBieRedWalletPending = false;
        mainMadeUpNewBieDialog = false;
        newBieDialogShown = false;
    }

    /**
     * 通知后台完成某个任务，有key时会自动带上key
     * @param taskId 任务ID
     */
    public void finishTask(String taskId) {
        // remove both returns the key and drops it, so a second finish for the same task goes
        // through the keyless call.
        if (pendingKeys.containsKey(taskId)) {
            QkdApi.getInstance().finishTaskWithKey(taskId, pendingKeys.remove(taskId));
        } else {
            QkdApi.getInstance().finishTask(taskId);
        }
    }

    public QappTokenModel getQappToken() {
        return qappToken;
    }

    public void clearQappToken() {
        qappToken = null;
    }

    public boolean hasPendingKey(String taskId) {
        return pendingKeys.containsKey(taskId);
    }

    public void startTask(String taskId) {
        QkdApi.getInstance().getTaskCoin(taskId);
    }

    /**
     * Credits the coins to the local totals before reporting, so the shown balance moves without
     * waiting for a new task list.
     */
    public void reportTaskCoin(String taskId, String time, String duration, int coin) {
        addCoins(coin);
        QkdApi.getInstance().reportTaskCoin(taskId, time, duration);
    }

    public void reportTaskResult(String taskId, String time, String duration, int coin) {
        addCoins(coin);
        QkdApi.getInstance().reportTaskResult(taskId, time, duration);
    }

    /**
     * 直接领取金币
     * @param taskId
     */
    public void requestCoinAdd(Activity activity, String taskId, String source) {
        // Calls made less than 2000 ms after the last accepted one are dropped without a request.
        // Example: if a call is accepted at 1000, a call at 2500 is ignored, and one at 3000
        // passes because 3000 − 1000 = 2000.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCoinAddTime >= 2000L) {
            // The time is stored before the request is sent, so a failed request still blocks
            // further calls for two seconds.
            lastCoinAddTime = currentTime;
            UserService.getCoinAdd(taskId, source).enqueue(new Callback<CoinAddResponse>() {
                @Override
                public void onResponse(Call<CoinAddResponse> call, Response<CoinAddResponse> response) {
                    if (response == null) {
                        return;
                    }
                    CoinAddResponse responseBody = response.body();
                    if (responseBody == null) {
                        return;
                    }
                    CoinAddModel coinAddModel = responseBody.getData();
                    // The coin dialog appears only for a positive amount; zero or missing data is
                    // only logged. This path does not change the local totals through addCoins.
                    if (coinAddModel != null && coinAddModel.getCoinAdd() > 0) {
                        new CoinDialogManager.Builder()
                                .setActivity(activity)
                                .setType(CoinDialogManager.Type.COIN)
                                .setFrom(CoinDialogManager.From.TASK_PUSH)
                                .setTaskId(taskId)
                                .setCoin(coinAddModel.getCoinAdd())
                                .setCoinText(CoinDialogUtil.getCoinText(coinAddModel.getCoinAdd()))
                                .build()
                                .show();
                    } else {
                        Log.d("Extra", "coin add is zero~");
                    }
                }

                @Override
                public void onFailure(Call<CoinAddResponse> call, Throwable t) {
                }
            });
        }
    }

    public CoinTasksModel getTasksModel() {
        return tasksModel;
    }

    /**
     * 获取用户额外金币数量，与用户登录状态有关
     * @return 额外金币数量
     */
    public ExtraCoinResponse.ExtraCoinModel getExtraCoinModel() {
        // Extra coins are hidden while logged out, even though the cached model stays in memory.
        return AccountUtil.getInstance().isLoggedIn() ? extraCoinModel : null;
    }

    /**
     * 获取用户总金币
     * @return 用户总金币数
     */
    public int getTotalCoins() {
        // Task-list coins plus extra coins when logged in; with no task list the base part is 0.
        return (tasksModel == null ? 0 : tasksModel.getMyCoin().getCoins()) + (getExtraCoinModel() != null ? extraCoinModel.getExtraCoin() : 0);
    }

    /**
     * 获取用户总金额(元)
     * @return 用户总金额
     */
    public float getCoinAmountYuan() {
        // Total coins are divided by 10000 times the show multiple. Example: 50000 coins with
        // multiple 1 gives 5.0; with multiple 10 it gives 0.5.
        return getTotalCoins() / (10000f * AbTestManager.getInstance().getCoinShowMultiple());
    }

    public HourTaskManager getHourTaskManager() {
        return mHourTaskManager;
    }

    public ChargeTaskManager getChargeTaskManager() {
        return mChargeTaskManager;
    }

    /**
     * 本地模拟给用户加金币
     * @param coinAdd 要加的金币
     */
    public void addCoins(int coinAdd) {
        // The amount is in shown units, so each total grows by coinAdd divided by the show
        // multiple using integer division; for example, 105 with multiple 10 adds 10. The changed
        // model is written back to preferences. Nothing changes before a task list exists.
        if (tasksModel != null) {
            MyCoin myCoin = tasksModel.getMyCoin();
            if (myCoin != null) {
                myCoin.setCoins(myCoin.getCoins() + coinAdd / AbTestManager.getInstance().getCoinShowMultiple());
                myCoin.setDailyCoins(myCoin.getDailyCoins() + coinAdd / AbTestManager.getInstance().getCoinShowMultiple());
                myCoin.setTotalCoins(myCoin.getTotalCoins() + coinAdd / AbTestManager.getInstance().getCoinShowMultiple());
                saveTasksModel();
            }
        }
    }

    public boolean isLoaded() {
        return loadState == LOADED;
    }

    /**
     * Ready means task 5005 in normal state with the app-setting permission granted, or task 5020
     * in normal state with no remaining time. A null task gives false.
     */
    public static boolean isRewardTaskReady(CoinTask task) {
        return task != null && (TASK_ID_5005.equals(task.getTaskId()) && task.isNormal() && AppSettingPermissionHelper.hasPermission() ||
                TASK_ID_5020.equals(task.getTaskId()) && task.isNormal() && task.getRemainTime() == 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawEvent(UserEvent event) {
        // Type 91 carries a QappTokenResponse. Its payload is kept only on success and is stamped
        // with the current time from LocaleTimeTask.
        if (event.type == 91) {
            QappTokenResponse qappTokenResponse = (QappTokenResponse) event.data;
            if (event.success && qappTokenResponse != null && qappTokenResponse.getPayload() != null) {
                qappToken = qappTokenResponse.getPayload();
                qappToken.setTimeStamp(LocaleTimeTask.getInstance().getCurrentTimeMillis());
            }
        }
    }

    /**
     * 处理用户登录、登出事件。
     * @param event 用户登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        // Type 0 starts the charge manager, refreshes the task list and user info, and, if
        // setRedWalletPending marked a red wallet, clears newBieDialogShown so the dialog may open
        // again. Type 1 stops the charge manager and refreshes the list. Both types clear
        // pendingRefresh.
        switch (event.type) {
            case 0:
                if (pendingRefresh) {
                    newBieDialogShown = false;
                }
                pendingRefresh = false;
                mChargeTaskManager.start();
                mChargeTaskManager.refresh();
                reportCoinTasksRefresh(1);
                QkdApi.getUserApi().refreshUserInfo();
                break;
            case 1:
                pendingRefresh = false;
                mChargeTaskManager.stop();
                mChargeTaskManager.refresh();
                reportCoinTasksRefresh(2);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindAccountEvent event) {
        if (event != null) {
            int bindAccountType = event.getBindAccountType();
            // A phone binding finishes 5011, and every other bind type finishes 5012. Both go
            // through finishTask, so a stored key is attached.
            if (BindAccountEvent.BIND_ACCOUNT_TYPE_PHONE == bindAccountType) {
                finishTask(TASK_ID_5011); // 绑定手机结束
            } else {
                finishTask(TASK_ID_5012);
            }
        }
    }

    /**
     * 任务接口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserEvent event) {
        int code = event.code;
        switch (event.type) {
            // Type 81 carries a CoinTasksResponse with the full task list.
            case 81:
                String sca = "0";
                int status = 0;
                if (event.success) {
                    // Called on every successful event, even when the response body below reports
                    // failure.
                    PlayDurationManager.getInstance().onTasksLoaded();
                    CoinTasksResponse coinTasksResponse = (CoinTasksResponse)event.data;
                    if (coinTasksResponse.success()) {
                        // The new model replaces the whole list, so task edits made in memory by
                        // earlier events are dropped here.
                        tasksModel = coinTasksResponse.getData();
                        refreshPendingCoin();
                        WatchVideoTaskPopManager.getInstance().onCoinTasksLoaded(tasksModel);
                        // This is true only on the first successful list. The watch-video pop is
                        // shown then, only during a cold start and on an activity already open.
                        if (loadState != LOADED) {
                            if (ColdStartManager.getInstance().isColdStart() && ActivityTaskManager.getFirstActivity() != null) {
                                WatchVideoTaskPopManager.getInstance().showPop(ActivityTaskManager.getFirstActivity());
                            }
                        }
                        // updateVipConfig runs before loadState becomes LOADED below and works
                        // only in that window. Moving the assignment above this call would stop
                        // the reward-ad limits from being read on the first list.
                        updateVipConfig();
                        updateCompensate();
                        saveTasksModel();
                        if (guideNeedShow == null) {
                            guideNeedShow = new AtomicBoolean(true);
                        }
                        // The coin-tab guide shows once for each time the flag is armed;
                        // resetPendingCoin arms it again.
                        if (guideNeedShow.get()) {
                            guideNeedShow.set(false);
                            CoinTabGuideManager.getInstance().showGuide();
                        }
                        loadState = LOADED;
                        // Only the first hour task is used. A finished 7010 stops the countdown.
                        // Any other task counts down its remaining time multiplied by 1000, in
                        // 1000 ms ticks, so a remaining time of 90 gives a 90000 ms countdown.
                        if (HourTaskManager.hasHourTask(tasksModel)){
                            HourTask hourTask = tasksModel.getHourTasks().get(0);
                            if (TASK_ID_7010.equals(String.valueOf(hourTask.getTaskId())) && hourTask.isFinished()) {
                                mHourTaskManager.finish();
                            } else {
                                mHourTaskManager.startCountDown(hourTask.getRemainTime() * 1000, 1000L);
                            }
                        }
                        mChargeTaskManager.start();

                        // Devices below Android M skip the permission step. On other devices the
                        // newbie dialog and the login page wait until the key_is_check_permission
                        // flag is set.
                        boolean isUserAuthorize = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || SpUtil.getFlag("key_is_check_permission");
                        if (isUserAuthorize){
                            showNewBieDialogDelayed();
                            tryShowLoginDialog(true);
                        }

                        PlayDurationManager.getInstance().setBubbles(tasksModel.getBubbles());

                        // The list report carries task 5001's id and status when it exists, or "0"
                        // and 0 otherwise. The values are copied into finals for the posted
                        // Runnable.
                        CoinTask coinTask = findTask(TASK_ID_5001);
                        if (coinTask != null) {
                            sca = coinTask.getTaskId();
                            status = coinTask.getStatus();
                        }

                        final String reportSca = sca;
                        final int reportStatus = status;
                        final boolean reportIsUserAuthorize = isUserAuthorize;

                        HandleActionManager.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ReportUtil.reportCoinTaskList(ReportInfo.newInstance().setAction(
                                        String.valueOf(2)).setResult(String.valueOf(code)).setCode(reportSca).setStatus(
                                        String.valueOf(reportStatus)).setScene(reportIsUserAuthorize ? "1" : "0") );
                            }
                        });
                    }
                } else {
                    // A failed request reports the result code with code "0", status 0 and scene
                    // "0".
                    HandleActionManager.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ReportUtil.reportCoinTaskList(ReportInfo.newInstance().setAction(
                                    String.valueOf(2)).setResult(String.valueOf(code)).setCode("0").setStatus(
                                    String.valueOf(0)).setScene("0") );
                        }
                    });
                }
                break;
            // Type 83 carries a StartCoinTaskResponse. A key for 6004 is kept for a later
            // finishTask. 6011 is neither kept nor finished. Any other task is finished at once
            // with its key.
            case 83:
                // 存key
                if (event.success) {
                    StartCoinTaskResponse response = (StartCoinTaskResponse) event.data;
                    if (TASK_ID_6004.equals(response.getData().getTaskId())) {
                        pendingKeys.put(response.getData().getTaskId(), response.getData().getKey());
                    }else if (!TASK_ID_6011.equals(response.getData().getTaskId())) {
                        QkdApi.getInstance().finishTaskWithKey(response.getData().getTaskId(), response.getData().getKey());
                    }
                }
                break;
            // Type 84 marks a task finished; the task id arrives in event.ext.
            case 84:
                if (event.success) {
                    String taskId = (String) event.ext;
                    // 5005 only triggers a list refresh, with operation 7, and skips the local
                    // status change.
                    if (TASK_ID_5005.equals(taskId)) {
                        reportCoinTasksRefresh(7);
                        break;
                    } else {
                        CoinTask coinTask = findTask(taskId);
                        if (coinTask == null) {
                            break;
                        }
                        boolean handled = false;
                        // Subtype 3 moves to status 2 and adds one step of progress up to the
                        // total; 8002 is left as it is. If the task auto-claims, its coins are
                        // requested at once. Subtype 4 adds one step and becomes claimable only
                        // when progress equals the total: 2 of 3 becomes 3 of 3 with status 2.
                        // Other subtypes become claimable directly.
                        switch (coinTask.getSubType()) {
                            case 3:
                                switch (taskId) {
                                    case TASK_ID_8002:
                                        break;
                                    default:
                                        //任务完成，状态设为领取奖励
                                        coinTask.setStatus(2);
                                        if (coinTask.getProgress() < coinTask.getTotalProgress()) {
                                            coinTask.setProgress(coinTask.getProgress() + 1);
                                        }
                                        coinTask.setButton("领取奖励");
                                        if (coinTask.isAutoGetCoin()) {
                                            startTask(taskId);
                                            handled = true;
                                        }
                                        break;
                                }
                                break;
                            case 4:
                                coinTask.setProgress(coinTask.getProgress() + 1);
                                if (coinTask.getProgress() == coinTask.getTotalProgress()) {
                                    coinTask.setStatus(2);
                                    coinTask.setButton("领取奖励");
                                }
                                break;
                            default:
                                coinTask.setStatus(2);
                                coinTask.setButton("领取奖励");
                                break;
                        }
                        // Task 5001 and tasks that jump to interest_dialog are claimed right away.
                        // A task that is not claimed on any of these paths is reported finished
                        // instead, so exactly one of claim or report runs here.
                        if (!handled) {
                            switch (taskId) {
                                case TASK_ID_5001:
                                    startTask(taskId);
                                    handled = true;
                                    break;
                                default:
                                    break;
                            }
                        }

                        if (!handled) {
                            if (isInterestDialogTask(coinTask)) {
                                startTask(taskId);
                                handled = true;
                            }
                        }

                        if (!handled) {
                            reportCoinTaskFinish(taskId);
                        }
                        if (debugLog) {
                            DLog.d(TAG, "1== CoinTaskManager FINISH_COIN_TASK taskId:" + taskId + " status:" + coinTask.getStatus() );
                        }

                        DLog.d("CoinDialogGuideManager", "22== FINISH_COIN_TASK mIsNewBieVideoFinishTask = "
                                + newBieVideoTaskPending + ", taskId = " + taskId);

                        // 新人视频任务或自动领取的小视频任务完成后，领取金币并弹窗
                        if (newBieVideoTaskPending && TextUtils.equals(taskId, TASK_ID_5002)
                                || TextUtils.equals(taskId, TASK_ID_5003) && AbTestManager.getInstance().isVideoTaskAutoGetCoin()) {
                            Activity curActivity = ActivityTaskManager.getTopActivity();
                            startTask(taskId);
                            DLog.d("CoinDialogGuideManager", "newBieVideoTask finish task，getCoin and showDialog。" +
                                    " taskId = " + taskId + ", activity = " + curActivity);
                            if (curActivity != null && !curActivity.isFinishing()) {
                                new CoinDialogManager.Builder()
                                        .setActivity(curActivity)
                                        .setType(CoinDialogManager.Type.COIN)
                                        .setFrom(TextUtils.equals(taskId, TASK_ID_5002) ?
                                                CoinDialogManager.From.TASK_VIDEO : CoinDialogManager.From.TASK_SMALL_VIDEO)
                                        .setTaskId(coinTask.getTaskId())
                                        .setCoin(coinTask.getCoin())
                                        .setCoinText(CoinDialogUtil.getCoinText(coinTask.getCoin()))
                                        .build().show();
                            }
                        }
                    }
                }
                // Cleared after every type-84 event, success or not, so a pending newbie video
                // applies to one finish event only.
                newBieVideoTaskPending = false;
                break;
            // Type 85 carries a CoinAddResponse for a claim; the task id arrives in event.ext.
            case 85:
                if (event.success) {
                    CoinAddResponse coinAddResponse = (CoinAddResponse) event.data;
                    addCoins(coinAddResponse.getData().getCoinAdd());
                    String taskId = (String) event.ext;
                    CoinTask coinTask = findTask(taskId);
                    if (coinTask != null) {
                        // A subtype-3 task with progress left returns to status 1 "进行中" so it can
                        // be done again. Any other task goes to status 4 "明日再来". Example: progress
                        // 2 of 5 returns to status 1, and 5 of 5 goes to status 4.
                        if (coinTask.getSubType() == 3
                                && coinTask.getProgress() < coinTask.getTotalProgress()) {
                            coinTask.setStatus(1);
                            coinTask.setButton("进行中");
                        } else {
                            coinTask.setStatus(4);
                            coinTask.setButton("明日再来");
                        }
                    }
                    if (debugLog) {
                        DLog.d(TAG, "3== CoinTaskManager GET_COIN_TASK_COIN taskId:" + taskId + " status:" + (coinTask != null ? coinTask.getStatus() : -1));
                    }
                    reportCoinTaskFinish(taskId);
                    // The claim day for 5001 is stored under the account's login-task day key as
                    // today's day stamp, where the person page reads it.
                    if (TASK_ID_5001.equals(taskId)) {
                        // 记录领取日期
                        int today = DateAndTimeUtils.getDayStamp(Calendar.getInstance());
                        SpUtil.putInt(AccountSPKey.getLoginTaskDayKey(), today);
                    }
                }
                break;
            case 86:
                if (event.success) {

                }
                break;
            case 88:
                if (event.success) {

                }
                break;
            // Type 110 carries the extra coins. The model is kept and cached only when the
            // response reports success.
            case 110:
                if (event.success) {
                    ExtraCoinResponse extraCoinResponse = (ExtraCoinResponse)event.data;
                    if (extraCoinResponse.success()) {
                        extraCoinModel = extraCoinResponse.getData();
                        saveExtraCoinModel();
                    }
                }
                break;
            // Type 140 carries one updated task. It replaces the entry with the same id in the
            // green-hand or daily list. The pending-coin badge is recomputed only when such an
            // entry existed.
            case 140:
                if (event.success) {
                    CoinTaskResponse coinTaskResponse = (CoinTaskResponse) event.data;
                    if (coinTaskResponse != null) {
                        CoinTask coinTask = coinTaskResponse.getData();
                        if (coinTask != null) {
                            boolean changed = containsTask(coinTask, tasksModel);
                            if (changed) {
                                refreshPendingCoin();
                            }
                            WatchVideoTaskPopManager.getInstance().updateWatchVideoTask(coinTask);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColdStartEvent(ColdStartEvent event) {
        // Depending on loadState, a cold start reads the cache or refreshes from the server. It
        // also refetches the back-user and share tasks.
        reloadIfEnabled();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalEvent(LocalEvent event) {
        // Local type 7 requests the task list directly, without the report and extra-coin request
        // that reportCoinTasksRefresh adds.
        if (event.type == 7) {
            QkdApi.getInstance().getCoinTasks(AppSettingPermissionHelper.hasPermission());
        }
    }

    public void reloadIfEnabled() {
        // Does nothing when the A/B config does not support coin tasks. Once loadState is LOADED,
        // the ensureDataLoaded call here no longer refetches the list.
        if (AbTestManager.getInstance().isSupportCoinTask()) {
            ensureDataLoaded();
            fetchBackUserTask();
            fetchShareTask();
            mChargeTaskManager.init();
            mChargeTaskManager.refresh();
        }
    }

    private void updateTaskTabPop(int count) {
        // The badge changes only while another tab is current. A count of zero or less restores
        // the person icon and clears the pop. A positive count shows the coin icon with the number
        // and reports the badge.
        if (BottomTabManager.getInstance().getCurTabType() != BottomTabType.TASK) {
            BottomTabItem bottomTabItem = BottomTabManager.getInstance().getBottomTabItem(BottomTabType.TASK);
            if (bottomTabItem != null) {
                if (count <= 0) {
                    bottomTabItem.setActIcon(R.drawable.selector_tab_person, true);
                    bottomTabItem.setPop(null);
                } else {
                    bottomTabItem.setActIcon(R.drawable.icon_tab_coin, false);
                    bottomTabItem.setPop(String.valueOf(count), true, 9);
                    ReportUtil.reportTaskTabPop(ReportInfo.newInstance()
                            .setAction("0")
                            .setCount(String.valueOf(count)));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckTabEvent(CheckTabEvent event) {
        // Runs only while coins are pending. Switching to the task tab hides the badge and shows
        // the person icon. Switching to any other tab shows the count and the coin icon again.
        if (pendingCoinTotal > 0) {
            BottomTabItem bottomTabItem = BottomTabManager.getInstance().getBottomTabItem(BottomTabType.TASK);
            if (bottomTabItem != null) {
                switch (event.getType()) {
                    case TASK:
                        bottomTabItem.setPopVisibility(View.GONE);
                        bottomTabItem.setActIcon(R.drawable.selector_tab_person, true);
                        ReportUtil.reportTaskTabPop(ReportInfo.newInstance()
                                .setAction("1")
                                .setCount(String.valueOf(pendingCoinTotal)));
                        break;
                    default:
                        bottomTabItem.setPop(String.valueOf(pendingCoinTotal), true, 9);
                        bottomTabItem.setPopVisibility(View.VISIBLE);
                        bottomTabItem.setActIcon(R.drawable.icon_tab_coin, false);
                        break;
                }
            }
        }
    }

    private void showNewBieDialogDelayed() {
        // A red wallet marked by markNewBieRedWalletPending is shown only if the task tab is
        // selected. The check runs after a 200 ms delay as a tab-click check, which ignores the
        // show limit. Pending callbacks are removed first, so quick repeats collapse into one
        // check. Without the mark, an ordinary counted check runs at once.
        if (newBieRedWalletPending) {
            newBieRedWalletPending = false;
            BottomTabItem taskItem = BottomTabManager.getInstance().getTaskItem();
            if (taskItem == null || !taskItem.isItemSelected()) {
                return;
            }
            if (delayHandler == null) {
                // Handler() binds to the looper of the creating thread; that is the main thread
                // here, because the only caller runs from a main-thread subscriber.
                delayHandler = new Handler();
            }
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped when the dialog has opened in the meantime.
                    if (!NewBieRedWalletDialog.sIsShow) {
                        checkNeedShowNewBieDialog(tasksModel, true, false);
                    }
                }
            }, 200L);
        } else {
            checkNeedShowNewBieDialog(tasksModel, false, false);
        }
    }

    private void openLoginPage() {
        Router.build("qkan://app/account_login")
                .with("from", "92")
                .with("extra_login_dialog_fragment_title", AbTestManager.getInstance().getLoginReplaceRedBieModel().getLoginTitle())
                .go(ContextUtil.getContext());
    }

    public void tryShowLoginDialog(boolean countShow) {
        // Opens the login page when the A/B login model is enabled, the user has never logged in,
        // a task list exists without task 5001, and no splash ad shows. A counted call also needs
        // the stored count within the limit and no earlier opening since resetLoginDialogShown. An
        // uncounted call skips both checks and is not counted. Example: a limit of 2 allows counts
        // 0, 1 and 2, so three counted openings.
        if (AbTestManager.getInstance().getLoginReplaceRedBieModel().getIsEnable()
                && !SpUtil.getBoolean("key_has_login", false)
                && tasksModel != null
                && findTask(TASK_ID_5001) == null
                && !AdManager2.getInstance().isSplashAdShowing()
                && (!countShow || loginShowCount <= AbTestManager.getInstance().getLoginReplaceRedBieModel().getShowLimit())
                && (!loginDialogShown || !countShow)) {
            openLoginPage();
            if (countShow) {
                SpUtil.putInt("key_show_login_count", ++loginShowCount);
            }
            loginDialogShown = true;
        }
    }

    public void setPendingTaskId(String taskId) {
        pendingTaskId = taskId;
    }

    public boolean tryFinishNewBieVideo() {
        // With auto-claim on, 5002 is finished without reading pendingTaskId, which is left as it
        // is. Otherwise the stored id is finished once and then cleared. The pending flag makes
        // the next type-84 event for 5002 claim the coins and show the coin dialog. Returns true
        // when a finish was sent.
        if (AbTestManager.getInstance().isVideoTaskAutoGetCoin()) {
            newBieVideoTaskPending = true;
            finishTask(TASK_ID_5002); //后台完成任务，默认为领取金币
            return true;
        } else if (!TextUtils.isEmpty(pendingTaskId)) {
            newBieVideoTaskPending = true;
            finishTask(pendingTaskId);
            pendingTaskId = null;
            return true;
        }
        return false;
    }

    public void setPendingSmallVideoTaskId(String taskId) {
        pendingSmallVideoTaskId = taskId;
    }

    /**
     * This mirrors tryFinishNewBieVideo for 5003 and pendingSmallVideoTaskId, and it sets the same
     * pending flag.
     */
    public boolean tryFinishNewBieSmallVideo() {
        // With auto-claim on, the type-84 handler claims 5003 because of that setting alone,
        // whatever the pending flag holds.
        if (AbTestManager.getInstance().isVideoTaskAutoGetCoin()) {
            newBieVideoTaskPending = true;
            finishTask(TASK_ID_5003); //后台完成任务，默认为领取金币
            return true;
        } else if (!TextUtils.isEmpty(pendingSmallVideoTaskId)) {
            newBieVideoTaskPending = true;
            finishTask(pendingSmallVideoTaskId);
            pendingSmallVideoTaskId = null;
            return true;
        }
        return false;
    }

    public CoinTask getNewBieTask() {
        return tasksModel == null ? null : tasksModel.getNewBieTask();
    }

    public CoinTask getWithdrawTask() {
        return tasksModel == null ? null : tasksModel.getWithdrawTask();
    }

    public void onIntroNewBieDialogClick() {
        if (debugLog) {
            DLog.d(TAG, "introNewBieDialog click");
        }
        // The login-intro path skips both the shown flag and the show limit.
        checkNeedShowNewBieDialog(tasksModel, false, true);
    }

    public void onDialogDismissed() {
    }

    // mainActivity补发新人弹窗
    public void makeUpNewBieDialog() {
        if (debugLog) {
            DLog.d(TAG, "makeUpNewBieDialog mIsMainHadMakUpNewBieDialog:" + mainMadeUpNewBieDialog);
        }
        // Runs only until a dialog has been made up. Clearing redWalletFromAddCoin makes a dialog
        // closed from here count toward the limit.
        if (!mainMadeUpNewBieDialog) {
            redWalletFromAddCoin = false;
            checkNeedShowNewBieDialog(tasksModel, false, false);
        }
    }

    public void markNewBieRedWalletPending() {
        // Marked only when the A/B model asks for the person-page newbie show and the dialog is
        // not already open; showNewBieDialogDelayed consumes the mark.
        if (tasksModel != null && tasksModel.getNewBieTask() != null && tasksModel.getNewBieTask().getTaskAbModel() != null && tasksModel.getNewBieTask().getTaskAbModel().isPersonNewbieShow() && !NewBieRedWalletDialog.sIsShow) {
            newBieRedWalletPending = true;
            redWalletFromAddCoin = false;
        }
    }

    private void checkNeedShowNewBieDialog(CoinTasksModel tasksModel, boolean isTaskTabClick, boolean isLoginIntro) {
        // Report codes: "2" for a tab click, "1" for a login intro, "0" otherwise; the tab click
        // wins when both parameters are true.
        String from = isTaskTabClick ? "2" : (isLoginIntro ? "1" : "0");
        ReportUtil.reportNewBieDialogCheck(ReportInfo.newInstance().setFrom(from).setAction("0"));
        // 弹出新人红包弹框需要检测是否调起过授权的弹框。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || SpUtil.getFlag("key_is_check_permission")) {
            boolean isSplashAdShow = AdManager2.getInstance().isSplashAdShowing();
            if (debugLog) {
                DLog.d(TAG, "checkNeedShowNewBieDialog check isTaskTabClick:" + isTaskTabClick
                        + " mIsMainHadMakUpNewBieDialog:" + mainMadeUpNewBieDialog
                        + " mIsHaveShowNewBieDialog:" + newBieDialogShown
                        + " mShowNewBieRedWalletCount:" + newBieRedWalletShowCount
                        + " isSplashAdShow:" + isSplashAdShow
                        + " isLoginIntro:" + isLoginIntro
                        + " guest:" + AbTestManager.getInstance().isUseGuestModel());
            }
            // A showing splash ad, or the guest charge intro, blocks the newbie dialog;
            // tryShowGuestChargeIntro may itself open that intro here.
            if (!isSplashAdShow && !tryShowGuestChargeIntro()) {
                CoinTask newBieTask = tasksModel != null ? tasksModel.getNewBieTask() : null;
                if (newBieTask != null) {
                    BottomTabItem taskItem = BottomTabManager.getInstance().getTaskItem();
                    // A done task only restores the tab: the person icon when no coins are
                    // pending, and an empty pop when no hour countdown runs.
                    if (newBieTask.isDone()) {
                        if (taskItem != null) {
                            if (pendingCoinTotal <= 0) {
                                taskItem.setCustomIcon(R.drawable.selector_tab_person);
                            }
                            if (!CoinTaskManager.getInstance().getHourTaskManager().isCounting()) {
                                taskItem.setPop("");
                            }
                        }
                    } else {
                        ReportUtil.reportNewBieDialogCheck(ReportInfo.newInstance().setFrom(from).setAction("3"));
                        TaskAbModel taskAbModel = newBieTask.getTaskAbModel();
                        if (taskAbModel != null && taskAbModel.isPersonNewbieIcon() && taskItem != null) {
                            taskItem.setCustomAnima(ColdStartCacheManager.getInstance().getColdStartConfig().getLottieTabRedWallet());
                            taskItem.setPop("奖励");
                        }
                        if (!TextUtils.isEmpty(newBieTask.getSlogan()) && !TextUtils.isEmpty(newBieTask.getTaskId())) {
                            // Without an A/B model the limit is 10. Tab clicks and login intros
                            // skip the limit and the shown flag. Otherwise the dialog needs the
                            // shown flag clear and a count below the limit; for example, a limit
                            // of 3 with a count of 3 blocks it.
                            int maxShowCount = taskAbModel != null ? taskAbModel.getNewBieRedWalletCount() : 10;
                            if (isTaskTabClick || isLoginIntro || (!newBieDialogShown && newBieRedWalletShowCount < maxShowCount)) {
                                final Activity topActivity = ActivityTaskManager.getTopActivity();
                                // Shown only over MainActivity, and never while the market check
                                // holds.
                                if (topActivity != null && topActivity.getClass() != null && topActivity instanceof MainActivity) {
                                    if (debugLog) {
                                        DLog.d(TAG, "checkNeedShowNewBieDialog show slogan:" + newBieTask.getSlogan() + " status:" + newBieTask.getStatus());
                                    }
                                    if (!AbTestManager.getInstance().isMarketCheck()) {
                                        ReportUtil.reportNewBieDialogCheck(ReportInfo.newInstance().setFrom(from).setAction("2"));
                                        // With login-newbie on, the login page replaces the
                                        // dialog. The exception is when fast phone login is
                                        // enabled, the refresh style is 1, the tab was not
                                        // clicked, and ReferenceUtils.checkNullForString holds for
                                        // the phone number or the operator. In that case nothing
                                        // opens and the flags stay unchanged.
                                        if (taskAbModel != null && taskAbModel.getIsUseLoginNewBie()) {
                                            if (AbTestManager.getInstance().isFastPhoneLoginEnable() && taskAbModel.getNewBieRefreshStyle() == 1 &&
                                                    (!taskTabClicked && (ReferenceUtils.checkNullForString(Variables.phoneNumber) || ReferenceUtils.checkNullForString(Variables.phoneOperator)))) {
                                            } else {
                                                Router.build("qkan://app/account_login")
                                                        .with("from", "93")
                                                        .go(ContextUtil.getContext());
                                                mainMadeUpNewBieDialog = true;
                                                newBieDialogShown = true;
                                                redWalletFromAddCoin = false;
                                            }
                                        } else {
                                            boolean isFromAddCoin = redWalletFromAddCoin;
                                            // Dialog source: "2" after an add-coin, otherwise "3"
                                            // for a login intro, "1" for a tab click, "0" for any
                                            // other case. The report status is the withdraw
                                            // model's confirm target page, or "0".
                                            String dialogFrom = isFromAddCoin ? "2" : (isLoginIntro ? "3" : (isTaskTabClick ? "1" : "0"));
                                            AbWithdrawModel abWithdrawModel = newBieTask != null ? newBieTask.getAbWithdrawModel() : null;
                                            ReportUtil.reportNewBieRedWalletShow(ReportInfo.newInstance()
                                                    .setFrom(dialogFrom)
                                                    .setPage("0")
                                                    .setAction("0")
                                                    .setStatus(abWithdrawModel != null ? String.valueOf(abWithdrawModel.getDialogSureDestPage()) : "0"));
                                            // Hides the login tip before the dialog opens.
                                            EventBus.getDefault().post(ShowLoginTipEvent.newInstance().setShow(false));
                                            final CoinTask dialogTask = newBieTask;
                                            // The flag is captured now because redWalletFromAddCoin is
                                            // cleared right after showing. closeClick must see the
                                            // value the dialog was opened with.
                                            final boolean redWalletPending = isFromAddCoin;
                                            NewBieRedWalletDialog dialog = new NewBieRedWalletDialog(topActivity, newBieTask, dialogFrom);
                                            dialog.setConfirmListener(new NewBieRedWalletDialog.OnItemClickListener() {
                                                @Override
                                                public void closeClick() {
                                                    if (!isTaskTabClick && !isLoginIntro && !redWalletPending) { //任务Tab、登录引导或领取金币后弹出的不计入展示次数
                                                        SpUtil.putInt("key_show_new_bie_red_wallet_count", ++newBieRedWalletShowCount);
                                                    }
                                                }

                                                @Override
                                                public void loginClick() {
                                                    Router.build("qkan://app/account_login")
                                                            .with("from", "57")
                                                            .with("extra_login_red_packet_amount", dialogTask.getSloganLogin())
                                                            .with("extra_login_dialog_fragment_title", ColdStartCacheManager.getInstance().getColdStartConfig().getStrLoginTitleDefault())
                                                            .go(topActivity);
                                                }
                                            });
                                            DialogManager.showDialog(topActivity, dialog);
                                            // These flags block further counted checks until
                                            // resetNewBieDialogFlags clears them, or a login event
                                            // clears newBieDialogShown.
                                            mainMadeUpNewBieDialog = true;
                                            newBieDialogShown = true;
                                            redWalletFromAddCoin = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the newbie dialog with source "4" whenever the task is unfinished and has a slogan and
     * an id. It ignores the counters and flags and leaves them untouched, and both callbacks do
     * nothing.
     */
    public void showNewBieDialogIfNeeded(Activity context) {
        if (context == null || context.isFinishing()) {
            return;
        }
        CoinTask newBieTask = getNewBieTask();
        if (newBieTask != null && !newBieTask.isDone()
                && !TextUtils.isEmpty(newBieTask.getSlogan())
                && !TextUtils.isEmpty(newBieTask.getTaskId())) {
            NewBieRedWalletDialog dialog = new NewBieRedWalletDialog(context, newBieTask, "4");
            dialog.setConfirmListener(new NewBieRedWalletDialog.OnItemClickListener() {
                @Override
                public void loginClick() {}

                @Override
                public void closeClick() {}
            });
            DialogManager.showDialog(context, dialog);
        }
    }

    private boolean tryShowGuestChargeIntro() {
        boolean show = false;
        // Applies only when isDisabledByDefault holds and the guest-model preference is on (true
        // by default). Each step passed reports the next action, from 0 through 4. The intro opens
        // while the charge intro flag is unset, for a user who is neither logged in nor bound, and
        // not over ChargeTaskActivity. Returns true when the intro opened now or is still marked
        // as showing.
        if (AbTestManager.getInstance().isDisabledByDefault() && SpUtil.getBoolean("key_is_guest_model_enable", true)) {
            ReportUtil.reportChargePreIntro(ReportInfo.newInstance().setAction("0"));
            if (mChargeTaskManager != null && mChargeTaskManager.isEnabled()) {
                ReportUtil.reportChargePreIntro(ReportInfo.newInstance().setAction("1"));
                // The code continues only while the charge manager's intro flag is not set yet.
                if (mChargeTaskManager.getIntroFlag()) {
                    return CoinChargePreIntroDialog.sIsShowing;
                }
                ReportUtil.reportChargePreIntro(ReportInfo.newInstance().setAction("2"));
                if (AccountUtil.getInstance().isLoggedIn() || AccountUtil.getInstance().isAccountBound()) {
                    return CoinChargePreIntroDialog.sIsShowing;
                }
                ReportUtil.reportChargePreIntro(ReportInfo.newInstance().setAction("3"));
                Activity activity = ActivityTaskManager.getTopActivity();
                if (activity != null && activity.getClass() != null && !TextUtils.equals(activity.getClass().getSimpleName(), "ChargeTaskActivity")) {
                    DialogManager.showDialog(activity, new CoinChargePreIntroDialog(activity));
                    // The intro flag blocks a second intro until updateTaskTabIcon clears it;
                    // loadLocalCache also starts the charge manager when it finds this flag set.
                    mChargeTaskManager.setIntroFlag(true);
                    CoinChargePreIntroDialog.sIsShowing = true;
                    ReportUtil.reportChargePreIntro(ReportInfo.newInstance().setAction("4"));
                    show = true;
                }
            }
        }
        return show || CoinChargePreIntroDialog.sIsShowing;
    }

    public boolean isTaskTabVisible() {
        return taskTabVisible;
    }

    public void setTaskTabVisible(boolean visible) {
        taskTabVisible = visible;
    }

    /**
     * NOT_LOADED reads the cache and becomes LOADING. LOADING refreshes the task list and user
     * info from the server. LOADED does nothing, so later refreshes must go through
     * refreshCoinTasks or the event handlers.
     */
    @MainThread
    public synchronized void ensureDataLoaded() {
        switch (loadState) {
            case NOT_LOADED:
                // 加载缓存数据
                loadLocalCache();
                break;
            case LOADING:
                reportCoinTasksRefresh(0);
                QkdApi.getUserApi().refreshUserInfo();
                break;
            default:
                break;
        }
    }

    @MainThread
    private void loadLocalCache() {
        // The state becomes LOADING even when coin tasks are unsupported, so later
        // ensureDataLoaded calls take the server-refresh branch, which checks support itself.
        loadState = LOADING;
        if (AbTestManager.getInstance().isSupportCoinTask()) {
            // The cached model restores the hour countdown through HourTaskManager.getCurrentTask,
            // using the same finish-or-count-down rule as the type-81 handler. The charge manager
            // restarts only if its intro flag was set.
            SpUtil.getObjectAsync(AccountSPKey.coinTasksKey(), CoinTasksModel.class, true, model -> {
                this.tasksModel = model;
                new Handler().post(() -> {
                    HourTask task = HourTaskManager.getCurrentTask();
                    if (task != null) {
                        if (TASK_ID_7010.equals(String.valueOf(task.getTaskId())) && task.isFinished()) {
                            mHourTaskManager.finish();
                        } else {
                            mHourTaskManager.startCountDown(task.getRemainTime() * 1000, 1000L);
                        }
                    }
                    if (mChargeTaskManager.getIntroFlag()) {
                        mChargeTaskManager.start();
                    }
                });
            });
            SpUtil.getObjectAsync(AccountSPKey.extraCoinKey(), ExtraCoinResponse.ExtraCoinModel.class, true, extra -> this.extraCoinModel = extra);
            SpUtil.getObjectAsync("key_app_coin_compensate", CoinCompensate.class, true, cached -> this.compensate = cached);
        }
    }

    /**
     * Public entry point that checks support first; the operation is used only as the from value
     * of the list report.
     */
    public void refreshCoinTasks(int operation) {
        if (AbTestManager.getInstance().isSupportCoinTask()) {
            reportCoinTasksRefresh(operation);
        }
    }

    /**
     * Tasks 7001 and 7010 use the hour-task report call, and every other id uses the general one;
     * empty ids are ignored.
     */
    public void reportCoinTaskFinish(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }

        switch (taskId) {
            case TASK_ID_7001:
            case TASK_ID_7010:
                QkdApi.getInstance().reportHourTaskFinish(taskId);
                break;
            default:
                QkdApi.getInstance().reportTaskFinish(taskId);
                break;
        }
    }

    /**
     * Requests the task list with the current permission state and posts a list report whose from
     * value is the operation: 0 from ensureDataLoaded, 1 and 2 from the login events, 7 after task
     * 5005. Extra coins are fetched only when logged in.
     */
    private void reportCoinTasksRefresh(int operation) {
        if (AbTestManager.getInstance().isSupportCoinTask()) {
            QkdApi.getInstance().getCoinTasks(AppSettingPermissionHelper.hasPermission());
            HandleActionManager.getInstance().post(new Runnable() {
                               @Override
                               public void run() {
                                   ReportUtil.reportCoinTaskList(ReportInfo.newInstance().setAction(
                                   String.valueOf(1)).setFrom(String.valueOf(operation)));
                               }
                           });
            if (AccountUtil.getInstance().isLoggedIn()) {
                QkdApi.getInstance().getExtraCoin();
            }
        }
    }

    /**
     * Writes under the account's coin-tasks key; a null model is not written, so the earlier cache
     * stays.
     */
    private synchronized void saveTasksModel() {
        if (tasksModel != null) {
            SpUtil.putObject(AccountSPKey.coinTasksKey(), tasksModel);
        }
    }

    private synchronized void saveExtraCoinModel() {
        if (extraCoinModel != null) {
            SpUtil.putObject(AccountSPKey.extraCoinKey(), extraCoinModel);
        }
    }

    /**
     * Green-hand tasks are searched before daily ones, so an id found in both resolves to the
     * green-hand entry; 8002 resolves to the shareTask from fetchShareTask.
     */
    public CoinTask findTask(String taskId) {
        CoinTask task = findGreenHandTask(taskId);
        if (task == null) {
            task = findDailyTask(taskId);
        }
        return task;
    }

    public CoinTask findGreenHandTask(String taskId) {
        if (TextUtils.equals(taskId, TASK_ID_8002)) {
            return shareTask;
        }
        if (tasksModel != null && tasksModel.getGreenHandTasks() != null) {
            for (CoinTask greenHandTask : tasksModel.getGreenHandTasks()) {
                if (greenHandTask.getTaskId().equals(taskId)) {
                    return greenHandTask;
                }
            }
        }
        return null;
    }

    public CoinTask findDailyTask(String taskId) {
        if (tasksModel != null && tasksModel.getDailyTasks() != null) {
            for (CoinTask dailyTask : tasksModel.getDailyTasks()) {
                if (dailyTask.getTaskId().equals(taskId)) {
                    return dailyTask;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first task whose jump URL opens interest_dialog, searching the green-hand list
     * before the daily list, or null.
     */
    public CoinTask findFirstPendingTask() {
        if (tasksModel == null) {
            return null;
        }
        if (tasksModel.getGreenHandTasks() != null) {
            for (CoinTask task : tasksModel.getGreenHandTasks()) {
                if (isInterestDialogTask(task)) {
                    return task;
                }
            }
        }
        if (tasksModel.getDailyTasks() != null) {
            for (CoinTask task : tasksModel.getDailyTasks()) {
                if (isInterestDialogTask(task)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * The jump URL is parsed with RouterUtil.getSpecifiedPage and matched on destClass; an empty
     * URL or no page gives false. The two permission checks below use the same rule with other
     * page names.
     */
    public boolean isInterestDialogTask(CoinTask task) {
        String url = task.getJumpUrl();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ApiRequest.PageSegue pageSegue = RouterUtil.getSpecifiedPage(uri);
            if (pageSegue != null && "interest_dialog".equals(pageSegue.destClass)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 是否为跳转存储权限页的任务
     */
    public boolean isPermissionStorageTask(CoinTask task) {
        String url = task.getJumpUrl();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ApiRequest.PageSegue pageSegue = RouterUtil.getSpecifiedPage(uri);
            if (pageSegue != null && "permission_storage".equals(pageSegue.destClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为跳转 App 使用权页的任务
     */
    public boolean isPermissionUsageTask(CoinTask task) {
        String url = task.getJumpUrl();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ApiRequest.PageSegue pageSegue = RouterUtil.getSpecifiedPage(uri);
            if (pageSegue != null && "permission_usage".equals(pageSegue.destClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while any of 9020 to 9024 is in the green-hand list, or 9031 or 9032 is in the daily
     * list.
     */
    public boolean hasActiveNewBieTask() {
        return findGreenHandTask(TASK_ID_9020) != null ||
                findGreenHandTask(TASK_ID_9021) != null ||
                findGreenHandTask(TASK_ID_9022) != null ||
                findGreenHandTask(TASK_ID_9023) != null ||
                findGreenHandTask(TASK_ID_9024) != null ||
                findDailyTask(TASK_ID_9031) != null ||
                findDailyTask(TASK_ID_9032) != null;
    }

    /**
     * A returning (recalled) user: the server offered the back-user task.
     */
    public boolean isOldUser() {
        return backUserTask != null;
    }

    /**
     * The check-in streak reaches yesterday: with today checked in, a streak of 2 or more; without,
     * a streak of 1 or more.
     */
    public boolean isYesterdayChecked() {
        Checkin checkin = tasksModel != null ? tasksModel.getCheckin() : null;
        return checkin != null && checkin.getConsecutiveDays() > (checkin.isTodayCheck() ? 1 : 0);
    }

    /**
     * Marks a red wallet to be reconsidered after the next type-0 login event. The add-coin flag
     * keeps a dialog opened from that state out of the show count.
     */
    public void setRedWalletPending(boolean isFromAddCoin) {
        pendingRefresh = true;
        redWalletFromAddCoin = isFromAddCoin;
    }

    public CoinCompensate getCompensate() {
        return compensate;
    }

    /**
     * Persists the shown state once, and later calls do nothing, until updateCompensate replaces
     * the object.
     */
    public void markCompensateShown() {
        if (compensate != null && !compensate.isShow()) {
            compensate.setShow(true);
            SpUtil.putObject("key_app_coin_compensate", compensate);
        }
    }

    /**
     * The inverse of the scaling in addCoins: 5 with multiple 10 gives 50.
     */
    public static int multiplyByRate(int coin) {
        return AbTestManager.getInstance().getCoinShowMultiple() * coin;
    }

    /**
     * Returns true when the task replaced an entry, checking the green-hand list first and the
     * daily list only when there was no match.
     */
    private static boolean containsTask(CoinTask coinTask, CoinTasksModel tasksModel) {
        if (tasksModel == null) {
            return false;
        }
        boolean result = replaceTaskInList(tasksModel.getGreenHandTasks(), coinTask);
        if (!result) {
            return replaceTaskInList(tasksModel.getDailyTasks(), coinTask);
        }
        return result;
    }

    /**
     * Replaces the first entry whose id equals matchTask's id. An empty or null list, or a null
     * task, gives false and changes nothing.
     */
    public static boolean replaceTaskInList(List<CoinTask> taskList, CoinTask matchTask) {
        if (taskList == null || taskList.size() == 0)
            return false;
        if (matchTask == null) {
            return false;
        }
        int foundIndex = -1;
        for (int i = 0; i < taskList.size(); i++) {
            CoinTask task = taskList.get(i);
            if (matchTask.getTaskId().equals(task.getTaskId())) {
                foundIndex = i;
                break;
            }
        }
        if (foundIndex >= 0 ){
            taskList.set(foundIndex, matchTask);
            return true;
        }
        return false;
    }

    /**
     * The tab badge is updated only when the total changes, so repeated refreshes with the same
     * sum do not report it again.
     */
    public void refreshPendingCoin() {
        int coins = computePendingCoin();
        if (pendingCoinTotal != coins) {
            pendingCoinTotal = coins;
            updateTaskTabPop(pendingCoinTotal);
        }
    }

    /**
     * Example: explicit tasks in status 2 worth 30 and 50, plus a non-explicit task worth 20, give
     * 80.
     */
    public int computePendingCoin() {
        int coins = 0;
        if (tasksModel != null) {
            if (tasksModel.getGreenHandTasks() != null) {
                for (CoinTask task : tasksModel.getGreenHandTasks()) {
                    coins += (task.isExplicitTask() && task.getStatus() == 2 ? task.getCoin() : 0);
                }
            }
            if (tasksModel.getDailyTasks() != null) {
                for (CoinTask task : tasksModel.getDailyTasks()) {
                    if (task.isExplicitTask() && task.getStatus() == 2) {
                        coins += task.getCoin();
                    }
                }
            }
        }
        return coins;
    }

    /**
     * Opens the back-user red wallet over the top activity; its login button opens the login page
     * with source 87, and closing does nothing.
     */
    public void showBackUserDialog(final CoinTask task) {
        if (task == null) {
            return;
        }
        final Activity topActivity = ActivityTaskManager.getTopActivity();
        if (topActivity != null && topActivity.getClass() != null) {
            BackUserRedWalletDialog dialog = new BackUserRedWalletDialog(topActivity, task);
            dialog.setConfirmListener(new BackUserRedWalletDialog.OnItemClickListener() {
                @Override
                public void loginClick() {
                    Router.build("qkan://app/account_login")
                            .with("from", "87")
                            .with("extra_login_dialog_fragment_title", ColdStartCacheManager.getInstance().getColdStartConfig().getStrLoginTitleDefault())
                            .go(topActivity);
                }
                @Override
                public void closeClick() {
                }
            });
            DialogManager.showDialog(topActivity, dialog);
        }
    }

    /**
     * Zeroes the total without touching the tab, so the next refreshPendingCoin with any positive
     * sum updates the badge; it also arms the coin-tab guide again.
     */
    public void resetPendingCoin() {
        pendingCoinTotal = 0;
        if (guideNeedShow != null) {
            guideNeedShow.set(true);
        }
    }

    private void fetchShareTask() {
        // There is no in-flight guard here; each call sends a request, and only a reply that
        // contains a share task replaces shareTask.
        UserService.getCoinTasks(DAILY_SHARE_SOURCE)
                .enqueue(new Callback<CoinTasksResponse>() {
                    @Override
                    public void onResponse(Call<CoinTasksResponse> call, Response<CoinTasksResponse> response) {
                        CoinTasksResponse tasksResponse = response.body();
                        if (tasksResponse == null) {
                            DLog.d(TAG, "getShareConfig failed, response is null");
                            return;
                        }
                        CoinTasksModel tasksModel = tasksResponse.getData();
                        if (tasksModel == null) {
                            DLog.d(TAG, "getShareConfig failed, tasksModel is null");
                            return;
                        }
                        CoinTask shareTask = tasksModel.getShareTask();
                        if (shareTask == null) {
                            DLog.d(TAG, "getShareConfig failed, shareTask is null");
                            return;
                        }
                        DLog.d(TAG, "getShareConfig success, finishTask, getTaskId = " + shareTask.getTaskId());
                        CoinTaskManager.this.shareTask = shareTask;
                    }

                    @Override
                    public void onFailure(Call<CoinTasksResponse> call, Throwable t) {
                        DLog.d(TAG, "getShareConfig failed~~");
                    }
                });
    }

    private void fetchBackUserTask() {
        // One request at a time: the flag is set before sending and cleared on both reply and
        // failure, so calls made during a request return at once.
        if (backUserRequesting) {
            return;
        }
        backUserRequesting = true;
        UserService.getCoinTasks(BACK_USER_SOURCE)
                .enqueue(new Callback<CoinTasksResponse>() {
                    @Override
                    public void onResponse(Call<CoinTasksResponse> call, Response<CoinTasksResponse> response) {
                        backUserRequesting = false;
                        // Retrofit returns a null body for unsuccessful HTTP replies, which ends
                        // in the first failure branch.
                        CoinTasksResponse tasksResponse = response.body();
                        if (tasksResponse == null) {
                            DLog.d(TAG, "getBackUserTask failed, response is null");
                            return;
                        }
                        CoinTasksModel tasksModel = tasksResponse.getData();
                        if (tasksModel == null) {
                            DLog.d(TAG, "getBackUserTask failed, tasksModel is null");
                            return;
                        }
                        CoinTask backUserTask = tasksModel.getBackUserTask();
                        if (backUserTask == null) {
                            DLog.d(TAG, "getBackUserTask failed, backUserTask is null");
                            return;
                        }
                        DLog.d(TAG, "getBackUserTask success, finishTask, getTaskId = " + backUserTask.getTaskId());
                        CoinTaskManager.this.backUserTask = backUserTask;
                        // The dialog opens only for an unfinished task. A done task is still
                        // stored, so isOldUser reports true.
                        if (!backUserTask.isDone()) {
                            showBackUserDialog(backUserTask);
                        }
                    }

                    @Override
                    public void onFailure(Call<CoinTasksResponse> call, Throwable t) {
                        DLog.d(TAG, "getBackUserTask failed, network error");
                        backUserRequesting = false;
                    }
                });
    }

    /**
     * The VIP checks default to false without a task list or VIP config.
     */
    public boolean isVip() {
        boolean isVip = false;
        if (tasksModel != null) {
            VipConfig vipConfig = tasksModel.getVip();
            if (vipConfig != null) {
                isVip = vipConfig.isVip();
            }
        }
        return isVip;
    }

    public boolean isVipDisabled() {
        boolean isVipDisabled = false;
        if (tasksModel != null) {
            VipConfig vipConfig = tasksModel.getVip();
            if (vipConfig != null) {
                isVipDisabled = vipConfig.isVipDisabled();
            }
        }
        return isVipDisabled;
    }

    public boolean isGetCoinImmediately() {
        boolean isGetCoinImmediately = false;
        if (tasksModel != null) {
            VipConfig vipConfig = tasksModel.getVip();
            if (vipConfig != null) {
                isGetCoinImmediately = vipConfig.isGetCoinImmediately();
            }
        }
        return isGetCoinImmediately;
    }

    /**
     * The A/B market-check flag allows ads with no limit. A disabled VIP zeroes the limit.
     * Otherwise ads remain while used < limit: a limit of 3 with 2 used gives true, and with 3
     * used gives false; a limit of 0 gives false.
     */
    public boolean canShowRewardAd() {
        if (AbTestManager.getInstance().isHuaweiMarketCheck()) {
            return true;
        }
        if (isVipDisabled()) {
            rewardAdLimit = 0;
            return false;
        }
        return rewardAdLimit > 0 && rewardAdUsed < rewardAdLimit;
    }

    public void incrementRewardAdUsed() {
        // Counts only while below the limit, and stores the new count in the daily model under the
        // same key.
        if (rewardAdLimit > rewardAdUsed) {
            DailyLimitModel limit = DailyLimitModel.getModelFromSp("key_piv_reward_ad_count");
            limit.setDailyCurrentUsedAmount(++rewardAdUsed);
            limit.saveModelToSp("key_piv_reward_ad_count");
        }
    }

    private void updateVipConfig() {
        // Applies only before the first LOADED list and only for a VIP config, so for non-VIP
        // users the limits keep their previous values, which start at 0.
        if (loadState != LOADED && tasksModel != null) {
            VipConfig vipConfig = tasksModel.getVip();
            if (vipConfig != null && vipConfig.isVip()) {
                rewardAdUsed = DailyLimitModel.getModelFromSp("key_piv_reward_ad_count").getDailyCurrentUsedAmount();
                rewardAdLimit = vipConfig.getRewardAdNum();
            }
        }
    }

    private void updateCompensate() {
        // Each successful list replaces and caches the compensation when the server sends one, so
        // a shown flag set by markCompensateShown is replaced by the server's value.
        if (tasksModel != null && tasksModel.getCoinRobbery() != null && tasksModel.getCoinRobbery().getCompensate() != null) {
            compensate = tasksModel.getCoinRobbery().getCompensate();
            SpUtil.putObject("key_app_coin_compensate", compensate);
        }
    }
}
