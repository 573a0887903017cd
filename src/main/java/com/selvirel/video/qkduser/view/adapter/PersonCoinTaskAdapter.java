/*
 * Shows a coin-task list in a RecyclerView in this order: an optional header, a newbie-task
 * section and a daily-task section. The newbie section has a title row, its filtered tasks and,
 * when more tasks pass the filter than an A/B-test threshold, a fold button; the daily section has
 * a title row and its filtered tasks. updateTasks stores the model's lists and calls rebuildItems,
 * which filters the tasks, decides folding and computes the adapter position of every fixed row.
 * getItemCount, getItemViewType, getTask and notifyTaskChanged all read those positions and
 * counts, so they only agree after a rebuild. Binding reports task exposures and clicks, and the
 * fold row and the countdown end both trigger a rebuild followed by notifyDataSetChanged.
 */
package com.selvirel.video.qkduser.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.NewbieRemainTime;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.CoinTaskCountdownTextView;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkduser.R;

import java.util.ArrayList;
import java.util.List;

import statistic.report.ReportUtil;

public class PersonCoinTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType; task rows use TYPE_TASK unless the task id is "5016"
     * or "6042", which get their own types.
     */
    protected static final int TYPE_HEADER = 0;
    protected static final int TYPE_TASK = 1;
    protected static final int TYPE_NEWBIE_GROUP = 2;
    protected static final int TYPE_NEWBIE_FOLD = 3;
    protected static final int TYPE_DAILY_GROUP = 4;
    protected static final int TYPE_TASK_5016 = 5;
    protected static final int TYPE_TASK_6042 = 6;

    protected List<CoinTask> greenHandTasks;
    protected List<CoinTask> dailyTasks;
    /**
     * Filtered lists actually displayed; while folded, the newbie list holds only the first
     * greenHandLimit entries.
     */
    protected List<CoinTask> visibleGreenHandTasks;
    protected List<CoinTask> visibleDailyTasks;
    protected View.OnClickListener clickListener;
    protected int visibleGreenHandCount = 0;
    protected int visibleDailyCount = 0;
    /**
     * Adapter positions of the fixed rows, recomputed by rebuildItems, where -1 means the row is
     * absent; before the first rebuild all are 0, so with a header the single counted item is
     * typed as the header.
     */
    protected int headerPosition;
    protected int newbieTitlePosition;  //新手任务title位置
    protected int foldPosition;         //折叠按钮位置
    protected int dailyTitlePosition;   //日常任务title位置
    protected NewbieRemainTime newbieRemainTime;
    /**
     * The model last applied to the countdown; it is compared by reference in onBindViewHolder, so
     * rebinding with the same model does not reset the timer.
     */
    protected NewbieRemainTime lastNewbieRemainTime;
    /**
     * When true, rebuildItems keeps no newbie tasks, so the whole newbie section and its title
     * disappear.
     */
    protected boolean newbieTimeUp = false;
    /**
     * True when more newbie tasks pass the filter than greenHandLimit; it adds the fold row and is
     * only recomputed while isFoldEnabled returns true.
     */
    protected boolean greenHandOverflow = false;
    protected boolean folded = true;
    //折叠态尚未初始化标记：首次超出折叠阈值时根据任务初始化一次。
    protected boolean foldUninitialized = true;
    protected View headerView;
    /**
     * Fold threshold, read once from AbTestManager when the adapter is created.
     */
    protected int greenHandLimit;

    public PersonCoinTaskAdapter(View headerView) {
        this.headerView = headerView;
        greenHandLimit = AbTestManager.getInstance().getMinTaskFoldNumber();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header type reuses the single headerView given to the constructor; every other type
        // inflates a fresh row, and task layouts must have a CoinTaskView root because
        // TaskViewHolder casts itemView.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_HEADER:
                viewHolder = new HeaderViewHolder(headerView);
                break;
            case TYPE_NEWBIE_GROUP:
                viewHolder = new NewbieTaskGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newbie_task_title, parent, false));
                break;
            case TYPE_NEWBIE_FOLD:
                viewHolder = new NewbieTaskFoldViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fold_green_hand_task, parent, false));
                break;
            case TYPE_DAILY_GROUP:
                viewHolder = new DailyTaskGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_task_title, parent, false));
                break;
            case TYPE_TASK_5016:
                viewHolder = new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_center_task_5016, parent, false));
                break;
            case TYPE_TASK_6042:
                // Task 6042 uses its progress layout only while the A/B switch is on, otherwise
                // the plain task layout.
                viewHolder = new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(AbTestManager.getInstance().isShow6042TaskProgress() ? R.layout.item_task_center_task_6042 : R.layout.item_task_center_task, parent, false));
                break;
            case TYPE_TASK:
            default:
                viewHolder = new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_center_task, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TaskViewHolder) {
            CoinTaskView taskView = ((TaskViewHolder) holder).taskView;
            CoinTask task = getTask(position);
            taskView.setTask(task);
            // The handler takes the row from the clicked view or its parent, hands that row to
            // clickListener, then reports a click with the original view so reportTaskClick can
            // tell the item itself from a child.
            taskView.setOnClickListener(v -> {
                CoinTaskView cv = (v instanceof CoinTaskView) ? (CoinTaskView) v : (CoinTaskView) v.getParent();
                if (clickListener != null) {
                    clickListener.onClick(cv);
                }
                reportTaskClick(cv, true, !cv.getTask().isDailyTask(), v);
            });
            // 无折叠按钮时新手任务最后一条、以及日常任务最后一条隐藏底部分隔线。
            boolean hideDivider = (!greenHandOverflow && position == newbieTitlePosition + visibleGreenHandCount)
                    || position == dailyTitlePosition + visibleDailyCount;
            // Example: with a header, three newbie tasks and no fold row, newbieTitlePosition is
            // 1, so only the row at 1 + 3 = 4 in that section hides its divider.
            taskView.hideBottomDivider(hideDivider);
            // Every bind sends an exposure report (isAction false), so a row scrolled back into
            // view is reported again.
            reportTaskClick(taskView, false, !task.isDailyTask(), null);
        } else if (holder instanceof NewbieTaskFoldViewHolder) {
            NewbieTaskFoldViewHolder foldViewHolder = (NewbieTaskFoldViewHolder) holder;
            // Label and arrow follow folded: "展开" with the down arrow while folded, "收起" with the
            // up arrow while expanded.
            foldViewHolder.foldTextView.setText(folded ? "展开" : "收起");
            foldViewHolder.foldArrowImage.setImageResource(folded ? R.drawable.task_fold_arrow_down : R.drawable.task_fold_arrow_up);
            // A click flips folded, updates this row at once, rebuilds so the newbie list is cut
            // or restored and the daily rows move, refreshes the whole list, and reports status 1
            // (folded) or 2 (expanded) as a user action.
            holder.itemView.setOnClickListener(v -> {
                folded = !folded;
                foldViewHolder.foldTextView.setText(folded ? "展开" : "收起");
                foldViewHolder.foldArrowImage.setImageResource(folded ? R.drawable.task_fold_arrow_down : R.drawable.task_fold_arrow_up);
                rebuildItems();
                notifyDataSetChanged();
                reportFoldAction(folded ? 1 : 2, true);
            });
        } else if (holder instanceof NewbieTaskGroupViewHolder) {
            NewbieTaskGroupViewHolder groupViewHolder = (NewbieTaskGroupViewHolder) holder;
            // The countdown shows only when a model exists, its type is non-zero and the remaining
            // time is not negative; otherwise the branch below hides the timer and stops it.
            if (newbieRemainTime != null && newbieRemainTime.getNewbieRemainType() != 0 && newbieRemainTime.getNewbieRemainTime() >= 0) {
                groupViewHolder.countdownTextView.setVisibility(View.VISIBLE);
                groupViewHolder.countdownIcon.setVisibility(View.VISIBLE);
                // When the countdown ends, newbieTimeUp makes rebuildItems drop all newbie tasks,
                // so the section vanishes.
                groupViewHolder.countdownTextView.setCountdownListener(() -> {
                    newbieTimeUp = true;
                    rebuildItems();
                    notifyDataSetChanged();
                });
                groupViewHolder.countdownTextView.setTimeFormat(new CoinTaskCountdownTextView.TimeFormat() {
                    private static final int SECONDS_PER_DAY = 86400; // 24*60*60s
                    @Override
                    public String format(long time) {
                        // Type 1 adds one to the whole days left: 90000 s gives 90000 / 86400 = 1,
                        // shown as 2 days, while 86399 s shows 1 day; other types pass
                        // milliseconds to DateAndTimeUtils.formatTime.
                        if (newbieRemainTime.getNewbieRemainType() == 1) {
                            // 按天显示剩余天数
                            return "还剩" + (time / SECONDS_PER_DAY + 1) + "天";
                        }
                        return "还剩" + DateAndTimeUtils.formatTime(time * 1000L);
                    }
                });
                // 仅在倒计时模型变更时才重新设置 duration/style。
                if (newbieRemainTime != lastNewbieRemainTime) {
                    lastNewbieRemainTime = newbieRemainTime;
                    groupViewHolder.countdownTextView.setDuration(newbieRemainTime.getNewbieRemainTime(), 0);
                    groupViewHolder.countdownTextView.setCountdownButtonStyle(newbieRemainTime.getButtonStyle());
                }
                // Binding the title with a running countdown clears newbieTimeUp, and the report
                // sends the component's current remaining time rather than the model's starting
                // value.
                newbieTimeUp = false;
                reportNewbieRemain(newbieRemainTime, groupViewHolder.countdownTextView.getRemainTime());
            } else {
                groupViewHolder.countdownTextView.setVisibility(View.GONE);
                groupViewHolder.countdownIcon.setVisibility(View.GONE);
                // Stopping here keeps a countdown started by an earlier bind of this holder from
                // running on while hidden.
                groupViewHolder.countdownTextView.stopCountDown();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Mirrors the layout built by rebuildItems: a section with no visible tasks adds nothing,
        // not even its title. Example: header, three newbie tasks with a fold row and four daily
        // tasks give 1 + (3 + 1 + 1) + (4 + 1) = 11.
        return (headerView == null ? 0 : 1)
                + (visibleGreenHandCount == 0 ? 0 : visibleGreenHandCount + 1 + (greenHandOverflow ? 1 : 0))
                + (visibleDailyCount == 0 ? 0 : visibleDailyCount + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed rows are matched first; absent rows hold -1 and never match, so every other
        // position must fall inside a section for getTask to return a task.
        int viewType = TYPE_TASK;
        if (position == headerPosition) {
            viewType = TYPE_HEADER;
        } else if (position == newbieTitlePosition) {
            viewType = TYPE_NEWBIE_GROUP;
        } else if (position == foldPosition) {
            viewType = TYPE_NEWBIE_FOLD;
        } else if (position == dailyTitlePosition) {
            viewType = TYPE_DAILY_GROUP;
        } else {
            CoinTask task = getTask(position);
            switch (task.getTaskId()) {
                case "5016":
                    viewType = TYPE_TASK_5016;
                    break;
                case "6042":
                    viewType = TYPE_TASK_6042;
                    break;
                default:
                    viewType = TYPE_TASK;
                    break;
            }
        }
        return viewType;
    }

    /**
     * A null model is ignored. newbieTimeUp starts true when the countdown type is non-zero and no
     * time remains, hiding newbie tasks at once; this method does not notify, so the caller
     * refreshes the list.
     */
    public void updateTasks(CoinTasksModel model) {
        if (model != null) {
            greenHandTasks = model.getGreenHandTasks();
            dailyTasks = model.getDailyTasks();
            newbieRemainTime = model.getNewbieRemainTime();
            newbieTimeUp = newbieRemainTime != null && newbieRemainTime.getNewbieRemainType() != 0 && newbieRemainTime.getNewbieRemainTime() == 0;
            rebuildItems();
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Refreshes the first row whose task id matches, searching newbie tasks before daily ones; its
     * position is title + 1 + index, e.g. index 2 under a title at 1 gives 3. Tasks hidden by
     * folding or filtering are not in the visible lists, so nothing is refreshed for them.
     */
    public void notifyTaskChanged(String taskId) {
        if (visibleGreenHandTasks != null) {
            for (int i = 0; i < visibleGreenHandTasks.size(); i++) {
                CoinTask task = visibleGreenHandTasks.get(i);
                if (task.getTaskId().equals(taskId)) {
                    notifyItemChanged(newbieTitlePosition + 1 + i);
                    return;
                }
            }
        }
        if (visibleDailyTasks != null) {
            for (int i = 0; i < visibleDailyTasks.size(); i++) {
                CoinTask task = visibleDailyTasks.get(i);
                if (task.getTaskId().equals(taskId)) {
                    notifyItemChanged(dailyTitlePosition + 1 + i);
                    return;
                }
            }
        }
    }

    /**
     * 根据当前适配器布局位置返回对应的任务项。
     */
    private CoinTask getTask(int position) {
        CoinTask task = null;
        // Ranges exclude the title and include the last task: with the title at 1 and three tasks,
        // positions 2 to 4 map to indices 0 to 2. Header, title, fold and out-of-range positions
        // return null.
        if (position > newbieTitlePosition && position <= newbieTitlePosition + visibleGreenHandCount) {
            task = visibleGreenHandTasks.get(position - newbieTitlePosition - 1);
        } else if (position > dailyTitlePosition && position <= dailyTitlePosition + visibleDailyCount) {
            task = visibleDailyTasks.get(position - dailyTitlePosition - 1);
        }
        return task;
    }

    /**
     * 重新组装全部列表项并计算各位置索引。首次超出折叠阈值时初始化折叠状态并上报。
     */
    protected void rebuildItems() {
        // A newbie task is kept only if its reward is not ready, it is not a finished green-hand
        // task and it is not a finished auto-hidden task; none are kept while newbieTimeUp.
        List<CoinTask> greenTasks = new ArrayList<>();
        if (!newbieTimeUp && greenHandTasks != null) {
            for (CoinTask it : greenHandTasks) {
                boolean visible = !CoinTaskManager.isRewardTaskReady(it)
                        && (!it.isGreenHandTask() || !it.isDone())
                        && (!it.autoFinishHidden() || !it.isDone());
                if (visible) {
                    greenTasks.add(it);
                }
            }
        }
        // With folding disabled, greenHandOverflow keeps its previous value.
        if (isFoldEnabled()) {
            greenHandOverflow = greenTasks.size() > greenHandLimit;
        }
        // The first time the list overflows, it starts folded only if some visible newbie task has
        // isFold set, and this is reported once as a non-user action; afterwards the user's choice
        // survives rebuilds.
        if (greenHandOverflow && foldUninitialized) {
            foldUninitialized = false;
            boolean hasFoldTask = false;
            for (CoinTask task : greenTasks) {
                if (task.isFold()) {
                    hasFoldTask = true;
                    break;
                }
            }
            folded = hasFoldTask;
            reportFoldAction(folded ? 1 : 2, false);
        }
        if (greenHandOverflow && folded) {
            // Example: five tasks with a limit of 3 while folded show only the first three, and
            // the fold row sits after them.
            visibleGreenHandTasks = greenTasks.subList(0, greenHandLimit);
        } else {
            visibleGreenHandTasks = greenTasks;
        }
        visibleGreenHandCount = visibleGreenHandTasks.size();

        List<CoinTask> dailyTaskList = new ArrayList<>();
        if (dailyTasks != null) {
            for (CoinTask it : dailyTasks) {
                // Daily tasks skip the green-hand check and drop only reward-ready or finished
                // auto-hidden tasks.
                boolean visible = !CoinTaskManager.isRewardTaskReady(it)
                        && (!it.autoFinishHidden() || !it.isDone());
                if (visible) {
                    dailyTaskList.add(it);
                }
            }
        }
        visibleDailyTasks = dailyTaskList;
        visibleDailyCount = visibleDailyTasks.size();

        // Example: header, three folded newbie tasks and daily tasks give header 0, newbie title
        // 1, tasks 2 to 4, fold row 5, daily title 6 and daily tasks from 7; without a header
        // headerPosition is -1 and every row moves up one.
        headerPosition = -1;
        newbieTitlePosition = -1;
        foldPosition = -1;
        dailyTitlePosition = -1;
        if (headerView != null) {
            headerPosition = 0;
        }
        if (visibleGreenHandCount > 0) {
            newbieTitlePosition = headerPosition + 1;
        }
        if (greenHandOverflow) {
            foldPosition = newbieTitlePosition + visibleGreenHandCount + 1;
        }
        if (visibleDailyCount > 0) {
            dailyTitlePosition = headerPosition + 1
                    + (visibleGreenHandCount > 0 ? visibleGreenHandCount + 1
                    + (greenHandOverflow ? 1 : 0) : 0);
        }
    }

    /**
     * 上报任务点击/展示。
     *
     * <p>from：0 为新手任务，1 为日常任务。
     *
     * <p>scene：
     * <ul>
     *   <li>0 —— 无观看视频进度条的任务；</li>
     *   <li>1 —— 有进度条的任务展示；</li>
     *   <li>2 —— 有进度条的任务，点击的是 item 内的子视图；</li>
     *   <li>3 —— 有进度条的任务，点击的是 item 本身。</li>
     * </ul>
     *
     * @param view      触发上报的任务 item
     * @param isAction  是否为点击（true=点击，false=展示）
     * @param isNewbie  true=新手任务（from=0），false=日常任务（from=1）
     * @param clicked   本次实际被点击的视图，仅 isAction=true 时有效
     */
    private void reportTaskClick(CoinTaskView view, boolean isAction, boolean isNewbie, View clicked) {
        CoinTask task = view.getTask();
        String scene = "0";
        if (view.hasWatchVideoProgressBar()) {
            if (isAction) {
                // 点击的是本 item 本身为 3，否则为 2
                scene = (clicked == view) ? "3" : "2";
            } else {
                // 展示上报
                scene = "1";
            }
        }
        // Values are read from the task and row at call time and sent as strings; page comes from
        // getPageName.
        ReportInfo reportInfo = ReportInfo.newInstance().setTaskId(String.valueOf(task.getTaskId()))
                .setFrom(isNewbie ? "0" : "1")
                .setAction(isAction ? "1" : "0")
                .setStatus(String.valueOf(task.getStatus()))
                .setValue(String.valueOf(task.getCoin()))
                .setTitle(task.getBubble())
                .setCount(String.valueOf(task.getProgress()))
                .setSize(String.valueOf(task.getTotalProgress()))
                .setDuration(String.valueOf(view.getCD()))
                .setTime(String.valueOf(task.getInterval()))
                .setPage(getPageName())
                .setScene(scene);
        ReportUtil.reportCoinTask(reportInfo);
    }

    /**
     * 上报新手任务剩余时间。
     *
     * @param newbieRemainTime 后端下发的新手任务剩余时间实体
     * @param count 倒计时组件当前的剩余时间
     */
    private static void reportNewbieRemain(NewbieRemainTime newbieRemainTime, long count) {
        if (newbieRemainTime != null) {
            // Sends the countdown type, the component's current remaining time and the model's
            // length in days.
            ReportInfo reportInfo = ReportInfo.newInstance().setType(String.valueOf(newbieRemainTime.getNewbieRemainType()))
                    .setTime(String.valueOf(count))
                    .setDuration(String.valueOf(newbieRemainTime.getDurationInDays()));
            ReportUtil.reportNewbieRemainTime(reportInfo);
        }
    }

    /**
     * 新手任务折叠/展开上报。
     *
     * @param status   1=折叠，2=展开
     * @param isAction 是否为用户点击（true=点击，false=首次初始化）
     */
    private void reportFoldAction(int status, boolean isAction) {
        ReportInfo reportInfo = ReportInfo.newInstance().setAction(isAction ? "1" : "0")
                .setStatus(String.valueOf(status));
        ReportUtil.reportTaskFold(reportInfo);
    }

    /**
     * 上报所属页面id，供 reportTaskClick 写入 ReportInfo.page。默认返回 "3"，子类可覆写。
     */
    protected String getPageName() {
        return "3";
    }

    /**
     * 是否根据阈值启用新手任务折叠，子类可覆写。
     */
    protected boolean isFoldEnabled() {
        // Returning false leaves greenHandOverflow at its last value, false unless set earlier, so
        // no fold row appears and all newbie tasks are shown.
        return true;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class TaskViewHolder extends RecyclerView.ViewHolder {

        CoinTaskView taskView;

        public TaskViewHolder(View itemView) {
            super(itemView);
            // The row root itself is the CoinTaskView, so inflated task layouts must use it as
            // their root.
            taskView = (CoinTaskView) itemView;
        }
    }

    static class NewbieTaskFoldViewHolder extends RecyclerView.ViewHolder {
        TextView foldTextView;
        ImageView foldArrowImage;

        public NewbieTaskFoldViewHolder(View itemView) {
            super(itemView);
            foldTextView = itemView.findViewById(R.id.fold_text_view);
            foldArrowImage = itemView.findViewById(R.id.fold_arrow_image);
        }
    }

    static class NewbieTaskGroupViewHolder extends RecyclerView.ViewHolder {
        CoinTaskCountdownTextView countdownTextView;
        ImageView countdownIcon;

        public NewbieTaskGroupViewHolder(View itemView) {
            super(itemView);
            countdownTextView = itemView.findViewById(R.id.newbie_remain_time_text);
            countdownIcon = itemView.findViewById(R.id.newbie_remain_time_icon);
        }
    }

    static class DailyTaskGroupViewHolder extends RecyclerView.ViewHolder {
        public DailyTaskGroupViewHolder(View itemView) {
            super(itemView);
        }
    }
}
