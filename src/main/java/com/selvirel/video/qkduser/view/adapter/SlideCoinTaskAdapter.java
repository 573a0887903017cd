/*
 * Provides the same coin tasks as a flat list for an AdapterView: filtered newbie tasks first,
 * then filtered daily tasks, with no header, section titles or folding. updateTasks stores the
 * model and calls rebuildTasks, which sets the visible lists and counts that getCount and getTask
 * read. getView binds each row and reports its exposure, and a click reports again; reports are
 * posted through HandleActionManager with page "0".
 */
package com.selvirel.video.qkduser.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.NewbieRemainTime;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkduser.R;

import java.util.ArrayList;
import java.util.List;

import statistic.report.ReportUtil;

public class SlideCoinTaskAdapter extends BaseAdapter {

    private List<CoinTask> greenHandTasks;
    private List<CoinTask> dailyTasks;
    private List<CoinTask> visibleGreenHandTasks;
    private List<CoinTask> visibleDailyTasks;
    private View.OnClickListener clickListener;
    private int visibleGreenHandCount = 0;
    private int visibleDailyCount = 0;
    private boolean newbieTimeUp = false;

    @Override
    public int getCount() {
        return visibleGreenHandCount + visibleDailyCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the task; rows fetch their task through getTask.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given, otherwise inflates a row whose root must be a
        // CoinTaskView; a position outside both lists returns the view without binding.
        View cView = convertView;
        if (cView == null) {
            cView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_center_task, parent, false);
        }
        CoinTaskView taskView = (CoinTaskView) cView;
        CoinTask task = getTask(position);
        if (task != null) {
            taskView.setTask(task);
            // A click hands the row to clickListener, then reports a click for it.
            taskView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                reportTaskClick((CoinTaskView) v, true, !((CoinTaskView) v).getTask().isDailyTask());
            });
            reportTaskClick(taskView, false, !task.isDailyTask());
        }
        return cView;
    }

    public void updateTasks(CoinTasksModel model) {
        if (model != null) {
            greenHandTasks = model.getGreenHandTasks();
            dailyTasks = model.getDailyTasks();
            NewbieRemainTime newbieRemainTime = model.getNewbieRemainTime();
            // Same rule as the RecyclerView adapter: a non-zero type with zero time left hides
            // newbie tasks; no notify call is made here, so the caller refreshes the list.
            newbieTimeUp = newbieRemainTime != null && newbieRemainTime.getNewbieRemainType() != 0 && newbieRemainTime.getNewbieRemainTime() == 0;
            rebuildTasks();
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    private CoinTask getTask(int position) {
        CoinTask task = null;
        // Example: two newbie and three daily tasks put newbie tasks at 0 and 1 and daily tasks at
        // 2 to 4, read from indices 0 to 2.
        if (position >= 0 && position < visibleGreenHandCount) {
            task = visibleGreenHandTasks.get(position);
        } else if (position >= visibleGreenHandCount && position < visibleGreenHandCount + visibleDailyCount) {
            task = visibleDailyTasks.get(position - visibleGreenHandCount);
        }
        return task;
    }

    private void rebuildTasks() {
        List<CoinTask> greenTasks = new ArrayList<>();
        if (!newbieTimeUp && greenHandTasks != null) {
            for (CoinTask it : greenHandTasks) {
                // Same visibility rules as the RecyclerView adapter, but every passing newbie task
                // is shown because there is no fold limit.
                boolean visible = !CoinTaskManager.isRewardTaskReady(it)
                        && (!it.isGreenHandTask() || !it.isDone())
                        && (!it.autoFinishHidden() || !it.isDone());
                if (visible) {
                    greenTasks.add(it);
                }
            }
        }
        // A null task list simply leaves its section empty, and each rebuild replaces both visible
        // lists with new ones.
        visibleGreenHandTasks = greenTasks;
        visibleGreenHandCount = visibleGreenHandTasks.size();

        List<CoinTask> dailyTaskList = new ArrayList<>();
        if (dailyTasks != null) {
            for (CoinTask it : dailyTasks) {
                boolean visible = !CoinTaskManager.isRewardTaskReady(it)
                        && (!it.autoFinishHidden() || !it.isDone());
                if (visible) {
                    dailyTaskList.add(it);
                }
            }
        }
        visibleDailyTasks = dailyTaskList;
        visibleDailyCount = visibleDailyTasks.size();
    }

    private static void reportTaskClick(CoinTaskView view, boolean isAction, boolean isNewbie) {
        CoinTask task = view.getTask();
        long cd = view.getCD();
        // The report runs through HandleActionManager. The task and its countdown are captured
        // now, before the row can be recycled.
        HandleActionManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ReportInfo reportInfo = ReportInfo.newInstance().setTaskId(String.valueOf(task.getTaskId()))
                        .setFrom(isNewbie ? "0" : "1")
                        .setAction(isAction ? "1" : "0")
                        .setStatus(String.valueOf(task.getStatus()))
                        .setValue(String.valueOf(task.getCoin()))
                        .setTitle(task.getBubble())
                        .setCount(String.valueOf(task.getProgress()))
                        .setSize(String.valueOf(task.getTotalProgress()))
                        .setDuration(String.valueOf(cd))
                        .setTime(String.valueOf(task.getInterval()))
                        .setPage("0");
                ReportUtil.reportCoinTask(reportInfo);
            }
        });
    }
}
