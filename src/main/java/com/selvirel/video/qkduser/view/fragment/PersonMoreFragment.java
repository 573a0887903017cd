/*
 * Drives the personal-centre screen: a login or guest header, a menu card, server-supplied menu
 * rows, a banner carousel and a horizontal watch-history strip. Member data starts from
 * Variables.memberInfo or JSON cached under key_member_info. On resume or when shown,
 * checkLoginState asks AccountPresenter for member, guest-member or guest info, and each success
 * callback in accountView stores the result in the field and in Variables.memberInfo, then
 * rerenders menu, header and banner. History flows from UserPresenter.loadHistory back into
 * onHistoryLoaded. initPage, called from initView, creates both presenters, so they must exist
 * before onResume or onHiddenChanged refresh anything.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.Router;
import com.selvirel.ThirdKeyUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.user.model.HistoryVideoModel;
import com.selvirel.sdk.user.model.LoopPicItem;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.MenuItem;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.util.OSUtil;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.share.util.MsgUtilsWrapper;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.DeviceUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.base.BaseFragment;
import com.selvirel.video.qkdbase.base.BaseRecyclerAdapter;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;
import com.selvirel.video.qkdbase.common.utils.PhoneUtils;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.presenter.IAccountPresenter;
import com.selvirel.video.qkdbase.presenter.impl.AccountPresenter;
import com.selvirel.video.qkdbase.util.MainTabIntroManager;
import com.selvirel.video.qkdbase.util.PersonRedDotManager;
import com.selvirel.video.qkdbase.util.PushHelper;
import com.selvirel.video.qkdbase.util.RedDotManager;
import com.selvirel.video.qkdbase.util.SkinManager;
import com.selvirel.video.qkdbase.view.AccountViewWrapper;
import com.selvirel.video.qkdbase.view.IAccountView;
import com.selvirel.video.qkdbase.view.adapter.BannerAdapter;
import com.selvirel.video.qkdbase.widget.AdPersonalLayout;
import com.selvirel.video.qkdbase.widget.AvatarLevelViewFresco;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.highlight.HighLight;
import com.selvirel.video.qkdbase.widget.highlight.position.OnBottomPosCallback;
import com.selvirel.video.qkdbase.widget.slidview.BannerSlideShowView;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.R2;
import com.selvirel.video.qkduser.presenter.impl.UserPresenter;
import com.selvirel.video.qkduser.utils.CacheCollectListUtil;
import com.selvirel.video.qkduser.view.IUserView;
import com.selvirel.video.qkduser.view.adapter.HistoryAdapter;
import com.selvirel.video.qkduser.widget.PersonItemLayout;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import statistic.report.ReportUtil;

/**
 * Registered with the router under this fragment path; it implements IUserView so UserPresenter
 * can hand watch history back through onHistoryLoaded.
 */
@Route(value = "qkan://app/fragment/person_more_fragment")
public class PersonMoreFragment extends BaseFragment implements IUserView {
    @BindView(R2.id.layout_person_content)
    LinearLayout mLayoutPersonContent;
    @BindView(R2.id.config_item)
    LinearLayout configItem;
    @BindView(R2.id.rl_login)
    RelativeLayout mLoginLayout;
    @BindView(R2.id.cl_un_login)
    ConstraintLayout mUnloginLayout;
    @BindView(R2.id.person_login_img)
    AvatarLevelViewFresco mIconImg;
    @BindView(R2.id.person_login_name)
    TextView mNameTv;
    @BindView(R2.id.person_login_code)
    TextView mInviteCodeTv;
    @BindView(R2.id.person_item_feedback)
    PersonItemLayout mFeedbackLayout;
    @BindView(R2.id.person_item_history)
    PersonItemLayout mHistoryLayout;
    @BindView(R2.id.view_history_line)
    View mHistoryLine;
    @BindView(R2.id.person_recy_history)
    RecyclerView mHistoryRecy;
    @BindView(R2.id.person_item_collect)
    PersonItemLayout mCollectLayout;
    @BindView(R2.id.person_item_setting)
    PersonItemLayout mSettingLayout;
    @BindView(R2.id.person_item_upload)
    PersonItemLayout mUploadVideoLayout;
    @BindView(R2.id.person_msg_layout)
    PersonItemLayout mPersonMsgLayout;
    @BindView(R2.id.person_item_my_follow)
    PersonItemLayout mPersonFollowLayout;
    @BindView(R2.id.person_item_invite)
    PersonItemLayout mInviteFriendLayout;
    @BindView(R2.id.tv_login)
    TextView mTvLogin;
    @BindView(R2.id.loop_ad_layout)
    AdPersonalLayout mAdLayout;
    @BindView(R2.id.person_item_offline_video)
    PersonItemLayout mOfflineVideoLayout;
    @BindView(R2.id.person_item_favourite)
    PersonItemLayout mFavouriteLayout;
    @BindView(R2.id.banner_view)
    BannerSlideShowView mBannerView;
    @BindView(R2.id.cl_banner)
    ConstraintLayout mCLBanner;
    @BindView(R2.id.cv_menu)
    CardView mCvMenu;

