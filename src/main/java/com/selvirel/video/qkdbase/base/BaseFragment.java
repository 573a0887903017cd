package com.selvirel.video.qkdbase.base;

import android.app.Activity;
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
