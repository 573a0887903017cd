/*
 * Drives a two-mode task center and personal page. getLayoutId reads an A/B flag into
 * isRecyclerMode, and initHeaderView, initView and the list setup depend on that mode, so it must
 * be read first. A shared header shows the login state, coin total, check-in strip, hourly task
 * and banners. In the legacy layout a flipper and fixed menu rows sit below it; in the recycler
 * layout a task adapter hosts it. Presenter callbacks and EventBus events update the views and the
 * shared memberInfo, which is mirrored into Variables.memberInfo. Task clicks lead to pages,
 * permission requests or coin dialogs, and flags such as pendingAutoTaskId and
 * awaitingInstallReturn carry work over to the next onResume.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterViewFlipper;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.router.RouterUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.config.model.CheckInCalendar;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.config.model.TomorrowCoin;
import com.selvirel.sdk.event.LocalEvent;
import com.selvirel.sdk.user.model.AdMenu;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.DayCoin;
import com.selvirel.sdk.user.model.ExtraCoinResponse;
import com.selvirel.sdk.user.model.HistoryVideoModel;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.sdk.user.model.LoopPicItem;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.PetInfo;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.anim.SimpleAnimatorListener;
import com.selvirel.video.qkdbase.activity.BaseActivity;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogManager;
import com.selvirel.video.qkdbase.ad.coin.CoinDialogUtil;
import com.selvirel.video.qkdbase.ad.coin.OnCoinListener;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.base.BaseRecyclerAdapter;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.common.utils.PhoneUtils;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.dialog.AppPermissionDialog;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.H5CheckRemindEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.PersonDotEvent;
import com.selvirel.video.qkdbase.manager.AppInfoManager;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.manager.coin.CoinTabGuideManager;
import com.selvirel.video.qkdbase.manager.coin.HourTaskManager;
import com.selvirel.video.qkdbase.presenter.IAccountPresenter;
import com.selvirel.video.qkdbase.presenter.ICoinTaskPresenter;
import com.selvirel.video.qkdbase.presenter.impl.AccountPresenter;
import com.selvirel.video.qkdbase.presenter.impl.CoinTaskPresenter;
import com.selvirel.video.qkdbase.service.HeartUtil;
import com.selvirel.video.qkdbase.util.AppSettingPermissionHelper;
import com.selvirel.video.qkdbase.util.CleanUtil;
import com.selvirel.video.qkdbase.util.MainTabIntroManager;
import com.selvirel.video.qkdbase.util.OperationWriteCalendarManager;
import com.selvirel.video.qkdbase.util.PersonRedDotManager;
import com.selvirel.video.qkdbase.util.PetBubbleManager;
import com.selvirel.video.qkdbase.util.PushHelper;
import com.selvirel.video.qkdbase.util.RedDotManager;
import com.selvirel.video.qkdbase.util.StatusBarUtil;
import com.selvirel.video.qkdbase.util.apm.AppApmManager;
import com.selvirel.video.qkdbase.view.AccountViewWrapper;
import com.selvirel.video.qkdbase.view.IAccountView;
import com.selvirel.video.qkdbase.view.ICoinTaskView;
import com.selvirel.video.qkdbase.view.adapter.BannerAdapter;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;
import com.selvirel.video.qkdbase.widget.AvatarLevelViewFresco;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkdbase.widget.ShadowDrawable;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;
import com.selvirel.video.qkdbase.widget.dialog.StoragePermissionDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.CoinUserInterestDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.shimmer.ShimmerFrameLayout;
import com.selvirel.video.qkdbase.widget.slidview.BannerSlideShowView;
import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.presenter.impl.UserPresenter;
import com.selvirel.video.qkduser.utils.CacheCollectListUtil;
import com.selvirel.video.qkduser.view.IUserView;
import com.selvirel.video.qkduser.view.adapter.CheckInDialogAdapter;
import com.selvirel.video.qkduser.view.adapter.CheckinAdapter;
import com.selvirel.video.qkduser.view.adapter.HistoryAdapter;
import com.selvirel.video.qkduser.view.adapter.PersonCoinTaskAdapter;
import com.selvirel.video.qkduser.view.adapter.SlideCoinTaskAdapter;
import com.selvirel.video.qkduser.view.adapter.Style1BannerAdapter;
import com.selvirel.video.qkduser.view.adapter.Style1CheckInAdapter;
import com.selvirel.video.qkduser.widget.CheckInTomorrowDialog;
import com.selvirel.video.qkduser.widget.JumpNumberTextView;
import com.selvirel.video.qkduser.widget.PersonItemLayout;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

/**
 * Registered with the router under this path. As ICoinTaskView it receives task, coin, hourly-task
 * and check-in results from CoinTaskPresenter. As IUserView it receives watch history from
 * UserPresenter, which exists only in the legacy layout.
 */
@Route("qkan://app/fragment/person_fragment")
public class PersonFragment extends BaseFragment implements ICoinTaskView, IUserView {

    /**
     * Profile used by refreshUserInfo, copyInviteCode and bindBanner. It comes from
     * Variables.memberInfo or the cached JSON at setup, is replaced by each successful account
     * callback, and is re-read from Variables.memberInfo in onResume.
     */
    private MemberInfo memberInfo;
    private IAccountPresenter accountPresenter;
    private ICoinTaskPresenter coinTaskPresenter;
    private UserPresenter userPresenter;
    private IAccountView accountViewWrapper;
    /**
     * These three request codes go to AppSettingPermissionHelper in handlePermissionTask.
     * onActivityResult matches them to report setting results 1, 2 and 3.
     */
    private final int requestCodeStorage = 11001;
    private final int requestCodeCamera = 11002;
    private final int requestCodeLocation = 11003;
    /**
     * Soft reference to this fragment that the account callbacks test before touching state.
     * onDestroy clears it, so callbacks that arrive late return early.
     */
    private SoftReference<Fragment> fragmentRef;
    /**
     * Backing list for historyAdapter. onHistoryLoaded swaps it only when a new, different,
     * non-empty list arrives.
     */
    private List<HistoryVideoModel> historyVideos = new ArrayList<>();
    /**
     * Exactly one of these two adapters is created, chosen by isRecyclerMode. Code that touches
     * them branches on the same flag.
     */
    private SlideCoinTaskAdapter slideCoinTaskAdapter;
    private PersonCoinTaskAdapter personCoinTaskAdapter;
    private HistoryAdapter historyAdapter;
    /**
     * Records whether the coin counter was on screen at the last scroll event. The scroll
     * listeners reset the number only when the counter comes back into view after being hidden.
     */
    private boolean isCoinVisible = true;
    /**
     * The banner list last passed to bindBanner. It is compared to skip unchanged rebinds and
     * indexed by onBannerClick for both the slide show and the banner strip.
     */
    private List<LoopPicItem> loopPicList = null;
    private CheckinAdapter checkinAdapter;
    private Style1BannerAdapter bannerAdapter;

    /**
     * Bold font loaded once from assets in initView. It is applied to the coin views and later
     * passed to the check-in adapter and the tomorrow dialog.
     */
    private Typeface dinTypeface;

    /**
     * Passed to HourTaskManager.showGuide and set to false after the first guide, or as soon as
     * the fragment is hidden, so later guides get false.
     */
    private boolean showGuideFirst = true;
    /**
     * Loaded from the "key_task_guide_hour" preference in loadData and set together with it when
     * the guide shows. Once true, showHourTaskGuide stops early.
     */
    private boolean hourGuideShown = false;
    /**
     * Becomes true after the first onCoinTasksLoaded that ran on the TASK tab. While false,
     * onResume feeds the cached task model in, and updateCoinDisplay sets the coin number even
     * when it is off screen.
     */
    private boolean coinTasksLoaded = false;
    /**
     * Armed by initView and by each onHiddenChanged(false), and consumed by showHourTaskGuide, so
     * the guide is tried at most once per arming.
     */
    private boolean hourGuidePending = false;
    /**
     * Set together with pendingInstallTaskId when the user agrees to grant usage access. onResume
     * clears it and completes the task if the permission is now present.
     */
    private boolean awaitingInstallReturn = false;

    private boolean isRecyclerMode = false;

    private String pendingInstallTaskId = null;

    private final int defaultFlag = 0;

    /**
     * Id of an auto-claim task whose coin was added. checkPendingTask reopens its dialog on resume
     * while its status is 2, and onTaskCoinAddedDone clears it once the claim is done.
     */
    private String pendingAutoTaskId = null;

    // 顶部背景
    SimpleDraweeView loginBgImage;
    // 登录用户名
    TextView personNameText;
    // 登录邀请码
    TextView inviteCodeText;
    // 未登录布局
    ConstraintLayout unLoginLayout;
    // 未登录按钮
    View unLoginButton;
    // 未登录内容
    TextView loginTelText;
    // 设置
    @BindView(R.id.person_item_setting)
    @Nullable
    PersonItemLayout mSettingLayout;
    // 登录布局
    View loginLayout;
    // 私信
    SimpleDraweeView privateMsgImage;
    // 头像
    AvatarLevelViewFresco avatarView;
    // vip
    SimpleDraweeView vipImage;
    // 我的金币数
    JumpNumberTextView myCoinView;
    // 金币换算比例
    TextView myCoinValueText;
    // Banner
    ConstraintLayout bannerLayout;
    /**
     * Sliding banner. bindBanner fills it together with the banner strip, and onHiddenChanged
     * restarts or stops its autoplay.
     */
    BannerSlideShowView bannerSlideShow;
    /**
     * Horizontal banner list inflated from a ViewStub the first time initView runs. The null check
     * there keeps the stub from being inflated twice.
     */
    RecyclerView bannerRecycler;
    /**
     * Check-in card. refreshUserInfo moves its top margin with the login state: 15dp when logged
     * in, -86dp when logged out.
     */
    View checkInLayout;
    // 签到
    TextView checkInDayText;
    /**
     * Shows the next day's coins when logged in. A tap opens the tomorrow check-in dialog.
     */
    TextView checkInTomorrowCoinText;
    /**
     * Horizontal strip of check-in days plus ad menus, fed by checkinAdapter and collapsed with an
     * animation in updateCheckIn.
     */
    RecyclerView checkInRecycler;
    /**
     * Coin amount or clock icon for the hourly task. A tap runs onHourTaskClick.
     */
    TextView hourTaskCoinText;
    /**
     * Shows the countdown, the claim label or the done label. The countdown listener writes to it
     * on every tick.
     */
    TextView hourTaskCountDownText;
    FrameLayout hourTaskRoot;
    /**
     * Shimmer wrapper around the hourly task. It is hidden when there are no hourly tasks and
     * shimmers only while a reward is ready.
     */
    ShimmerFrameLayout hourTaskShimmer;
    // 完整布局
    @BindView(R.id.config_item)
    @Nullable
    LinearLayout configItem;
    // 下拉滚动
    @BindView(R.id.layout_person_scroll_view)
    @Nullable
    ScrollView mScrollView;
    /**
     * Title above the coin count. Its text changes for guest mode, and a tap opens the withdrawal
     * flow.
     */
    TextView myCoinTitleText;
    /**
     * Check-in reminder switch. Code changes it with the no-callback setters so that only user
     * toggles (and setCheckInReminder) reach handleTipSwitch.
     */
    SwitchButton checkInTipSwitch;
    /**
     * Present only in the recycler layout. It hosts headerView as part of PersonCoinTaskAdapter
     * and receives the recycler scroll listener.
     */
    @BindView(R.id.layout_person_content)
    @Nullable
    RecyclerView mLayoutPersonContent;
    /**
     * Shared header. In legacy mode it is found in the layout; in recycler mode it is inflated
     * separately and handed to the adapter.
     */
    View headerView;

    // 滚动布局
    @BindView(R.id.coin_task_adapter_view_filpper)
    @Nullable
    AdapterViewFlipper mCoinTaskAdapterViewFlipper;
    // 历史标题
    @BindView(R.id.person_item_history)
    @Nullable
    PersonItemLayout mHistoryLayout;
    // 历史
    @BindView(R.id.person_recy_history)
    @Nullable
    RecyclerView mHistoryRecy;
    // 分割线
    @BindView(R.id.person_line_history)
    @Nullable
    View mHistoryLine;
    // 收藏
    @BindView(R.id.person_item_collect)
    @Nullable
    PersonItemLayout mCollectLayout;
    // 反馈
    @BindView(R.id.person_item_feedback)
    @Nullable
    PersonItemLayout mFeedbackLayout;

    /**
     * Title above the legacy task flipper. It is hidden together with the flipper when no slide
     * tasks remain.
     */
    @BindView(R.id.coin_task_title)
    @Nullable
    View mCoinTaskTitleView;

    // 广告
    @BindView(R.id.ad_layout)
    @Nullable
    AdPersonalLayout mAdLayout;

    // 查看全部任务
    @BindView(R.id.watch_all_tasks)
    @Nullable
    View mWatchAllTasksView;

    // 上传视频
    @BindView(R.id.person_item_upload)
    @Nullable
    PersonItemLayout mUploadVideoLayout;

    // 我的消息
    @BindView(R.id.person_msg_layout)
    @Nullable
    PersonItemLayout mPersonMsgLayout;

    // 我的关注
    @BindView(R.id.person_item_my_follow)
    @Nullable
    PersonItemLayout mPersonFollowLayout;

    // 收藏
    @BindView(R.id.person_item_favourite)
    @Nullable
    PersonItemLayout mFavouriteLayout;
    // 下载
    @BindView(R.id.person_item_offline_video)
    @Nullable
    PersonItemLayout mOfflineVideoLayout;

    /**
     * Created once and registered with the shared HourTaskManager. onDestroy must remove it,
     * because the manager would otherwise keep calling this fragment's views.
     */
    private HourTaskManager.CountDownListener countDownListener;
    /**
     * Blocks updateCheckIn while the collapse animation runs. A delayed post clears it after 2700
     * ms.
     */
    private boolean isCheckInAnimating;
    /**
     * Makes setCalendarReminder show its result toast even when the user did not tap the switch.
     * It is set by the calendar LocalEvent and reset after every calendar result.
     */
    private boolean forceToast = false;

    /**
     * Decides the layout and, as a side effect, fixes isRecyclerMode for the fragment's lifetime.
     * The view setup methods read that flag, so it must run before them.
     */
    @Override
    protected int getLayoutId() {
        isRecyclerMode = AbTestManager.getInstance().getTaskCenterShowTaskList() == 1;
        return isRecyclerMode ? R.layout.fragment_person_recycler_view : R.layout.fragment_person;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Restores whether the hourly guide was already shown, so it is shown once across launches
        // and not once per fragment.
        hourGuideShown = SpUtil.getBoolean("key_task_guide_hour", false);
    }

