package com.selvirel.video.qkdbase.presenter;

/**
 * Coin tasks of the user: loads them, finishes a task, claims its coins; the answers go to an
 * ICoinTaskView.
 */
public interface ICoinTaskPresenter {

    void getCoinTasks();

    /** Tells the server the task is done, so its coins become claimable. */
    void completeTask(String taskId);

    /** Claims the coins of a finished task. */
    void receiveTaskCoin(String taskId);

    void onLoginStateChanged();

    void onDestroy();
}
