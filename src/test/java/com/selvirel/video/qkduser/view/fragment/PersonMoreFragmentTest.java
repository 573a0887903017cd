/*
 * Tests the more page hosted by PersonMoreActivity: which configured menu rows show logged out and
 * logged in, that a row opens its link in the web activity, and that the banner stops turning
 * while the fragment is hidden. Member info is either set from CACHED before open, or left null
 * with a user logged in so that the page gets it from the stub server. setUp resets the
 * AccountUtil instance, cached member info and the initialized flag. open builds the activity,
 * idles the looper and takes the fragment from the content container. rows reads the title of each
 * config_item child in order.
 */
package com.selvirel.video.qkduser.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.norvarel.framework.router.Configuration;
import com.norvarel.framework.router.Module_qkdbaseRouteTable;
import com.norvarel.framework.router.Module_qkduserRouteTable;
import com.norvarel.framework.router.Router;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.stub.server.ApiStubServer;
import com.selvirel.stub.server.StubServerForTest;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.activity.PersonMoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonMoreFragmentTest {

    // The router loads these tables by module name; the class literals have them compiled with the test.
    private static final Class<?>[] ROUTES = {Module_qkdbaseRouteTable.class, Module_qkduserRouteTable.class};

    /** Cached member info: a public row, a login-only row and two banners. */
    private static final String CACHED = "{\"menu\":[{\"key\":\"act_newbie\",\"name\":\"新手任务\",\"needLogin\":0},"
            + "{\"key\":\"act_invite\",\"name\":\"邀请好友\",\"needLogin\":1}],"
            + "\"loopPic\":[{\"img\":\"a.png\",\"click\":\"qkan://app/a\"},{\"img\":\"b.png\",\"click\":\"qkan://app/b\"}]}";

    private Application app;
    private ApiStubServer server;
    private ActivityController<PersonMoreActivity> controller;
    private Fragment fragment;

    @Before
    public void setUp() throws Exception {
        server = StubServerForTest.start();
        app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        // Both modules are registered because the page's links go to pages from each of them.
        Router.initialize(new Configuration.Builder().registerModules("module_qkdbase", "module_qkduser").build());
        Field account = AccountUtil.class.getDeclaredField("instance");
        account.setAccessible(true);
        account.set(null, null);
        Variables.memberInfo = null;
        Variables.appInitialized.set(true);
    }

    @After
    public void tearDown() {
        close();
        Variables.appInitialized.set(false);
        StubServerForTest.stop(server);
    }

    private void open() {
        controller = Robolectric.buildActivity(PersonMoreActivity.class).setup();
        // Idling once lets work posted during setup run before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up in the android.R.id.content container, so the activity must
        // place it there.
        fragment = controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private List<String> rows() {
        // Each child of config_item is expected to hold a person_item_title TextView; any other
        // child would throw here.
        ViewGroup list = fragment.getView().findViewById(R.id.config_item);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.person_item_title)).getText().toString());
        }
        return titles;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void loginOnlyRowsShowOnlyLoggedInAndARowOpensItsLink() throws Exception {
        // The cached info has one public and one login-only row. Logged out, only the public row
        // shows and no page opens at start.
        Variables.memberInfo = JsonUtil.parseObject(CACHED, MemberInfo.class);
        open();
        assertEquals(Arrays.asList("新手任务"), rows());
        assertNull(shadowOf(app).getNextStartedActivity());
        close();

        AccountUtil.getInstance().saveGuestUser(JsonUtil.parseObject("{\"memberId\":\"m1\",\"token\":\"t1\"}", UserModel.class));
        AccountUtil.getInstance().saveUser(JsonUtil.parseObject("{\"memberId\":\"m1\",\"memberName\":\"Ann\"}", UserModel.class));
        // The cache is cleared while logged in, so the page shows the server's menu: the two
        // cached rows plus two more.
        Variables.memberInfo = null;
        open();
        StubServerForTest.await(() -> rows().contains("邀请好友"));
        assertEquals(Arrays.asList("新手任务", "邀请好友", "活动中心", "隐私政策"), rows());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The one-time intro points at the newbie row: its overlay is laid over the page.
        idle(Duration.ofMillis(100));
        // The content container then holds the page and the intro overlay, two children in all.
        assertEquals(2, ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildCount());

        ((ViewGroup) fragment.getView().findViewById(R.id.config_item)).getChildAt(1).performClick();
        // Row 1 is the invite row. Its key act_invite becomes the link path, giving the base URL
        // plus "h5/act_invite" in the opened WebActivity.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(QkdApi.getBaseUrl() + "h5/act_invite", opened.getStringExtra("extra_web_url"));
    }

    @Test
    public void bannerTurnsAgainAfterThePageIsHiddenAndShown() {
        Variables.memberInfo = JsonUtil.parseObject(CACHED, MemberInfo.class);
        open();
        ViewPager pager = (ViewPager) ((ViewGroup) fragment.getView().findViewById(R.id.banner_view)).getChildAt(0);
        FragmentManager manager = controller.get().getSupportFragmentManager();
        // commitNow hides the fragment at once, and the current page is read only after that.
        manager.beginTransaction().hide(fragment).commitNow();
        int page = pager.getCurrentItem();
        // Four seconds of looper time while hidden must leave the banner on the same page.
        idle(Duration.ofSeconds(4));
        assertEquals(page, pager.getCurrentItem());

        manager.beginTransaction().show(fragment).commitNow();
        idle(Duration.ofSeconds(4));
        // After showing again, the same four seconds must move the banner to another page.
        assertNotEquals(page, pager.getCurrentItem());
    }
}