    @Override
    protected void initHeaderView(View view) {
        // Provides headerView before initView runs bindViews on it.
        super.initHeaderView(view);
        if (!isRecyclerMode) {
            // In legacy mode the header is part of the fragment layout, so it is looked up in
            // place.
            headerView = view.findViewById(R.id.layout_person_header_style_1);
        }else {
            // In recycler mode the header is inflated without attaching to the root.
            // setupRecyclerContent then gives it to PersonCoinTaskAdapter, which places it inside
            // the list.
            headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_person_header_style_1,(ViewGroup)view,false);
        }
    }

    /**
     * Resolves every header view through headerView, so it needs initHeaderView to have set that
     * field. Several views get click listeners here; the avatar, coin count, coin value and coin
     * title all lead to one of three flows.
     */
    private void bindViews() {
        loginBgImage = headerView.findViewById(R.id.sdv_login_bg);
        personNameText = headerView.findViewById(R.id.person_name_tv);
        inviteCodeText = headerView.findViewById(R.id.person_code_tv);
        // Tapping the invite code text copies the raw code, not the placeholder shown for an empty
        // code.
        inviteCodeText.setOnClickListener(v -> this.copyInviteCode());

        unLoginLayout = headerView.findViewById(R.id.person_un_login_layout);
        unLoginButton = headerView.findViewById(R.id.person_unlogin_btn);
        unLoginButton.setOnClickListener(v -> openLogin());

        loginTelText = headerView.findViewById(R.id.person_login_tel_img);
        // The settings icon on the logged-out header always opens the more page, whatever the
        // layout mode.
        headerView.findViewById(R.id.unlogin_setting).setOnClickListener(v -> openPersonMore());
        loginLayout = headerView.findViewById(R.id.person_login_layout);
        privateMsgImage = headerView.findViewById(R.id.private_msg);
        avatarView = headerView.findViewById(R.id.person_icon_img);
        // The avatar opens the more page in recycler mode and the settings page in legacy mode
        // (see openSettings).
        avatarView.setOnClickListener(v -> openSettings());

        vipImage = headerView.findViewById(R.id.iv_vip);
        myCoinView = headerView.findViewById(R.id.my_coin);
        // The coin count, its value text and the coin title (below) all route to openWithdraw.
        myCoinView.setOnClickListener(v -> openWithdraw());
        myCoinValueText = headerView.findViewById(R.id.my_coin_value);
        myCoinValueText.setOnClickListener(v -> openWithdraw());

        bannerLayout = headerView.findViewById(R.id.cl_banner);
        bannerSlideShow = headerView.findViewById(R.id.person_slide_show_view);

        checkInLayout = headerView.findViewById(R.id.check_in_layout);
        checkInDayText = headerView.findViewById(R.id.check_in_day);
        checkInTomorrowCoinText = headerView.findViewById(R.id.check_in_tomorrow_coin);
        // Tomorrow's coin text opens the same dialog that a tap on an already checked-in day can
        // open.
        checkInTomorrowCoinText.setOnClickListener(v -> onTomorrowCheckInClick());
        checkInRecycler = headerView.findViewById(R.id.check_in_recycler_view);
        checkInTipSwitch = headerView.findViewById(R.id.check_in_tip_check_box);

        hourTaskCoinText = headerView.findViewById(R.id.hour_task_coin);
        // Both hourly-task views share one handler, so a tap anywhere on the widget reports the
        // same event and claims the same task.
        hourTaskCoinText.setOnClickListener(view -> onHourTaskClick());
        hourTaskCountDownText = headerView.findViewById(R.id.hour_task_count_down);
        hourTaskCountDownText.setOnClickListener(view -> onHourTaskClick());

        hourTaskRoot = headerView.findViewById(R.id.hour_task_root);
        hourTaskShimmer = headerView.findViewById(R.id.hour_task_shimmer);
        myCoinTitleText = headerView.findViewById(R.id.my_coin_title);
        myCoinTitleText.setOnClickListener(v -> openWithdraw());
    }

    @Override
    protected void initView(View view) {
        // Must run first, because the following setup reads the header fields it assigns.
        bindViews();
        // Arms the hourly guide for the first task load after setup.
        hourGuidePending = true;
        ((BaseActivity) getActivity()).setStatusBarDarkMode(false);
        // Must run before the mode-specific setup and initAdapters, which use the presenters and
        // the legacy views whose visibility it sets.
        initPresenters();

        if (!isRecyclerMode) {
           setupLegacyLayout();
        }else {
            setupRecyclerContent(view);
        }

        // CrashCatchLinearManager replaces the plain horizontal manager for the check-in strip,
        // with reverse layout off.
        checkInRecycler.setLayoutManager(new CrashCatchLinearManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Items added to the check-in strip slide in from the left over 400 ms with ease-in-out.
        // This matters when the ad menus are inserted after the collapse animation.
        SlideInLeftAnimator animation = new SlideInLeftAnimator(new AccelerateDecelerateInterpolator());
        animation.setAddDuration(400);
        checkInRecycler.setItemAnimator(animation);
        // User toggles of the header switch report with source "58" and task-center source "0".
        // Programmatic changes go through the no-callback setters, so they do not reach here.
        checkInTipSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> handleTipSwitch("58", compoundButton, isChecked, "0"));

        // Kept across view recreation, so the manager is not given a second listener for the same
        // fragment.
        if (countDownListener == null) {
            countDownListener = new HourTaskManager.CountDownListener() {
                @Override
                public void onTick(long milliSecond) {
                    // The null check covers ticks that arrive while the header view is not bound.
                    if (hourTaskCountDownText != null) {
                        hourTaskCountDownText.setText(DateAndTimeUtils.formatTime(milliSecond));
                    }
                }

                @Override
                public void onFinish() {
                    // 时间到刷新页面
                    showHourTaskReady();
                }
            };
        }

        CoinTaskManager.getInstance().getHourTaskManager().addCountDownListener(countDownListener);
        // The font is loaded once. Later initView runs skip this block and do not reapply the
        // font.
        if (dinTypeface == null) {
            dinTypeface = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "DIN-Bold.otf");
            if (dinTypeface != null) {
                myCoinView.setTypeface(dinTypeface);
                myCoinValueText.setTypeface(dinTypeface);
                hourTaskCoinText.setTypeface(dinTypeface);
            }
        }

        // On API 21 and above the hourly coin text is tightened with letter spacing -0.07. Older
        // devices, which lack setLetterSpacing, squeeze it horizontally to 80% instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 21 以上设置letterSpacing
            hourTaskCoinText.setLetterSpacing(-0.07f);
        } else {
            // scaleX
            hourTaskCoinText.setTextScaleX(0.8f);
        }
        // The top padding of both header variants is replaced with the status bar height, so the
        // content starts below the translucent bar; the other paddings are kept.
        loginLayout.setPadding(loginLayout.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(), loginLayout.getPaddingRight(), loginLayout.getPaddingBottom());
        unLoginLayout.setPadding(unLoginLayout.getPaddingLeft(), StatusBarUtil.getStatusBarHeight(), unLoginLayout.getPaddingRight(), unLoginLayout.getPaddingBottom());
        // Initial switch state: on only when logged in and the stored reminder flag is true. It is
        // set without a callback so this startup sync does not run handleTipSwitch.
        checkInTipSwitch.setCheckedImmediatelyWithoutCallback(AccountUtil.getInstance().isLoggedIn() && SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), false));

        // When the reminder was already on, the calendar entries are written again silently
        // (userClick false, empty source). A failure then turns the switch and the flag off.
        if (AccountUtil.getInstance().isLoggedIn() && SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), false)) {
            setCalendarReminder(false, "");
        }
        // The background is built in a posted task that runs after the current setup pass, once
        // the view is attached.
        unLoginLayout.post(() -> {
            if (unLoginButton != null) {
                // Normal state: a two-color gradient pill with a 25dp radius, a faint 5dp shadow
                // and a 1dp downward offset.
                ShadowDrawable normalDrawable = new ShadowDrawable.Builder()
                        .setBgColor(new int[]{Color.parseColor("#FAECBB"), Color.parseColor("#FBBA67")})
                        .setShapeRadius(ScreenUtil.dp2px(25f))
                        .setShadowColor(Color.parseColor("#1A000000"))
                        .setShadowRadius(ScreenUtil.dp2px(5f))
                        .setOffsetX(ScreenUtil.dp2px(0f))
                        .setOffsetY(ScreenUtil.dp2px(1f))
                        .builder();

                // Pressed state: the same shape with the gradient colors at reduced alpha, so it
                // looks faded while held.
                ShadowDrawable pressed = new ShadowDrawable.Builder()
                        .setBgColor(new int[]{Color.parseColor("#66FAECBB"), Color.parseColor("#66FBBA67")})
                        .setShapeRadius(ScreenUtil.dp2px(25f))
                        .setShadowColor(Color.parseColor("#1A000000"))
                        .setShadowRadius(ScreenUtil.dp2px(5f))
                        .setOffsetX(ScreenUtil.dp2px(0f))
                        .setOffsetY(ScreenUtil.dp2px(1f))
                        .builder();
                // Order matters: StateListDrawable uses the first state set that matches, and
                // WILD_CARD matches anything. The pressed entry must therefore come before it, or
                // it would never be picked.
                StateListDrawable stateDrawable = new StateListDrawable();
                stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
                stateDrawable.addState(StateSet.WILD_CARD, normalDrawable);
                // Software layering is set for this button before its shadowed background is
                // applied.
                unLoginButton.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
                unLoginButton.setBackground(stateDrawable);
            }
        });


        // Only the container that exists in the current layout gets the coin-visibility listener.
        if(!isRecyclerMode){
            bindScrollListener();
        }else {
            bindRecyclerScrollListener();
        }

        // The message icon image comes from the A/B config and is loaded only when both the image
        // URL and the click URL are non-empty. The click listener is set in every case, and
        // handleMessageClick falls back to the default message page for an empty URL.
        String url = AbTestManager.getInstance().getTaskCenterMsgImageUrl();
        String clickUrl = AbTestManager.getInstance().getTaskCenterMsgClickUrl();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(clickUrl)) {
            privateMsgImage.setImageURI(url);
        }
        privateMsgImage.setOnClickListener(v -> this.handleMessageClick(clickUrl));

        // The stub is inflated only while bannerRecycler is null. Inflating a ViewStub replaces it
        // in the hierarchy, so a second lookup would find nothing.
        if (bannerRecycler == null) {
            bannerRecycler = (RecyclerView) ((ViewStub) bannerLayout.findViewById(R.id.banner_recycler_view_stub)).inflate();
            bannerRecycler.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            bannerAdapter = new Style1BannerAdapter();
            bannerRecycler.setAdapter(bannerAdapter);
            // Spacing: the first item gets 10dp on its left and 4dp on its right, the last gets
            // 4dp left and 10dp right, and the others get 4dp on both sides. With three banners
            // the gap between neighbours is 4 + 4 = 8dp and the outer edges are 10dp. A single
            // banner is position 0, so it gets 10dp left and 4dp right.
            bannerRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

                private int edgeSpacing = ScreenUtil.dp2px(10f);
                private int innerSpacing = ScreenUtil.dp2px(4f);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    if (position == 0) {
                        outRect.set(edgeSpacing, 0, innerSpacing, 0);
                    } else if (position == parent.getAdapter().getItemCount() - 1) {
                        outRect.set(innerSpacing, 0, edgeSpacing, 0);
                    } else {
                        outRect.set(innerSpacing, 0, innerSpacing, 0);
                    }
                }
            });
            // Strip clicks use the same index-based handler as the slide show, against the shared
            // loopPicList.
            bannerAdapter.setOnBannerClickListener((position) -> onBannerClick(position));
        }
    }

    /**
     * Wires the legacy-only views. All of them are null in the recycler layout, so this must run
     * only when isRecyclerMode is false.
     */
    private void setupLegacyLayout(){
        mWatchAllTasksView.setOnClickListener((v) -> openCoinTask());
        // The menu rows share onItemClick, which dispatches on the view id.
        mHistoryLayout.setOnClickListener(this::onItemClick);
        mCollectLayout.setOnClickListener(this::onItemClick);
        mFavouriteLayout.setOnClickListener(this::onItemClick);
        mOfflineVideoLayout.setOnClickListener(this::onItemClick);
        mFeedbackLayout.setOnClickListener(this::onItemClick);
        mSettingLayout.setOnClickListener(this::onItemClick);
        mUploadVideoLayout.setOnClickListener(this::onItemClick);
        mPersonMsgLayout.setOnClickListener(this::onItemClick);
        mPersonFollowLayout.setOnClickListener(this::onItemClick);
        // Task clicks arrive as CoinTaskView, from which onCoinTaskClick reads the task and the
        // cooldown.
        slideCoinTaskAdapter = new SlideCoinTaskAdapter();
        slideCoinTaskAdapter.setClickListener((v) -> onCoinTaskClick((CoinTaskView) v));
        mCoinTaskAdapterViewFlipper.setAdapter(slideCoinTaskAdapter);
        // The flipper moves vertically by one task height. Incoming rows slide from +height to 0
        // and outgoing rows from 0 to -height, each over 600 ms. For a height of 60px, the old row
        // ends at y = -60 while the new one arrives at 0.
        int coinTaskHeight = ContextUtil.getDimension(R.dimen.coin_task_height);
        mCoinTaskAdapterViewFlipper.setInAnimation(ObjectAnimator.ofFloat(null, "y", coinTaskHeight, 0).setDuration(600));
        mCoinTaskAdapterViewFlipper.setOutAnimation(ObjectAnimator.ofFloat(null, "y", 0, -coinTaskHeight).setDuration(600));
        mPersonFollowLayout.setVisibility(AbTestManager.getInstance().isFollowOpen() ? View.VISIBLE : View.GONE);
        // The collect row and the favourite row are alternatives chosen by one flag, so exactly
        // one of them is visible.
        mCollectLayout.setVisibility(AbTestManager.getInstance().isMyFavouriteEnable() ? View.GONE : View.VISIBLE);
        mFavouriteLayout.setVisibility(AbTestManager.getInstance().isMyFavouriteEnable() ? View.VISIBLE : View.GONE);
    }

    /**
     * The list's vertical adapter is built around headerView, so initHeaderView must have inflated
     * it already.
     */
    private void setupRecyclerContent(View view){
        mLayoutPersonContent.setLayoutManager(new LinearLayoutManager(view.getContext()));
        personCoinTaskAdapter = new PersonCoinTaskAdapter(headerView);
        personCoinTaskAdapter.setClickListener((v)->onCoinTaskClick((CoinTaskView)v));
        mLayoutPersonContent.setAdapter(personCoinTaskAdapter);
    }

    /**
     * Shared handler for the reminder switch in the header, the tomorrow dialog and the check-in
     * reward dialog. source is the login origin and taskCenterSource the reporting origin. A
     * missing source or button is ignored.
     */
    private void handleTipSwitch(String source,CompoundButton compoundButton, boolean isChecked, String taskCenterSource) {

        if(TextUtils.isEmpty(source) || compoundButton == null)return;

        // When logged out, checkLogin opens the login page and the header switch is forced back
        // off without a callback, so the switch cannot stay on without an account.
        if (!checkLogin(source)) {
            if (checkInTipSwitch != null) {
                checkInTipSwitch.setCheckedImmediatelyWithoutCallback(false);
            }
            return;
        }

        // The flag is stored before the calendar write finishes. setCalendarReminder resets it to
        // false if the write fails.
        SpUtil.putBoolean(AccountSPKey.getCheckInRemindKey(), isChecked);
        if (isChecked) {
            // Turning the switch on is a user action, so success or failure is toasted and
            // reported with taskCenterSource.
            setCalendarReminder(true, taskCenterSource);
        } else {
            // Turning off leaves the calendar entries alone. It resets the header switch, which
            // matters when the change came from a dialog's switch, and reports action "0".
            if (checkInTipSwitch != null) {
                checkInTipSwitch.setCheckedImmediatelyWithoutCallback(false);
            }
            ReportUtil.reportCalendarRemind(ReportInfo.newInstance().setAction("0").setFrom(taskCenterSource).setResult("0"));
        }
    }

    /**
     * Needs API 23 for View.setOnScrollChangeListener, so older devices get no listener. On them
     * updateCoinDisplay updates the number whatever its visibility.
     */
    private void bindScrollListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mScrollView != null) {
            mScrollView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (myCoinView != null) {
                    Rect bounds = new Rect();
                    // getGlobalVisibleRect returns false once the counter has scrolled fully off
                    // screen. Returning into view after that resets the number to the current
                    // total, and only when the total is positive.
                    if (myCoinView.getGlobalVisibleRect(bounds)) {
                        if (!isCoinVisible) {
                            isCoinVisible = true;
                            int coin = CoinTaskManager.getInstance().getTotalCoins();
                            if (coin > 0) {
                                myCoinView.setNumber(coin);
                            }
                        }
                    } else {
                        isCoinVisible = false;
                    }
                }
            });
        }
    }

    /**
     * Same visibility tracking as bindScrollListener, applied to the recycler list instead of the
     * ScrollView.
     */
    private void bindRecyclerScrollListener(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mLayoutPersonContent != null) {
            mLayoutPersonContent.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (myCoinView != null) {
                    Rect bounds = new Rect();
                    if (myCoinView.getGlobalVisibleRect(bounds)) {
                        if (!isCoinVisible) {
                            isCoinVisible = true;
                            int coin = CoinTaskManager.getInstance().getTotalCoins();
                            if (coin > 0) {
                                myCoinView.setNumber(coin);
                            }
                        }
                    } else {
                        isCoinVisible = false;
                    }
                }
            });
        }
    }

    @Override
    protected void initAdapters() {
        // The check-in adapter gets the font and the style switch; initView must have run for
        // both.
        checkinAdapter = new Style1CheckInAdapter(dinTypeface, AbTestManager.getInstance().getTaskCenterStyleOneOne() == 1);
        // Day taps go to onCheckInDayClick with fromDialog false, so an already checked-in day can
        // open the tomorrow dialog. Menu taps go to onAdMenuClick.
        checkinAdapter.setItemClickListener(new CheckinAdapter.ItemClickListener() {
            @Override
            public void onDayClick(Checkin bean, DayCoin dayCoin, int pos) {
                onCheckInDayClick(bean, dayCoin, pos, false);
            }

            @Override
            public void onMenuClick(AdMenu adMenu) {
                onAdMenuClick(adMenu);
            }
        });
        checkInRecycler.setAdapter(checkinAdapter);
        // The task request starts only after checkinAdapter exists, because onCoinTasksLoaded
        // feeds check-in data into it.
        coinTaskPresenter.getCoinTasks(); //请求任务配置
        // The history list exists only in the legacy layout. In recycler mode no UserPresenter is
        // created, so onHistoryLoaded is not reached.
        if(!isRecyclerMode){
            //历史记录 recycler
            setupHistory();
        }
    }

    /**
     * History is shown horizontally through CrashCatchLinearManager. A tap opens the detail page
     * for the clicked entry with the fixed extras below.
     */
    private void setupHistory() {
        mHistoryRecy.setLayoutManager(new CrashCatchLinearManager(getContext(), LinearLayoutManager.HORIZONTAL,false));
        historyAdapter = new HistoryAdapter(mActivityRef.get(),historyVideos);
        historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The content type string is parsed as an integer. A value of 1 routes to the
                // long-video detail page; any other value routes to the short-video detail page.
                // The entry's id goes in as the video id, with source 6.
                Router.build(Integer.valueOf(historyVideos.get(position).getContentType()) == 1 ? "qkan://app/video_detail" : "qkan://app/small_video_detail")
                        .with("extra_news_id_only", true)
                        .with("extra_news_from", 6)
                        .with("extra_news_video_id", historyVideos.get(position).getId())
                        .go(PersonFragment.this.getActivity());
            }
        });
        mHistoryRecy.setAdapter(historyAdapter);
    }

    /**
     * Seeds memberInfo, builds the account callbacks and creates the presenters. In legacy mode it
     * also sets up the menu rows, so it must run after bindViews and before setupLegacyLayout.
     */
    private void initPresenters() {
        // The in-memory profile wins. Otherwise the JSON cached under "key_member_info" is parsed,
        // and memberInfo stays null when nothing is cached.
        if (Variables.memberInfo == null) {
            String memberInfoStr = SpUtil.getString("key_member_info", "");
            if (!TextUtils.isEmpty(memberInfoStr)) {
                memberInfo = JSONUtils.toObj(memberInfoStr, MemberInfo.class);
            }
        } else {
            memberInfo = Variables.memberInfo;
        }
        fragmentRef = new SoftReference<>(this);
        // Account callbacks check fragmentRef and the callback payload before they write
        // memberInfo and Variables.memberInfo, so every part of the app sees the newest profile.
        accountViewWrapper = new AccountViewWrapper(this) {
            @Override
            public void getGuestMemberInfoSuccess(MemberInfo memberInfo) {
                // Guest member info: the profile is stored, tagged with the current login name and
                // saved as a guest user, and then the header and banners are refreshed.
                super.getMemberInfoSuccess(memberInfo);
                if (fragmentRef == null || fragmentRef.get() == null || ContextUtil.getContext() == null || memberInfo == null) {
                    return;
                }
                PersonFragment.this.memberInfo = memberInfo;
                Variables.memberInfo = PersonFragment.this.memberInfo;
                if (PersonFragment.this.getContext() != null) {
                    UserModel currentLoginUser = AccountUtil.getInstance().getUser();
                    // The login name is the valid current user's member name, or an empty string
                    // when there is no valid user.
                    boolean isLogin = AccountUtil.getInstance().isValidUser(currentLoginUser);
                    String loginName = isLogin ? currentLoginUser.getMemberName() : "";
                    UserModel userModel = PersonFragment.this.memberInfo.getUserModel();
                    userModel.setLoginUserName(loginName);
                    AccountUtil.getInstance().saveGuestUser(userModel);
                }
                // isDetached only tests detachment, so a view-less but still attached fragment
                // still reaches refreshUserInfo. That method returns early when its views are
                // null.
                if(!PersonFragment.this.isDetached()){
                    PersonFragment.this.refreshUserInfo();
                    bindBanner(PersonFragment.this.memberInfo.getLoopPic());
                }
            }

            @Override
            public void getGuestMemberInfoFailed(int errCode, String msg) {
                super.getMemberInfoFailed(errCode, msg);
                if (fragmentRef != null && fragmentRef.get() == null) {
                }
            }

            @Override
            public void getMemberInfoSuccess(MemberInfo loginMemberInfo) {
                super.getMemberInfoSuccess(loginMemberInfo);
                if (fragmentRef == null || fragmentRef.get() == null || ContextUtil.getContext() == null || loginMemberInfo == null) {
                    return;
                }
                PersonFragment.this.memberInfo = loginMemberInfo;
                Variables.memberInfo = PersonFragment.this.memberInfo;
                if (PersonFragment.this.getContext() != null) {
                    UserModel currentLoginUser = AccountUtil.getInstance().getUser();
                    boolean isLogin = AccountUtil.getInstance().isValidUser(currentLoginUser);
                    String loginName = isLogin ? currentLoginUser.getMemberName() : "";
                    UserModel userModel = PersonFragment.this.memberInfo.getUserModel();
                    userModel.setLoginUserName(loginName);
                    AccountUtil.getInstance().saveUser(userModel);
                }
                if(!PersonFragment.this.isDetached()){
                    PersonFragment.this.refreshUserInfo();
                    bindBanner(PersonFragment.this.memberInfo.getLoopPic());
                }
            }

            @Override
            public void getMemberInfoFailed(int errCode, String msg) {
            }

            @Override
            public void getGuestInfoSuccess(MemberInfo guestInfo) {
                super.getGuestInfoSuccess(guestInfo);
                if (fragmentRef == null || fragmentRef.get() == null || ContextUtil.getContext() == null || guestInfo == null) {
                    return;
                }
                PersonFragment.this.memberInfo = guestInfo;
                Variables.memberInfo = PersonFragment.this.memberInfo;
                if(!PersonFragment.this.isDetached()){
                    PersonFragment.this.refreshUserInfo();
                    bindBanner(PersonFragment.this.memberInfo.getLoopPic());
                }
            }

            @Override
            public void getGuestInfoFailed(int errCode, String msg) {

            }

            @Override
            public void getPetInfoSuccess(PetInfo petInfo) {
                super.getPetInfoSuccess(petInfo);
                if (fragmentRef == null || fragmentRef.get() == null || PersonFragment.this.isDetached()){
                    return;
                }
                if (petInfo != null && BottomTabManager.getInstance().getCurTabType() == BottomTabType.TASK) {
                    PetBubbleManager.getInstance().showBubble(mActivityRef.get(), petInfo);
                }
            }

            @Override
            public void getPetInfoFailed(int errCode, String msg) {
                super.getPetInfoFailed(errCode, msg);

            }
        };
        // Both presenters report back through this fragment, the account one via the wrapper.
        accountPresenter = new AccountPresenter(accountViewWrapper);
        coinTaskPresenter = new CoinTaskPresenter(this);

        // The legacy layout also gets the history presenter, the offline row, the setting red dot,
        // the upload row and the personal ad.
        if(!isRecyclerMode){
            userPresenter = new UserPresenter(this);
            mOfflineVideoLayout.setVisibility(AbTestManager.getInstance().isOfflineVideo() ? View.VISIBLE : View.GONE);
            // The setting row shows a red dot only when the user has not opened the push setting
            // yet, the A/B flag allows it and notifications are currently off.
            if(!SpUtil.getBoolean("key_has_click_push_setting", false)
                    && AbTestManager.getInstance().isPushRedDotEnable()
                    && !PushHelper.getInstance().isNotificationEnabled(mActivityRef.get())){
                mSettingLayout.setRedDotVisibility(View.VISIBLE);
            }
            if (AbTestManager.getInstance().isUploadVideo()) {
                mUploadVideoLayout.setVisibility(View.VISIBLE);
            }
            AdManager2.getInstance().showPersonalAd(mAdLayout,getActivity());
        }
    }

    /**
     * The collect cache is cleared before the superclass teardown. Clearing fragmentRef makes late
     * account callbacks return early, and the hourly listener is removed from the shared manager
     * so it stops referencing this fragment.
     */
    @Override
    public void onDestroy() {
        CacheCollectListUtil.clear();
        super.onDestroy();
        if (fragmentRef != null) {
            fragmentRef.clear();
        }
        if (accountPresenter != null) {
            accountPresenter.onDestroy();
        }
        if (coinTaskPresenter != null) {
            coinTaskPresenter.onDestroy();
        }
        if (countDownListener != null) {
            CoinTaskManager.getInstance().getHourTaskManager().removeCountDownListener(countDownListener);
        }
        if (userPresenter != null) {
            userPresenter.onDestroy();
        }
    }

    /**
     * Runs data refreshes only after app initialization, while the heartbeat, the install-task
     * check and the pending-task check run on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Picks up a profile another screen may have loaded while this one was away.
        if (Variables.memberInfo != null) {
            memberInfo = Variables.memberInfo;
        }
        if (Variables.appInitialized.get()) {
            refreshUserInfo();
            if (memberInfo != null) {
                bindBanner(memberInfo.getLoopPic());
            }
            refreshCoinData();
            if(userPresenter != null){
                // Null in recycler mode, where no history is shown.
                userPresenter.loadHistory();
            }
            // If the first load happened while another tab was showing, onCoinTasksLoaded skipped
            // its work. The cached model is replayed here instead of waiting for a new request.
            if (!coinTasksLoaded) {
                CoinTasksModel tasks = CoinTaskManager.getInstance().getTasksModel();
                if (tasks != null) {
                    onCoinTasksLoaded(tasks);
                }
            }
            updateRedDot();
            // Marks step 51 in performance tracking under this class's simple name.
            AppApmManager.getInstance().markStep(51, getClass().getSimpleName());

        }

        HeartUtil.getInstance().sendHeart(getContext());

        // The flag is cleared before the permission check, so returning from settings completes
        // the install task at most once. A user who came back without granting access has to tap
        // the task again.
        if(awaitingInstallReturn && !TextUtils.isEmpty(pendingInstallTaskId)){
            awaitingInstallReturn = false;
            if(AppInfoManager.getInstance().hasUsagePermission(ContextUtil.getContext())){
                coinTaskPresenter.completeTask(pendingInstallTaskId);
            }
        }

        // Claims a pending auto task that reached status 2 while the user was on another page.
        checkPendingTask();

    }

    @Override
    public void onPause() {
        super.onPause();
        this.showGuideBubble();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ((BaseActivity) getActivity()).setStatusBarDarkMode(hidden);
        if(!hidden){
            // Presenters are null until initView, so a visibility change before then is ignored.
            if (coinTaskPresenter == null || accountPresenter == null) {
                return;
            }
            // Each return to the tab allows one more hourly guide attempt, subject to the stored
            // shown flag.
            hourGuidePending = true;
            if (Variables.appInitialized.get()) {
                refreshCoinData();
                coinTaskPresenter.getCoinTasks();
                HeartUtil.getInstance().sendHeart(getContext());
                updateRedDot();
                // Autoplay is switched off and on again to restart the slide show, which was
                // stopped when the tab was hidden.
                if (bannerSlideShow != null && bannerSlideShow.getVisibility() == View.VISIBLE) {
                    bannerSlideShow.setAutoPlay(false);
                    bannerSlideShow.setAutoPlay(true);
                }
                if(userPresenter != null){
                    userPresenter.loadHistory();
                }
            }
        }else {
            // After the tab has been hidden once, later hourly guides are shown with
            // showGuideFirst false.
            this.showGuideFirst = false;
            if (bannerSlideShow != null) {
                bannerSlideShow.setAutoPlay(false);
            }
            showGuideBubble();
        }
    }

    /**
     * An empty result hides the list and shows the row's own divider instead of the separate line.
     * A non-empty result rebinds only when it differs from the current list, so repeated loads on
     * resume do not redraw.
     */
    @Override
    public void onHistoryLoaded(List<HistoryVideoModel> history) {
        if (ListUtils.isEmpty(history)) {
            mHistoryRecy.setVisibility(View.GONE);
            mHistoryLayout.setLineVisibility(View.VISIBLE);
            mHistoryLine.setVisibility(View.GONE);
        } else {
            if (!ListUtils.isEqual(historyVideos, history)) {
                historyVideos = history;
                historyAdapter.setData(historyVideos);
                historyAdapter.notifyDataSetChanged();
                mHistoryRecy.setVisibility(View.VISIBLE);
                mHistoryLayout.setLineVisibility(View.GONE);
                mHistoryLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the red-spot snapshot cached by the heartbeat event and marks the message dot when
     * unread messages exceed zero. This method never clears the dot; opening messages does.
     */
    private void updateRedDot() {
        HeartModel.RedSpotEntity redSpot = PersonRedDotManager.redSpotCache.getRedSpot();
        if (redSpot == null){
            return;
        }
        if (redSpot.getMessage() > 0){
            PersonRedDotManager.markRedDot(PersonRedDotManager.Action.MESSAGE);
        }
    }

    /**
     * Returns early until the header views and a profile exist. In practice it shows only after
     * memberInfo is loaded from memory, the cache or a callback.
     */
    private void refreshUserInfo() {
        if (unLoginLayout == null || loginLayout == null
                || avatarView == null || memberInfo == null) {
            return;
        }

        if (loginBgImage != null) {
            // A focus point of (0.5, 1) centres the crop horizontally on the bottom edge, so the
            // bottom of a tall background stays visible.
            loginBgImage.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 1f));
            LoadImageUtil.loadImage(loginBgImage, ColdStartCacheManager.getInstance().getColdStartConfig().getTaskTopBg());
        }

        // Top margin of the check-in card: 15dp below the logged-in header, or -86dp to pull it up
        // over the taller logged-out header.
        ViewGroup.MarginLayoutParams checkInParams = (ViewGroup.MarginLayoutParams) checkInLayout.getLayoutParams();

        if (AccountUtil.getInstance().isLoggedIn()) {
            loginLayout.setVisibility(View.VISIBLE);
            unLoginLayout.setVisibility(View.GONE);
            personNameText.setText(memberInfo.getNickname());
            // The nickname and the non-empty form of the invite code are shown. The copy handler
            // still uses the raw code and refuses an empty one.
            inviteCodeText.setText(String.format("点击复制邀请码：%s", memberInfo.getInviteCodeNoEmpty()));
            // Active VIP gets a gold avatar border and the VIP badge, disabled VIP a grey border
            // and the disabled badge, and others a grey border with no badge.
            if (CoinTaskManager.getInstance().isVip()) {
                avatarView.setBorderColor(ResourcesUtils.getColor(R.color.color_efd8a0));
                vipImage.setVisibility(View.VISIBLE);
                LoadImageUtil.loadImage(vipImage, ColdStartCacheManager.getInstance().getColdStartConfig().getIconHeaderVip());
            } else if (CoinTaskManager.getInstance().isVipDisabled()) {
                avatarView.setBorderColor(ResourcesUtils.getColor(R.color.color_e6e6e6));
                vipImage.setVisibility(View.VISIBLE);
                LoadImageUtil.loadImage(vipImage, ColdStartCacheManager.getInstance().getColdStartConfig().getIconHeaderVipDisable());
            } else {
                avatarView.setBorderColor(ResourcesUtils.getColor(R.color.color_e6e6e6));
                vipImage.setVisibility(View.GONE);
            }
            avatarView.setAvatarUrl(memberInfo.getAvatar());
            // A guest account can see its coins, but the title says withdrawal needs a login.
            if (AccountUtil.getInstance().isGuestMode()) {
                myCoinTitleText.setText("登录后立即提现");
            } else {
                myCoinTitleText.setText("立即提现");
            }
            checkInParams.setMargins(checkInParams.leftMargin, ScreenUtil.dp2px(15f), checkInParams.rightMargin, checkInParams.bottomMargin);
        } else {
            unLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);

            // Without task "5001", the logged-out hint icon comes from the first enabled A/B model
            // (the red-packet replacement, then the login tip) and falls back to the red-packet
            // icon with the layout's text. With the task, the text shows the reward multiple
            // unless the login tip model is on.
            if (CoinTaskManager.getInstance().findTask("5001") == null) {
                if (AbTestManager.getInstance().getLoginReplaceRedBieModel().getIsEnable()) {
                    loginTelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_person_coin, 0, 0, 0);
                    loginTelText.setText(AbTestManager.getInstance().getLoginReplaceRedBieModel().getLoginTitle());
                } else if (AbTestManager.getInstance().getLoginTipModel().getIsEnable()) {
                    loginTelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_person_vip, 0, 0, 0);
                    loginTelText.setText(AbTestManager.getInstance().getLoginTipModel().getLoginTitle());
                } else {
                    loginTelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_red_packet, 0, 0, 0);
                }
            } else {
                if (!AbTestManager.getInstance().getLoginTipModel().getIsEnable()){
                    refreshCoinMultiple(CoinTaskManager.getInstance().findTask("5001"));
                }
            }
            checkInParams.setMargins(checkInParams.leftMargin, ScreenUtil.dp2px(-86f), checkInParams.rightMargin, checkInParams.bottomMargin);
        }
    }

    /**
     * Settings entry used by the avatar. Recycler mode opens the more page and legacy mode the
     * settings page; both report menu key "1".
     */
    private void openSettings() {
        Router.build(isRecyclerMode? "qkan://app/person_more": "qkan://app/setting").go(mContext);
        ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("1"));
    }

    /**
     * Opens the more page and reports menu key "24". The logged-out header's settings icon uses
     * it.
     */
    public void openPersonMore() {
        Router.build("qkan://app/person_more").go(mContext);
        ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("24"));
    }

    /**
     * Login from source "1". Both A/B models can add the same dialog title extra; the red-packet
     * replacement's title is added last.
     */
    private void openLogin() {
        IRouter iRouter = Router.build("qkan://app/account_login").with("from", "1");
        if (AbTestManager.getInstance().getLoginTipModel().getIsEnable()) {
            iRouter.with("extra_login_dialog_fragment_title", AbTestManager.getInstance().getLoginTipModel().getLoginTitle());
        }
        if (AbTestManager.getInstance().getLoginReplaceRedBieModel().getIsEnable()){
            iRouter.with("extra_login_dialog_fragment_title", AbTestManager.getInstance().getLoginReplaceRedBieModel().getLoginTitle());
        }
        iRouter.go(mContext);
    }


    /**
     * Needs a non-empty invite code. It copies the code, toasts a confirmation and reports menu
     * key "2".
     */
    public void copyInviteCode() {
        if (memberInfo == null || TextUtils.isEmpty(memberInfo.getInviteCode())) {
            return;
        }
        PhoneUtils.copyToClipboard(mActivityRef.get(), memberInfo.getInviteCode());
        MsgUtilsWrapper.showToast(mActivityRef.get(), "邀请码已复制");
        ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("2"));
    }

    public void openCoinTask() {
        Router.build("qkan://app/coin_task").go(mContext);
    }

    /**
     * The click is reported before the login check, so taps from logged-out users are counted too.
     * Login uses source "60".
     */
    public void onHourTaskClick() {
        HandleActionManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ReportUtil.reportHourTaskButton(ReportInfo.newInstance().setAction("2").setFrom("1"));
            }
        });
        if (!checkLogin("60")) {
            return;
        }
        HourTask task = HourTaskManager.getCurrentTask();
        if (task != null) {
            // Task "7010" that is finished has nothing left to claim, so the tap does nothing
            // further, not even the click report below.
            boolean finished7010 = "7010".equals(String.valueOf(task.getTaskId())) && task.isFinished();
            if (!finished7010) {
                // The reward dialog opens only when the countdown has run out and the host
                // activity is still alive. Otherwise only the click is reported.
                boolean timeUp = CoinTaskManager.getInstance().getHourTaskManager().isTimeUp();
                if (timeUp && mActivityRef != null && mActivityRef.get() != null && !mActivityRef.get().isFinishing()) {
                    // The coin counter's on-screen rect is given to the dialog as its target rect.
                    // It stays empty when the counter view is null.
                    Rect targetRc = new Rect();
                    if (myCoinView != null) {
                        myCoinView.getGlobalVisibleRect(targetRc);
                    }
                    // The dialog type follows the task's award type for the TASK_HOUR source, and
                    // the note is built from the task's coin amount.
                    CoinDialogManager.Type type = CoinDialogUtil.getDialogType(task.getAwardType(), CoinDialogManager.From.TASK_HOUR);
                    CoinDialogManager manager = new CoinDialogManager.Builder()
                            .setActivity(mActivityRef.get())
                            .setType(type)
                            .setFrom(CoinDialogManager.From.TASK_HOUR)
                            .setTaskId(String.valueOf(task.getTaskId()))
                            .setExtraCoin(task.getAwardExtraCoin())
                            .setExtraCoinText(task.getAwardExtraTxt())
                            .setCoin(task.getCoin())
                            .setNote(CoinDialogUtil.getCoinNote(task.getCoin()))
                            .setTargetRect(targetRc)
                            .build();
                    // Whether the reward is taken directly or through the web dialog, the coin is
                    // claimed and the coin-tab guide is hidden and refreshed.
                    manager.setOnCoinListener(new OnCoinListener() {
                        @Override
                        public void onReward(boolean isCoin, int coin, int extraCoin, String taskId) {
                            coinTaskPresenter.receiveTaskCoin(taskId);
                            CoinTabGuideManager.getInstance().hideGuide();
                            CoinTabGuideManager.getInstance().refreshGuide();
                        }

                        @Override
                        public void onJumpToH5Dialog(String taskId) {
                            coinTaskPresenter.receiveTaskCoin(taskId);
                            CoinTabGuideManager.getInstance().hideGuide();
                            CoinTabGuideManager.getInstance().refreshGuide();
                        }
                    });
                    manager.show();
                }
                // Reports a click even when the timer has not run out yet.
                reportHourTask(task, true);
            }
        }
    }

    /**
     * Routes a legacy menu row by view id and reports its menu key. History, collect and favourite
     * open the same collect page with list_type 0, 1 and 2.
     */
    public void onItemClick(View view) {
        int id = view.getId();
        if (id == R.id.person_item_history) {
            Bundle extras = new Bundle();
            extras.putInt("list_type", 0);
            Router.build("qkan://app/collect").with(extras).go(this.getActivity());
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("4"));
        } else if (id == R.id.person_item_collect) {
            Router.build("qkan://app/collect").with("list_type", 1).go(this);
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("5"));
        } else if (id == R.id.person_item_favourite) {
            Router.build("qkan://app/collect").with("list_type", 2).go(this);
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("28"));
        } else if (id == R.id.person_item_upload) {
            // Upload needs a login (source "31") and then storage permission. The upload page
            // opens only on grant; a denial shows the permission-denied dialog while the activity
            // is still referenced.
            if (checkLogin("31")) {
                PermissionManager.OnPermissionListener listener = new PermissionManager.OnPermissionListener() {
                    @Override
                    public void onGranted() {
                        Router.build("qkan://app/upload_video").go(PersonFragment.this);
                        ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("22"));
                    }

                    @Override
                    public void onDenied(boolean force) {
                        if (PersonFragment.this.mActivityRef != null && PersonFragment.this.mActivityRef.get() != null) {
                            PermissionManager.showPermissionDeniedDialog(PersonFragment.this.mActivityRef.get());
                        }
                    }
                };
                requestStoragePermission(listener);
            }
        } else if (id == R.id.person_item_offline_video) {
            // Opening offline videos hides the row's red dot and marks the intro as visited, so
            // the dot stays hidden.
            mOfflineVideoLayout.setRedDotVisibility(View.GONE);
            Router.build("qkan://app/offline_video").go(this);
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("21"));
            MainTabIntroManager.getInstance().markOfflineVideoVisited();
        } else if (id == R.id.person_item_feedback) {
            // Feedback opens the FAQ page in a web view with engine 1 and an opaque status bar.
            ApiRequest.WebViewOptions option = new ApiRequest.WebViewOptions();
            option.translucentStatusBarEnable = false;
            option.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappUserFaq();
            option.engine = 1;
            AppUtils.openWebView(getContext(), option);
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("8"));
        } else if (id == R.id.person_item_setting) {
            // Opening settings clears the push-setting red dot shown by initPresenters.
            mSettingLayout.setRedDotVisibility(View.GONE);
            Router.build("qkan://app/setting").go(this);
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("9"));
        } else if (id == R.id.person_item_my_follow) {
            Router.build("qkan://app/follow_list").go(getContext());
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("23"));
        }else if(id == R.id.person_msg_layout){
            // Messages need a login. Opening them clears the local red dot, the shared person dot
            // and the unread count before the message web page loads.
            if(checkLogin("5")){
                PersonRedDotManager.clearRedDot(PersonRedDotManager.Action.MESSAGE);
                mPersonMsgLayout.setRedDotVisibility(View.GONE);
                RedDotManager.getInstance().clearPersonRedDot();
                RedDotManager.getInstance().setUnreadCount(0);
                Router.build("qkan://app/web_activity").with("extra_web_url",H5PathUtil.getInstance(mActivityRef.get()).getMessage()).go(mActivityRef.get());
                ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("6"));
            }
        }
    }

    /**
     * Returns from the permission settings screens started by handlePermissionTask. The request
     * code picks the setting-result code reported to AppSettingPermissionHelper (storage 1, camera
     * 2, location 3); any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getContext() == null) {
            return;
        }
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
        }
    }

    /**
     * The interface variant, with campaign id "0".
     */
    @Override
    public boolean checkLogin(String from) {
        return checkLoginWithActivity(from, "0");
    }

    /**
     * When logged out, opens the login page with the given source and activity id and returns
     * false, so callers stop. It returns true only for a logged-in user.
     */
    private boolean checkLoginWithActivity(String from, String campaignId) {
        if (!AccountUtil.getInstance().isLoggedIn()) {
            Router.build("qkan://app/account_login").with("from", from).with("activity_id", campaignId).go(mContext);
            return false;
        }
        return true;
    }

    /**
     * Needs a login with source "5". An empty configured URL opens the built-in message page and
     * clears the dots; otherwise the configured page opens and the dots are left alone. Both paths
     * report menu key "6" with the URL.
     */
    private void handleMessageClick(String clickUrl){

        if(checkLogin("5")){
            if(TextUtils.isEmpty(clickUrl)){
                PersonRedDotManager.clearRedDot(PersonRedDotManager.Action.MESSAGE);
                RedDotManager.getInstance().clearPersonRedDot();
                RedDotManager.getInstance().setUnreadCount(0);
                Router.build("qkan://app/web_activity").with("extra_web_url",H5PathUtil.getInstance(mActivityRef.get()).getMessage()).go(mActivityRef.get());
            }else {
                RouterUtil.openSpecifiedPage(getActivity(),Uri.parse(clickUrl));
            }
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("6").setUrl(clickUrl));
        }
    }

    /**
     * Guests are sent to login with source "71" unless the A/B flag lets them into withdrawal.
     * Everyone else gets the native page or the web page by flag, and the click is reported with
     * source "1".
     */
    private void openWithdraw() {
        if (AccountUtil.getInstance().isGuestMode() && !AbTestManager.getInstance().isGuestEntryWithdraw()) {
            Router.build("qkan://app/account_login").with("from", "71").go(mContext);
        } else {
            if (AbTestManager.getInstance().isWithdrawNativePage()) {
                Router.build("qkan://app/withdraw_laotie").with("from", "0").go(mContext);
            } else {
                ApiRequest.WebViewOptions option = new ApiRequest.WebViewOptions();
                option.translucentStatusBarEnable = false;
                option.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappWithdraw();
                option.engine = 1;
                AppUtils.openWebView(getContext(), option);
            }
            ReportUtil.reportWithdrawClick(ReportInfo.newInstance().setFrom("1").setAction("0"));
        }
    }

    private void onTomorrowCheckInClick() {
        showTomorrowCheckInDialog();
    }

    // ----------------------------- Event Subscribers -----------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonDotEvent event) {
        // Heartbeat events carry the red-spot data. It is cached for updateRedDot, which is also
        // called from onResume and on tab show.
        if (event == null) {
            return;
        }
        HeartModel heartModel = event.getmHeartModel();
        if(heartModel == null){
            return;
        }
        PersonRedDotManager.redSpotCache.setRedSpot(heartModel.getRedSpot());
        updateRedDot();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckTabEvent(CheckTabEvent event) {
        // Counts the times the TASK tab is shown, and only while the shrink-by-tab-show threshold
        // is set. updateCheckIn compares the count against it: with a threshold of 3, the third
        // show brings the count to 3 and the strip collapses from then on.
        if(event == null || event.getType() != BottomTabType.TASK){
            return;
        }
        if(AbTestManager.getInstance().getTaskCenterStyle1ShrinkByTabShow() > 0){
            int count = SpUtil.getInt(AccountSPKey.getTaskTabShowCountKey(), 0);
            SpUtil.putInt(AccountSPKey.getTaskTabShowCountKey(), count + 1);
        }
    }


    /**
     * Reopens the claim dialog for the remembered auto task when it is still at status 2. Another
     * status leaves the id in place until onTaskCoinAddedDone clears it.
     */
    private void checkPendingTask(){
        if(!TextUtils.isEmpty(pendingAutoTaskId)){
            CoinTask autoTask = CoinTaskManager.getInstance().findTask(pendingAutoTaskId);
            if(autoTask != null && autoTask.getStatus() == 2){
                handleTask(autoTask, CoinDialogManager.From.TASK_DEFAULT);
            }
        }
    }

    /**
     * Needs a login (source "59") and a cached task model. The dialog's day taps use fromDialog
     * true, so they cannot reopen this dialog, and its switch reports as source "72" and
     * task-center source "3".
     */
    private void showTomorrowCheckInDialog() {
        if (checkLogin("59")) {
            CoinTasksModel coinTaskData = CoinTaskManager.getInstance().getTasksModel();
            if (coinTaskData == null) {
                return;
            }
            CheckInDialogAdapter.ItemClickListener itemListener = new CheckInDialogAdapter.ItemClickListener() {
                @Override
                public boolean onCheckInClick(Checkin bean, DayCoin dayCoin, int pos) {
                    return onCheckInDayClick(bean, dayCoin, pos, true);
                }
            };
            CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    handleTipSwitch("72", compoundButton, isChecked, "3");
                }
            };
            CheckInTomorrowDialog dialog = new CheckInTomorrowDialog(coinTaskData.getCheckin(), itemListener, checkedChangeListener, getContext(), dinTypeface);
            DialogManager.showDialog(getContext(), dialog);
        }
    }

    /**
     * Requests the profile only when none is held globally. Logged-out users get guest info and
     * stop here. Guest accounts get guest member info and stop, so they never request pet info.
     * Full accounts request member info and continue to the pet check.
     */
    private void refreshCoinData() {
        if (Variables.appInitialized.get()) {
            if (Variables.memberInfo == null) {
                if (!AccountUtil.getInstance().isLoggedIn()) {
                    requestGuestInfo();
                    return;
                } else {
                    if (AccountUtil.getInstance().isGuestMode()) {
                        requestGuestMemberInfo();
                        return;
                    } else {
                        accountPresenter.getMemberInfo();
                    }
                }
            }
            // Pet info is fetched on every call for a full, non-guest login with the pet entry
            // enabled, even when a profile is already held.
            if (AccountUtil.getInstance().isLoggedIn() && !AccountUtil.getInstance().isGuestMode() && AbTestManager.getInstance().isPetEntryShown()) {
                accountPresenter.getPetInfo("111", AccountUtil.getInstance().getToken());
            }
        }
    }

    private void requestGuestInfo() {
        accountPresenter.getGuestInfo();
    }

    private void requestGuestMemberInfo() {
        accountPresenter.getGuestMemberInfo();
    }

    /**
     * Skips identical lists, so repeated resumes do not restart the slide show or repeat the
     * impression reports. It needs bannerAdapter, so initView must have run first.
     */
    private void bindBanner(List<LoopPicItem> loopPicList) {
        if (bannerLayout == null || ListUtils.isEqual(this.loopPicList, loopPicList)){
            return;
        }
        this.loopPicList = loopPicList;
        bannerAdapter.setData(loopPicList);
        // A null or empty list hides both banner views.
        if (loopPicList == null || loopPicList.size() <= 0) {
            bannerLayout.setVisibility(View.GONE);
            bannerSlideShow.setVisibility(View.GONE);
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerSlideShow.setVisibility(View.VISIBLE);
            // Autoplay is stopped while the adapter and listener are replaced and restarted
            // afterwards, so it runs on the new pages.
            bannerSlideShow.setAutoPlay(false);
            bannerSlideShow.setDotLinVisible(true);// 是否显示banner轮播图的点
            bannerSlideShow.setInfiniteScroll(true);// 是否无限循环轮播
            bannerSlideShow.setSlideAdapter(new BannerAdapter(getContext(), loopPicList));
            bannerSlideShow.setOnPageItemClickListener((view, position) -> onBannerClick(position));
            bannerSlideShow.setAutoPlay(true);
            // Each newly bound banner is reported once as an impression (menu key "27") with its
            // click URL.
            for (LoopPicItem item : loopPicList) {
                ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("27").setUrl(item.getClick()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        if (Variables.appInitialized.get()) {
            // Type 0 only resyncs the reminder switch. Type 1 also refreshes the header and reruns
            // onResume directly, which re-requests the profile, tasks, history and red dots for
            // the new account.
            switch (event.type) {
                case 0:
                    checkInTipSwitch.setCheckedImmediatelyWithoutCallback(AccountUtil.getInstance().isLoggedIn() && SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), false));
                    break;
                case 1:
                    refreshUserInfo();
                    onResume();
                    checkInTipSwitch.setCheckedImmediatelyWithoutCallback(AccountUtil.getInstance().isLoggedIn() && SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), false));
                    break;
            }
        }
        // The coin presenter hears about every login change, whether or not the app has finished
        // initializing.
        coinTaskPresenter.onLoginStateChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5CheckRemindEvent(H5CheckRemindEvent event) {
        // A web page changed the reminder. The switch and the stored flag follow without a
        // callback, so no calendar write happens here.
        if (event.open) {
            checkInTipSwitch.setCheckedWithoutCallback(true);
            SpUtil.putBoolean(AccountSPKey.getCheckInRemindKey(), true);
        } else {
            checkInTipSwitch.setCheckedWithoutCallback(false);
            SpUtil.putBoolean(AccountSPKey.getCheckInRemindKey(), false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocalEvent(LocalEvent event) {
        // Type 1 carries a task id in data and a jump URL in ext. Both must be non-empty strings
        // or the event is dropped.
        switch (event.type) {
            case 1:
                if (!(event.data instanceof String) || !(event.ext instanceof String) || TextUtils.isEmpty((String) event.data) || TextUtils.isEmpty((String) event.ext)) {
                    return;
                }
                String taskId = (String) event.data;
                String jumpUrl = (String) event.ext;
                switch (taskId) {
                    // 看视频任务
                    case "5002":
                        openVideoTask(taskId, jumpUrl);
                        break;
                    // 小视频
                    case "5003":
                        openSmallVideoTask(taskId, jumpUrl);
                        break;
                    // 存储磁盘权限
                    case "5005": {
                        Uri uri = Uri.parse(jumpUrl);
                        RouterUtil.openSpecifiedPage(getActivity(), uri);
                        CoinTask task = new CoinTask();
                        task.setTaskId(taskId);
                        task.setJumpUrl(jumpUrl);
                        task.setStatus(1);
                        handleStoragePermissionTask(task);
                    }
                    break;
                    // 设置日历提醒
                    case "5008": {
                        Uri uri = Uri.parse(jumpUrl);
                        RouterUtil.openSpecifiedPage(getActivity(), uri);
                        forceToast = true;
                        new Handler().post(() -> setCheckInReminder(taskId));
                    }
                    break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs only while the TASK tab is current. Otherwise nothing is updated and coinTasksLoaded
     * stays false, so onResume replays the cached model later. The order is coin display,
     * check-in, hourly task, login-task sync, then the mode's task list.
     */
    @Override //任务
    public void onCoinTasksLoaded(CoinTasksModel allCoinTasks) {
        if (BottomTabManager.getInstance().getCurTabType() == BottomTabType.TASK) {
            updateCoinDisplay();
            updateCheckIn(allCoinTasks.getCheckin(), allCoinTasks.getAdMenus());
            updateHourTasks(allCoinTasks.getHourTasks());
            syncTaskStatus();
            if(!isRecyclerMode){
                slideCoinTaskAdapter.updateTasks(allCoinTasks);
                slideCoinTaskAdapter.notifyDataSetChanged();
                // With no slide tasks, the flipper, its title and the see-all link are hidden
                // together, and all three come back as soon as tasks exist.
                if (slideCoinTaskAdapter.getCount() == 0) {
                    mCoinTaskAdapterViewFlipper.setVisibility(View.GONE);
                    mCoinTaskTitleView.setVisibility(View.GONE);
                    mWatchAllTasksView.setVisibility(View.GONE);
                } else {
                    mCoinTaskAdapterViewFlipper.setVisibility(View.VISIBLE);
                    mCoinTaskTitleView.setVisibility(View.VISIBLE);
                    mWatchAllTasksView.setVisibility(View.VISIBLE);
                }
            }else {
                personCoinTaskAdapter.updateTasks(allCoinTasks);
                personCoinTaskAdapter.notifyDataSetChanged();
            }
            // When the daily check-in reward pops up on its own, the hourly guide is skipped for
            // this load so the two overlays do not stack. hourGuidePending stays armed for the
            // next load.
            boolean hasReward = showDailyCheckInReward(allCoinTasks.getCheckin());

            if (!hasReward) {
                showHourTaskGuide();
            }
            if (!coinTasksLoaded) {
                coinTasksLoaded = true;
            }
            // The cleaning task manager starts once a newbie task is active and stays started.
            if (!CleanTaskManager.getInstance().isStarted() && CoinTaskManager.getInstance().hasActiveNewBieTask()) {
                CleanTaskManager.getInstance().start();
            }
        }
    }

    @Override
    public void onCoinTasksFailed(String msg) {
        MsgUtilsWrapper.showToast(mActivityRef.get(), msg);
    }

    @Override
    public void onExtraCoinLoaded(ExtraCoinResponse.ExtraCoinModel extraCoinModel) {
        if (extraCoinModel != null) {
            updateCoinDisplay();
        }
    }

    @Override
    public void onCoinAdded(CoinAddModel coinAddModel) {
        coinTaskPresenter.getCoinTasks();
        CoinTabGuideManager.getInstance().refreshGuide();
    }

    @Override
    public void onCoinAddFailed(String msg) {
        MsgUtilsWrapper.showToast(mActivityRef.get(), msg);
    }

    /**
     * A coin was added for a task. Auto-claim tasks are remembered so that checkPendingTask can
     * reopen them after the user returns.
     */
    @Override
    public void onTaskCoinAdded(CoinAddModel coinAddModel, String from) {
        refreshTaskItem(from);
        CoinTask task = CoinTaskManager.getInstance().findTask(from);
        if (task != null){
            if (task.isAutoGetCoin()){
                pendingAutoTaskId = from;
            }
        }
    }

    @Override
    public void onTaskAddFailed(String msg, String taskId) {
    }

    /**
     * Refreshes the total and the task row, and clears pendingAutoTaskId only when it matches this
     * task.
     */
    @Override
    public void onTaskCoinAddedDone(CoinAddModel coinAddModel, String from) {
        updateCoinDisplay();
        refreshTaskItem(from);
        if (!TextUtils.isEmpty(pendingAutoTaskId)){
            if (pendingAutoTaskId.equals(from)){
                pendingAutoTaskId = null;
            }
        }
    }

    @Override
    public void onCoinError(String message, String from) {
    }

    /**
     * Changes arriving while the fragment is not visible are ignored. onHiddenChanged reloads the
     * tasks when the tab is shown again.
     */
    @Override
    public void onCoinTaskChanged() {
        if (!isVisible()) {
            return;
        }
        coinTaskPresenter.getCoinTasks();
    }


    @Override //小时任务
    public void onHourTaskLoaded(HourTask hourTask) {
        // The remaining time is in seconds, converted to milliseconds with a one-second tick. A
        // remainTime of 90 starts a 90000 ms countdown with 90 ticks.
        CoinTaskManager.getInstance().getHourTaskManager().startCountDown(hourTask.getRemainTime() * 1000, 1000);
        updateHourTask(hourTask);
    }

    @Override
    public void onCheckinLoaded(Checkin checkin) {
        if (checkin != null && checkinAdapter != null) {
            // Only the check-in part changed, so the menus currently in the adapter are reused.
            updateCheckIn(checkin, checkinAdapter.getAdMenus());
        }
    }

    /**
     * The legacy flipper adapter redraws everything, while the recycler adapter updates just the
     * row for taskId.
     */
    private void refreshTaskItem(String taskId){
        if(!isRecyclerMode){
            slideCoinTaskAdapter.notifyDataSetChanged();
        }else {
            personCoinTaskAdapter.notifyTaskChanged(taskId);
        }
    }


    /**
     * Moves the login task "5001" along after a login. Status 1 is completed and status 2 claimed;
     * other statuses and logged-out users are left alone.
     */
    private void syncTaskStatus() {
        if (AccountUtil.getInstance().isLoggedIn()) {
            CoinTask loginTask = CoinTaskManager.getInstance().findTask("5001");
            if (loginTask != null) {
                switch (loginTask.getStatus()) {
                    case 1:
                        coinTaskPresenter.completeTask(loginTask.getTaskId());
                        break;
                    case 2:
                        coinTaskPresenter.receiveTaskCoin(loginTask.getTaskId());
                        break;
                }
            }
        }
    }

    /**
     * 开启视频任务
     */
    private void openVideoTask(String taskId, String jumpUrl) {
        // The pending id is stored before navigating, so the video screen can credit the right
        // task.
        CoinTaskManager.getInstance().setPendingTaskId(taskId);
        Uri uri = Uri.parse(jumpUrl);
        // 观看视频添加加 extra_task_video_float=true
        if (AbTestManager.getInstance().isVideoTaskFloat()) {
            uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
        }
        if (AbTestManager.getInstance().isTaskAutoPlay()) {
            // Auto-play adds type=video, extra_task_video=true and main_video=main in one call.
            uri = RouterUtil.insertParam(uri, "type", "video", "extra_task_video", true, "main_video", "main");
        }
        RouterUtil.openSpecifiedPage(getActivity(), uri);
    }

    private void openSmallVideoTask(String taskId, String jumpUrl) {
        // Uses the small-video pending slot. Unlike openVideoTask, no auto-play parameters are
        // added.
        CoinTaskManager.getInstance().setPendingSmallVideoTaskId(taskId);
        Uri uri = Uri.parse(jumpUrl);
        // 观看视频添加加 extra_task_video_float=true
        if (AbTestManager.getInstance().isVideoTaskFloat()) {
            uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
        }
        RouterUtil.openSpecifiedPage(getActivity(), uri);
    }

    /**
     * 处理任务权限
     *
     * @param task 任务内容
     */
    private void handleStoragePermissionTask(CoinTask task) {
        handlePermissionTask(1, task);
    }


    /**
     * If the switch is already on, the task is completed directly. Otherwise setChecked fires the
     * listener set in initView, which calls handleTipSwitch with source "58". On success that
     * writes the calendar and completes task 5008.
     */
    private void setCheckInReminder(String taskId) {
        if (checkInTipSwitch.isChecked()) {
            coinTaskPresenter.completeTask(taskId);
        } else {
            checkInTipSwitch.setChecked(true);
        }
    }


    /**
     * Needs a cached task model. It sets the yuan value with two decimals (1.5 shows as 1.50),
     * decides whether tomorrow's coins are reported as shown or hidden, and updates the counter.
     */
    private void updateCoinDisplay() {
        CoinTasksModel coinTaskData = CoinTaskManager.getInstance().getTasksModel();
        if (coinTaskData == null) {
            return;
        }
        myCoinValueText.setText(String.format("约%.2f元", CoinTaskManager.getInstance().getCoinAmountYuan()));
        TomorrowCoin tomorrowCoin = AbTestManager.getInstance().getTomorrowCoin();
        // On the day the login task was recorded, that task's coin is taken out of today's coins
        // before the threshold check. With 300 daily coins and a 100-coin login task, 200 is
        // tested.
        int currentCoin = coinTaskData.getMyCoin().getDailyCoins();
        int today = DateAndTimeUtils.getDayStamp(Calendar.getInstance());
        if (today == SpUtil.getInt(AccountSPKey.getLoginTaskDayKey(), 0)) {
            CoinTask task = CoinTaskManager.getInstance().findTask("5001");
            if (task != null) {
                currentCoin -= task.getCoin();
            }
        }
        // Counts as shown only for a logged-in user, with the config present, the adjusted coins
        // passing its check and a tomorrow profit in the model.
        if (AccountUtil.getInstance().isLoggedIn() && tomorrowCoin != null && tomorrowCoin.shouldShowInTaskCenter(currentCoin) && coinTaskData.hasTomorrowProfit()) {
            int coin = coinTaskData.getTomorrowProfit().getCoin();
            // When the config does not force showing every time, today's day stamp is stored. It
            // is written only when it differs from the stored one.
            if (!tomorrowCoin.shouldAlwaysShowInTaskCenter()) {
                String storedDay = SpUtil.getInt("key_task_center_tomorrow_coin_timestamp", 0) + "";
                today = DateAndTimeUtils.getDayStamp(Calendar.getInstance());
                if (today != Integer.valueOf(storedDay)) {
                    SpUtil.putInt("key_task_center_tomorrow_coin_timestamp", today);
                }
            }
            // Reported off the main thread path through HandleActionManager: action "1" when shown
            // and "0" when hidden. The hidden case reports 0 coins when there is no profit.
            HandleActionManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ReportUtil.reportTomorrowCoin(ReportInfo.newInstance().setAction("1").setValue(String.valueOf(coin)));
                }
            });
        } else {
            int coin = coinTaskData.hasTomorrowProfit() ? coinTaskData.getTomorrowProfit().getCoin() : 0;
            HandleActionManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ReportUtil.reportTomorrowCoin(ReportInfo.newInstance().setAction("0").setValue(String.valueOf(coin)));

                }
            });
        }
        Rect bounds = new Rect();
        // The counter is updated when it is visible, below API 23 where no scroll listener exists,
        // or before the first task load. Otherwise the scroll listeners update it when it comes
        // back into view.
        if (myCoinView.getGlobalVisibleRect(bounds) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !coinTasksLoaded) {
            myCoinView.setNumber(CoinTaskManager.getInstance().getTotalCoins());
        }
    }

    /**
     * Returns early during the collapse animation, so new data cannot overwrite the strip halfway
     * through. The next load after the flag clears applies it.
     */
    private void updateCheckIn(Checkin checkin, List<AdMenu> adMenus) {
        if (isCheckInAnimating) {
            return;
        }
        if (checkin == null || !checkin.hasTask()) {
            checkInLayout.setVisibility(View.GONE);
            checkInRecycler.setVisibility(View.GONE);
            return;
        }
        checkInLayout.setVisibility(View.VISIBLE);
        checkInRecycler.setVisibility(View.VISIBLE);


        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FB4E4C"));
        // The span starts at index 4, just after the three-character prefix and its space, and
        // covers the consecutive days, the slash and the total. For 3 of 7 days it covers indices
        // 4 to 7, which is "3/7".
        SpannableString spannableString = new SpannableString(String.format("已签到 %d/%d 天", checkin.getConsecutiveDays(), checkin.getDayList().size()));
        int startIndex = 4;
        spannableString.setSpan(colorSpan, startIndex, startIndex + String.valueOf(checkin.getConsecutiveDays()).length() + 1 + String.valueOf(checkin.getDayList().size()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        checkInDayText.setText(spannableString);
        // Tomorrow's coins are shown only to logged-in users.
        if (AccountUtil.getInstance().isLoggedIn()) {
            checkInTomorrowCoinText.setVisibility(View.VISIBLE);
            checkInTomorrowCoinText.setText(String.format("明日得%d金币", checkin.getTomorrowCheckInCoin()));
        } else {
            checkInTomorrowCoinText.setVisibility(View.GONE);
        }
        // shouldAnimate means the strip should end collapsed. With both shrink options off it
        // stays true.
        boolean shouldAnimate = true;
        int shrinkByCheckIn = AbTestManager.getInstance().getTaskCenterStyle1ShrinkByCheckIn() == 1 ? 1 : 0;
        int shrinkByTabShow = AbTestManager.getInstance().getTaskCenterStyle1ShrinkByTabShow();
        // With the check-in option set, collapsing waits until today is checked in and no extra
        // coin remains for today. With the tab-show option set, reaching the show count collapses
        // regardless. A threshold of 3 with a count of 3 forces true.
        if (!(shrinkByCheckIn == 0 && shrinkByTabShow <= 0)) {
            shouldAnimate = false;
            if (shrinkByCheckIn != 0) {
                DayCoin todayDayCoin = checkin.getDayList().get(checkin.getTodayPosition());
                boolean extraCoinLeft = todayDayCoin.hasExtraCoin() && todayDayCoin.getProgress() < todayDayCoin.getTotalProgress();

                shouldAnimate = checkin.isTodayCheck() && !extraCoinLeft;
            }
            if (shrinkByTabShow > 0 && SpUtil.getInt(AccountSPKey.getTaskTabShowCountKey(), 0) >= shrinkByTabShow) {
                shouldAnimate = true;
            }
        }
        // 无需收起或已收起时直接刷新
        if (!shouldAnimate || checkinAdapter.isCollapsed()) {
            // With no animation needed, or when already collapsed, the data is applied directly
            // with the collapsed state set to shouldAnimate. An already collapsed strip expands
            // again when shouldAnimate is false.
            checkinAdapter.setCollapsed(shouldAnimate);
            checkinAdapter.setData(checkin, adMenus);
            checkinAdapter.notifyDataSetChanged();
        } else {
            int count = checkInRecycler.getChildCount();
            // No laid-out children means there is nothing to animate yet. The method returns
            // without applying data and without setting the animating flag.
            if (count == 0) {
                return;
            }
            isCheckInAnimating = true;
            // The flag clears after 2700 ms whether or not the animations finish. With 7 children
            // the last one starts at 600 + 6 × 125 = 1350 ms and ends at 1600 ms, well inside that
            // window.
            new Handler().postDelayed(() -> this.isCheckInAnimating = false, 2700L);
            // Every child slides left onto the first child's x position, so the strip folds into
            // its first slot.
            float todayLeft = checkInRecycler.getChildAt(0).getX();
            for (int i = 0; i < count; i++) {
                float left = checkInRecycler.getChildAt(i).getX();
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(checkInRecycler.getChildAt(i), "translationX", 0, todayLeft - left);
                translationAnimator.setDuration(250);
                translationAnimator.setStartDelay(600 + i * 125);
                translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                if (i == count - 1) {
                    // After the last child lands, the adapter shows only the collapsed day without
                    // menus. The posted step then fades the first child in and inserts the menus
                    // after it, where the slide-in item animator runs.
                    translationAnimator.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (checkInRecycler != null) {
                                checkinAdapter.setCollapsed(true);
                                checkinAdapter.setAnimating(true);
                                checkinAdapter.setData(checkin, null);
                                checkinAdapter.notifyDataSetChanged();
                                // 延迟显示添加入口
                                new Handler().post(() -> {
                                    if (checkInRecycler != null) {
                                        checkinAdapter.setAnimating(false);
                                        ViewCompat.animate(checkInRecycler.getChildAt(0)).alpha(1f).setDuration(200).start();
                                        checkinAdapter.setData(checkin, adMenus);
                                        checkinAdapter.notifyItemRangeInserted(1, adMenus != null ? adMenus.size() : 0);
                                    }
                                });
                            }
                        }
                    });
                }
                translationAnimator.start();
                // Each child also fades from 1 to 0 on the same schedule as its slide.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(checkInRecycler.getChildAt(i), "alpha", 1, 0);
                alphaAnimator.setDuration(250);
                alphaAnimator.setStartDelay(600 + i * 125);
                alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnimator.start();
            }
        }
        // Every update reports an impression for each ad menu, including updates that skipped the
        // animation.
        if (adMenus != null) {
            for (AdMenu menu : adMenus) {
                reportMenuClick(false, menu);
            }
        }
    }

    /**
     * Only the first hourly task is shown. An empty or null list hides the widget.
     */
    private void updateHourTasks(List<HourTask> hourTasks) {
        if (hourTasks == null || hourTasks.size() == 0) {
            hourTaskShimmer.setVisibility(View.GONE);
            return;
        }
        hourTaskShimmer.setVisibility(View.VISIBLE);
        updateHourTask(hourTasks.get(0));
    }

    /**
     * Decides the widget state: finished "7010" shows done, an expired countdown shows the claim
     * state, and otherwise the countdown shows. Task "7001" shows a clock icon; others show their
     * coin amount.
     */
    private void updateHourTask(HourTask task) {
        boolean finished7010 = "7010".equals(String.valueOf(task.getTaskId())) && task.isFinished();
        if (finished7010) {
            showHourTaskDone();
        } else {
            boolean timeUp = CoinTaskManager.getInstance().getHourTaskManager().isTimeUp();
            if (timeUp) {
                showHourTaskReady();
            } else {
                hourTaskCountDownText.setText(DateAndTimeUtils.formatTime(CoinTaskManager.getInstance().getHourTaskManager().getRemainMillis()));
                hourTaskCountDownText.setBackgroundResource(R.drawable.bg_half_corner_gold_btn);
                hourTaskCoinText.setText("");
                if ("7001".equals(task.getTaskId())) {
                    hourTaskCoinText.setBackgroundResource(R.drawable.bg_hour_task_clock);
                } else {
                    hourTaskCoinText.setText(String.valueOf(task.getCoin()));
                    hourTaskCoinText.setBackgroundResource(R.drawable.bg_hour_task_coin);
                }
                // The shimmer is kept for the claim state only.
                hourTaskShimmer.stopShimmer();
                HandleActionManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ReportUtil.reportHourTaskButton(ReportInfo.newInstance().setAction("0").setFrom("1"));

                    }
                });
            }
        }
        // Every state change also reports an hourly-task impression.
        reportHourTask(task, false);
    }


    /**
     * Reports action "0" when a reward is available and "1" when it is not. The visual switch to
     * the claim state happens only when a reward is available, using the first hourly task of the
     * cached model.
     */
    private void showHourTaskReady() {
        if (hourTaskCountDownText == null || hourTaskCoinText == null || hourTaskShimmer == null) {
            return;
        }
        if (HourTaskManager.isRewardAvailable()) {
            HandleActionManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ReportUtil.reportHourTaskButton(ReportInfo.newInstance().setAction("0").setFrom("1"));
                }
            });
        } else {
            HandleActionManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ReportUtil.reportHourTaskButton(ReportInfo.newInstance().setAction("1").setFrom("1"));
                }
            });
        }
        if (HourTaskManager.isRewardAvailable()) {
            HourTask hourTask = CoinTaskManager.getInstance().getTasksModel().getHourTasks().get(0);
            hourTaskCountDownText.setText("领取");
            hourTaskCountDownText.setBackgroundResource(R.drawable.bg_half_corner_red_btn);
            hourTaskCoinText.setText(String.valueOf(hourTask.getCoin()));
            hourTaskCoinText.setBackgroundResource(R.drawable.bg_hour_task_coin);
            hourTaskShimmer.startShimmer();
        }
    }

    /**
     * Greys out the widget with a done label and stops the shimmer. The report action depends on
     * reward availability, as in showHourTaskReady.
     */
    private void showHourTaskDone() {
        if (hourTaskCountDownText == null || hourTaskCoinText == null || hourTaskShimmer == null) {
            return;
        }
        hourTaskCountDownText.setText("已完成");
        hourTaskCountDownText.setBackgroundResource(R.drawable.bg_half_corner_gray_btn);
        hourTaskCoinText.setText("");
        hourTaskCoinText.setBackgroundResource(R.drawable.bg_hour_task_clock_gray);
        hourTaskShimmer.stopShimmer();
        if (HourTaskManager.isRewardAvailable()) {
            HandleActionManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ReportUtil.reportHourTaskButton(ReportInfo.newInstance().setAction("0").setFrom("1"));
                }
            });
        } else {
            HandleActionManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ReportUtil.reportHourTaskButton(ReportInfo.newInstance().setAction("1").setFrom("1"));
                }
            });
        }
    }

    /**
     * Central task router. It first requires a login (source "62" for daily tasks, "61" otherwise,
     * with the task id as the campaign), then handles guest-only restrictions, then dispatches on
     * the sub type or the task id.
     */
    private void onCoinTaskClick(CoinTaskView view) {
        CoinTask coinTask = view.getTask();
        if (coinTask == null)
            return;

        String loginFrom = coinTask.isDailyTask() ? "62" : "61";
        if (!checkLoginWithActivity(loginFrom, coinTask.getTaskId())) {
            return;
        }
        // Tasks that need a full account send guests to login with a config-defined title. Tasks
        // "6012" and "5004" get the withdrawal-specific title.
        if (coinTask.getShouldLoginInGuestModel() && AccountUtil.getInstance().isGuestMode()) {
            String tipTitle;
            if (TextUtils.equals(coinTask.getTaskId(), "6012") || TextUtils.equals(coinTask.getTaskId(), "5004")) {
                tipTitle = ColdStartCacheManager.getInstance().getColdStartConfig().getStrLoginTitleWithdrawInGuestModel();
            } else {
                tipTitle = ColdStartCacheManager.getInstance().getColdStartConfig().getStrLoginTitleDefault();
            }
            Router.build("qkan://app/account_login").with("from", loginFrom).with("extra_login_dialog_fragment_title", tipTitle).go(mContext);
            return;
        }
        // Sub type 4 tasks are handled by status with the TASK_LOTTERY source, the only source
        // whose dialogs can be cancelled.
        if (coinTask.getSubType() == 4) {
            switch (coinTask.getStatus()) {
                case 1:
                    // A cancellable dialog while progress remains and a non-cancellable one when
                    // progress is full. Task "6003" is also completed on the server in this state.
                    if (coinTask.getProgress() < coinTask.getTotalProgress()) {
                        showCoinDialog(coinTask, true, CoinDialogManager.From.TASK_LOTTERY);
                    } else {
                        showCoinDialog(coinTask, false, CoinDialogManager.From.TASK_LOTTERY);
                    }
                    if ("6003".equals(coinTask.getTaskId()))
                        coinTaskPresenter.completeTask(coinTask.getTaskId());
                    break;
                case 2:
                    handleTask(coinTask, CoinDialogManager.From.TASK_LOTTERY);
                    break;
                // Status 4 shows a cancellable dialog for every sub type 4 task except "6029".
                case 4:
                    if (!"6029".equals(coinTask.getTaskId())) {
                        showCoinDialog(coinTask, true, CoinDialogManager.From.TASK_LOTTERY);
                    }
                    break;
            }
        }
        else {
            switch (coinTask.getTaskId()) {
                case "5001":
                    // 同步任务状态
                    syncTaskStatus();
                    break;
                // 开启视频任务
                case "5002":
                    if (coinTask.getStatus() == 1) { // 看视频
                        openVideoTask(coinTask.getTaskId(), coinTask.getJumpUrl());
                    } else if (coinTask.getStatus() == 2) {
                        handleTask(coinTask, CoinDialogManager.From.TASK_VIDEO);
                    }
                    break;
                // 小视频
                case "5003":
                    if (coinTask.getStatus() == 1) {
                        openSmallVideoTask(coinTask.getTaskId(), coinTask.getJumpUrl());
                    } else if (coinTask.getStatus() == 2) {
                        handleTask(coinTask, CoinDialogManager.From.TASK_SMALL_VIDEO);
                    }
                    break;
                // 提现
                case "5004":
                    // Withdrawal status 1 opens the task's jump URL and reports a withdrawal click
                    // from source "2"; status 2 claims. Nothing happens without an activity.
                    if (getActivity() != null) {
                        if (coinTask.getStatus() == 1) {
                            RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                            ReportUtil.reportWithdrawClick(ReportInfo.newInstance().setFrom("2").setAction("0"));
                        } else if (coinTask.getStatus() == 2) {
                            handleTask(coinTask, CoinDialogManager.From.TASK_WITHDRAW);
                        }
                    }
                    break;
                // 存储磁盘权限
                case "5005": {
                    handleStoragePermissionTask(coinTask);
                }
                break;
                // 相机权限授权
                case "5006": {
                    // Camera and location tasks share handlePermissionTask with types 2 and 3,
                    // which also pick the request codes checked in onActivityResult.
                    handlePermissionTask(2, coinTask);
                }
                break;
                // 定位权限
                case "5017": {
                    handlePermissionTask(3, coinTask);
                }
                break;
                case "5008": {
                    // Status 1 goes through setCheckInReminder, which completes the task directly
                    // when the switch is on and otherwise turns the switch on to start the
                    // calendar write.
                    if (coinTask.getStatus() == 1) {
                        // 设置日历提醒权限
                        setCheckInReminder(coinTask.getTaskId());
                    } else if (coinTask.getStatus() == 2) {
                        handleTask(coinTask, CoinDialogManager.From.TASK_CHECK_IN_REMIND);
                    }
                    break;
                }
                case "5011": {
                    if (coinTask.getStatus() == 1) {

                        RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                    } else if (coinTask.getStatus() == 2) {
                        handleTask(coinTask, CoinDialogManager.From.TASK_CHECK_IN_REMIND);
                    }
                    break;
                }
                case "5012": {
                    if (coinTask.getStatus() == 1) {

                        RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(coinTask.getJumpUrl()));
                    } else if (coinTask.getStatus() == 2) {
                        handleTask(coinTask, CoinDialogManager.From.TASK_CHECK_IN_REMIND);
                    }
                    break;
                }
                case "5016": {
                    switch (coinTask.getStatus()) {
                        case 1:
                            // Status 1 completes the task only when it allows tomorrow's red
                            // packet; otherwise a toast explains it cannot be claimed yet.
                            if (coinTask.canGetTomorrowRedPacket()) {
                                coinTaskPresenter.completeTask(coinTask.getTaskId());
                            } else {
                                ToastUtil.showToast("明日可领取");
                            }
                            break;
                        case 2:
                            handleTask(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                            break;
                    }
                    break;
                }
                // 垃圾清理、微信专清、软件管理
                case "9020":
                case "9022":
                case "9023": {
                    if (coinTask.getStatus() == 1) {
                        // Maps the task id to a cleaning screen: "9020" to 1, "9022" to 2 and any
                        // other id reaching here ("9023") to 3. The same number picks the route on
                        // grant and the label on denial.
                        int from = 1;
                        if ("9020".equals(coinTask.getTaskId())) {
                            from = 1;
                        } else if ("9022".equals(coinTask.getTaskId())) {
                            from = 2;
                        } else {
                            from = 3;
                        }
                        final int taskType = from;
                        PermissionManager.OnPermissionListener onPermissionListener = new PermissionManager.OnPermissionListener() {
                            @Override
                            public void onGranted() {
                                switch (taskType) {
                                    case 1:
                                        Router.build("qkan://app/remove_junk").with("task_id", coinTask.getTaskId()).go(mContext);
                                        break;
                                    case 2:
                                        Router.build("qkan://app/wechat_cleanup").with("task_id", coinTask.getTaskId()).go(mContext);
                                        break;
                                    case 3:
                                        Router.build("qkan://app/app_management_activity").with("task_id", coinTask.getTaskId()).go(mContext);
                                        break;
                                }
                            }

                            @Override
                            public void onDenied(boolean isPermissionSucceed) {
                                // The explanation dialog appears only when isPermissionSucceed is
                                // false and the activity is alive. Its confirm button opens the
                                // permission settings and 500 ms later shows a step guide, which
                                // is skipped if the activity has gone by then.
                                if (getActivity() != null && !getActivity().isFinishing() && !isPermissionSucceed) {
                                    StoragePermissionDialog storagePermissionDialog = new StoragePermissionDialog(getActivity());
                                    switch (taskType) {
                                        case 1:
                                        default:
                                            storagePermissionDialog.setTips("垃圾清理");
                                            break;
                                        case 2:
                                            storagePermissionDialog.setTips("微信专清");
                                            break;
                                        case 3:
                                            storagePermissionDialog.setTips("软件管理");
                                            break;
                                    }
                                    storagePermissionDialog.setConfirmClickListener(dialog -> {
                                        PermissionManager.openPermissionSetting();
                                        new Handler().postDelayed(() -> {
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                CleanUtil.showPermissionGuide(ContextUtil.getContext(), "操作指南", "1.找到【权限管理】\n2.开启【读写手机存储卡】对应的开关");
                                            }
                                        }, 500);
                                    });
                                    DialogManager.showDialog(getActivity(), storagePermissionDialog);
                                }
                            }
                        };
                        requestStoragePermission(onPermissionListener);
                    } else if (coinTask.getStatus() == 2) {
                        handleTask(coinTask, CoinDialogManager.From.CLEAN_TASK);
                    }
                    break;
                }
                case "9021": {
                    if (coinTask.getStatus() == 1) {
                        // Speed-up opens when CleanTaskManager allows it; otherwise the junk
                        // screen opens with from 1, size 0 and the jump flag.
                        if (CleanTaskManager.getInstance().canSpeedUp()) {
                            Router.build("qkan://app/speed_up").with("task_id", coinTask.getTaskId()).go(this);
                        } else {
                            Router.build("qkan://app/remove_junk").with("from", 1).with("size", 0).with("extra_has_jump", true).with("task_id", coinTask.getTaskId()).go(mContext);
                        }
                    } else if (coinTask.getStatus() == 2) {
                        handleTask(coinTask, CoinDialogManager.From.CLEAN_TASK);
                    }
                    break;
                }
                case "9024": {
                    if (coinTask.getStatus() == 1) {
                        // Same pattern as "9021", with CPU cooling and from 3 for the fallback.
                        if (CleanTaskManager.getInstance().canCoolCpu()) {
                            Router.build("qkan://app/cpu_cool").with("task_id", coinTask.getTaskId()).go(this);
                        } else {
                            Router.build("qkan://app/remove_junk").with("from", 3).with("size", 0).with("extra_has_jump", true).with("task_id", coinTask.getTaskId()).go(mContext);
                        }
                    } else if (coinTask.getStatus() == 2) {
                        handleTask(coinTask, CoinDialogManager.From.CLEAN_TASK);
                    }
                    break;
                }
                // 看广告拆红包
                case "6004":
                    switch (coinTask.getStatus()) {
                        case 1:
                            // Status 1 works only once the row's cooldown is 0. Status 2 opens a
                            // COIN-type dialog through isCoinType true.
                            if (view.getCD() == 0) {
                                handleTask(coinTask, CoinDialogManager.From.TASK_REWARD);
                            }
                            break;
                        case 2:
                            showCoinDialog(coinTask, false, true, CoinDialogManager.From.TASK_REWARD);
                            break;
                    }
                    break;
                // 通知消息权限授权
                case "6005": {
                    // The notification request gets an empty label and -1, and its result is not
                    // checked here.
                    AppSettingPermissionHelper.requestNotification(this, "", -1);
                }
                break;
                case "9031": {
                    // Like the cleaning tasks but with no task id passed on, so the junk screen
                    // opens without crediting a task.
                    requestStoragePermission(new PermissionManager.OnPermissionListener() {
                        @Override
                        public void onGranted() {
                            Router.build("qkan://app/remove_junk").go(mContext);
                        }

                        @Override
                        public void onDenied(boolean isPermissionSucceed) {
                            if (getActivity() != null && !getActivity().isFinishing() && !isPermissionSucceed) {
                                StoragePermissionDialog storagePermissionDialog = new StoragePermissionDialog(getActivity());
                                storagePermissionDialog.setTips("垃圾清理");
                                storagePermissionDialog.setConfirmClickListener(dialog -> {
                                    PermissionManager.openPermissionSetting();
                                    new Handler().postDelayed(() -> {
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            CleanUtil.showPermissionGuide(ContextUtil.getContext(), "操作指南", "1.找到【权限管理】\n2.开启【读写手机存储卡】对应的开关");
                                        }
                                    }, 500);
                                });
                                DialogManager.showDialog(getActivity(), storagePermissionDialog);
                            }
                        }
                    });
                }
                break;
                // 清理加速
                case "9032": {
                    if (CleanTaskManager.getInstance().canSpeedUp()) {
                        Router.build("qkan://app/speed_up").go(this);
                    } else {
                        Router.build("qkan://app/remove_junk").with("from", 1).with("size", 0).with("extra_has_jump", true).go(mContext);
                    }
                }
                break;
                default: {
                    // Unlisted ids are checked against the task categories in order: interest
                    // selection, storage-permission reward, usage-permission install, then
                    // click-by-status tasks. Anything else opens its jump URL at any status.
                    if (CoinTaskManager.getInstance().isInterestDialogTask(coinTask)) {//兴趣选择任务
                        switch (coinTask.getStatus()) {
                            case 1:
                                showUserInterestDialog(coinTask);
                                break;
                            case 2:
                                handleTask(coinTask, CoinDialogManager.From.TASK_USER_INTEREST);
                                break;
                        }
                    } else if (CoinTaskManager.getInstance().isPermissionStorageTask(coinTask)) {//请求权限可以翻倍领取任务
                        switch (coinTask.getStatus()) {
                            case 1:
                                requestTaskReward(coinTask.getTaskId());
                                break;
                            case 2:
                                handleTask(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                                break;
                        }
                    }else if (CoinTaskManager.getInstance().isPermissionUsageTask(coinTask)){//应用安装任务
                        switch (coinTask.getStatus()){
                            case 1:
                                handleAppInstallTask(coinTask.getTaskId());
                                break;
                            case 2:
                                handleTask(coinTask,CoinDialogManager.From.TASK_DEFAULT);
                                break;
                        }
                    }else if (CoinTaskManager.getInstance().isPermissionUsageTask(coinTask)){
                        switch (coinTask.getStatus()){
                            case 1:
                                handleAppInstallTask(coinTask.getTaskId());
                                break;
                            case 2:
                                handleTask(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                                break;
                        }
                    }
                    else if (coinTask.clickByStatus()) { // 点击跟着状态走
                        switch (coinTask.getStatus()) {
                            case 1:
                                Uri uri = Uri.parse(coinTask.getJumpUrl());
                                // 观看视频添加加 extra_task_video_float=true
                                if (AbTestManager.getInstance().isVideoTaskFloat()) {
                                    if (TextUtils.equals(coinTask.getTaskId(), "5002")) {
                                        uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
                                    } else if (TextUtils.equals(coinTask.getTaskId(), "5003")) {
                                        uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
                                    }
                                }
                                if (AbTestManager.getInstance().isTaskAutoPlay()) {
                                    uri = RouterUtil.insertParam(uri, "type", "video", "extra_task_video", true, "main_video", "main");
                                }
                                // The task id is added to the URL so the target page can report
                                // back which task it serves.
                                uri = RouterUtil.insertParam(uri, "task_id", coinTask.getTaskId());
                                RouterUtil.openSpecifiedPage(getActivity(), uri);
                                // Tasks flagged to finish on click are marked finished locally
                                // right after navigating.
                                if (coinTask.isClickAutoFinish()) {
                                    CoinTaskManager.getInstance().finishTask(coinTask.getTaskId());
                                }
                                break;
                            case 2:
                                handleTask(coinTask, CoinDialogManager.From.TASK_DEFAULT);
                                break;
                        }
                    } else {
                        Uri uri = Uri.parse(coinTask.getJumpUrl());
                        // 观看视频添加加 extra_task_video_float=true
                        if (AbTestManager.getInstance().isVideoTaskFloat()) {
                            if (TextUtils.equals(coinTask.getTaskId(), "5002")) {
                                uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
                            } else if (TextUtils.equals(coinTask.getTaskId(), "5003")) {
                                uri = RouterUtil.insertParam(uri, "extra_task_video_float", true);
                            }
                        }
                        if (AbTestManager.getInstance().isTaskAutoPlay()) {
                            uri = RouterUtil.insertParam(uri, "type", "video", "extra_task_video", true, "main_video", "main");
                        }
                        // Non-status tasks open their page on every tap and are never claimed from
                        // here.
                        uri = RouterUtil.insertParam(uri, "task_id", coinTask.getTaskId());
                        RouterUtil.openSpecifiedPage(getActivity(), uri);
                    }
                    break;
                }
            }
        }

    }

    /**
     * Claims use a non-cancellable dialog with isCoinType false.
     */
    private void handleTask(CoinTask task, CoinDialogManager.From from) {
        showCoinDialog(task, false, from);
    }

    private void showCoinDialog(CoinTask task, boolean canCancel, CoinDialogManager.From from) {
        showCoinDialog(task, canCancel, false, from);
    }

    /**
     * canCancel is honoured only for TASK_LOTTERY; every other source forces a non-cancellable
     * dialog. For TASK_REWARD, the dialog type comes from isCoinType, not from the task's award
     * type.
     */
    private void showCoinDialog(CoinTask task, boolean canCancel, boolean isCoinType, CoinDialogManager.From from) {
        if (from != CoinDialogManager.From.TASK_LOTTERY) {
            canCancel = false;
        }
        // Nothing is shown when the host activity is gone or finishing.
        if (mActivityRef == null || mActivityRef.get() == null || mActivityRef.get().isFinishing()) {
            return;
        }
        // The type follows the award type, except that TASK_REWARD uses COIN when isCoinType is
        // true and REWARD_AD otherwise.
        CoinDialogManager.Type type = CoinDialogUtil.getDialogType(task.getAwardType(), from);
        int coin = task.getCoin();
        if (from == CoinDialogManager.From.TASK_REWARD) {
            type = isCoinType ? CoinDialogManager.Type.COIN : CoinDialogManager.Type.REWARD_AD;
        }
        // Target rect for the dialog, taken from the coin counter. It stays empty when myCoinView
        // is null.
        Rect targetRc = new Rect();
        if (myCoinView != null) {
            myCoinView.getGlobalVisibleRect(targetRc);
        }
        CoinDialogManager manager = new CoinDialogManager.Builder()
                .setActivity(mActivityRef.get())
                .setCanCancel(canCancel)
                .setType(type)
                .setFrom(from)
                .setTaskId(task.getTaskId())
                .setCoin(coin)
                .setExtraCoin(task.getAwardExtraCoin())
                .setNote(CoinDialogUtil.getCoinNote(task.getCoin()))
                .setTargetRect(targetRc)
                .build();
        manager.setOnCoinListener(new OnCoinListener() {
            @Override
            public void onReward(boolean isCoin, int coin, int extraCoin, String taskId) {
                // TASK_REWARD and TASK_COIN_5000 claim the coin only in coin mode and otherwise
                // just mark the task finished locally. Withdrawal and reminder claims also refresh
                // the coin-tab guide. The other listed sources only claim, and unlisted sources do
                // nothing.
                switch (from) {
                    case TASK_REWARD:
                    case TASK_COIN_5000:
                        if (isCoinType) {
                            coinTaskPresenter.receiveTaskCoin(task.getTaskId());
                        } else {
                            CoinTaskManager.getInstance().finishTask(task.getTaskId());
                        }
                        break;
                    case TASK_WITHDRAW:
                    case TASK_CHECK_IN_REMIND:
                        coinTaskPresenter.receiveTaskCoin(task.getTaskId());
                        CoinTabGuideManager.getInstance().refreshGuide();
                        break;
                    case TASK_LOTTERY:
                    case TASK_SMALL_VIDEO:
                    case TASK_VIDEO:
                    case TASK_PERMISSION:
                    case TASK_USER_INTEREST:
                    case TASK_DEFAULT:
                    case CLEAN_TASK:
                        coinTaskPresenter.receiveTaskCoin(task.getTaskId());
                        break;
                }
            }
        });
        manager.show();
    }


    /**
     * Builds the check-in dialog. A positive progress means the first extra reward was already
     * taken, so the second extra coin and the CHECK_IN_MORE source are used. At progress 0 the
     * extra coin and the first-doubling fallback text apply.
     */
    private void showCheckInReward(String taskId, DayCoin dayCoin, CoinDialogManager.Type type, String currentSource) {
        if (mActivityRef == null || mActivityRef.get() == null || mActivityRef.get().isFinishing()) {
            return;
        }
        SpannableString dialogNote;
        if (type == CoinDialogManager.Type.REWARD_AD) {
            // Ad dialogs use the extra-coin note; other types use the full check-in note with day,
            // coin and bonus.
            int coin = dayCoin.getProgress() > 0 ? dayCoin.getSecondExtraCoin() : dayCoin.getExtraCoin();
            dialogNote = CoinDialogUtil.getCoinNote(coin);
        } else {
            dialogNote = CoinDialogUtil.getCheckInNote(dayCoin.getCoinTxt(), dayCoin.getDay(), dayCoin.getCoin(), dayCoin.getCoinBonus());
        }
        Rect targetRc = new Rect();
        if (myCoinView != null) {
            myCoinView.getGlobalVisibleRect(targetRc);
        }
        // remainProgress is total minus progress (2 − 1 = 1 ad left). The bonus is shown only
        // outside ad mode and when it is positive, and the dialog's reminder switch reports as
        // source "72".
        CoinDialogManager manager = new CoinDialogManager.Builder()
                .setActivity(mActivityRef.get())
                .setCanCancel(false)
                .setType(type)
                .setFrom(dayCoin.getProgress() > 0 ? CoinDialogManager.From.CHECK_IN_MORE : CoinDialogManager.From.CHECK_IN)
                .setTaskId(taskId)
                .setCoin(type == CoinDialogManager.Type.REWARD_AD ? (dayCoin.getProgress() > 0 ? dayCoin.getSecondExtraCoin() : dayCoin.getExtraCoin()) : dayCoin.getCoin())
                .setShowBonus(type != CoinDialogManager.Type.REWARD_AD && dayCoin.getCoinBonus() > 0)
                .setExtraCoin(dayCoin.getProgress() > 0 ? dayCoin.getSecondExtraCoin() : dayCoin.getExtraCoin())
                .setExtraCoinText(dayCoin.getProgress() > 0 ?
                        (!TextUtils.isEmpty(dayCoin.getSecondExtraCoinTxt()) ? dayCoin.getSecondExtraCoinTxt() : "金币再翻倍")
                        : (!TextUtils.isEmpty(dayCoin.getExtraCoinTxt()) ? dayCoin.getExtraCoinTxt() : "金币翻倍"))
                .setSecondExtraCoinText(!TextUtils.isEmpty(dayCoin.getSecondExtraCoinTxt()) ? dayCoin.getSecondExtraCoinTxt() : "金币再翻倍")
                .setRemainProgress(dayCoin.getTotalProgress() - dayCoin.getProgress())
                .setSecondExtraCoin(dayCoin.getSecondExtraCoin())
                .setNote(dialogNote)
                .setTargetRect(targetRc)
                .setOnRemindCheckedChangeListener(((buttonView, isChecked) -> handleTipSwitch("72", buttonView, isChecked, currentSource)))
                .build();
        manager.setOnCoinListener(new OnCoinListener() {
            @Override
            public void onReward(boolean isCoin, int coin, int extraCoin, String taskId) {
                // After a plain coin reward the counter is refreshed. Ad rewards refresh only
                // through the web-dialog path.
                if (type != CoinDialogManager.Type.REWARD_AD && isCoin) {
                    updateCoinDisplay();
                }
            }

            @Override
            public void onJumpToH5Dialog(String taskId) {
                updateCoinDisplay();
            }
        });
        manager.show();
        // Reports the dialog with its source, the day number and the base coin.
        ReportUtil.reportCheckInDialog(ReportInfo.newInstance().setFrom(String.valueOf(currentSource)).setCount(String.valueOf(dayCoin.getDay())).setValue(String.valueOf(dayCoin.getCoin())));
    }

    /**
     * Status 1 asks for the permission matching type (1 storage, 2 camera, 3 location) with its
     * request code; status 2 claims. Other statuses and other types do nothing.
     */
    private void handlePermissionTask(int type, CoinTask coinTask) {
        if (getContext() == null) {
            return;
        }
        if (coinTask == null)
            return;
        switch (coinTask.getStatus()) {
            case 1:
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
                }
                break;
            case 2:
                handleTask(coinTask, CoinDialogManager.From.TASK_PERMISSION);
        }
    }


    /**
     * 设置日历提醒
     */
    private void setCalendarReminder(boolean userClick, String from) {
        // Calendar days come from the A/B config and default to 6 when the config is missing or 0.
        CheckInCalendar checkInCalendar = AbTestManager.getInstance().getCheckInCalendar();
        int days = checkInCalendar == null || checkInCalendar.getDays() == 0 ? 6 : checkInCalendar.getDays();
        OperationWriteCalendarManager.getInstance().writeCheckInCalendar(getActivity(), days, (success, errorCode) -> {
            if (success) {
                // Toasts appear for user taps or when forceToast is set, and reports are sent only
                // for user taps, with the error code on failure.
                if (userClick || forceToast) {
                    ToastUtil.showToast("设置成功");
                    if (userClick) {
                        ReportUtil.reportCalendarRemind(ReportInfo.newInstance().setAction("1").setFrom(from).setResult("0"));
                    }
                }
                // Task "5008" is completed when it exists and is not done. When it is absent from
                // the model, it is completed by id, and only for a user tap.
                CoinTask calendarTask = CoinTaskManager.getInstance().findTask("5008");
                if (calendarTask != null) {
                    if (!calendarTask.isDone()) {
                        coinTaskPresenter.completeTask(calendarTask.getTaskId());
                    }
                } else {
                    if (userClick) {
                        coinTaskPresenter.completeTask("5008");
                    }
                }
                // Success turns the switch on without a callback. Failure turns it off and clears
                // the stored flag, so the switch and the flag agree.
                checkInTipSwitch.setCheckedWithoutCallback(true);
            } else {
                if (userClick || forceToast) {
                    ToastUtil.showToast("请去【手机-设置】开启日历权限");
                    if (userClick) {
                        ReportUtil.reportCalendarRemind(ReportInfo.newInstance().setAction("1").setFrom(from).setResult(String.valueOf(errorCode)));
                    }
                }
                checkInTipSwitch.setCheckedWithoutCallback(false);
                SpUtil.putBoolean(AccountSPKey.getCheckInRemindKey(), false);
            }
            // forceToast is reset after every result, so it affects one calendar write only.
            forceToast = false;
        });
    }

    /**
     * Auto-pops today's check-in once per day. It needs unchecked check-in data with a task, a
     * logged-in user and a focused, live activity. It returns true only when the dialog was shown,
     * and onCoinTasksLoaded uses that to skip the hourly guide.
     */
    private boolean showDailyCheckInReward(Checkin checkIn) {
        if (checkIn == null || checkIn.isTodayCheck() || !AccountUtil.getInstance().isLoggedIn()) {
            return false;
        }
        if (!checkIn.hasTask()) {
            return false;
        }
        if (mActivityRef == null || mActivityRef.get() == null || mActivityRef.get().isFinishing() || !mActivityRef.get().hasWindowFocus()) {
            return false;
        }
        // 每天只自动弹出一次
        Calendar calendar = Calendar.getInstance();
        // Today's key joins the year, the zero-based month and the day of month without
        // separators.
        String todayStr = String.valueOf(calendar.get(Calendar.YEAR)) + calendar.get(Calendar.MONTH) + calendar.get(Calendar.DAY_OF_MONTH);
        if (SpUtil.getString(AccountSPKey.getCheckInDateKey(), "").equals(todayStr)) {
            return false;
        }
        // The date is stored before the check-in call, so the popup does not repeat today even if
        // the call fails.
        SpUtil.putString(AccountSPKey.getCheckInDateKey(), todayStr);
        QkdApi.getCoinApi().checkIn();
        DayCoin todayCoin = checkIn.getDayList().get(checkIn.getTodayPosition());
        // The dialog type adds the ad-doubling option when today's day has an extra coin, and the
        // source is "1".
        showCheckInReward(String.valueOf(checkIn.getId()), todayCoin, todayCoin.hasExtraCoin() ? CoinDialogManager.Type.COIN_REWARD_AD : CoinDialogManager.Type.COIN, "1");
        return true;
    }

    /**
     * hourGuidePending is consumed here, so the guide is tried once per setup or tab show. It is
     * also shown at most once overall, because of the stored flag.
     */
    private void showHourTaskGuide() {
        // Requires a logged-in user, the red-wallet bubble setting and an armed hourGuidePending
        // flag. The flag is cleared before the remaining checks, so a skipped attempt is not
        // retried until it is armed again.
        if (AccountUtil.getInstance().isLoggedIn() && BottomTabManager.getInstance().isTaskRedWalletBubble() && hourGuidePending) {
            hourGuidePending = false;
            if (hourGuideShown) {//整点红包引导
                return;
            }
            if (!CoinTabGuideManager.getInstance().shouldShowHourTaskGuide()) {//整点红包引导
                return;
            }
            FragmentActivity activity = getActivity();
            if (hourTaskRoot != null) {
                // Posted so the measurement runs after the current layout pass, when the widget's
                // position on screen is known.
                hourTaskRoot.post(() -> {
                    if (hourTaskRoot == null || activity == null || activity.isFinishing()) {
                        return;
                    }
                    ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                    Rect bounds = new Rect();
                    hourTaskRoot.getGlobalVisibleRect(bounds);
                    // A bottom edge below 0 means the widget is scrolled above the screen. The
                    // content scrolls to the top and is measured again 300 ms later before the
                    // guide is placed.
                    if (bounds.bottom < 0) {
                        if(!isRecyclerMode){
                            mScrollView.fullScroll(ScrollView.FOCUS_UP);
                            mScrollView.postDelayed(() -> {
                                Rect newBounds = new Rect();
                                hourTaskRoot.getGlobalVisibleRect(newBounds);
                                // The shown flag is written to memory and to preferences just
                                // before the guide appears.
                                hourGuideShown = true;
                                SpUtil.putBoolean("key_task_guide_hour", true);
                                HourTaskManager.showGuide(activity, viewGroup, hourTaskRoot, newBounds, showGuideFirst);
                                showGuideFirst = false;
                            }, 300);
                        }else {
                            mLayoutPersonContent.scrollToPosition(0);
                            mLayoutPersonContent.postDelayed(() -> {
                                Rect newBounds = new Rect();
                                hourTaskRoot.getGlobalVisibleRect(newBounds);
                                hourGuideShown = true;
                                SpUtil.putBoolean("key_task_guide_hour", true);
                                HourTaskManager.showGuide(activity, viewGroup, hourTaskRoot, newBounds, showGuideFirst);
                                showGuideFirst = false;
                            }, 300);
                        }
                    } else {
                        hourGuideShown = true;
                        SpUtil.putBoolean("key_task_guide_hour", true);
                        HourTaskManager.showGuide(activity, viewGroup, hourTaskRoot, bounds, showGuideFirst);
                        showGuideFirst = false;
                    }
                });
            }
        }
    }

    /**
     * The multiple divides the displayed coins (or the plain coin amount when nothing is
     * displayed) by 10000 times the configured multiple, using integer division. With 250000 coins
     * and a multiple of 2, 250000 / 20000 gives 12. Without a task, 1 is shown.
     */
    private void refreshCoinMultiple(CoinTask coinTask) {
        int multiple = 1;
        if (coinTask != null) {
            if (coinTask.getCoinShow() > 0) {
                multiple = coinTask.getCoinShow() / (AbTestManager.getInstance().getCoinShowMultiple() * 10000);
            } else {
                multiple = coinTask.getCoin() / (AbTestManager.getInstance().getCoinShowMultiple() * 10000);
            }
        }
        loginTelText.setText(String.format("登录领取最高%d元红包", multiple));
    }

    private void showUserInterestDialog(CoinTask task) {
        DialogManager.showDialog(mContext, CoinUserInterestDialog.newInstance(mContext, task, 1));
    }

    /**
     * Skipped when the activity is gone. The status is "2" after the timer runs out and "1"
     * before, and the duration is the remaining whole seconds.
     */
    private void reportHourTask(HourTask task, boolean isClick) {
        if (!isActivityGone()) {
            HandleActionManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ReportUtil.reportHourTask(ReportInfo.newInstance().setTaskId(String.valueOf(task.getTaskId())).setAction(isClick ? "1" : "0").setStatus(CoinTaskManager.getInstance().getHourTaskManager().isTimeUp() ? "2" : "1").setDuration(String.valueOf(CoinTaskManager.getInstance().getHourTaskManager().getRemainMillis() / 1000)).setTime(String.valueOf(task.getRemainTime())).setValue(String.valueOf(task.getCoin())));
                }
            });
        }
    }

    /**
     * Skipped when the activity is gone. Action "1" marks a click and "0" an impression, with the
     * menu's jump URL.
     */
    private void reportMenuClick(boolean isClick, AdMenu adMenu) {
        if (!isActivityGone()) {
            HandleActionManager.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ReportUtil.reportAdMenu(ReportInfo.newInstance().setAction(isClick ? "1" : "0").setUrl(String.valueOf(adMenu.getJumpUrl())));
                }
            });
        }
    }

    /**
     * True when there is no activity or it is finishing. The reporting helpers use it to drop
     * events.
     */
    private boolean isActivityGone() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    /**
     * Returns true only when a reward dialog opened. A tap on another day only toasts for days
     * with status 0. An unchecked today checks in, and a checked today may offer the extra reward
     * or the tomorrow dialog.
     */
    private boolean onCheckInDayClick(Checkin checkin, DayCoin dayCoin, int pos, boolean fromDialog) {
        if (checkLogin("59")) {
            if (pos != checkin.getTodayPosition()) {
                if (dayCoin.getStatus() == 0) {
                    ToastUtil.showToast("第" + dayCoin.getDay() + "天才能领取哦");
                }
                return false;
            }
            if (!checkin.isTodayCheck()) {
                QkdApi.getCoinApi().checkIn();
                showCheckInReward(String.valueOf(checkin.getId()), dayCoin, dayCoin.hasExtraCoin() ? CoinDialogManager.Type.COIN_REWARD_AD : CoinDialogManager.Type.COIN, "3");
                return true;
            } else {
                // A user checked in yesterday does not count as old, so a streak keeps the extra
                // reward open.
                boolean oldUser = CoinTaskManager.getInstance().isOldUser();
                boolean isYesterdayChecked = CoinTaskManager.getInstance().isYesterdayChecked();
                if (isYesterdayChecked) {
                    oldUser = false;
                }
                // The extra reward needs an extra coin, remaining progress and a non-old user.
                // Progress 1 of 2 for a new user opens the ad dialog.
                boolean canGetExtraCoin = dayCoin.hasExtraCoin() && dayCoin.getProgress() < dayCoin.getTotalProgress() && !oldUser;
                if (canGetExtraCoin) {
                    showCheckInReward(String.valueOf(checkin.getId()), dayCoin, CoinDialogManager.Type.REWARD_AD, "3");
                    return true;
                } else if (!fromDialog) {
                    showTomorrowCheckInDialog();
                }
                return false;
            }
        }
        return false;
    }

    /**
     * The click is reported before any login check. Menus that need an account send users to login
     * with source "74", guests get the guest title, and otherwise a non-empty jump URL opens.
     */
    private void onAdMenuClick(AdMenu adMenu) {
        if (adMenu != null) {
            reportMenuClick(true, adMenu);
            if (adMenu.shouldLogin() && !checkLogin("74")) {
                return;
            }

            if (adMenu.shouldLoginInGuestModel() && AccountUtil.getInstance().isGuestMode()) {
                String tipTitle;
                if (TextUtils.equals(adMenu.getKey(), "6012") || TextUtils.equals(adMenu.getKey(), "5004")) {
                    tipTitle = ColdStartCacheManager.getInstance().getColdStartConfig().getStrLoginTitleWithdrawInGuestModel();
                } else {
                    tipTitle = ColdStartCacheManager.getInstance().getColdStartConfig().getStrLoginTitleDefault();
                }
                Router.build("qkan://app/account_login").with("from", "74").with("extra_login_dialog_fragment_title", tipTitle).go(mContext);
                return;
            }
            if (adMenu != null && !TextUtils.isEmpty(adMenu.getJumpUrl())) {
                RouterUtil.openSpecifiedPage(getActivity(), Uri.parse(adMenu.getJumpUrl()));
            }
        }
    }

    /**
     * Completes the task once storage is granted and the activity is still alive. No denial
     * handler is overridden here.
     */
    private void requestTaskReward(String taskId) {
        PermissionManager.OnPermissionListener onPermissionListener = new PermissionManager.OnPermissionListener() {
            @Override
            public void onGranted() {
                if(!isActivityGone()){
                    coinTaskPresenter.completeTask(taskId);
                }
            }
        };
        requestStoragePermission(onPermissionListener);
    }

    /**
     * With usage access the task completes at once. Otherwise the dialog's confirm, on API 21 and
     * above, opens the access request and records the task for onResume to finish.
     */
    private void handleAppInstallTask(String taskId){
        if(getActivity() != null && !getActivity().isFinishing()){
            if(AppInfoManager.getInstance().hasUsagePermission(ContextUtil.getContext())){
                coinTaskPresenter.completeTask(taskId);
            }else {
                AppPermissionDialog permissionDialog = new AppPermissionDialog(getActivity())
                        .setOnConfirmListener((dialog -> {
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                                AppInfoManager.getInstance().requestUsagePermission(getActivity());
                                this.awaitingInstallReturn = true;
                                this.pendingInstallTaskId = taskId;
                            }
                        }));
                DialogManager.showDialog(getActivity(), permissionDialog);
            }
        }
    }

    /**
     * The position must be valid for loopPicList, the list both banner views were bound from. SDK
     * banners open in a web view with engine 1, others through the router, and the click is
     * reported with menu key "11", the URL and the image.
     */
    private void onBannerClick(int position) {
        if (ListUtils.isValidIndex(position, loopPicList)) {
            LoopPicItem banner = loopPicList.get(position);
            if (banner == null) return;
            if (getContext() == null)
                return;
            String url = banner.getClick();
            if (banner.isQappSdk()) {
                ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                options.translucentStatusBarEnable = false;
                options.url = url;
                options.engine = 1;
                AppUtils.openWebView(getContext(), options);
            } else {
                Router.build(url).go(getContext());
            }
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("11").setUrl(url).setImg(banner.getImg()));
        }
    }

}
