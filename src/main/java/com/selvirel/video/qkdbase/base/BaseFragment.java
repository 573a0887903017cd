package com.selvirel.video.qkdbase.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.video.qkdbase.manager.coin.CoinTabGuideManager;
import com.selvirel.video.qkdbase.common.utils.PermissionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates {@link #getLayoutId()}, binds the views, registers the
 * fragment's subscribers on the default EventBus, and runs the hooks in this order:
 * {@link #initData()}, {@link #initHeaderView(View)}, {@link #initView(View)}, {@link #initAdapters()},
 * then {@link #loadData()} at once, or, with {@link #isLazyLoadEnabled()}, the first time the
 * fragment is shown ({@link #onLazyLoad()} first). {@link #reportPageShow()} runs each time the
 * page is shown.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    protected WeakReference<Activity> mActivityRef;

    private Unbinder unbinder;

    private boolean viewCreated;

    private boolean lazyLoaded;

    private ProgressDialog loadingDialog;

    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void initHeaderView(View view) {
    }

    protected void initView(View view) {
    }

    protected void initAdapters() {
    }

    protected void loadData() {
    }

    protected boolean isLazyLoadEnabled() {
        return false;
    }

    protected void onLazyLoad() {
    }

    protected void reportPageShow() {
    }

    /** Called as the page is left: the task tab shows its guide while coins wait to be claimed. */
    protected void showGuideBubble() {
        CoinTabGuideManager.getInstance().showGuide();
    }

    /** A page calls it when it goes out of sight (paused or hidden). */
    protected void onInvisible() {
    }

    /**
     * Opens the login page with the given source and returns false when no user is logged in.
     */
    public boolean checkLogin(String from) {
        if (AccountUtil.getInstance().isLoggedIn()) {
            return true;
        }
        Router.build("qkan://app/account_login").with("from", from).go(this);
        return false;
    }

    /** Asks for the storage permission; the listener hears the answer. */
    protected void requestStoragePermission(PermissionManager.OnPermissionListener listener) {
        PermissionManager.requestStoragePermission(this, listener);
    }

    /** Shows the loading dialog with the message (one at a time). */
    protected void showLoadingDialog(String message, boolean cancelable) {
        if (!isActivityAlive()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void showLoading() {
        showLoadingDialog("加载中...", true);
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The fragment is attached to an activity that is not finishing or destroyed. */
    protected boolean isActivityAlive() {
        Activity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivityRef = new WeakReference<>(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private boolean hasSubscribers() {
        for (Class<?> clazz = getClass(); clazz != BaseFragment.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initHeaderView(view);
        initView(view);
        initAdapters();
        viewCreated = true;
        if (!isLazyLoadEnabled()) {
            loadData();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onShown();
        }
    }

    private void onShown() {
        if (viewCreated && isLazyLoadEnabled() && !lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
            loadData();
        }
        reportPageShow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
