/*
 * Shows the result screen after one of five cleaning tools finishes, with a list of coin tasks
 * below it. The value `from` picks a row in parallel lookup tables that supply the header text,
 * the icons, one highlighted next tool and three shortcut tools; each shortcut tap routes by URL
 * and sends a clean-success report. loadData requests the task list, and the response arrives
 * through onCleanEvent, where updateTaskList binds it into reusable CoinTaskView rows. Tapping a
 * row dispatches on sub-type, task id and status to open a page, request a permission or show a
 * coin dialog, whose reward callback asks the presenter to credit the task. Usage-access requests
 * set two fields that onResume reads to complete the pending task.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.CleanSuccessTasksResponse;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SDUtil;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.dialog.AppPermissionDialog;
import com.selvirel.video.qkdbase.manager.AppInfoManager;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.coin.CoinTabGuideManager;
import com.selvirel.video.qkdbase.presenter.ICoinTaskPresenter;
import com.selvirel.video.qkdbase.presenter.impl.CoinTaskPresenter;
import com.selvirel.video.qkdbase.util.AppSettingPermissionHelper;
import com.selvirel.video.qkdbase.view.ICoinTaskView;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkdbase.widget.dialog.base.CoinUserInterestDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

/**
 * Of the ICoinTaskView callbacks, only onTaskCoinAdded and onTaskCoinAddedDone act, and both
 * refresh user info; the rest are empty, so task loading here goes through the EventBus subscriber
 * instead.
 */
public class RemoveJunkSuccessFragment extends BaseFragment implements ICoinTaskView {

    /**
     * Argument keys read back in onCreate; the task id is stored under the literal "task_id" key
     * instead of a constant.
     */
    private static final String KEY_FROM = "from";
    private static final String KEY_SIZE = "size";
    private static final String KEY_NEED_REPORT = "need_report";


