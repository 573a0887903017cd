package com.selvirel.video.qkdbase.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.manager.SmallVideoTabGuideManager;
import com.selvirel.video.qkdbase.manager.TabRecordManager;
import com.selvirel.video.qkdbase.util.MainTabIntroManager;
import com.selvirel.video.qkdbase.util.SkinManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabLayout;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen (route qkan://app/main): the bottom tab bar and, above it, the page of the
 * selected tab. Each page is the fragment its route names, made once and then shown or hidden.
 */
public class MainActivity extends BaseActivity implements BottomTabManager.OnTabClickListener {

    private static final Map<BottomTabType, String> TAB_ROUTES = new EnumMap<>(BottomTabType.class);

    static {
        TAB_ROUTES.put(BottomTabType.HOME, "qkan://app/fragment/video_fragment");
        TAB_ROUTES.put(BottomTabType.SMALL_VIDEO, "qkan://app/fragment/small_video_fragment");
        TAB_ROUTES.put(BottomTabType.MUSIC, "qkan://app/fragment/music_fragment");
        TAB_ROUTES.put(BottomTabType.CAREFULLY, "qkan://app/fragment/carefully_video_fragment");
        TAB_ROUTES.put(BottomTabType.TASK, "qkan://app/fragment/person_fragment");
    }

    private final SmallVideoTabGuideManager mSmallVideoTabGuideManager = new SmallVideoTabGuideManager();
    private BottomTabLayout mBottomTabLayout;
    private View mContainer;
    private BackPressedCallback mBackPressedCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The skin is settled before the tabs take their icons; a rotation shows from this start.
        SkinManager.getInstance().rotateStyle();
        SkinManager.getInstance().applyStyle();
        setContentView(R.layout.activity_main);
        mContainer = findViewById(R.id.main_container);
        mBottomTabLayout = findViewById(R.id.main_bottom_tab);

        BottomTabManager manager = BottomTabManager.getInstance().setBottomTab(this, mBottomTabLayout);
        for (BottomTabType type : tabTypes()) {
            manager.addItem(type, true);
        }
        manager.initialise();
        manager.setOnTabClickListener(this);
        EventBus.getDefault().post(new LoadTabEvent());

        BottomTabType firstTab = TabRecordManager.getInstance().getRecordedTab();
        if (manager.getBottomTabItem(firstTab) == null) {
            firstTab = BottomTabType.HOME;
        }
        manager.setDefaultPosition(firstTab);
        manager.setTransparentFirstStatus(firstTab);
        mSmallVideoTabGuideManager.showGuide(this);
    }

    /**
     * Home, small video, music while the music switch is on, carefully chosen and the "me" tab.
     */
    private List<BottomTabType> tabTypes() {
        List<BottomTabType> types = new ArrayList<>();
        types.add(BottomTabType.HOME);
        types.add(BottomTabType.SMALL_VIDEO);
        if (AbTestManager.getInstance().isMusicSwitchOn()) {
            types.add(BottomTabType.MUSIC);
        }
        types.add(BottomTabType.CAREFULLY);
        types.add(BottomTabType.TASK);
        return types;
    }

    @Override
    public void onTabClick(BottomTabType type) {
        showTabPage(type);
        TabRecordManager.getInstance().recordTab(type);
        mSmallVideoTabGuideManager.onTabSelected(type);
        EventBus.getDefault().post(new CheckTabEvent(type));
    }

    /**
     * Shows the tab's page and hides the others. A page whose route is unknown is left out.
     */
    private void showTabPage(BottomTabType type) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (!type.name().equals(fragment.getTag())) {
                transaction.hide(fragment);
            }
        }
        Fragment page = fragmentManager.findFragmentByTag(type.name());
        if (page != null) {
            transaction.show(page);
        } else {
            page = Router.build(TAB_ROUTES.get(type)).getFragment(this);
            if (page != null) {
                transaction.add(R.id.main_container, page, type.name());
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The pages load nothing on a repeat tap, so the refresh is over at once; the animation still
     * plays one loop.
     */
    @Override
    public void onRepeatClick(BottomTabType bottomTabType) {
        BottomTabManager.getInstance().cancelAnimation();
    }

    /**
     * A transparent bar lies over the page; otherwise the page ends where the bar begins.
     */
    @Override
    public void onTransparentTypeChange(boolean isTransparent) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mContainer.getLayoutParams();
        params.bottomMargin = isTransparent ? 0 : getResources().getDimensionPixelSize(R.dimen.main_bottom_tab_height);
        mContainer.setLayoutParams(params);
    }

    public void setBackPressedCallback(BackPressedCallback callback) {
        mBackPressedCallback = callback;
    }

    @Override
    public void onBackPressed() {
        if (mBackPressedCallback != null && mBackPressedCallback.interceptBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        MainTabIntroManager.getInstance().dismissTabIntro();
        // Another main screen may have taken over the manager already.
        if (BottomTabManager.getInstance().getBottomTabBar() == mBottomTabLayout) {
            BottomTabManager.getInstance().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Lets a page take the back key, e.g. to close a guide first.
     */
    public interface BackPressedCallback {
        boolean interceptBackPressed();
    }
}
