package com.selvirel.video.qkduser.view.adapter;

import android.view.View;

import com.selvirel.sdk.user.model.CoinTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The task centre's list (CoinTaskFragment): the person page's task list, whose rows can also be
 * taken out one by one once their coins are claimed.
 */
public class CoinTaskAdapter extends PersonCoinTaskAdapter {

    public CoinTaskAdapter(View headerView) {
        super(headerView);
    }

    /** Takes the task's row out and refreshes the list; the model's own lists stay as they are. */
    public void removeTask(String taskId) {
        greenHandTasks = without(greenHandTasks, taskId);
        dailyTasks = without(dailyTasks, taskId);
        rebuildItems();
        notifyDataSetChanged();
    }

    private static List<CoinTask> without(List<CoinTask> tasks, String taskId) {
        if (tasks == null) {
            return null;
        }
        List<CoinTask> rest = new ArrayList<>();
        for (CoinTask task : tasks) {
            if (!task.getTaskId().equals(taskId)) {
                rest.add(task);
            }
        }
        return rest;
    }
}
