/*
 * Requests go out through QkdApi without callbacks, and their results come back as UserEvents on
 * the EventBus. onUserEvent sorts those events by type and hands them to the ICoinTaskView on the
 * main thread. The presenter registers itself in the constructor and must be ended with onDestroy,
 * which unregisters it and drops the view.
 */
package com.selvirel.video.qkdbase.presenter.impl;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.ApiCallback;
import com.selvirel.sdk.network.ApiResponse;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CoinAddResponse;
import com.selvirel.sdk.user.model.CoinTasksResponse;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.video.qkdbase.presenter.ICoinTaskPresenter;
import com.selvirel.video.qkdbase.util.AppSettingPermissionHelper;
import com.selvirel.video.qkdbase.view.ICoinTaskView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sends the coin-task calls through {@link QkdApi} and hands their answers, which arrive as
 * UserEvents, to the view: the task list and extra coins, a task's finish and coin claim, the
 * check-in (made by {@code QkdApi.getCoinApi().checkIn()}) and the hour task. It listens after the
 * other subscribers (priority -1), so CoinTaskManager has taken the answer in when the view reads it.
 */
public class CoinTaskPresenter implements ICoinTaskPresenter {

    private ICoinTaskView view;

    public CoinTaskPresenter(ICoinTaskView view) {
        this.view = view;
        // Events start arriving as soon as the presenter exists, even before it sends any request.
        EventBus.getDefault().register(this);
    }

    @Override
    public void getCoinTasks() {
        // The storage permission state travels with the task-list request, and the extra-coin
        // request goes out alongside it, so two separate events come back.
        QkdApi.getInstance().getCoinTasks(AppSettingPermissionHelper.hasPermission());
        QkdApi.getInstance().getExtraCoin();
    }

    @Override
    public void completeTask(String taskId) {
        QkdApi.getInstance().finishTask(taskId);
    }

    @Override
    public void receiveTaskCoin(String taskId) {
        QkdApi.getInstance().getTaskCoin(taskId);
    }

    @Override
    public void onLoginStateChanged() {
        if (view != null) {
            view.onCoinTaskChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Without unregistering, the default EventBus would keep this presenter reachable and
        // still delivering events.
        EventBus.getDefault().unregister(this);
        view = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    public void onUserEvent(UserEvent event) {
        if (view == null) {
            return;
        }
        // The finish and claim events carry the task id in ext and pass it on to the view; any ext
        // that is not a String becomes null.
        String taskId = event.ext instanceof String ? (String) event.ext : null;
        String message = ApiCallback.messageOf(event.data);
        switch (event.type) {
            case QkdApi.EVENT_COIN_TASKS:
                if (event.success) {
                    // event.data is cast to the response class of its event type; data of another
                    // class would throw ClassCastException here.
                    view.onCoinTasksLoaded(((CoinTasksResponse) event.data).getData());
                } else {
                    view.onCoinTasksFailed(message);
                }
                break;
            case QkdApi.EVENT_EXTRA_COIN:
                if (event.success) {
                    // A failed extra-coin request is not reported to the view.
                    view.onExtraCoinLoaded(((ExtraCoinResponse) event.data).getData());
                }
                break;
            case QkdApi.EVENT_TASK_FINISHED:
                if (event.success) {
                    view.onTaskCoinAdded(((CoinAddResponse) event.data).getData(), taskId);
                } else {
                    view.onTaskAddFailed(message, taskId);
                }
                break;
            case QkdApi.EVENT_TASK_COIN:
                if (event.success) {
                    view.onTaskCoinAddedDone(((CoinAddResponse) event.data).getData(), taskId);
                } else {
                    view.onCoinError(message, taskId);
                }
                break;
            case QkdApi.EVENT_CHECK_IN:
                if (event.success) {
                    CoinAddResponse response = (CoinAddResponse) event.data;
                    view.onCoinAdded(response.getData());
                    // One check-in answer feeds two view calls: first the coins added, then the
                    // check-in state read from the same data.
                    view.onCheckinLoaded(response.getData().getCheckin());
                } else {
                    view.onCoinAddFailed(message);
                }
                break;
            case QkdApi.EVENT_HOUR_TASK:
                if (event.success) {
                    // Unchecked cast of the generic response; a failed hour-task request is
                    // ignored.
                    view.onHourTaskLoaded(((ApiResponse<HourTask>) event.data).getData());
                }
                break;
            default:
                break;
        }
    }
}