    @BindView(R.id.bg_icon)
    ImageView bgIcon;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.bottom)
    View mBottomLayout;
    @BindView(R.id.header_title)
    TextView headerTitleTextView;
    @BindView(R.id.header_subtitle)
    TextView headerSubTitleTextView;
    @BindView(R.id.other_function_1)
    TextView otherFunction1TextView;
    @BindView(R.id.other_function_2)
    TextView otherFunction2TextView;
    @BindView(R.id.other_function_3)
    TextView otherFunction3TextView;
    @BindView(R.id.other_card)
    View otherFunctionCardView;
    @BindView(R.id.tv_header_progress)
    TextView topFunctionTitle;

    /**
     * Indexes every per-tool table and must be 0 to 4, because each table has exactly five entries
     * and any other value makes the list lookups in initView throw IndexOutOfBoundsException.
     */
    private int from;
    /**
     * Shown through StringUtils.formatFileSize in the header and divided by 1024 for reports.
     */
    private long size;
    /**
     * The number sent in every clean-success report. It is set near the end of initView: size /
     * 1024 for tools 0 and 2, the speed-up count for 1 and the cool-down degree for 3, and it
     * stays 0 for tool 4.
     */
    private int reportSize;
    /**
     * Chooses between the formatted result headers and the idle texts, and is reported as status
     * "1" when true and "0" when false.
     */
    private boolean needReport;

    /**
     * Passed to AppSettingPermissionHelper and matched again in onActivityResult; being final with
     * constant values lets them serve as switch case labels there.
     */
    private final int storageRequestCode = 11001;
    private final int cameraRequestCode = 11002;
    /**
     * Tool titles by tool index 0 to 4. topJumpUrls, otherIconResIds and otherJumpUrls use the
     * same index order, so an entry moved in one list must move in all of them.
     */
    private final ArrayList<String> titles = new ArrayList<>(Arrays.asList(
            "垃圾清理", "手机加速",
            "微信专清", "手机降温", "软件管理"));
    private final ArrayList<String> topJumpUrls = new ArrayList<>(Arrays.asList(
            "qkan://app/remove_junk", "qkan://app/speed_up",
            "qkan://app/wechat_cleanup", "qkan://app/cpu_cool", "qkan://app/app_management_activity"));
    /**
     * Indexed by from; slot 4 holds 0 instead of a drawable id, as it does in bgResIds.
     */
    private final ArrayList<Integer> iconResIds = new ArrayList<>(Arrays.asList(
            R.drawable.remove_junk_finish, R.drawable.icon_speed_up_success,
            R.drawable.remove_junk_finish,
            R.drawable.icon_cpu_cool_snow, 0));
    private final ArrayList<Integer> bgResIds = new ArrayList<>(Arrays.asList(
            R.drawable.remove_junk_sweeper,
            R.drawable.icon_speed_up_right_rocket,
            R.drawable.remove_junk_sweeper,
            R.drawable.icon_cpu_cool_bg,
            0));
    /**
     * Indexed by from. Slots 0 and 2 take %s with a formatted size, and slots 1 and 3 take %d,
     * which makes String.format throw if given a non-integral argument. Slot 4 is never read
     * because initView's switch has no case 4.
     */
    private final ArrayList<String> titleFormats = new ArrayList<>(Arrays.asList(
            "已成功清理%s垃圾", "已成功加速%d款软件", "成功清理%s垃圾", "成功降温%d°C", ""));
    /**
     * Slot 0 receives the formatted free space and slot 1 a %d percent; slots 2 and 3 are set as
     * plain text without formatting.
     */
    private final ArrayList<String> subTitleFormats = new ArrayList<>(Arrays.asList(
            "手机剩余容量%s，深度清理下，瘦身到极致", "手机速度提升%d％", "定期清理，节省空间", "降温60s后达到最佳效果哦", ""));
    /**
     * Used with idleSubTitles instead of the format lists whenever needReport is false, indexed by
     * from.
     */
    private final ArrayList<String> idleTitles = new ArrayList<>(Arrays.asList(
            "手机洁净如新", "手机极速已达最佳", "暂无文件可清理", "手机温度良好", ""
    ));
    private final ArrayList<String> idleSubTitles = new ArrayList<>(Arrays.asList(
            "暂无可清理垃圾", "暂无可加速软件", "", "暂不需要降温", ""
    ));
    /**
     * Indexed by tool index, not by from; drawn above each shortcut's text.
     */
    private final ArrayList<Integer> otherIconResIds = new ArrayList<>(Arrays.asList(
            R.drawable.icon_tools_rubbish_clean,
            R.drawable.selector_clean_home_speed_up,
            R.drawable.selector_clean_home_wechat_clean,
            R.drawable.icon_tools_phone_cool,
            R.drawable.icon_tools_app
    ));
    private final ArrayList<String> otherJumpUrls = new ArrayList<>(Arrays.asList(
            "qkan://app/remove_junk", "qkan://app/speed_up",
            "qkan://app/wechat_cleanup", "qkan://app/cpu_cool", "qkan://app/app_management_activity"));
    /**
     * For each from, the three tool indexes shown as shortcuts, in order; from 1, for example,
     * shows tools 0, 3 and 4. No row contains its own tool index.
     */
    private final ArrayList<ArrayList<Integer>> otherFunctionIndexes = new ArrayList<>(Arrays.asList(
            new ArrayList<>(Arrays.asList(1, 2, 4)),
            new ArrayList<>(Arrays.asList(0, 3, 4)),
            new ArrayList<>(Arrays.asList(0, 4, 1)),
            new ArrayList<>(Arrays.asList(1, 2, 0)),
            new ArrayList<>(Arrays.asList(1, 2, 3))
            ));
    /**
     * For each from, the tool shown in the header progress slot: 0 leads to 3, 1 to 2, 2 to 3, 3
     * to 4 and 4 to 0, so the header never points back at the current tool.
     */
    private final ArrayList<Integer> topFunctionIndexes = new ArrayList<>(Arrays.asList(
            3, 2, 3, 4, 0
    ));

    /**
     * Maps from 0 to 3 to the login source code that the guest-mode path in onTaskItemClick sends;
     * any other value, including 4, falls back to the same code as 0.
     */
    private static String getLoginFromCode(int from) {
        switch (from) {
            case 0:
                return "78";
            case 1:
                return "79";
            case 2:
                return "80";
            case 3:
                return "81";
        }
        return "78";
    }

    /**
     * Held so onDestroy can cancel the bottom-sheet slide started in initView.
     */
    private ValueAnimator sheetAnimator;
    /**
     * taskId may be null or empty, in which case onCreate skips finishing a task.
     */
    public static RemoveJunkSuccessFragment newInstance(int from, long size, boolean needReport, String taskId) {
        RemoveJunkSuccessFragment fragment = new RemoveJunkSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_FROM, from);
        bundle.putLong(KEY_SIZE, size);
        bundle.putBoolean(KEY_NEED_REPORT, needReport);
        bundle.putString("task_id", taskId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, from, size and needReport stay 0, 0 and false, which selects tool 0
        // with its idle texts.
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getInt(KEY_FROM, 0);
            size = bundle.getLong(KEY_SIZE, 0L);
            needReport = bundle.getBoolean(KEY_NEED_REPORT, false);

            // Runs on every onCreate; because fragment arguments persist, a fragment recreated by
            // the system calls finishTask again with the same id.
            final String taskId = bundle.getString("task_id");
            if (!TextUtils.isEmpty(taskId)) {
                CoinTaskManager.getInstance().finishTask(taskId);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remove_junk_success;
    }

    @Override
    protected void initView(View root) {
        // For from 1, the title becomes titles[1] and the top shortcut becomes
        // titles[topFunctionIndexes[1]], which is titles[2].
        titleTextView.setText(titles.get(from));
        topFunctionTitle.setText(titles.get(topFunctionIndexes.get(from)));
        // Tool 4 has no case here, so with needReport true its headers keep whatever text the
        // layout gives them.
        if (needReport) {
            switch (from) {
                case 0:
                    // The size text is trimmed before insertion in case 0, while case 2 inserts
                    // formatFileSize output as returned.
                    headerTitleTextView.setText(String.format(titleFormats.get(from), StringUtils.formatFileSize(size).trim()));
                    headerSubTitleTextView.setText(String.format(subTitleFormats.get(from), StringUtils.formatFileSize(SDUtil.getAvailableSize()).trim()));
                    break;
                case 1:
                    headerTitleTextView.setText(String.format(titleFormats.get(from), CleanTaskManager.getInstance().getSpeedUpCount()));
                    headerSubTitleTextView.setText(String.format(subTitleFormats.get(from), CleanTaskManager.getInstance().getSpeedUpPercent()));
                    break;
                case 2:
                    headerTitleTextView.setText(String.format(titleFormats.get(from), StringUtils.formatFileSize(size)));
                    headerSubTitleTextView.setText(subTitleFormats.get(from));
                    break;
                case 3:
                    headerTitleTextView.setText(String.format(titleFormats.get(from), CleanTaskManager.getInstance().getCoolDownDegree()));
                    headerSubTitleTextView.setText(subTitleFormats.get(from));
                    break;
            }
        } else {
            headerTitleTextView.setText(idleTitles.get(from));
            headerSubTitleTextView.setText(idleSubTitles.get(from));
        }
        icon.setImageResource(iconResIds.get(from));
        bgIcon.setImageResource(bgResIds.get(from));
        // Each shortcut n reads otherFunctionIndexes.get(from).get(n) for its title, icon, route
        // and reported action, so for from 0 the first shortcut opens tool 1 and reports action
        // "1". The listeners read reportSize when clicked, so they see the value assigned further
        // down.
        otherFunction1TextView.setText(titles.get(otherFunctionIndexes.get(from).get(0)));
        otherFunction1TextView.setCompoundDrawablesWithIntrinsicBounds(0, otherIconResIds.get(otherFunctionIndexes.get(from).get(0)), 0, 0);
        otherFunction1TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build(otherJumpUrls.get(otherFunctionIndexes.get(from).get(0))).go(v.getContext());
                ReportUtil.reportCleanSuccess(ReportInfo.newInstance().setFrom(String.valueOf(from))
                        .setSize(String.valueOf(reportSize)).setStatus(needReport ? "1" : "0").setAction(String.valueOf(otherFunctionIndexes.get(from).get(0))));
            }
        });
        otherFunction2TextView.setText(titles.get(otherFunctionIndexes.get(from).get(1)));
        otherFunction2TextView.setCompoundDrawablesWithIntrinsicBounds(0, otherIconResIds.get(otherFunctionIndexes.get(from).get(1)), 0, 0);
        otherFunction2TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build(otherJumpUrls.get(otherFunctionIndexes.get(from).get(1))).go(v.getContext());
                ReportUtil.reportCleanSuccess(ReportInfo.newInstance().setFrom(String.valueOf(from))
                        .setSize(String.valueOf(reportSize)).setStatus(needReport ? "1" : "0").setAction(String.valueOf(otherFunctionIndexes.get(from).get(1))));
            }
        });
        otherFunction3TextView.setText(titles.get(otherFunctionIndexes.get(from).get(2)));
        otherFunction3TextView.setCompoundDrawablesWithIntrinsicBounds(0, otherIconResIds.get(otherFunctionIndexes.get(from).get(2)), 0, 0);
        otherFunction3TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build(otherJumpUrls.get(otherFunctionIndexes.get(from).get(2))).go(v.getContext());
                ReportUtil.reportCleanSuccess(ReportInfo.newInstance().setFrom(String.valueOf(from))
                        .setSize(String.valueOf(reportSize)).setStatus(needReport ? "1" : "0").setAction(String.valueOf(otherFunctionIndexes.get(from).get(2))));
            }
        });
        // For tools 0 and 2, a size of 5,242,880 gives reportSize 5120; the int cast drops any
        // remainder.
        switch (from) {
            case 0:
            case 2:
                reportSize = (int) (size / 1024);
                break;
            case 1:
                reportSize = CleanTaskManager.getInstance().getSpeedUpCount();
                break;
            case 3:
                reportSize = CleanTaskManager.getInstance().getCoolDownDegree();
                break;
        }
        // Animates the bottom layout's top margin from half the screen height down to 179dp over
        // one second, so on a 1920-pixel-tall screen it starts at 960. Each frame writes the
        // margin back through setLayoutParams so the constraint layout lays it out again.
        sheetAnimator = ValueAnimator.ofInt(ScreenUtil.getScreenHeight() / 2, ScreenUtil.dp2px(179.0F));
        sheetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBottomLayout.getLayoutParams();
                layoutParams.topMargin = (Integer) animation.getAnimatedValue();
                mBottomLayout.setLayoutParams(layoutParams);
            }
        });
        sheetAnimator.setDuration(1000);
        sheetAnimator.start();
    }

    @Override
    protected void loadData() {
        // The presenter is created here and is later needed by completeTask and receiveTaskCoin.
        // The task list from getCleanSuccessTasks comes back through onCleanEvent, not as a return
        // value.
        presenter = new CoinTaskPresenter(this);
        QkdApi.getInstance().getCleanSuccessTasks();
        // Action "5" separates this load report from the shortcut-tap reports, which use tool
        // indexes 0 to 4 as their action.
        ReportUtil.reportCleanSuccess(ReportInfo.newInstance().setFrom(String.valueOf(from))
                .setSize(String.valueOf(reportSize)).setStatus(needReport ? "1" : "0").setAction("5"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further update callbacks from writing layout params to mBottomLayout
        // after the fragment is destroyed.
        if (sheetAnimator != null) {
            sheetAnimator.cancel();
        }
        if (presenter != null) presenter.onDestroy();
    }

    @OnClick(R.id.ll_back)
    public void onBackClick(View view) {
        getActivity().finish();
    }

    @OnClick(R.id.tv_header_progress)
    public void onTopFunctionClick(View view) {
        // Uses the same topFunctionIndexes entry as the header text, so for from 2 it opens
        // topJumpUrls[3] and reports action "3".
        Router.build(topJumpUrls.get(topFunctionIndexes.get(from))).go(mActivityRef.get());
        ReportUtil.reportCleanSuccess(ReportInfo.newInstance().setFrom(String.valueOf(from))
                .setSize(String.valueOf(reportSize)).setStatus(needReport ? "1" : "0").setAction(String.valueOf(topFunctionIndexes.get(from))));
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is refreshed on every resume. The flag is cleared before the permission check,
        // so returning without granting access leaves the task incomplete until the row is tapped
        // again.
        QkdApi.getUserApi().refreshUserInfo();
        // Complete the pending task once the user comes back from the permission settings
        if (awaitingInstallReturn && !TextUtils.isEmpty(pendingTaskId)) {
            awaitingInstallReturn = false;
            if (AppInfoManager.getInstance().hasUsagePermission(ContextUtil.getContext())) {
                presenter.completeTask(pendingTaskId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCleanEvent(UserEvent event) {
        // Only the clean-success task event is handled, and a failed event is ignored, leaving the
        // currently bound rows as they were.
        switch (event.type) {
            case QkdApi.EVENT_CLEAN_SUCCESS_TASKS: {
                if (event.success) {
                    CleanSuccessTasksResponse response = (CleanSuccessTasksResponse) event.data;
                    updateTaskList(response.getData());
                }
                break;
            }
        }
    }

    private ICoinTaskPresenter presenter;

    /**
     * Kept in the same order as the children added to mTasksLayout, so index i is always bound to
     * coinTasks[i] after updateTaskList.
     */
    private List<CoinTaskView> taskViews = new ArrayList<>();

    // <editor-fold desc="任务相关">
    /**
     * 处理5001任务
     */
    private void processTask5001() {
        // Does nothing when logged out or when the task is absent from CoinTaskManager. Status 1
        // completes the task and status 2 claims its coins; other statuses are ignored.
        if (AccountUtil.getInstance().isLoggedIn()) {
            CoinTask task5001 = CoinTaskManager.getInstance().findTask("5001");
            if (task5001 != null) {
                switch (task5001.getStatus()) {
                    case 1: {
                        presenter.completeTask(task5001.getTaskId());
                        break;
                    }
                    case 2: {
                        presenter.receiveTaskCoin(task5001.getTaskId());
                        break;
                    }
                }
            }
        }
    }

    private void openVideoTask(String taskId, String url) {
        // Stores the id in CoinTaskManager before leaving the page. The float flag and the
        // auto-play parameters are each added only when their AbTestManager switch is on.
        CoinTaskManager.getInstance().setPendingTaskId(taskId);
        Uri uri = Uri.parse(url);
        if (AbTestManager.getInstance().isVideoTaskFloat()) {
            uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
        }
        if (AbTestManager.getInstance().isTaskAutoPlay()) {
            uri = RouterUtil.insertParam(uri, "type", "video",
                    "extra_task_video", true, "main_video", "main");
        }
        RouterUtil.openSpecifiedPage(getActivity(), uri);
    }

    private void openTaskPage(String taskId, String url) {
        // Unlike openVideoTask, it stores the id as the pending small-video task and adds only the
        // float flag, never the auto-play parameters.
        CoinTaskManager.getInstance().setPendingSmallVideoTaskId(taskId);
        Uri uri = Uri.parse(url);
        if (AbTestManager.getInstance().isVideoTaskFloat()) {
            uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
        }
        RouterUtil.openSpecifiedPage(getActivity(), uri);
    }

    private void handlePermissionTask(CoinTask coinTask) {
        requestPermission(true, coinTask);
    }

    private void updateTaskList(List<CoinTask> coinTasks) {
        // On null or empty input the list is hidden and the method returns before touching any
        // row, so the existing rows stay attached but unseen.
        if (coinTasks == null || coinTasks.size() == 0) {
            mTasksLayout.setVisibility(View.GONE);
            return;
        }

        mTasksLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < coinTasks.size(); i++) {
            CoinTask coinTask = coinTasks.get(i);
            CoinTaskView taskView;
            // Rows are reused by position. The click listener is attached only to new rows,
            // because a reused row keeps the one it already has.
            if (i < taskViews.size()) {
                //复用
                taskView = taskViews.get(i);
            } else {
                //新建
                taskView = (CoinTaskView) LayoutInflater.from(mTasksLayout.getContext())
                        .inflate(R.layout.item_task_center_task, mTasksLayout, false);
                mTasksLayout.addView(taskView);
                taskViews.add(taskView);
                taskView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTaskItemClick((CoinTaskView) v);
                    }
                });
            }
            //更新内容
            taskView.setTask(coinTask);
        }

        //移除多余的taskView
        while (taskViews.size() > coinTasks.size()) {
            int index = taskViews.size() - 1;
            mTasksLayout.removeView(taskViews.get(index));
            taskViews.remove(index);
        }

        //若所有任务都不显示，则父布局不显示，防止出现万年空白
        boolean isAllViewInVisible = true;
        for (CoinTaskView taskView : taskViews) {
            if (taskView.getVisibility() != View.GONE) {
                isAllViewInVisible = false;
                break;
            }
        }
        if (isAllViewInVisible) {
            mTasksLayout.setVisibility(View.GONE);
        } else {
            mTasksLayout.setVisibility(View.VISIBLE);
        }
        //多个可见的Item，底部会有一条线隔开，最后一个除外
        boolean findLastView = false;
        // Walking from the end, the first VISIBLE row hides its divider and every other row shows
        // one. For rows A visible, B visible and C gone, C and A show a divider and B hides it.
        for (int i = taskViews.size() - 1; i >= 0; i--) {
            if (!findLastView
                    && taskViews.get(i).getVisibility() == View.VISIBLE) {
                taskViews.get(i).hideBottomDivider(true);
                findLastView = true;
            } else {
                taskViews.get(i).hideBottomDivider(false);
            }
        }
        // Exposure reporting is posted to the list's queue instead of running inline, so it runs
        // after this binding pass has finished.
        mTasksLayout.post(new Runnable() {
            @Override
            public void run() {
                reportVisibleTasks();
            }
        });
    }

    private void onTaskItemClick(final CoinTaskView taskView) {
        // Login is checked first. Any early return, including this one, skips the click report at
        // the end of the method.
        CoinTask task = taskView.getTask();
        if (!redirectToLoginIfNeeded("62", task.getTaskId())) {
            return;
        }
        // Guest users of such tasks are sent to login instead; tasks 6012 and 5004 get the
        // withdraw login title and all others the default one.
        if (task.getShouldLoginInGuestModel()) {
            if (AccountUtil.getInstance().isGuestMode()) {
                String title = TextUtils.equals(task.getTaskId(), "6012") || TextUtils.equals(task.getTaskId(), "5004") ? ColdStartCacheManager.getInstance().getColdStartConfig().getStrLoginTitleWithdrawInGuestModel()
                        : ColdStartCacheManager.getInstance().getColdStartConfig().getStrLoginTitleDefault();
                Router.build("qkan://app/account_login")
                        .with("from", getLoginFromCode(from))
                        .with("extra_login_dialog_fragment_title", title)
                        .go(mActivityRef.get());
                return;
            }
        }
        // 大转盘任务
        if (task.getSubType() == 4) {
            switch (task.getStatus()) {
                case 1: {
                    if (task.getProgress() < task.getTotalProgress()) {
                        showCoinDialog(task, true, CoinDialogManager.From.TASK_LOTTERY);
                    } else {
                        showCoinDialog(task, false, CoinDialogManager.From.TASK_LOTTERY);
                    }
                    presenter.completeTask(task.getTaskId());
                    break;
                }
                case 2: {
                    showCoinDialog(task, CoinDialogManager.From.TASK_LOTTERY);
                    break;
                }
                case 4: {
                    showCoinDialog(task, true, CoinDialogManager.From.TASK_LOTTERY);
                    break;
                }
            }
        } else {
            // Fixed task ids are matched first; ids not listed fall to the default branch, which
            // picks by task kind.
            switch (task.getTaskId()) {
                case "5001": {
                    processTask5001();
                    break;
                }
                case "5002": {
                    // Status 1 opens the video with the float and auto-play options; status 2
                    // shows the coin dialog; other statuses do nothing.
                    switch (task.getStatus()) {
                        case 1: {
                            openVideoTask(task.getTaskId(), task.getJumpUrl());
                            break;
                        }
                        case 2: {
                            showCoinDialog(task, CoinDialogManager.From.TASK_VIDEO);
                            break;
                        }
                    }
                    break;
                }
                case "5003": {
                    switch (task.getStatus()) {
                        case 1:
                            openTaskPage(task.getTaskId(), task.getJumpUrl());
                            break;
                        case 2: {
                            showCoinDialog(task, CoinDialogManager.From.TASK_SMALL_VIDEO);
                            break;
                        }
                    }
                    break;
                }
                case "5004": {
                    // Returns before the click report when the activity is gone, because the page
                    // opened below needs one.
                    if (getActivity() == null) {
                        return;
                    }
                    switch (task.getStatus()) {
                        case 1: {
                            RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(task.getJumpUrl()));
                            // Sends a withdraw-click report in addition to the coin-task report at
                            // the end.
                            ReportUtil.reportWithdrawClick(ReportInfo.newInstance().setFrom("2").setAction("0"));
                            break;
                        }
                        case 2: {
                            showCoinDialog(task, CoinDialogManager.From.TASK_WITHDRAW);
                            break;
                        }
                    }
                    break;
                }
                case "5005": {
                    // Both permission tasks go through requestPermission: 5005 asks for storage
                    // and 5006 for camera.
                    handlePermissionTask(task);
                    break;
                }
                case "5006": {
                    requestPermission(false, task);
                    break;
                }
                case "5011":
                case "5012": {
                    switch (task.getStatus()) {
                        case 1:
                            RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(task.getJumpUrl()));
                            break;
                        case 2: {
                            showCoinDialog(task, CoinDialogManager.From.TASK_CHECK_IN_REMIND);
                            break;
                        }
                    }
                    break;
                }
                case "6004": {

                    // Status 1 shows the dialog only when the row's countdown is 0, going through
                    // showCoinDialog with REWARD_AD, whose reward finishes the task locally.
                    // Status 2 calls showRewardDialog with the coin flag set, giving a COIN dialog
                    // whose reward claims the coins through the presenter.
                    switch (task.getStatus()) {
                        case 1:
                            if (taskView.getCD() == 0) {
                                showCoinDialog(task, CoinDialogManager.From.TASK_REWARD);
                            }
                            break;
                        case 2: {
                            showRewardDialog(task, false, true, CoinDialogManager.From.TASK_REWARD);
                            break;
                        }
                    }
                    break;
                }
                case "6005": {
                    // The request code -1 is not one of the codes handled in onActivityResult.
                    AppSettingPermissionHelper.requestNotification(this, "", -1);
                    break;
                }
                default: {
                    // The checks run in order, so a task matching more than one kind is handled by
                    // the first one: interest dialog, then storage permission, then usage
                    // permission, then the plain jump.
                    if (CoinTaskManager.getInstance().isInterestDialogTask(task)) {
                        switch (task.getStatus()) {
                            case 1:
                                showUserInterestDialog(task);
                                break;
                            case 2: {
                                showCoinDialog(task, CoinDialogManager.From.TASK_USER_INTEREST);
                                break;
                            }
                        }
                    } else if (CoinTaskManager.getInstance().isPermissionStorageTask(task)) {
                        switch (task.getStatus()) {
                            case 1:
                                claimTaskAfterPermission(task.getTaskId());
                                break;
                            case 2: {
                                showCoinDialog(task, CoinDialogManager.From.TASK_DEFAULT);
                                break;
                            }
                        }
                    } else if (CoinTaskManager.getInstance().isPermissionUsageTask(task)) {
                        switch (task.getStatus()) {
                            case 1:
                                handleAppInstallTask(task.getTaskId());
                                break;
                            case 2: {
                                showCoinDialog(task, CoinDialogManager.From.TASK_DEFAULT);
                                break;
                            }
                        }
                    } else {
                        // When clickByStatus is true, status 1 opens the jump URL and status 2
                        // shows the dialog. When false, the URL opens for any status. In both
                        // cases the task id is appended as "task_id".
                        if (task.clickByStatus()) {
                            switch (task.getStatus()) {
                                case 1:
                                    Uri uri;
                                    if (AbTestManager.getInstance().isTaskAutoPlay()) {
                                        uri = RouterUtil.insertParam(Uri.parse(task.getJumpUrl()), "type", "video",
                                                "extra_task_video", true, "main_video", "main");
                                    } else {
                                        uri = Uri.parse(task.getJumpUrl());
                                    }
                                    RouterUtil.openSpecifiedPage(getActivity(), RouterUtil.insertParam(uri, "task_id", task.getTaskId()));
                                    break;
                                case 2: {
                                    showCoinDialog(task, CoinDialogManager.From.TASK_DEFAULT);
                                    break;
                                }
                            }
                        } else {
                            Uri uri;
                            if (AbTestManager.getInstance().isTaskAutoPlay()) {
                                uri = RouterUtil.insertParam(Uri.parse(task.getJumpUrl()), "type", "video",
                                        "extra_task_video", true, "main_video", "main");
                            } else {
                                uri = Uri.parse(task.getJumpUrl());
                            }
                            RouterUtil.openSpecifiedPage(getActivity(), RouterUtil.insertParam(uri, "task_id", task.getTaskId()));
                        }
                    }
                    break;
                }
            }
        }

        // Reads the task again from the row to report this tap as a click, marked by whether it is
        // a green-hand task.
        reportTaskEvent(taskView, true, taskView.getTask().isGreenHandTask());
    }

    private void showCoinDialog(final CoinTask task,
                                final CoinDialogManager.From from) {
        // Shortest overload: no ad and no coin-dialog override.
        showCoinDialog(task, false, from);
    }

    private void showCoinDialog(final CoinTask task,
                                final boolean shouldShowAd,
                                final CoinDialogManager.From from) {
        showRewardDialog(task, shouldShowAd, false, from);
    }

    private void showRewardDialog(final CoinTask task,
                                  boolean shouldShowAd,
                                  final boolean shouldShowCoinDialog,
                                  final CoinDialogManager.From from) {
        // Ads are allowed only for lottery tasks; every other source is forced to false whatever
        // the caller passed.
        if (from != CoinDialogManager.From.TASK_LOTTERY) {
            shouldShowAd = false;
        }
        // Returns quietly when the activity reference is cleared or finishing, so neither the
        // dialog nor its reward callback is created.
        if (mActivityRef == null || mActivityRef.get() == null || mActivityRef.get().isFinishing()) {
            return;
        }

        // The type normally comes from the award type and source. TASK_REWARD overrides it: COIN
        // when shouldShowCoinDialog is true, REWARD_AD otherwise.
        CoinDialogManager.Type dialogType = CoinDialogUtil.getDialogType(task.getAwardType(), from);
        int coinAmount = task.getCoin();
        if (from == CoinDialogManager.From.TASK_REWARD) {
            dialogType = shouldShowCoinDialog ? CoinDialogManager.Type.COIN : CoinDialogManager.Type.REWARD_AD;
        }
        CoinDialogManager coinDialogManager = new CoinDialogManager.Builder()
                .setActivity(mActivityRef.get())
                .setShowAd(shouldShowAd)
                .setType(dialogType)
                .setFrom(from)
                .setTaskId(task.getTaskId())
                .setCoin(coinAmount)
                .setExtraCoin(task.getAwardExtraCoin())
                .setCoinLevel(CoinDialogUtil.getCoinLevel(task.getCoin()))
                .build();
        coinDialogManager.setOnCoinListener(new OnCoinListener() {
            @Override
            public void onReward(boolean isShown, int isDoubled, int code, String coinAmount) {
                // The credit path depends on the source. Reward tasks claim coins only in the COIN
                // case and otherwise finish locally; withdraw and check-in reminders also notify
                // CoinTabGuideManager; sources not listed do nothing.
                switch (from) {
                    case TASK_REWARD:
                    case TASK_COIN_5000:
                        if (shouldShowCoinDialog) {
                            presenter.receiveTaskCoin(task.getTaskId());
                        } else {
                            CoinTaskManager.getInstance().finishTask(task.getTaskId());
                        }
                        break;
                    case TASK_WITHDRAW:
                    case TASK_CHECK_IN_REMIND:
                        presenter.receiveTaskCoin(task.getTaskId());
                        CoinTabGuideManager.getInstance().onCoinRewarded();
                        break;
                    case TASK_DEFAULT:
                    case TASK_LOTTERY:
                    case TASK_SMALL_VIDEO:
                    case TASK_VIDEO:
                    case TASK_USER_INTEREST:
                    case TASK_PERMISSION: {
                        presenter.receiveTaskCoin(task.getTaskId());
                        break;
                    }
                }
            }
        });
        coinDialogManager.show();
    }

    /**
     * storage true asks for the storage permission with storageRequestCode, and false asks for
     * the camera permission with cameraRequestCode. Status 2 shows the reward dialog, and other
     * statuses do nothing.
     */
    private void requestPermission(boolean storage, final CoinTask task) {
        if (getContext() == null || task == null) {
            return;
        }

        int status = task.getStatus();
        if (status == 1) {
            if (storage) {
                AppSettingPermissionHelper.requestStorage(this, "", task.getTaskId(), storageRequestCode);
            } else {
                AppSettingPermissionHelper.requestCamera(this, "", task.getTaskId(), cameraRequestCode);
            }
        } else if (status == 2) {
            showCoinDialog(task, CoinDialogManager.From.TASK_PERMISSION);
        }
    }

    private void showUserInterestDialog(final CoinTask task) {
        // Status 2 of an interest task goes through the coin dialog instead, so this runs only for
        // status 1.
        DialogManager.showDialog(mActivityRef.get(), CoinUserInterestDialog.newInstance(mActivityRef.get(), task, 1));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (getContext() == null) {
            return;
        }

        // Request codes other than the two permission codes are left to the superclass call above.
        switch (requestCode) {
            case storageRequestCode: {
                // Reports 1 for the storage permission and 2 for the camera permission, matching
                // the two request codes.
                AppSettingPermissionHelper.onSettingResult(1);
                break;
            }
            case cameraRequestCode: {
                AppSettingPermissionHelper.onSettingResult(2);
                break;
            }
        }
    }

    @Override
    public void onCoinTasksLoaded(CoinTasksModel coinTasksModel) {

    }

    @Override
    public void onCoinTasksFailed(String message) {

    }

    @Override
    public void onExtraCoinLoaded(ExtraCoinResponse.ExtraCoinModel extraCoinModel) {

    }

    @Override
    public void onCoinAdded(CoinAddModel coinAddModel) {

    }

    @Override
    public void onCoinAddFailed(String status) {

    }

    @Override
    public void onTaskCoinAdded(CoinAddModel model, String taskId) {
        // Refreshes user info after a task credit; onTaskCoinAddedDone below does the same.
        QkdApi.getUserApi().refreshUserInfo();
    }

    @Override
    public void onTaskAddFailed(String status, String taskId) {

    }

    @Override
    public void onTaskCoinAddedDone(CoinAddModel model, String taskId) {
        QkdApi.getUserApi().refreshUserInfo();
    }

    @Override
    public void onCoinError(String status, String taskId) {

    }

    @Override
    public void onCoinTaskChanged() {

    }

    @Override
    public void onHourTaskLoaded(HourTask hourTask) {

    }

    @Override
    public void onCheckinLoaded(Checkin checkin) {

    }

    private void claimTaskAfterPermission(final String taskId) {
        // Only the granted case is handled; a denial leaves the task incomplete. The activity is
        // checked again because the grant can arrive after the page closes.
        requestStoragePermission(new PermissionManager.OnPermissionListener() {
            @Override
            public void onGranted() {
                if (isActivityGone()) {
                    return;
                }
                presenter.completeTask(taskId);
            }
        });
    }

    private void reportVisibleTasks() {
        if (isActivityGone()) {
            return;
        }
        // Only rows that report isScreenVisible are sent, each as a non-click exposure.
        for (CoinTaskView taskView : taskViews) {
            if (taskView.isScreenVisible()) {
                reportTaskEvent(taskView, false, taskView.getTask().isGreenHandTask());
            }
        }
    }

    private void reportTaskEvent(CoinTaskView taskView, boolean isClick, boolean isGreenHandTask) {
        if (isActivityGone()) {
            return;
        }
        CoinTask task = taskView.getTask();
        // from is "0" for green-hand tasks and "1" for others, action is "1" for clicks and "0"
        // for exposures, and the row's countdown is sent as duration. Page is always "1".
        ReportUtil.reportCoinTask(ReportInfo.newInstance()
                .setTaskId(String.valueOf(task.getTaskId()))
                .setFrom(isGreenHandTask ? "0" : "1")
                .setAction(isClick ? "1" : "0")
                .setStatus(String.valueOf(task.getStatus()))
                .setValue(String.valueOf(task.getCoin()))
                .setTitle(task.getBubble())
                .setCount(String.valueOf(task.getProgress()))
                .setSize(String.valueOf(task.getTotalProgress()))
                .setDuration(String.valueOf(taskView.getCD()))
                .setTime(String.valueOf(task.getInterval()))
                .setPage("1"));
    }

    /**
     * A null activity and a finishing activity are treated alike, and each reporting and
     * completion path here returns early when this is true.
     */
    private boolean isActivityGone() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }
    // </editor-fold>

    // <editor-fold desc="登录相关">
    @BindView(R.id.task_list)
    LinearLayout mTasksLayout;

    // Set when the user is sent to the usage-access settings
    private boolean awaitingInstallReturn = false;
    /**
     * Paired with awaitingInstallReturn and consumed in onResume; it holds the id of the last
     * usage-permission task confirmed.
     */
    private String pendingTaskId = null;

    @Override
    public boolean checkLogin(String from) {
        // Sends "0" as the task id when the login check is not tied to a task.
        return redirectToLoginIfNeeded(from, "0");
    }

    /**
     * Returns false after routing to login, and callers must stop; it returns true only when
     * already logged in.
     */
    private boolean redirectToLoginIfNeeded(String from, String taskId) {
        if (!AccountUtil.getInstance().isLoggedIn()) {
            Router.build("qkan://app/account_login")
                    .with("from", from)
                    .with("activity_id", taskId)
                    .go(mActivityRef.get());
            return false;
        }
        return true;
    }

    private void handleAppInstallTask(final String taskId) {
        // With usage access already granted, the task completes at once; otherwise a dialog
        // explains the request first.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (AppInfoManager.getInstance().hasUsagePermission(ContextUtil.getContext())) {
            presenter.completeTask(taskId);
        } else {
            AppPermissionDialog dialog = new AppPermissionDialog(getActivity())
                    .setOnConfirmListener(permissionDialog -> {
                        // Below Lollipop, confirming does nothing and neither field is set, so
                        // onResume has nothing to complete.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            AppInfoManager.getInstance().requestUsagePermission(getActivity());
                            awaitingInstallReturn = true;
                            pendingTaskId = taskId;
                        }
                    });
            DialogManager.showDialog(getActivity(), dialog);
        }
    }

}
