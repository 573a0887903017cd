package com.selvirel.video.qkdbase.view;

import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.HourTask;

/**
 * Receives the answers of {@link com.selvirel.video.qkdbase.presenter.ICoinTaskPresenter}, on the
 * main thread.
 */
public interface ICoinTaskView {

    /** The task list (with coins, check-in row and hour tasks) loaded. */
    void onCoinTasksLoaded(CoinTasksModel model);

    void onCoinTasksFailed(String message);

    void onExtraCoinLoaded(ExtraCoinResponse.ExtraCoinModel extraCoinModel);

    /** Coins added outside a task: today's check-in. */
    void onCoinAdded(CoinAddModel coinAddModel);

    /** The check-in was refused. */
    void onCoinAddFailed(String message);

    /** The task was finished: its coins can now be claimed. */
    void onTaskCoinAdded(CoinAddModel coinAddModel, String taskId);

    /** Finishing the task was refused. */
    void onTaskAddFailed(String message, String taskId);

    /** The task's coins were claimed and added to the balance. */
    void onTaskCoinAddedDone(CoinAddModel coinAddModel, String taskId);

    /** Claiming the task's coins was refused. */
    void onCoinError(String message, String taskId);

    /** The tasks changed on the account side (login or logout): load them again. */
    void onCoinTaskChanged();

    /** The hour task after a claim, with its new remaining seconds. */
    void onHourTaskLoaded(HourTask hourTask);

    /** The check-in row after today's check-in. */
    void onCheckinLoaded(Checkin checkin);
}