    private UserPresenter userPresenter;
    private HistoryAdapter historyAdapter;
    /**
     * Starts as an empty list so the adapter always has a backing list; onHistoryLoaded swaps the
     * reference, and the history click listener reads this field at click time, so it indexes the
     * list currently shown.
     */
    private List<HistoryVideoModel> historyVideos = new ArrayList<>();
    /**
     * Every account callback checks this reference and returns early once it is cleared in
     * onDestroy, so late network results do not update a destroyed fragment.
     */
    private SoftReference<Fragment> fragmentRef;
    private IAccountPresenter accountPresenter;
    private IAccountView accountView;
    /**
     * Created lazily on the first intro highlight and reused afterwards; the back-press callback
     * and the pause and hide handlers also consult it.
     */
    @Nullable
    private HighLight highLight;
    /**
     * Null until the in-memory copy, the cached JSON or a network callback supplies it;
     * updateLoginState does nothing while it is null.
     */
    @Nullable
    private MemberInfo memberInfo;
    /**
     * Last menu list rendered into configItem, kept so renderMenu can skip rebuilding rows when an
     * equal list arrives.
     */
    @Nullable
    private List<MenuItem> menuItems;
    /**
     * Last list handed to the banner; onBannerClick indexes into it, so it must match the
     * adapter's items.
     */
    @Nullable
    private List<LoopPicItem> loopPicItems = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    protected void initView(View view) {
        initPage();
        mPersonFollowLayout.setVisibility(AbTestManager.getInstance().isFollowOpen() ? View.VISIBLE : View.GONE);
        // Collect and favourite rows are driven by the same flag in opposite directions, so
        // exactly one of the two is visible.
        mCollectLayout.setVisibility(AbTestManager.getInstance().isMyFavouriteEnable() ? View.GONE : View.VISIBLE);
        mFavouriteLayout.setVisibility(AbTestManager.getInstance().isMyFavouriteEnable() ? View.VISIBLE : View.GONE);
        mTvLogin.setBackground(SkinManager.getInstance().getLoginButtonDrawable());
    }


