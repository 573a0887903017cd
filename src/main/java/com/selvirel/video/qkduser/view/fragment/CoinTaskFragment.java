/*
 * Runs the coin-task screen: a RecyclerView list of coin tasks that CoinTaskPresenter fills and
 * updates through the ICoinTaskView callbacks. A tap on a row goes to onTaskClicked. That method
 * checks login and guest mode, then picks an action from the task's subType, id and status. Status
 * 1 usually opens a page, requests a permission or completes the task. Status 2 opens a coin
 * dialog whose reward callback claims the coin through the presenter. Three pieces of state carry
 * work across lifecycle calls: pendingTaskResume with pendingTaskId, autoGetTaskId, and
 * dataLoaded, all read again in onResume. initPresenters must run in initView before anything uses
 * coinTaskPresenter or the adapter.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.event.LocalEvent;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.dialog.AppPermissionDialog;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.manager.AppInfoManager;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.presenter.IAccountPresenter;
import com.selvirel.video.qkdbase.presenter.ICoinTaskPresenter;
import com.selvirel.video.qkdbase.presenter.impl.AccountPresenter;
import com.selvirel.video.qkdbase.presenter.impl.CoinTaskPresenter;
import com.selvirel.video.qkdbase.service.HeartUtil;
import com.selvirel.video.qkdbase.util.AppSettingPermissionHelper;
import com.selvirel.video.qkdbase.util.CleanUtil;
import com.selvirel.video.qkdbase.util.apm.AppApmManager;
import com.selvirel.video.qkdbase.view.AccountViewWrapper;
import com.selvirel.video.qkdbase.view.IAccountView;
import com.selvirel.video.qkdbase.view.ICoinTaskView;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkdbase.widget.dialog.StoragePermissionDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.CoinUserInterestDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.R2;
import com.selvirel.video.qkduser.utils.CacheCollectListUtil;
import com.selvirel.video.qkduser.view.adapter.CoinTaskAdapter;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

@Route("qkan://app/fragment/coin_task_fragment")
public class CoinTaskFragment extends BaseFragment implements ICoinTaskView {

    /**
     * The layout returned by getLayoutId must contain this id, because initView uses the bound
     * view at once.
     */
    @BindView(R2.id.layout_person_content)
    RecyclerView mLayoutPersonContent;

    /**
     * Built in initView. All list refreshes and row removals go through it, so every callback that
     * touches it needs initView to have run first.
     */
    private CoinTaskAdapter adapter;

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private IAccountPresenter accountPresenter;
    private IAccountView accountView;
    /**
     * Built with this fragment as its view. Only onDestroy and onHiddenChanged check it for null,
     * so other paths assume initView has already run.
     */
    private ICoinTaskPresenter coinTaskPresenter;
    private SoftReference<Fragment> fragmentRef;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_recycler_view;
    }

    @Override
    protected void initView(View rootView) {
        // Must come first: the adapter's click listener and every later callback reach
        // coinTaskPresenter.
        initPresenters();
        mLayoutPersonContent.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // Starts with no data. Rows arrive through onCoinTasksLoaded.
        adapter = new CoinTaskAdapter(null);
        // Each clicked row view is cast to CoinTaskView, so the adapter must only hand this
        // listener views of that type, or the cast throws ClassCastException.
        adapter.setClickListener(v -> onTaskClicked((CoinTaskView) v));
        mLayoutPersonContent.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Only asks for the list. A loaded list or an error message enters this fragment through
        // onCoinTasksLoaded or onCoinTasksFailed.
        coinTaskPresenter.getCoinTasks();
    }

    private void initPresenters() {
        fragmentRef = new SoftReference<>(this);
        // An anonymous subclass of AccountViewWrapper wrapping this fragment, used only as the
        // view for AccountPresenter.
        accountView = new AccountViewWrapper(this) {};
        accountPresenter = new AccountPresenter(accountView);
        coinTaskPresenter = new CoinTaskPresenter(this);
        UserModel userModelCache = AccountUtil.getInstance().getUser();
        if (!AccountUtil.getInstance().isValidUser(userModelCache)) {
        }
    }

    @Override
    public void onDestroy() {
        // The static collect-list cache is cleared before the base teardown runs.
        CacheCollectListUtil.clear();
        super.onDestroy();
        // The null checks cover a fragment that is destroyed before initView built these objects.
        if (fragmentRef != null)
            fragmentRef.clear();
        if (accountPresenter != null)
            accountPresenter.onDestroy();
        if (coinTaskPresenter != null)
            coinTaskPresenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before app init finishes, the cached list and the APM step are skipped, but the
        // heartbeat and the pending-task checks below still run.
        if (Variables.appInitialized.get()){
            if (!dataLoaded) {
                // Until the first list has been shown, the model already held by CoinTaskManager
                // is rendered right away instead of waiting for a fetch. After dataLoaded is set,
                // resumes do not redraw from the cache.
                final CoinTasksModel tasksModel = CoinTaskManager.getInstance().getTasksModel();
                if (tasksModel != null) {
                    onCoinTasksLoaded(tasksModel);
                }
            }
            AppApmManager.getInstance().markStep(51, getClass().getSimpleName());
        }
        HeartUtil.getInstance().sendHeart(getContext());
        // the task id was stored before opening the usage access settings
        if (pendingTaskResume && !TextUtils.isEmpty(pendingTaskId)) {
            // The flag is cleared before the permission check, so a user who came back without
            // granting usage access is not checked again on later resumes. The task is completed
            // only when the permission is now granted.
            pendingTaskResume = false;
            if (AppInfoManager.getInstance().hasUsagePermission(ContextUtil.getContext())) {
                coinTaskPresenter.completeTask(pendingTaskId);
            }
        }
        // Runs on every resume, including the resume that onLoginOrLogoutEvent forces.
        checkAutoGetTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen by pause and by hiding both end in onInvisible.
        onInvisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (coinTaskPresenter != null && accountPresenter != null) {
                if (Variables.appInitialized.get()) {
                    // Showing the fragment again always fetches a fresh list, unlike onResume,
                    // which only shows the cached model before the first load.
                    coinTaskPresenter.getCoinTasks();
                    HeartUtil.getInstance().sendHeart(getContext());
                }
            }
        } else {
            onInvisible();
        }
    }

    /**
     * The three request codes go to AppSettingPermissionHelper in handlePermissionTask and come
     * back in onActivityResult. Each code maps to the same type number that chose it: for example,
     * 11002 was sent for type 2 and returns as onSettingResult(2).
     */
    private final int requestCodeStorage = 11001;

    private final int requestCodeCamera = 11002;

    private final int requestCodeLocation = 11003;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives while the fragment is detached is dropped. Only requestCode
        // chooses the action, and unknown codes do nothing.
        if (getContext() != null) {
            switch (requestCode) {
                case requestCodeStorage:
                    AppSettingPermissionHelper.onSettingResult(1);
                    break;
                case requestCodeCamera:
                    AppSettingPermissionHelper.onSettingResult(2);
                    break;
                case requestCodeLocation:
                    AppSettingPermissionHelper.onSettingResult(3);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean checkLogin(String from) {
        // Uses "0" as the activity id when the caller has no task to pass.
        return checkLogin(from, "0");
    }

    /**
     * When the user is logged out, opens the login route with from and activity_id and returns
     * false, so the caller must stop its action. onTaskClicked passes the task id as activity_id.
     */
    private boolean checkLogin(String from, String activityId) {
        boolean isLogin = true;
        if (!AccountUtil.getInstance().isLoggedIn()) {
            Router.build("qkan://app/account_login").with("from", from).with("activity_id", activityId).go(mContext);
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * Becomes true on the first onCoinTasksLoaded and never resets.
     */
    private boolean dataLoaded = false;

    /**
     * Set together with pendingTaskId when the user confirms the usage-permission dialog in
     * checkAppInfoAndClaim, on API 21 and above. onResume consumes it once.
     */
    private boolean pendingTaskResume = false;

    /**
     * onResume never clears it, only the flag. A stale id stays here but is ignored until
     * pendingTaskResume is set again.
     */
    private String pendingTaskId = null;

    /**
     * Set when an auto-get task is added, and cleared when the coins of that same task are claimed.
     */
    private String autoGetTaskId = null;

    /**
     * Looks up the stored auto-get task in CoinTaskManager and opens its default coin dialog while
     * its status is 2. The id is cleared only when onTaskCoinAddedDone reports that same task, so
     * the dialog can come back on each resume until that happens.
     */
    private void checkAutoGetTask() {
        if (!TextUtils.isEmpty(autoGetTaskId)) {
            CoinTask coinTask = CoinTaskManager.getInstance().findTask(autoGetTaskId);
            if (coinTask != null && coinTask.getStatus() == 2) {
                showCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        if (Variables.appInitialized.get()) {
            // Event type 0 runs the whole onResume path again, which can show cached tasks, send a
            // heartbeat, finish a pending usage task and re-check the auto-get task. Other types
            // are ignored here.
            switch (event.type) {
                case 0:
                    onResume();
                    break;
                default:
                    break;
            }
        }
        // The presenter hears about every login or logout event, even before the app is
        // initialized.
        coinTaskPresenter.onLoginStateChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalEvent(LocalEvent event) {
        // Only type 1 is handled, and only when data holds a non-empty task id string and ext
        // holds a non-empty jump URL. Anything else is ignored quietly.
        switch (event.type) {
            case 1:
                if (event.data instanceof String && event.ext instanceof String && !TextUtils.isEmpty((String)event.data) &&
                        !TextUtils.isEmpty((String)event.ext)) {
                    String taskId = (String) event.data;
                    String jumpUrl = (String) event.ext;
                    switch (taskId) {
                        case "5002":
                            // Tasks 5002 and 5003 open through the same helpers a row click uses,
                            // so the pending-task ids in CoinTaskManager are set in the same way.
                            openVideoTask(taskId, jumpUrl);
                            break;
                        case "5003":
                            openSmallVideoTask(taskId, jumpUrl);
                            break;
                        case "5005":
                            // For 5005 the jump page opens first. The permission request then
                            // starts straight away.
                            RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(jumpUrl));
                            // A temporary task in status 1 is built so that
                            // handleStoragePermissionTask takes the permission-request branch.
                            CoinTask task = new CoinTask();
                            task.setTaskId(taskId);
                            task.setJumpUrl(jumpUrl);
                            task.setStatus(1);
                            handleStoragePermissionTask(task);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCoinTasksLoaded(CoinTasksModel model) {
        // handleSignTask finds task 5001 through CoinTaskManager rather than through the model
        // passed in, and it runs before the adapter shows the new rows.
        handleSignTask();
        adapter.updateTasks(model);
        // The whole list is rebound on each load.
        adapter.notifyDataSetChanged();
        if (!dataLoaded) {
            dataLoaded = true;
        }
        // The isStarted check keeps CleanTaskManager from being started again on later loads. It
        // starts only when a newbie task is active.
        if (!CleanTaskManager.getInstance().isStarted()) {
            if (CoinTaskManager.getInstance().hasActiveNewBieTask()) {
                CleanTaskManager.getInstance().start();
            }
        }
    }

    @Override
    public void onCoinTasksFailed(String msg) {
        // The toast goes to the activity held by mActivityRef.
        MsgUtilsWrapper.showToast(mActivityRef.get(), msg);
    }

    /**
     * Extra-coin results, plain coin additions and coin-add failures change nothing in this list.
     */
    @Override
    public void onExtraCoinLoaded(ExtraCoinResponse.ExtraCoinModel extraCoinModel) {

    }

    @Override
    public void onCoinAdded(CoinAddModel coinAddModel) {

    }

    @Override
    public void onCoinAddFailed(String msg) {

    }

    @Override
    public void onTaskCoinAdded(CoinAddModel coinAddModel, String taskId) {
        // The row leaves the list as soon as the coin is added. The auto-get check then reads the
        // task from CoinTaskManager, not from the adapter.
        removeTask(taskId);
        CoinTask coinTask = CoinTaskManager.getInstance().findTask(taskId);
        if (coinTask != null && coinTask.isAutoGetCoin()) {
            // Remembers the task so that checkAutoGetTask can offer its coin dialog on the next
            // resume.
            autoGetTaskId = taskId;
        }
    }

    @Override
    public void onTaskAddFailed(String msg, String taskId) {
    }

    @Override
    public void onTaskCoinAddedDone(CoinAddModel coinAddModel, String taskId) {
        removeTask(taskId);
        // Clears the auto-get id only when the claimed task is the one stored, so a claim for some
        // other task leaves a pending auto-get in place.
        if (!TextUtils.isEmpty(autoGetTaskId) && autoGetTaskId.equals(taskId)) {
            autoGetTaskId = null;
        }
    }

    @Override
    public void onCoinError(String msg, String taskId) {

    }

    @Override
    public void onCoinTaskChanged() {
        // A hidden fragment skips the refetch. It catches up when onHiddenChanged(false) fetches
        // the list again.
        if (isVisible()) {
            coinTaskPresenter.getCoinTasks();
        }
    }

    @Override
    public void onHourTaskLoaded(HourTask hourTask) {

    }

    @Override
    public void onCheckinLoaded(Checkin checkin) {

    }

    private void removeTask(String taskId) {
        // Needs the adapter from initView, or this throws NullPointerException.
        adapter.removeTask(taskId);
    }

    /**
     * Acts only for a logged-in user and only on task 5001. Status 1 completes it and status 2
     * claims the coin. This runs on every onCoinTasksLoaded call as well as on click.
     */
    private void handleSignTask() {
        if (AccountUtil.getInstance().isLoggedIn()) {
            CoinTask coinTask = CoinTaskManager.getInstance().findTask("5001");
            if (coinTask != null) {
                switch (coinTask.getStatus()) {
                    case 1:
                        coinTaskPresenter.completeTask(coinTask.getTaskId());
                        break;
                    case 2:
                        coinTaskPresenter.receiveTaskCoin(coinTask.getTaskId());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void openVideoTask(String taskId, String jumpUrl) {
        // Stores the task id in CoinTaskManager before the page opens.
        CoinTaskManager.getInstance().setPendingTaskId(taskId);
        Uri uri = Uri.parse(jumpUrl);
        // Each A/B flag adds its own parameters to the URI. With both flags on, the URI gains
        // extra_task_video_float=true, then type=video, extra_task_video=true and main_video=main.
        // The varargs read as key-value pairs.
        uri = AbTestManager.getInstance().isVideoTaskFloat() ? RouterUtil.insertParam(uri, "extra_task_video_float", true) : uri;
        uri = AbTestManager.getInstance().isTaskAutoPlay() ? RouterUtil.insertParam(uri, "type", "video", "extra_task_video", true,
                "main_video", "main") : uri;
        RouterUtil.openSpecifiedPage(getActivity(), uri);
    }

    private void openSmallVideoTask(String taskId, String jumpUrl) {
        // Same as openVideoTask, except that the id goes to the small-video pending slot and only
        // the float flag applies.
        CoinTaskManager.getInstance().setPendingSmallVideoTaskId(taskId);
        Uri uri = Uri.parse(jumpUrl);
        uri = AbTestManager.getInstance().isVideoTaskFloat() ? RouterUtil.insertParam(uri, "extra_task_video_float", true) : uri;
        RouterUtil.openSpecifiedPage(getActivity(), uri);
    }

    /**
     * Type 1 is the storage-permission request.
     */
    private void handleStoragePermissionTask(CoinTask coinTask) {
        handlePermissionTask(1, coinTask);
    }

    private void onTaskClicked(CoinTaskView taskView) {
        // Rows without a task are ignored.
        final CoinTask coinTask = taskView.getTask();
        if (coinTask == null) {
            return;
        }
        // "62" marks a daily task and "61" any other. The value is passed to the login route as
        // from.
        String from = "";
        if (coinTask.isDailyTask()) {
            from = "62";
        } else {
            from = "61";
        }
        // The task id becomes the login route's activity_id.
        if (!checkLogin(from, coinTask.getTaskId())) {
            return;
        }
        // A guest who taps a task that needs a real login is sent to the login page. Tasks 6012
        // and 5004 get the withdraw-in-guest title from the cold-start config, and all other tasks
        // get the default title.
        if (coinTask.getShouldLoginInGuestModel() && AccountUtil.getInstance().isGuestMode()) {
            Router.build("qkan://app/account_login")
                    .with("from", from)
                    .with("extra_login_dialog_fragment_title", !TextUtils.equals(coinTask.getTaskId(), "6012") && !TextUtils.equals(coinTask.getTaskId(), "5004") ?
                            ColdStartCacheManager.getInstance().getColdStartConfig().getStrLoginTitleDefault() :
                            ColdStartCacheManager.getInstance().getColdStartConfig().getStrLoginTitleWithdrawInGuestModel()).go(mContext);
            return;
        }
        // SubType 4 is handled here and returns, so these tasks never reach the id switch below,
        // whatever their id.
        if (coinTask.getSubType() == 4) {
            switch (coinTask.getStatus()) {
                case 1:
                    // The dialog is shown "high" only while the task is unfinished. At progress 2
                    // of 5 coinHigh is true, at 5 of 5 it is false.
                    if (coinTask.getProgress() < coinTask.getTotalProgress()) {
                        showCoinDialog(coinTask, true, CoinDialogManager.From.TASK_LOTTERY);
                    } else {
                        showCoinDialog(coinTask, false, CoinDialogManager.From.TASK_LOTTERY);
                    }
                    // Task 6003 is also completed right after its dialog opens.
                    if ("6003".equals(coinTask.getTaskId())) {
                        coinTaskPresenter.completeTask(coinTask.getTaskId());
                    }
                    break;
                case 2:
                    showCoinDialog(coinTask, CoinDialogManager.From.TASK_LOTTERY);
                    break;
                case 4:
                    // In status 4, every subType-4 task except 6029 shows the high lottery dialog.
                    if (!"6029".equals(coinTask.getTaskId())) {
                        showCoinDialog(coinTask, true, CoinDialogManager.From.TASK_LOTTERY);
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        switch (coinTask.getTaskId()) {
            case "5001":
                handleSignTask();
                break;
            case "5002":
                if (coinTask.getStatus() == 1) {
                    openVideoTask(coinTask.getTaskId(), coinTask.getJumpUrl());
                } else if (coinTask.getStatus() == 2) {
                    showCoinDialog(coinTask, CoinDialogManager.From.TASK_VIDEO);
                }
                break;
            case "5003":
                if (coinTask.getStatus() == 1) {
                    openSmallVideoTask(coinTask.getTaskId(), coinTask.getJumpUrl());
                } else if (coinTask.getStatus() == 2) {
                    showCoinDialog(coinTask, CoinDialogManager.From.TASK_SMALL_VIDEO);
                }
                break;
            case "5004":
                // Needs an attached activity. Status 1 opens the jump page and reports a withdraw
                // click with from "2" and action "0".
                if (getActivity() != null) {
                    if (coinTask.getStatus() == 1) {
                        RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                        ReportUtil.reportWithdrawClick(ReportInfo.newInstance().setFrom("2").setAction("0"));
                    } else if (coinTask.getStatus() == 2) {
                        showCoinDialog(coinTask, CoinDialogManager.From.TASK_WITHDRAW);
                    }
                }
                break;
            case "5005":
                // 5005, 5006 and 5017 map to permission types 1, 2 and 3, which
                // handlePermissionTask turns into storage, camera and location requests.
                handleStoragePermissionTask(coinTask);
                break;
            case "5006":
                handlePermissionTask(2, coinTask);
                break;
            case "5017":
                handlePermissionTask(3, coinTask);
                break;
            case "5011":
                // 5011 and 5012 take the same path: open the jump page on status 1, or show the
                // check-in-remind dialog on status 2.
                if (coinTask.getStatus() == 1) {
                    RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                } else if (coinTask.getStatus() == 2) {
                    showCoinDialog(coinTask, CoinDialogManager.From.TASK_CHECK_IN_REMIND);
                }
                break;
            case "5012":
                if (coinTask.getStatus() == 1) {
                    RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                } else if (coinTask.getStatus() == 2) {
                    showCoinDialog(coinTask, CoinDialogManager.From.TASK_CHECK_IN_REMIND);
                }
                break;
            case "5016":
                switch (coinTask.getStatus()) {
                    case 1:
                        // A status-1 task is completed only when canGetTomorrowRedPacket allows
                        // it. Otherwise a fixed toast is shown and nothing else happens.
                        if (coinTask.canGetTomorrowRedPacket()) {
                            coinTaskPresenter.completeTask(coinTask.getTaskId());
                        } else {
                            ToastUtil.showToast("明日可领取");
                        }
                        break;
                    case 2:
                        showCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                        break;
                    default:
                        break;
                }
                break;
            case "9020":
            case "9022":
            case "9023":
                if (coinTask.getStatus() == 1) {
                    // Declared final because the anonymous permission listener below captures it,
                    // and Java requires captured locals to be final or effectively final.
                    final int permissionType;
                    if ("9020".equals(coinTask.getTaskId())) {
                        permissionType = 1;
                    } else if ("9022".equals(coinTask.getTaskId())) {
                        permissionType = 2;
                    } else {
                        permissionType = 3;
                    }
                    // Each of the three tasks needs storage permission first. On grant, 9020 opens
                    // remove_junk, 9022 opens wechat_cleanup and 9023 opens the app-management
                    // route, each with its task_id.
                    requestStoragePermission(new PermissionManager.OnPermissionListener() {
                        @Override
                        public void onGranted() {
                            switch (permissionType) {
                                case 1:
                                    Router.build("qkan://app/remove_junk")
                                            .with("task_id", coinTask.getTaskId())
                                            .go(mContext);
                                    break;
                                case 2:
                                    Router.build("qkan://app/wechat_cleanup")
                                            .with("task_id", coinTask.getTaskId())
                                            .go(mContext);
                                    break;
                                case 3:
                                    Router.build("qkan://app/app_management_activity")
                                            .with("task_id", coinTask.getTaskId())
                                            .go(mContext);
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onDenied(boolean force) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                // When force is true, nothing is shown. Otherwise the dialog tip
                                // is chosen by type, and type 1 falls to the default tip.
                                if (!force) {
                                    StoragePermissionDialog storagePermissionDialog = new StoragePermissionDialog(
                                            getActivity());
                                    switch (permissionType) {
                                        case 2:
                                            storagePermissionDialog.setTips("微信专清");
                                            break;
                                        case 3:
                                            storagePermissionDialog.setTips("软件管理");
                                            break;
                                        default:
                                            storagePermissionDialog.setTips("垃圾清理");
                                            break;
                                    }
                                    storagePermissionDialog.setConfirmClickListener(d -> {
                                        PermissionManager.openPermissionSetting();
                                        // new Handler() binds to the looper of the calling thread,
                                        // which here is the dialog's click listener. After 500 ms
                                        // the guide is shown only if the activity is still alive,
                                        // since the settings screen may have finished it in the
                                        // meantime.
                                        new Handler().postDelayed(() -> {
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                CleanUtil.showPermissionGuide(ContextUtil.getContext(), "操作指南",
                                                        "1.找到【权限管理】\n2.开启【读写手机存储卡】对应的开关");
                                            }
                                        }, 500);
                                    });
                                    DialogManager.showDialog(getActivity(), storagePermissionDialog);
                                }
                            }
                        }
                    });
                } else if (coinTask.getStatus() == 2) {
                    showCoinDialog(coinTask, CoinDialogManager.From.CLEAN_TASK);
                }
                break;
            case "9021":
                if (coinTask.getStatus() == 1) {
                    // When speed-up is not possible, the task falls back to remove_junk with from
                    // 1, size 0 and extra_has_jump true, still carrying task_id. 9024 below does
                    // the same with canCoolCpu and from 3.
                    if (CleanTaskManager.getInstance().canSpeedUp()) {
                        Router.build("qkan://app/speed_up").with("task_id", coinTask.getTaskId()).go(this);
                    } else {
                        Router.build("qkan://app/remove_junk")
                                .with("from", 1).with("size", 0).with("extra_has_jump", true)
                                .with("task_id", coinTask.getTaskId())
                                .go(mContext);
                    }
                } else if (coinTask.getStatus() == 2) {
                    showCoinDialog(coinTask, CoinDialogManager.From.CLEAN_TASK);
                }
                break;
            case "9024":
                if (coinTask.getStatus() == 1) {
                    if (CleanTaskManager.getInstance().canCoolCpu()) {
                        Router.build("qkan://app/cpu_cool").with("task_id", coinTask.getTaskId()).go(this);
                    } else {
                        Router.build("qkan://app/remove_junk")
                                .with("from", 3).with("size", 0).with("extra_has_jump", true)
                                .with("task_id", coinTask.getTaskId())
                                .go(mContext);
                    }
                } else if (coinTask.getStatus() == 2) {
                    showCoinDialog(coinTask, CoinDialogManager.From.CLEAN_TASK);
                }
                break;
            case "6004":
                switch (coinTask.getStatus()) {
                    case 1:
                        // In status 1, the dialog opens only when the row's getCD() is 0. That
                        // call has hasCoin false, so the dialog is REWARD_AD and its reward calls
                        // finishTask. Status 2 passes hasCoin true, so the dialog is COIN and its
                        // reward claims the coin.
                        if (taskView.getCD() == 0) {
                            showCoinDialog(coinTask, CoinDialogManager.From.TASK_REWARD);
                        }
                        break;
                    case 2:
                        showCoinDialog(coinTask, false, true, CoinDialogManager.From.TASK_REWARD);
                        break;
                    default:
                        break;
                }
                break;
            case "6005":
                // Asks for the notification setting with an empty string and -1 as the other
                // arguments.
                AppSettingPermissionHelper.requestNotification(this, "", -1);
                break;
            case "9031":
                // Same storage-permission flow as 9020, but no task_id is passed on, and the
                // denial tip is always the same text.
                requestStoragePermission(new PermissionManager.OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        Router.build("qkan://app/remove_junk").go(mContext);
                    }

                    @Override
                    public void onDenied(boolean force) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (!force) {
                                StoragePermissionDialog storagePermissionDialog = new StoragePermissionDialog(
                                        getActivity());
                                storagePermissionDialog.setTips("垃圾清理");
                                storagePermissionDialog.setConfirmClickListener(d -> {
                                    PermissionManager.openPermissionSetting();
                                    new Handler().postDelayed(() -> {
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            CleanUtil.showPermissionGuide(ContextUtil.getContext(), "操作指南",
                                                    "1.找到【权限管理】\n2.开启【读写手机存储卡】对应的开关");
                                        }
                                    }, 500);
                                });
                                DialogManager.showDialog(getActivity(), storagePermissionDialog);
                            }
                        }
                    }
                });
                break;
            case "9032":
                // Same choice as 9021, without a task_id.
                if (CleanTaskManager.getInstance().canSpeedUp()) {
                    Router.build("qkan://app/speed_up").go(this);
                } else {
                    Router.build("qkan://app/remove_junk")
                            .with("from", 1).with("size", 0).with("extra_has_jump", true)
                            .go(mContext);
                }
                break;
            default:
                // The classifications are checked in order and the first match wins.
                // Interest-dialog tasks come first, then storage-permission tasks, then
                // usage-permission tasks, then tasks whose click depends on status. Any other task
                // just opens its jump URL.
                if (CoinTaskManager.getInstance().isInterestDialogTask(coinTask)) {
                    switch (coinTask.getStatus()) {
                        case 1:
                            showUserInterestDialog(coinTask);
                            break;
                        case 2:
                            showCoinDialog(coinTask, CoinDialogManager.From.TASK_USER_INTEREST);
                            break;
                        default:
                            break;
                    }
                } else if (CoinTaskManager.getInstance().isPermissionStorageTask(coinTask)) {
                    switch (coinTask.getStatus()) {
                        case 1:
                            // A status-1 storage-permission task is completed only after the
                            // permission is granted.
                            claimTaskWithPermission(coinTask.getTaskId());
                            break;
                        case 2:
                            showCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                            break;
                        default:
                            break;
                    }
                } else if (CoinTaskManager.getInstance().isPermissionUsageTask(coinTask)) {
                    switch (coinTask.getStatus()) {
                        case 1:
                            // Completes the task at once if usage access is already granted.
                            // Otherwise it starts the dialog and the resume path in
                            // checkAppInfoAndClaim.
                            checkAppInfoAndClaim(coinTask.getTaskId());
                            break;
                        case 2:
                            showCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                            break;
                        default:
                            break;
                    }
                } else if (CoinTaskManager.getInstance().isPermissionUsageTask(coinTask)) {
                    switch (coinTask.getStatus()) {
                        case 1:
                            checkAppInfoAndClaim(coinTask.getTaskId());
                            break;
                        case 2:
                            showCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                            break;
                        default:
                            break;
                    }
                } else if (coinTask.clickByStatus()) {
                    switch (coinTask.getStatus()) {
                        case 1:
                            Uri uri = Uri.parse(coinTask.getJumpUrl());
                            if (AbTestManager.getInstance().isVideoTaskFloat()) {
                                if (TextUtils.equals(coinTask.getTaskId(), "5002")) {
                                    uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
                                } else if (TextUtils.equals(coinTask.getTaskId(), "5003")) {
                                    uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
                                }
                            }
                            uri = AbTestManager.getInstance().isTaskAutoPlay() ? RouterUtil.insertParam(uri, "type", "video", "extra_task_video", true,
                                    "main_video", "main") : uri;
                            // task_id is always added to the URI last, after any A/B parameters.
                            RouterUtil.openSpecifiedPage(getActivity(), RouterUtil.insertParam(uri, "task_id", coinTask.getTaskId()));
                            // Tasks flagged to finish on click are marked finished in
                            // CoinTaskManager as soon as the page opens, without waiting for the
                            // page.
                            if (coinTask.isClickAutoFinish()) {
                                CoinTaskManager.getInstance().finishTask(coinTask.getTaskId());
                            }
                            break;
                        case 2:
                            showCoinDialog(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Tasks that match no classification open their jump URL whatever their
                    // status, with the same A/B parameters and task_id.
                    Uri uri = Uri.parse(coinTask.getJumpUrl());
                    if (AbTestManager.getInstance().isVideoTaskFloat()) {
                        if (TextUtils.equals(coinTask.getTaskId(), "5002")) {
                            uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
                        } else if (TextUtils.equals(coinTask.getTaskId(), "5003")) {
                            uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
                        }
                    }
                    uri = AbTestManager.getInstance().isTaskAutoPlay() ? RouterUtil.insertParam(uri, "type", "video", "extra_task_video", true,
                            "main_video", "main") : uri;
                    RouterUtil.openSpecifiedPage(getActivity(), RouterUtil.insertParam(uri, "task_id", coinTask.getTaskId()));
                }
                break;
        }
    }

    /**
     * Shorter forms default coinHigh and hasCoin to false.
     */
    private void showCoinDialog(CoinTask coinTask, CoinDialogManager.From from) {
        showCoinDialog(coinTask, false, from);
    }

    private void showCoinDialog(CoinTask coinTask, boolean coinHigh, CoinDialogManager.From from) {
        showCoinDialog(coinTask, coinHigh, false, from);
    }

    private void showCoinDialog(CoinTask coinTask, boolean coinHigh, boolean hasCoin, CoinDialogManager.From from) {
        // coinHigh only matters for TASK_LOTTERY. For example, TASK_REWARD called with true
        // becomes false here. Because the parameter is reassigned, the listener below could not
        // capture it. It captures only from and hasCoin.
        coinHigh = from == CoinDialogManager.From.TASK_LOTTERY ? coinHigh : false;
        // Without a live activity no dialog opens, so no reward callback can run and nothing is
        // claimed.
        if (mActivityRef != null && mActivityRef.get() != null && !mActivityRef.get().isFinishing()) {
            // The dialog type comes from the task's award type and the source. For TASK_REWARD the
            // type is chosen by hasCoin instead.
            CoinDialogManager.Type type = CoinDialogUtil.getDialogType(coinTask.getAwardType(), from);
            int coin = coinTask.getCoin();
            if (from == CoinDialogManager.From.TASK_REWARD) {
                if (hasCoin) {
                    type = CoinDialogManager.Type.COIN;
                } else {
                    type = CoinDialogManager.Type.REWARD_AD;
                }
            }
            CoinDialogManager coinDialogManager = new CoinDialogManager.Builder().setActivity(mActivityRef.get()).setCoinHigh(coinHigh).setType(type).setFrom(from)
                    .setTaskId(coinTask.getTaskId()).setCoin(coin).setExtraCoin(coinTask.getAwardExtraCoin()).setCoinText(CoinDialogUtil.getCoinText(coinTask.getCoin())).setTargetRect(null).build();
            coinDialogManager.setOnCoinListener(new OnCoinListener() {
                @Override
                public void onReward(boolean isCoin, int coin, int extraCoin, String taskId) {
                    switch (from) {
                        case TASK_REWARD:
                        case TASK_COIN_5000:
                            // For the reward sources, only a dialog that already had a coin claims
                            // through the presenter. A REWARD_AD dialog only marks the task
                            // finished in CoinTaskManager.
                            if (hasCoin) {
                                coinTaskPresenter.receiveTaskCoin(coinTask.getTaskId());
                            } else {
                                CoinTaskManager.getInstance().finishTask(coinTask.getTaskId());
                            }
                            break;
                        case TASK_LOTTERY:
                        case TASK_SMALL_VIDEO:
                        case TASK_VIDEO:
                        case TASK_PERMISSION:
                        case TASK_USER_INTEREST:
                        case TASK_DEFAULT:
                        case CLEAN_TASK:
                            coinTaskPresenter.receiveTaskCoin(coinTask.getTaskId());
                            break;
                        case TASK_WITHDRAW:
                        case TASK_CHECK_IN_REMIND:
                            coinTaskPresenter.receiveTaskCoin(coinTask.getTaskId());
                            break;
                        // Any other source closes with no claim.
                        default:
                            break;
                    }
                }
            });
            coinDialogManager.show();
        }
    }

    private void handlePermissionTask(int type, CoinTask coinTask) {
        // Does nothing while detached or for a null task. Status 1 asks for the permission with a
        // request code that onActivityResult maps back to the same type, and status 2 opens the
        // TASK_PERMISSION coin dialog. Types outside 1 to 3 and other statuses do nothing.
        if (getContext() != null) {
            if (coinTask == null) {
                return;
            }
            if (coinTask.getStatus() == 1) {
                switch (type) {
                    case 1:
                        AppSettingPermissionHelper.requestStorage(this, "", coinTask.getTaskId(), requestCodeStorage);
                        break;
                    case 2:
                        AppSettingPermissionHelper.requestCamera(this, "", coinTask.getTaskId(), requestCodeCamera);
                        break;
                    case 3:
                        AppSettingPermissionHelper.requestLocation(this, "", coinTask.getTaskId(), requestCodeLocation);
                        break;
                    default:
                        break;
                }
            } else if (coinTask.getStatus() == 2) {
                showCoinDialog(coinTask, CoinDialogManager.From.TASK_PERMISSION);
            }
        }
    }

    private void showUserInterestDialog(CoinTask task) {
        DialogManager.showDialog(mContext, CoinUserInterestDialog.newInstance(mContext, task, 1));
    }

    /**
     * True when the fragment has no activity or the activity is finishing.
     */
    private boolean isActivityFinished() {
        return getActivity() == null || getActivity().isFinishing();
    }

    private void claimTaskWithPermission(String taskId) {
        // Only a grant is acted on here. The task is completed only if the activity is still alive
        // when the result comes back.
        requestStoragePermission(new PermissionManager.OnPermissionListener() {

            @Override
            public void onGranted() {
                if (isActivityFinished()) {
                    return;
                }
                coinTaskPresenter.completeTask(taskId);
            }
        });
    }

    private void checkAppInfoAndClaim(String taskId) {
        // Stops when the fragment is detached or its activity is finishing, so no dialog is built
        // for a closing screen.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (AppInfoManager.getInstance().hasUsagePermission(ContextUtil.getContext())) {
            coinTaskPresenter.completeTask(taskId);
        } else {
            AppPermissionDialog dialog = new AppPermissionDialog(getActivity())
                    .setOnConfirmListener(d -> {
                        // The usage-access settings need API 21 (Lollipop) or higher. Below that,
                        // confirming the dialog does nothing, and no pending task is saved for
                        // onResume.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            AppInfoManager.getInstance().requestUsagePermission(getActivity());
                            // Set after the request starts. onResume then completes the task once
                            // the user returns with usage access granted.
                            pendingTaskResume = true;
                            pendingTaskId = taskId;
                        }
                    });
            DialogManager.showDialog(getActivity(), dialog);
        }
    }
}
