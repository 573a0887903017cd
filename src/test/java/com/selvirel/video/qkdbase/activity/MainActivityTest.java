/*
 * Robolectric tests of MainActivity's bottom tab bar. Each test sets an A/B config parsed from
 * JSON before it builds the activity. The first test checks the bar's tab titles, which tab is
 * selected, which fragment is added and visible under the tab type's name, and the container's
 * bottom margin as tabs are clicked. The second test checks that the last clicked tab comes back
 * in a new activity only while tabRecord is 1. Before each test, setUp points ContextUtil at the
 * application, starts Fresco and registers the content module with the router.
 */
package com.selvirel.video.qkdbase.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.norvarel.framework.router.Configuration;
import com.norvarel.framework.router.Module_qkdcontentRouteTable;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.manager.TabRecordManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabItem;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoSimpleMenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The router loads this table by module name; the class literal has it compiled with the test.
    private static final Class<?> CONTENT_ROUTES = Module_qkdcontentRouteTable.class;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        // Test mode has to be on before Fresco.initialize on the next line, which goes through
        // SoLoader.
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        // The content module is registered by name, because the fragments checked below come from
        // that module.
        Router.initialize(new Configuration.Builder().registerModules("module_qkdcontent").build());
    }

    /**
     * Each test calls this before it builds an activity, so the bar is created under the new
     * config.
     */
    private static void setAbConfig(String json) {
        AbTestManager.getInstance().setConfig(new Gson().fromJson(json, AbTestConfig.class));
    }

    private static BottomTabItem tab(BottomTabType type) {
        return BottomTabManager.getInstance().getBottomTabItem(type);
    }

    private static String title(BottomTabItem item) {
        return ((TextView) item.findViewById(R.id.navigation_item_tv)).getText().toString();
    }

    /**
     * A null from findFragmentByTag fails isInstance, so isAdded is never called on null; a page
     * counts as shown only when it is added and not hidden.
     */
    private static boolean shown(MainActivity activity, BottomTabType type, Class<?> page) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.name());
        return page.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void barShowsConfiguredTabsAndSelectingOneSwitchesSelectionAndPage() {
        // musicSwitch 1 adds the music tab, and the single bottomTabConfig item of type 1 gives
        // home two titles, "推荐" and "刷新".
        setAbConfig("{\"musicSwitch\":1,\"bottomTabConfig\":{\"open\":true,\"items\":"
                + "[{\"type\":1,\"text\":\"推荐\",\"textSelected\":\"刷新\"}]}}");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup bar = activity.findViewById(R.id.main_bottom_tab);
        ViewGroup container = activity.findViewById(R.id.main_container);

        // Music joins with its switch; the remote config retitles home, selected at start.
        String[] titles = {"刷新", "小视频", "音乐", "精选", "我的"};
        // Five tabs are expected, and home's title is "刷新" because home starts selected and shows
        // its textSelected.
        assertEquals(titles.length, bar.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], title((BottomTabItem) bar.getChildAt(i)));
        }
        assertTrue(tab(BottomTabType.HOME).isItemSelected());
        assertTrue(shown(activity, BottomTabType.HOME, VideoSimpleMenuFragment.class));
        // The margin under home is recorded so that the return to home below can be compared with
        // it.
        int barHeight = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).bottomMargin;
        assertTrue(barHeight > 0);

        tab(BottomTabType.SMALL_VIDEO).performClick();
        assertEquals(BottomTabType.SMALL_VIDEO, BottomTabManager.getInstance().getCurTabType());
        assertTrue(tab(BottomTabType.SMALL_VIDEO).isItemSelected());
        assertFalse(tab(BottomTabType.HOME).isItemSelected());
        // Once home is deselected it goes back to its unselected text from the config.
        assertEquals("推荐", title(tab(BottomTabType.HOME)));
        assertTrue(shown(activity, BottomTabType.SMALL_VIDEO, SmallVideoFragment.class));
        assertFalse(shown(activity, BottomTabType.HOME, VideoSimpleMenuFragment.class));
        // The small-video page plays under the transparent bar.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).bottomMargin);

        // Clicking back to home swaps the pages again and restores the margin recorded earlier.
        tab(BottomTabType.HOME).performClick();
        assertTrue(shown(activity, BottomTabType.HOME, VideoSimpleMenuFragment.class));
        assertFalse(shown(activity, BottomTabType.SMALL_VIDEO, SmallVideoFragment.class));
        assertEquals(barHeight, ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).bottomMargin);
    }

    @Test
    public void lastTabComesBackAfterRestartOnlyWhileTheSwitchIsOn() {
        // With tabRecord 1, the tab clicked in one activity is expected to be selected when the
        // next one starts.
        setAbConfig("{\"tabRecord\":1}");
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        tab(BottomTabType.SMALL_VIDEO).performClick();
        // A null tab must leave the recorded small-video tab in place.
        TabRecordManager.getInstance().recordTab(null); // no tab: nothing recorded
        // The first activity goes through pause, stop and destroy before the second is built.
        first.pause().stop().destroy();

        MainActivity restarted = Robolectric.setupActivity(MainActivity.class);
        assertEquals(BottomTabType.SMALL_VIDEO, BottomTabManager.getInstance().getCurTabType());
        assertTrue(tab(BottomTabType.SMALL_VIDEO).isItemSelected());
        assertTrue(shown(restarted, BottomTabType.SMALL_VIDEO, SmallVideoFragment.class));

        // With the switch at 0, the next start opens home even though small video is still
        // recorded.
        setAbConfig("{\"tabRecord\":0}");
        Robolectric.setupActivity(MainActivity.class);
        assertEquals(BottomTabType.HOME, BottomTabManager.getInstance().getCurTabType());
    }
}
