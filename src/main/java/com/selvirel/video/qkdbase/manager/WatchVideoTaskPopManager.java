/*
 * Drives a red-packet bubble for the daily watch-video task with id "6042". It counts down the
 * play time each step needs and switches to a claim state when that time is reached. The task
 * arrives through onCoinTasksLoaded or updateWatchVideoTask, addPop and showPop place the bubble,
 * and onVideoPlay starts or resumes a CountDownTimerWithPause. Each timer tick writes the watched
 * time into PlayDurationManager and refreshes the bubble text. Every path reads and writes the
 * shared fields complete, currentDuration and allTaskFinish, and showRedWalletDialog opens the
 * claim dialog from that state.
 */
package com.selvirel.video.qkdbase.manager;

import android.app.Activity;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.event.LocalEvent;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.util.RedPacketBubbleManager;
import com.selvirel.video.qkdbase.video.PlayerViewManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdbase.widget.dialog.RedWalletBubbleDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.timer.model.CountDownTimerWithPause;

import java.lang.ref.SoftReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WatchVideoTaskPopManager {

    private static final String TAG = "WatchVideoTaskPopManager";

    public static WatchVideoTaskPopManager getInstance() {
        return Holder.instance;
    }

    /**
     * Null until a task with id "6042" is received while logged in. While it is null, addPop,
     * showPop and onVideoPlay do nothing.
     */
    private CoinTask watchVideoTask;
    /**
     * Milliseconds left in the current step, as last shown on the bubble; 0 when complete or not
     * yet known.
     */
    private long currentDuration;
    /**
     * Non-null only while a step's countdown exists, running or paused. It is cleared on finish
     * and when a step completes.
     */
    private CountDownTimerWithPause countDownTimer;
    /**
     * True once the current step's time is reached and the reward can be claimed. It goes back to
     * false after a reward is granted or when all steps are done.
     */
    private boolean complete;
    /**
     * The activity the bubble was last placed on; changePopStatus updates the bubble there.
     */
    private Activity currentActivity;
    private int popCount;
    private int taskCount;
    /**
     * True when progress is past the last step and the task is not finished. showPop and
     * onVideoPlay then stay silent until reset runs or a valid step arrives.
     */
    private boolean allTaskFinish;

    /**
     * Only the first live MainActivity in the list gets the bubble.
     */
    public void showFromActivities(List<SoftReference<Activity>> activityList) {
        if (activityList != null && !activityList.isEmpty()) {
            for (SoftReference<Activity> activityWeak : activityList) {
                if (activityWeak != null && activityWeak.get() instanceof MainActivity) {
                    addPop(activityWeak.get());
                    return;
                }
            }
        }
    }

    public void addPop(Activity activity) {
        if (watchVideoTask == null) {
            DLog.d(TAG, "initPop , mWatchVideoTask is null。");
            return;
        }
        if (!AccountUtil.getInstance().isLoggedIn()) {
            DLog.d(TAG, "initPop , unlogin。");
            return;
        }
        currentActivity = activity;
        // progress indexes durationSteps, whose values are seconds. Steps [30, 60] with progress 1
        // mean the current step needs 60000 ms of play.
        List<Integer> durationSteps = watchVideoTask.getDurationStep();
        int progress = watchVideoTask.getProgress();
        if (durationSteps != null && !durationSteps.isEmpty()) {
            long playDuration = PlayDurationManager.getInstance().getPlayDuration();
            DLog.d(TAG, "addPop , --- " + activity.getClass().getSimpleName());
            if (ListUtils.isValidIndex(progress, durationSteps)) {
                allTaskFinish = false;
                int durationS = durationSteps.get(progress) * 1000;
                if (watchVideoTask.isFinish()) {
                    addPopBubble(activity, true, 0);
                } else if (playDuration < durationS) {
                    // keep a shorter remaining countdown if one is already running
                    boolean keepCurrentCountdown = currentDuration > 0 && currentDuration < durationS - playDuration;
                    // Worked case: a 60 s step with 45000 ms played gives a 15000 ms countdown. If
                    // currentDuration is already 10000, that shorter value is kept instead.
                    addPopBubble(activity, false,  keepCurrentCountdown ? currentDuration : durationS - playDuration);
                } else {
                    // The play time already covers the step, so it is shown as complete.
                    addPopBubble(activity, true, 0);
                }
            } else if (watchVideoTask.isFinish()) {
                addPopBubble(activity, true, 0);
            } else {
                DLog.d(TAG, "addPop , isAllTaskFinish == ");
                // Out-of-range progress on an unfinished task means no steps remain. The bubble is
                // removed and later show calls are blocked.
                allTaskFinish = true;
                complete = false;
                removePop();
            }
        }
    }

    /**
     * The state is recorded first, so even when the tab check below returns early, a later showPop
     * shows the new state.
     */
    private void addPopBubble(Activity activity, boolean isComplete, long duration) {
        complete = isComplete;
        currentDuration = duration;
        DLog.d(TAG, "addPop isComplete = " + isComplete + ", duration = " + duration);
        String title;
        if (isComplete) {
            title = ColdStartCacheManager.getInstance().getColdStartConfig().getRedBubbleOpen();
        } else {
            title = ColdStartCacheManager.getInstance().getColdStartConfig().getRedBubbleCountDown();
        }
        if (AbTestManager.getInstance().isWatchVideoTaskPopOpen()) {
            // In MainActivity the bubble is added only on the HOME or SMALL_VIDEO tab; other
            // activities always get it.
            if (currentActivity instanceof MainActivity) {
                BottomTabType tabType = BottomTabManager.getInstance().getCurTabType();
                if (tabType != BottomTabType.HOME && tabType != BottomTabType.SMALL_VIDEO) {
                    DLog.d(TAG, "addPop , is not cur page, return");
                    return;
                }
            }
            // When complete, the second text is a fixed label. Otherwise it is a fixed prefix
            // followed by the formatted remaining time.
            RedPacketBubbleManager.getInstance().addBubble(activity, title, isComplete ? "领取红包"
                    : "看视频 " + PlayDurationManager.formatDuration(duration));
        }
    }

    /**
     * Works like addPopBubble but updates the existing bubble on currentActivity instead of adding
     * one. Timer ticks and task updates go through this path.
     */
    private void changePopStatus(boolean isComplete, long duration) {
        complete = isComplete;
        currentDuration = duration;
        DLog.d(TAG, "changePopStatus isComplete = " + isComplete + ", duration = " + duration);
        if (isComplete) {
            // Completing a step stops its timer and zeroes the play duration, so the next step
            // counts from zero.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            PlayDurationManager.getInstance().resetPlayDuration();
        }
        String title;
        if (isComplete) {
            title = ColdStartCacheManager.getInstance().getColdStartConfig().getRedBubbleOpen();
        } else {
            title = ColdStartCacheManager.getInstance().getColdStartConfig().getRedBubbleCountDown();
        }
        if (AbTestManager.getInstance().isWatchVideoTaskPopOpen()) {
            if (currentActivity instanceof MainActivity) {
                BottomTabType tabType = BottomTabManager.getInstance().getCurTabType();
                if (tabType != BottomTabType.HOME && tabType != BottomTabType.SMALL_VIDEO) {
                    DLog.d(TAG, "changePopStatus , is not cur page, return");
                    return;
                }
            }
            RedPacketBubbleManager.getInstance().updateBubble(currentActivity, title, isComplete ? "领取红包"
                    : "看视频 " + PlayDurationManager.formatDuration(duration));
        }
    }

    /**
     * Only the first daily task with that id is applied; a list without it changes nothing.
     */
    public void onCoinTasksLoaded(CoinTasksModel coinTasksModel) {
        List<CoinTask> taskList = coinTasksModel.getDailyTasks();
        for (CoinTask task : taskList) {
            if (task.getTaskId().equals("6042")) {
                updateWatchVideoTask(task);
                break;
            }
        }
    }

    /**
     * Other task ids are ignored. The task is stored only while logged in. The same step logic as
     * addPop then runs, but it updates the bubble rather than adding one.
     */
    public void updateWatchVideoTask(CoinTask result) {
        if (result.getTaskId().equals("6042")) {
            if (!AccountUtil.getInstance().isLoggedIn()) {
                DLog.d(TAG, "updateWatchVideoTask , unlogin。");
                return;
            }
            this.watchVideoTask = result;

            List<Integer> durationSteps = watchVideoTask.getDurationStep();
            int progress = watchVideoTask.getProgress();
            if (durationSteps != null && !durationSteps.isEmpty()) {
                long playDuration = PlayDurationManager.getInstance().getPlayDuration();
                DLog.d(TAG, "updateWatchVideoTask status = " + watchVideoTask.getStatus()
                        + ", progress = " + watchVideoTask.getProgress()
                        + "， playDuration = " + playDuration);
                if (ListUtils.isValidIndex(progress, durationSteps)) {
                    allTaskFinish = false;
                    int durationS = durationSteps.get(progress) * 1000;
                    if (watchVideoTask.isFinish()) {
                        changePopStatus(true, 0);
                    } else if (playDuration < durationS) {
                        DLog.d(TAG, "updateWatchVideoTask mCurrentDuration = " + currentDuration
                                 + ", duration = " + (durationS - playDuration));
                        // A running countdown that is already shorter than the recomputed
                        // remainder wins, so refreshed task data does not push the displayed time
                        // back up.
                        if (currentDuration > 0 && currentDuration < durationS - playDuration) {
                            return;
                        }
                        changePopStatus(false, durationS - playDuration);
                    } else {
                        changePopStatus(true, 0);
                    }
                } else if (watchVideoTask.isFinish()) {
                    changePopStatus(true, 0);
                } else {
                    DLog.d(TAG, "updateWatchVideoTask , isAllTaskFinish == ");
                    allTaskFinish = true;
                    complete = false;
                    removePop();
                }
            }
        }
    }

    /**
     * Rebuilds the bubble on the given activity from the stored complete and currentDuration,
     * without recomputing them from play time.
     */
    public void showPop(Activity activity) {
        if (AbTestManager.getInstance().isWatchVideoTaskPopOpen()) {
            if (!AccountUtil.getInstance().isLoggedIn()) {
                DLog.d(TAG, "unlogin-- removePop ");
                // Logging out removes any bubble that is showing.
                removePop();
                return;
            }
            if (watchVideoTask == null) {
                DLog.d(TAG, "showPop  mWatchVideoTask is null ");
                return;
            }
            if (allTaskFinish) {
                DLog.d(TAG, "showPop , mIsAllTaskFinish");
                return;
            }
            addPopOnly(activity);
            this.currentActivity = activity;
            DLog.d(TAG, "showPop  activity = " + activity.getClass().getSimpleName());
            String title;
            if (complete) {
                title = ColdStartCacheManager.getInstance().getColdStartConfig().getRedBubbleOpen();
            } else {
                title = ColdStartCacheManager.getInstance().getColdStartConfig().getRedBubbleCountDown();
            }
            RedPacketBubbleManager.getInstance().updateBubble(activity, title, complete ? "领取红包"
                    : "看视频 " + PlayDurationManager.formatDuration(currentDuration));
        }
    }

    /**
     * Adds the bubble from the stored state with no tab check, unlike addPopBubble.
     */
    private void addPopOnly(Activity activity) {
        if (AbTestManager.getInstance().isWatchVideoTaskPopOpen()) {
            String title;
            if (complete) {
                title = ColdStartCacheManager.getInstance().getColdStartConfig().getRedBubbleOpen();
            } else {
                title = ColdStartCacheManager.getInstance().getColdStartConfig().getRedBubbleCountDown();
            }
            DLog.d(TAG, "addPopOnly isComplete = " + complete);
            RedPacketBubbleManager.getInstance().addBubble(activity, title, complete ? "领取红包"
                    : "看视频 " + PlayDurationManager.formatDuration(currentDuration));
        }
    }

    /**
     * Removes the bubble only while the switch is on, whereas removePop removes it
     * unconditionally.
     */
    public void dismissPop() {
        if (AbTestManager.getInstance().isWatchVideoTaskPopOpen()) {
            RedPacketBubbleManager.getInstance().removeBubble();
        }
    }

    public void attachPop(Activity activity) {
        RedPacketBubbleManager.getInstance().attachBubble(activity);
    }

    public void removePop() {
        RedPacketBubbleManager.getInstance().removeBubble();
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * Called when playback starts. It makes sure the bubble is shown and, unless the step is
     * already complete, starts or resumes the countdown for the time still needed.
     */
    public void onVideoPlay(Activity activity) {
        if (!AccountUtil.getInstance().isLoggedIn()) {
            DLog.d(TAG, "unlonVideoPlayogin-- removePop ");
            removePop();
            return;
        }
        if (watchVideoTask == null) {
            DLog.d(TAG, "onVideoPlay , mWatchVideoTask is null");
            return;
        }
        if (allTaskFinish) {
            DLog.d(TAG, "onVideoPlay , mIsAllTaskFinish");
            return;
        }
        addPopOnly(activity);
        this.currentActivity = activity;
        List<Integer> durationStep = watchVideoTask.getDurationStep();
        int progress = watchVideoTask.getProgress();
        if (durationStep != null && !durationStep.isEmpty()) {
            if (complete) {
                DLog.d(TAG, "onVideoPlay , mIsComplete");
                return;
            }
            // Example: a 30 s step with 12000 ms played runs the timer for 18000 ms. When the
            // played time already covers the step, no timer starts and the state is left as it is.
            long playDuration = PlayDurationManager.getInstance().getPlayDuration();
            if (ListUtils.isValidIndex(progress, durationStep)) {
                int durationS = durationStep.get(progress) * 1000;
                if (playDuration < durationS) {
                    DLog.d(TAG, "onVideoPlay , startCountDownTimer");
                    startCountDownTimer(durationS - playDuration);
                } else {
                    DLog.d(TAG, "onVideoPlay , playDuration = "
                            + playDuration + ", durationS = " + durationS);
                }
            }
        }
    }

    /**
     * The order matters here. A non-positive duration completes at once, and a paused timer
     * resumes with its own remaining time, ignoring the new duration. A new timer is created only
     * when none exists, so a running timer is left alone.
     */
    private void startCountDownTimer(long duration) {
        if (duration <= 0) {
            DLog.d(TAG, "startCountDownTimer show complete ");
            changePopStatus(true, 0);
            return;
        }
        if (countDownTimer != null && countDownTimer.isPaused()) {
            countDownTimer.resume();
            return;
        }
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimerWithPause(duration, 1000L) {
                // The step's whole time: what was watched before this timer and what it counts.
                private final long stepDuration =
                        PlayDurationManager.getInstance().getPlayDuration() + duration;

                @Override
                public void onTick(long millisUntilFinished) {
                    // Each 1000 ms tick stores the time watched and pushes the remaining
                    // milliseconds to the bubble.
                    PlayDurationManager.getInstance().setPlayDuration(stepDuration - millisUntilFinished);
                    changePopStatus(false, millisUntilFinished);
                }

                @Override
                public void pause() {
                    super.pause();
                    // Saving on pause keeps PlayDurationManager equal to where the timer stopped,
                    // so later recomputations start from there.
                    PlayDurationManager.getInstance().setPlayDuration(stepDuration - getPausedTimeLeft());
                }

                @Override
                public void onFinish() {
                    // Cleared before changePopStatus, so its cancel branch finds no timer to
                    // cancel.
                    countDownTimer = null;
                    DLog.d(TAG, "timer onFinish ");
                    // Reports the task as finished, then switches the bubble to the claim state,
                    // which also zeroes the play duration.
                    CoinTaskManager.getInstance().finishTask(watchVideoTask.getTaskId());
                    changePopStatus(true, 0);
                }
            };
            countDownTimer.start();
        }
        DLog.d(TAG, "=====startCountDownTimer start");
    }

    /**
     * Only pauses the timer: it keeps its remaining time for the resume branch in
     * startCountDownTimer.
     */
    public void pauseCountDown() {
        if (countDownTimer != null) {
            DLog.d(TAG, "=====stopCountDownTimer pause");
            countDownTimer.pause();
        }
    }

    /**
     * The dialog is built in its countdown form, with the remaining time as text, when the step is
     * not complete, and in its claim form otherwise.
     */
    public void showRedWalletDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RedWalletBubbleDialog redWalletBubbleDialog = new RedWalletBubbleDialog(activity, !complete);
        if (!complete) {
            redWalletBubbleDialog.setDuration(PlayDurationManager.formatDuration(currentDuration));
        }
        redWalletBubbleDialog.setOnItemClickListener(new RedWalletBubbleDialog.OnItemClickListener() {
            @Override
            public void onDialogCloseClick() {

            }

            @Override
            public void onOpenVideoTabClick() {
                BottomTabType bottomTabType = BottomTabManager.getInstance().getCurTabType();
                // Posts the local event only on the HOME tab, and only while nothing is playing.
                if (bottomTabType == BottomTabType.HOME) {
                    if (!PlayerViewManager.getInstance().isPlaying()) {
                        EventBus.getDefault().post(new LocalEvent().type(8));
                    }
                }
            }

            @Override
            public void onOpenRedWalletClick() {
                if (watchVideoTask == null) {
                    return;
                }
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The dialog type follows the task's award type.
                final CoinDialogManager.Type type = CoinDialogUtil.getDialogType(watchVideoTask.getAwardType(), CoinDialogManager.From.TASK_DEFAULT);
                int coin = watchVideoTask.getCoin();
                CoinDialogManager coinDialogManager = new CoinDialogManager.Builder().setActivity(activity).setType(type)
                        .setFrom(CoinDialogManager.From.TASK_DEFAULT).setTaskId(watchVideoTask.getTaskId()).setCoin(coin)
                        .setExtraCoin(watchVideoTask.getAwardExtraCoin())
                        .setNote(CoinDialogUtil.getCoinNote(watchVideoTask.getCoin())).build();
                coinDialogManager.setOnCoinListener(new OnCoinListener() {
                    @Override
                    public void onReward(boolean isSuccess, int coin, int extraCoin, String taskId) {
                        // After a reward, the task is started again through CoinTaskManager and
                        // complete is cleared, so isComplete and the next showPop report the
                        // countdown state.
                        CoinTaskManager.getInstance().startTask(watchVideoTask.getTaskId());
                        complete = false;
                    }
                });
                coinDialogManager.show();
            }
        });
        DialogManager.showDialog(activity, redWalletBubbleDialog);
    }

    /**
     * Example: with a continue count of 2, the limit is reached once popCount is 4. Logged-out
     * users never reach it.
     */
    public boolean isPopLimitReached() {
        if (AccountUtil.getInstance().isLoggedIn()) {
            int continueLimitCount = AbTestManager.getInstance().getTaskVideoContinueCount();
            if (popCount > continueLimitCount + 1) {
                return true;
            }
        }
        return false;
    }

    public void resetPopCount() {
        popCount = 0;
    }

    public void incrementPopCount() {
        popCount++;
    }

    /**
     * Example: with a repeat count of 3, taskCount must reach 4. Logged-out users never reach it.
     */
    public boolean isTaskLimitReached() {
        if (AccountUtil.getInstance().isLoggedIn()) {
            int taskLimitCount = AbTestManager.getInstance().getTaskSmallVideoRepeatCount();
            if (taskCount > taskLimitCount) {
                return true;
            }
        }
        return false;
    }

    public void resetTaskCount() {
        taskCount = 0;
    }

    public void incrementTaskCount() {
        taskCount++;
    }

    /**
     * Zeroing this lets the next update replace the countdown even with a longer remainder,
     * because the keep-shorter checks need a positive value.
     */
    public void resetCurrentDuration() {
        currentDuration = 0;
    }

    /**
     * Clears the all-finished block and the remembered activity, then removes the bubble.
     * complete, the timer and both counters are left as they are.
     */
    public void reset() {
        allTaskFinish = false;
        currentDuration = 0;
        currentActivity = null;
        removePop();
    }

    private static class Holder {
        private static WatchVideoTaskPopManager instance = new WatchVideoTaskPopManager();
    }
}