    @Override
    protected void loadData() {
        mHistoryRecy.setLayoutManager(new CrashCatchLinearManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        historyAdapter = new HistoryAdapter(mContext, historyVideos);
        historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The content type is read as an integer: 1 opens the long-video detail route,
                // while any other value, such as 2, opens the small-video detail route. The item
                // is then looked up by its id alone.
                Router.build(Integer.valueOf(historyVideos.get(position).getContentType()) == 1 ? "qkan://app/video_detail" : "qkan://app/small_video_detail")
                        .with("extra_news_id_only", true)
                        .with("extra_news_from", 6)
                        .with("extra_news_video_id", historyVideos.get(position).getId())
                        .go(getActivity());
            }
        });
        mHistoryRecy.setAdapter(historyAdapter);
    }

    private void initPage() {
        mOfflineVideoLayout.setVisibility(AbTestManager.getInstance().isOfflineVideo() ? View.VISIBLE : View.GONE);
        // The in-memory copy wins. Otherwise the cached JSON is parsed, and an empty cache string
        // leaves memberInfo null until a network callback fills it.
        if (Variables.memberInfo == null) {
            String memberInfoJson = SpUtil.getString("key_member_info", "");
            if (!TextUtils.isEmpty(memberInfoJson)) {
                memberInfo = JSONUtils.toObj(memberInfoJson, MemberInfo.class);
            }
        } else {
            memberInfo = Variables.memberInfo;
        }

        userPresenter = new UserPresenter(PersonMoreFragment.this);
        fragmentRef = new SoftReference<Fragment>(PersonMoreFragment.this);
        // Each success callback below follows the same pattern: bail out if the fragment reference
        // is gone, store the info both locally and globally, then rerender, but only while the
        // fragment is still attached.
        accountView = new AccountViewWrapper(PersonMoreFragment.this) {
            @Override
            public void getGuestMemberInfoSuccess(MemberInfo info) {
                super.getMemberInfoSuccess(info);
                if (fragmentRef == null || fragmentRef.get() == null) {
                    return;
                }
                if (ContextUtil.getContext() != null && info != null) {
                    memberInfo = info;
                    // Writing the global copy makes later checkLoginState calls return early, so
                    // repeated resumes do not refetch while it is set.
                    Variables.memberInfo = memberInfo;
                    if (PersonMoreFragment.this.getContext() != null) {
                        // The current account's member name is copied onto the returned user model
                        // before saving; when no valid user exists, the login name is an empty
                        // string.
                        UserModel curUser = AccountUtil.getInstance().getUser();
                        String loginName = AccountUtil.getInstance().isValidUser(curUser) ? curUser.getMemberName() : "";
                        UserModel userModel = memberInfo.getUserModel();
                        userModel.setLoginUserName(loginName);
                        AccountUtil.getInstance().saveGuestUser(userModel);
                    }
                    // Returns before any view work once detached, although the global member info
                    // and the saved user have already been updated.
                    if (PersonMoreFragment.this.isDetached()) {
                        return;
                    }
                    renderMenu(memberInfo.getMenu());
                    updateLoginState();
                    renderBanner(memberInfo.getLoopPic());
                }
            }

            @Override
            public void getGuestMemberInfoFailed(int code, String message) {
                // Failures only guard on the fragment reference and change no UI; memberInfo keeps
                // its previous value, and if the global copy is still null the next resume tries
                // again.
                super.getMemberInfoFailed(code, message);
                if (fragmentRef == null || fragmentRef.get() == null) {
                    return;
                }
            }

            @Override
            public void getMemberInfoSuccess(MemberInfo info) {
                super.getMemberInfoSuccess(info);
                if (fragmentRef == null || fragmentRef.get() == null) {
                    return;
                }
                if (ContextUtil.getContext() != null && info != null) {
                    memberInfo = info;
                    Variables.memberInfo = memberInfo;
                    if (PersonMoreFragment.this.getContext() != null) {
                        UserModel curUser = AccountUtil.getInstance().getUser();
                        String loginName = AccountUtil.getInstance().isValidUser(curUser) ? curUser.getMemberName() : "";
                        UserModel userModel = memberInfo.getUserModel();
                        userModel.setLoginUserName(loginName);
                        // Unlike the guest-member callback above, this one persists the model
                        // through saveUser rather than saveGuestUser.
                        AccountUtil.getInstance().saveUser(userModel);
                    }
                    if (PersonMoreFragment.this.isDetached()) {
                        return;
                    }
                    renderMenu(memberInfo.getMenu());
                    updateLoginState();
                    renderBanner(memberInfo.getLoopPic());
                }
            }

            @Override
            public void getMemberInfoFailed(int code, String message) {
                super.getMemberInfoFailed(code, message);
                if (fragmentRef == null || fragmentRef.get() == null) {
                    return;
                }
            }

            @Override
            public void getGuestInfoSuccess(MemberInfo info) {
                // Plain guest info updates memberInfo and the UI but saves no user model.
                super.getGuestInfoSuccess(info);
                if (fragmentRef == null || fragmentRef.get() == null) {
                    return;
                }
                if (ContextUtil.getContext() != null && info != null) {
                    memberInfo = info;
                    Variables.memberInfo = memberInfo;
                    if (PersonMoreFragment.this.isDetached()) {
                        return;
                    }
                    renderMenu(memberInfo.getMenu());
                    updateLoginState();
                    renderBanner(memberInfo.getLoopPic());
                }
            }

            @Override
            public void getGuestInfoFailed(int code, String message) {
                super.getGuestInfoFailed(code, message);
                if (fragmentRef == null || fragmentRef.get() == null) {
                    return;
                }
            }
        };

        FragmentActivity activity = getActivity();
        // While the intro highlight is on screen, the back-press callback reports true, so
        // MainActivity's back handling is told the press is taken.
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) getActivity()).setBackPressedCallback(new MainActivity.BackPressedCallback() {
                @Override
                public boolean interceptBackPressed() {
                    return highLight != null && highLight.isShowing();
                }
            });
        }
        // Built after accountView, which it reports its results to.
        accountPresenter = new AccountPresenter(accountView);
        AccountUtil.getInstance().getUser();
        // The settings red dot appears only when the push-setting key has never been stored as
        // true, the A/B flag is on and notifications are disabled; tapping the settings row hides
        // it again.
        if (!SpUtil.getBoolean("key_has_click_push_setting", false) && AbTestManager.getInstance().isPushRedDotEnable()) {
            if (!PushHelper.getInstance().isNotificationEnabled(mContext)) {
                mSettingLayout.setRedDotVisibility(View.VISIBLE);
            }
        }
        if (AbTestManager.getInstance().isUploadVideo()) {
            mUploadVideoLayout.setVisibility(View.VISIBLE);
        }
        AdManager2.getInstance().showPersonalAd(mAdLayout, getActivity());
        updateLoginState();
        // Renders cached data at once so the screen is not empty; a later network callback
        // replaces it.
        if (memberInfo != null) {
            renderMenu(memberInfo.getMenu());
            renderBanner(memberInfo.getLoopPic());
        }
    }

    private void showIntroHighlight(boolean hasLogin, PersonItemLayout layout) {
        if (hasLogin) {
            // Recorded whenever the user is logged in, even if the fragment is hidden, and set
            // false when no newbie row was built.
            MainTabIntroManager.hasPersonTask = (layout != null);
        }
        if (!isAdded() || isHidden()) {
            return;
        }
        // The key is written before the highlight is scheduled, so the intro is not queued again
        // by later renders even if it never gets shown.
        if (hasLogin && !SpUtil.getFlag("key_intro_person_task") && layout != null) {
            SpUtil.putBoolean("key_intro_person_task", true);
            // Waits for the next layout pass so the target row has a measured position; the
            // listener removes itself first so it runs only once, and the pre-Jelly Bean method
            // name is used on older platforms.
            mLayoutPersonContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mLayoutPersonContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mLayoutPersonContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    if (highLight == null) {
                        highLight = new HighLight(getActivity()).enableNext();
                    }
                    // Old tips are cleared so a reused highlight shows only this one target,
                    // anchored 10dp below the row.
                    highLight.cleanTips();
                    highLight.addHighLight(layout, R.layout.layout_high_light_person_task,
                            new OnBottomPosCallback(DensityUtil.dp2px(10.0F)), null);
                    highLight.show();
                }
            });
        }
    }

    private void updateLoginState() {
        // When person entries are hidden, both header variants and the invite row are hidden and
        // nothing else here runs, including the menu card update.
        if (CoinTaskManager.hidePersonEntries) {
            mLoginLayout.setVisibility(View.GONE);
            mUnloginLayout.setVisibility(View.GONE);
            mInviteFriendLayout.setVisibility(View.GONE);
            return;
        }
        // Views may not be bound yet, and without member info there is nothing to display.
        if (mUnloginLayout == null || mLoginLayout == null
                || mIconImg == null || mNameTv == null || mInviteCodeTv == null || memberInfo == null) {
            return;
        }
        // The menu card is shown if any one of four sources exists: an invite page path, an
        // act_newbie menu item, a wallet path or a withdraw path. For example, all three paths
        // empty and no act_newbie item leaves it GONE.
        boolean showInvite = !TextUtils.isEmpty(H5PathUtil.getInstance(getContext()).getActInvite());
        boolean showNewUser = findNewbieItem(memberInfo.getMenu()) != null;
        boolean showWallet = !TextUtils.isEmpty(H5PathUtil.getInstance(getContext()).getWallet());
        boolean showWithdraw = !TextUtils.isEmpty(H5PathUtil.getInstance(getContext()).getQappWithdraw());
        if (showInvite || showNewUser || showWallet || showWithdraw) {
            mCvMenu.setVisibility(View.VISIBLE);
        } else {
            mCvMenu.setVisibility(View.GONE);
        }

        // The invite row is always hidden here, whatever the login state.
        mInviteFriendLayout.setVisibility(View.GONE);
        boolean isLogin = AccountUtil.getInstance().isLoggedIn();
        if (!isLogin) {
            mUnloginLayout.setVisibility(View.VISIBLE);
            mLoginLayout.setVisibility(View.GONE);
        } else {
            mLoginLayout.setVisibility(View.VISIBLE);
            mUnloginLayout.setVisibility(View.GONE);
            mIconImg.setAvatarUrl(memberInfo.getAvatar());
            mNameTv.setText(memberInfo.getNickname());
            mInviteCodeTv.setTextColor(ResourcesUtils.getColor(R.color.person_item_code));
            // The text comes from getInviteCodeNoEmpty rather than getInviteCode, while
            // onInviteCodeClick copies getInviteCode.
            mInviteCodeTv.setText(String.format("邀请码 %s", memberInfo.getInviteCodeNoEmpty()));
        }
    }


    private void checkLoginState() {
        // Nothing is requested before the app finishes initialising.
        if (!Variables.appInitialized.get()) {
            return;
        }

        // Member info already held globally means no request is made; only a null global copy
        // triggers a fetch.
        if (Variables.memberInfo != null) {
            return;
        }

        boolean isLogin = AccountUtil.getInstance().isLoggedIn();
        // 非登录态，异步到游客态
        if (!isLogin) {
            requestGuestInfo();
            return;
        }
        // 依赖登录态
        boolean alive = AccountUtil.getInstance().isLoginAlive();
        // A logged-in account with a live session gets full member info; an expired session falls
        // back to guest-member info.
        if (alive) {
            refreshUserInfo();
        } else {
            accountPresenter.getGuestMemberInfo();
        }
    }

    private void refreshUserInfo() {
        accountPresenter.getMemberInfo();
    }

    private void requestGuestInfo() {
        accountPresenter.getGuestInfo();
    }

    @Override
    public void onDestroy() {
        // The collect cache is cleared, and after super the soft reference is cleared so pending
        // account callbacks return early.
        CacheCollectListUtil.clear();
        super.onDestroy();
        if (fragmentRef != null) {
            fragmentRef.clear();
        }
    }

    @Override
    public void onResume() {
        // Every resume re-checks member info, which is a no-op once the global copy is set, and
        // always reloads history.
        super.onResume();
        checkLoginState();
        requestHistory();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The intro highlight is removed rather than left over the next screen.
        if (highLight != null && highLight.isShowing()) {
            highLight.remove();
        }
        onInvisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogoutEvent(LoginOrLogoutEvent event) {
        // Type 0 reruns the whole resume path, with a member-info check and a history reload; type
        // 1 only redraws the header from the current memberInfo; any other type is ignored.
        switch (event.type) {
            case 0:
                onResume();
                break;
            case 1:
                updateLoginState();
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, banner autoplay resumes, and a refresh happens only if the app is
        // initialised and initPage has already created both presenters.
        if (!hidden) {
            if (mBannerView != null) {
                mBannerView.setAutoPlay(true);
            }
            if (Variables.appInitialized.get() && accountPresenter != null && userPresenter != null) {
                checkLoginState();
                requestHistory();
            }
        } else {
            if (highLight != null && highLight.isShowing()) {
                highLight.remove();
            }
            if (mBannerView != null) {
                mBannerView.setAutoPlay(false);
            }
            onInvisible();
        }
    }

    @OnClick({R2.id.person_login_wechat_img, R2.id.person_login_tel_img, R2.id.tv_login})
    public void onLoginClick(View v) {
        // The phone icon and the login text both open phone-first login. The WeChat icon opens
        // binding with request code 1004 through the fragment, so the result comes back to
        // onActivityResult here.
        if (v.getId() == R.id.person_login_tel_img || v.getId() == R.id.tv_login) {
            Router.build("qkan://app/account_login")
                    .with("from", "1")
                    .with("extra_login_dialog_is_phone_first", true)
                    .go(mContext);
        } else if (v.getId() == R.id.person_login_wechat_img) {
            Router.build("qkan://app/bind_wechat")
                    .with("should_load_member", false)
                    .with("wx_appid", ThirdKeyUtil.getWxAppId())
                    .with("from", "2").requestCode(1004).go(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getContext() == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1004:
                    // After a successful WeChat bind, the login VIP page opens only if the result
                    // asks for it, no dialog has been shown yet and the login tip A/B model is
                    // enabled.
                    if (data != null && data.getBooleanExtra("is_login_vip_enable", false)
                            && !DialogManager.getInstance().hasShowedDialog()
                            && AbTestManager.getInstance().getLoginTipModel().getIsEnable()) {
                        Router.build("qkan://app/login_vip_activity").go(ContextUtil.getContext());
                    }
                    break;
            }
        }
    }

    @OnClick(R2.id.person_msg_layout)
    public void onMsgClick(View view) {
        // checkLogin receives a source code string; this handler stops when it returns false.
        if (!checkLogin("5")) {
            return;
        }
        // All message red-dot state, meaning the persisted flag, the row dot, the person tab dot
        // and the unread count, is reset before the message page opens.
        PersonRedDotManager.clearRedDot(PersonRedDotManager.Action.MESSAGE);
        mPersonMsgLayout.setRedDotVisibility(View.GONE);
        RedDotManager.getInstance().clearPersonRedDot();
        RedDotManager.getInstance().setUnreadCount(0);
        Router.build("qkan://app/web_activity").with("extra_web_url", H5PathUtil.getInstance(mContext).getMessage()).go(mContext);
        ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("6"));
    }

    @OnClick(R2.id.person_login_code)
    public void onInviteCodeClick(View view) {
        // Copies only a real invite code; a missing code does nothing and shows no toast.
        if (memberInfo == null || TextUtils.isEmpty(memberInfo.getInviteCode())) {
            return;
        }
        PhoneUtils.copyToClipboard(mContext, memberInfo.getInviteCode());
        MsgUtilsWrapper.showToast(mContext, "邀请码已复制");
        ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("2"));
    }

    @OnClick({R2.id.person_item_history, R2.id.person_item_collect, R2.id.person_item_offline_video,
            R2.id.person_item_feedback, R2.id.person_item_setting, R2.id.person_item_upload,
            R2.id.person_item_my_follow, R2.id.person_item_favourite})
    public void onItemClick(View view) {
        // History, collect and favourite share one collect route and differ only by list_type 0, 1
        // and 2.
        if (view.getId() == R.id.person_item_history) {
            Bundle bundle = new Bundle();
            bundle.putInt("list_type", 0);
            Router.build("qkan://app/collect")
                    .with(bundle)
                    .go(getActivity());
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("4"));
        } else if (view.getId() == R.id.person_item_collect) {
            Router.build("qkan://app/collect")
                    .with("list_type", 1)
                    .go(this);
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("5"));
        } else if (view.getId() == R.id.person_item_offline_video) {
            mOfflineVideoLayout.setRedDotVisibility(View.GONE);
            Router.build("qkan://app/offline_video").go(this);
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("21"));
            MainTabIntroManager.getInstance().markOfflineVideoVisited();
        } else if (view.getId() == R.id.person_item_feedback) {
            ApiRequest.WebViewOptions webViewOptions = new ApiRequest.WebViewOptions();
            webViewOptions.translucentStatusBarEnable = false;
            webViewOptions.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappUserFaq();
            webViewOptions.engine = 1;
            AppUtils.openWebView(getContext(), webViewOptions);
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("8"));
        } else if (view.getId() == R.id.person_item_setting) {
            mSettingLayout.setRedDotVisibility(View.GONE);
            Router.build("qkan://app/setting").go(this);
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("9"));
        } else if (view.getId() == R.id.person_item_upload) {
            // Upload requires login and then storage permission; the upload page opens and the
            // report is sent only when permission is granted.
            if (!checkLogin("31")) {
                return;
            }
            requestStoragePermission(new PermissionManager.OnPermissionListener() {
                @Override
                public void onGranted() {
                    Router.build("qkan://app/upload_video").go(PersonMoreFragment.this);
                    ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("22"));
                }

                @Override
                public void onDenied(boolean force) {
                    // The denied dialog needs a context, which may already be gone when the
                    // permission result arrives.
                    if (mContext != null) {
                        PermissionManager.showPermissionDeniedDialog(mContext);
                    }
                }
            });
        } else if (view.getId() == R.id.person_item_my_follow) {
            Router.build("qkan://app/follow_list").go(getContext());
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("23"));
        } else if (view.getId() == R.id.person_item_favourite) {
            Router.build("qkan://app/collect")
                    .with("list_type", 2)
                    .go(this);
            ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("28"));
        }
    }

    private void probeNewbieItem(List<MenuItem> menus) {
        MenuItem probedMenu = findNewbieItem(menus);
        if (probedMenu != null) {
        }
    }

    /**
     * Returns the first item whose key is act_newbie, or null for a null or empty list.
     */
    private MenuItem findNewbieItem(List<MenuItem> menus) {
        if (ListUtils.isEmpty(menus)) {
            return null;
        }
        for (MenuItem menu : menus) {
            if ("act_newbie".equals(menu.getKey())) {
                return menu;
            }
        }
        return null;
    }

    private void renderMenu(List<MenuItem> menus) {
        // Login state is read once, so the row filter and the intro highlight use the same value.
        boolean isLogin = AccountUtil.getInstance().isLoggedIn();
        probeNewbieItem(menus);
        if (configItem == null) {
            return;
        }
        // An empty or null list clears the rows before the equality check, so stale rows are
        // removed even when the check below returns early.
        if (ListUtils.isEmpty(menus) && configItem != null) {
            configItem.removeAllViews();
        }
        // An equal list returns here without rebuilding rows or calling showIntroHighlight.
        if (ListUtils.isEqual(menus, this.menuItems)) {
            return;
        }
        this.menuItems = menus;
        PersonItemLayout highlightItem = null;
        configItem.removeAllViews();
        if (menus != null && menus.size() > 0) {
            for (int i = 0; i < menus.size(); i++) {
                MenuItem item = menus.get(i);
                // needLogin 0 rows always show, needLogin 1 rows show only when logged in, and any
                // other value is never shown.
                if (item.getNeedLogin() == 1 && isLogin || item.getNeedLogin() == 0) {
                    PersonItemLayout menuRow = new PersonItemLayout(getContext());
                    menuRow.setTitle(item.getName());
                    if (item.getIcon() != null && !TextUtils.isEmpty(item.getIcon())) {
                        menuRow.setIconImg(item.getIcon());
                    }
                    menuRow.setOnClickListener(v -> {
                        String menuKey = "";
                        String url = "";
                        if (!TextUtils.isEmpty(item.getKey())) {
                            menuKey = item.getKey();
                        }
                        // The server key is mapped to the report key. Keys not listed are reported
                        // as-is, and an empty key is reported as an empty string.
                        switch (menuKey) {
                            case "act_newbie":
                                menuKey = "3";
                                url = item.getUrl();
                                break;
                            case "game_center":
                                if (item.isQappSdk()) {
                                    url = item.getUrl();
                                } else {
                                    // For non-SDK items, the device id, or the Android ID when the
                                    // device id is empty, is concatenated straight onto the item
                                    // URL.
                                    String deviceId = DeviceUtil.getDeviceId(ContextUtil.getContext()).equals("")
                                            ? OSUtil.getAndroidId(ContextUtil.getContext()) : DeviceUtil.getDeviceId(ContextUtil.getContext());
                                    url = item.getUrl() + deviceId;
                                }
                                menuKey = "16";
                                break;
                            case "inside_increment":
                                if (item.isQappSdk()) {
                                    url = item.getUrl();
                                } else {
                                    String deviceId = DeviceUtil.getDeviceId(ContextUtil.getContext()).equals("")
                                            ? OSUtil.getAndroidId(ContextUtil.getContext()) : DeviceUtil.getDeviceId(ContextUtil.getContext());
                                    url = item.getUrl() + deviceId;
                                }
                                menuKey = "19";
                                break;
                            case "act_invite":
                                menuKey = "10";
                                url = item.getUrl();
                                break;
                            case "activity_center":
                                menuKey = "12";
                                url = item.getUrl();
                                break;
                            case "argument_secret":
                                menuKey = "26";
                                url = item.getUrl();
                                break;
                            default:
                                url = item.getUrl();
                                break;
                        }
                        // Every menu row opens its resolved URL in the web activity, whatever its
                        // key.
                        Router.build("qkan://app/web_activity").with("extra_web_url", url).go(getContext());
                        ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey(menuKey));
                    });
                    menuRow.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.selector_person_item));
                    configItem.addView(menuRow);
                    // The newbie row is also the target of the one-time intro highlight.
                    if (TextUtils.equals("act_newbie", item.getKey())) {
                        highlightItem = menuRow;
                    }
                }
            }
        }
        // Called with null when no newbie row was built, which marks hasPersonTask false for a
        // logged-in user.
        showIntroHighlight(isLogin, highlightItem);
    }

    private void renderBanner(List<LoopPicItem> items) {
        if (mBannerView == null) {
            return;
        }
        // Hides only the banner view and returns before loopPicItems is updated.
        if (CoinTaskManager.hidePersonEntries) {
            mBannerView.setVisibility(View.GONE);
            return;
        }
        // An equal list keeps the current adapter and position.
        if (ListUtils.isEqual(loopPicItems, items)) {
            return;
        }
        this.loopPicItems = items;
        if (items != null && items.size() > 0) {
            // Autoplay is paused while the adapter and listener are swapped, then restarted once
            // the new items are in place.
            mBannerView.setAutoPlay(false);
            mBannerView.setDotLinVisible(true);
            mBannerView.setInfiniteScroll(true);
            mBannerView.setSlideAdapter(new BannerAdapter(getContext(), items));
            mBannerView.setOnPageItemClickListener((v, position) -> onBannerClick(position));
            mBannerView.setAutoPlay(true);
            mBannerView.setVisibility(View.VISIBLE);
            mCLBanner.setVisibility(View.VISIBLE);
        } else {
            mBannerView.setVisibility(View.GONE);
            mCLBanner.setVisibility(View.GONE);

        }
    }

    private void onBannerClick(int position) {
        // Checks the position against loopPicItems, which renderBanner updated together with the
        // adapter.
        if (!ListUtils.isValidIndex(position, loopPicItems)) {
            return;
        }
        LoopPicItem item = loopPicItems.get(position);
        if (item == null || getContext() == null) {
            return;
        }
        String url = item.getClick();
        // SDK items open in the in-app web view with an opaque status bar; any other click value
        // is treated as a router URI.
        if (item.isQappSdk()) {
            ApiRequest.WebViewOptions webViewOptions = new ApiRequest.WebViewOptions();
            webViewOptions.translucentStatusBarEnable = false;
            webViewOptions.url = url;
            webViewOptions.engine = 1;
            AppUtils.openWebView(getContext(), webViewOptions);
        } else {
            Router.build(url).go(getContext());
        }
        ReportUtil.reportPersonMenu(ReportInfo.newInstance().setMenuKey("11").setUrl(url));
    }


    private void requestHistory() {
        userPresenter.loadHistory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is destroyed together with the view hierarchy that its results update.
        userPresenter.onDestroy();
    }

    @Override
    public void onHistoryLoaded(List<HistoryVideoModel> historyVideoInfoBeans) {
        // A non-empty list that differs from the current one replaces the list, refreshes the
        // adapter and shows the strip with its divider; an equal list changes nothing. A null or
        // empty result hides the strip and shows the row's own line instead.
        if (!ListUtils.isEmpty(historyVideoInfoBeans)) {
            if (!ListUtils.isEqual(historyVideos, historyVideoInfoBeans)) {
                historyVideos = historyVideoInfoBeans;
                historyAdapter.setData(historyVideos);
                historyAdapter.notifyDataSetChanged();
                mHistoryRecy.setVisibility(View.VISIBLE);
                mHistoryLayout.setLineVisibility(View.GONE);
                mHistoryLine.setVisibility(View.VISIBLE);
            }
        } else {
            mHistoryRecy.setVisibility(View.GONE);
            mHistoryLayout.setLineVisibility(View.VISIBLE);
            mHistoryLine.setVisibility(View.GONE);
        }
    }
}
