package com.selvirel.video.qkduser.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.norvarel.framework.router.Configuration;
import com.norvarel.framework.router.Module_qkduserRouteTable;
import com.norvarel.framework.router.Router;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.stub.server.ApiStubServer;
import com.selvirel.stub.server.StubServerForTest;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.widget.CheckInTomorrowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

    // The router loads this table by module name; the class literal has it compiled with the test.
    private static final Class<?> ROUTES = Module_qkduserRouteTable.class;

    private ApiStubServer server;
    private ActivityController<MainActivity> controller;
    private View page;

    @Before
    public void setUp() throws Exception {
        server = StubServerForTest.start();
        Application app = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        Fresco.initialize(app);
        Router.initialize(new Configuration.Builder().registerModules("module_qkduser").build());
        Field account = AccountUtil.class.getDeclaredField("instance");
        account.setAccessible(true);
        account.set(null, null);
        Variables.memberInfo = null;
        Variables.appInitialized.set(true);
        setAbConfig("{}");
    }

    private static void setAbConfig(String json) {
        AbTestManager.getInstance().setConfig(new Gson().fromJson(json, AbTestConfig.class));
    }

    @After
    public void tearDown() {
        close();
        Variables.appInitialized.set(false);
        StubServerForTest.stop(server);
    }

    /** The main screen on its TASK tab, which shows the person page. */
    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        BottomTabManager.getInstance().getBottomTabItem(BottomTabType.TASK).performClick();
        page = ((PersonFragment) controller.get().getSupportFragmentManager().findFragmentByTag(BottomTabType.TASK.name())).getView();
    }

    private void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private static void logIn(String token) {
        AccountUtil.getInstance().saveGuestUser(JsonUtil.parseObject("{\"memberId\":\"m1\",\"token\":\"" + token + "\"}", UserModel.class));
        AccountUtil.getInstance().saveUser(JsonUtil.parseObject("{\"memberId\":\"m1\",\"memberName\":\"Ann\"}", UserModel.class));
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Taps the button of the latest dialog that shows the text. */
    private static void tapInLatestDialog(String label) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void headerShowsNobodyLoggedOutAndTheUserWithCoinsAndMoneyLoggedIn() throws Exception {
        open();
        StubServerForTest.await(() -> shown(R.id.person_un_login_layout));
        assertEquals(View.GONE, page.findViewById(R.id.person_login_layout).getVisibility());
        close();

        logIn("t1");
        server.credit("t1", 24900);
        Variables.memberInfo = null;
        open();
        // The page also claims the daily login task (5001, 100 coins) on its own.
        StubServerForTest.await(() -> shown(R.id.person_login_layout) && text(R.id.my_coin_value).equals("约2.50元"));
        assertEquals(View.GONE, page.findViewById(R.id.person_un_login_layout).getVisibility());
        assertTrue(text(R.id.person_name_tv).startsWith("用户"));
        assertTrue(text(R.id.person_code_tv).startsWith("点击复制邀请码：QK"));
        idle(Duration.ofSeconds(1));
        assertEquals("25000", text(R.id.my_coin));
    }

    @Test
    public void checkInFromThePageMarksTodayAndASecondTapOnlyOpensTheTomorrowDialog() throws Exception {
        logIn("t1");
        open();
        StubServerForTest.await(() -> shown(R.id.check_in_layout));
        assertEquals("已签到 0/7 天", text(R.id.check_in_day));
        RecyclerView row = page.findViewById(R.id.check_in_recycler_view);
        idle(Duration.ofMillis(100));
        // The collapsed row shows today only.
        row.getChildAt(0).performClick();
        StubServerForTest.await(() -> text(R.id.check_in_day).equals("已签到 1/7 天"));
        idle(Duration.ofSeconds(3));
        String coins = text(R.id.my_coin_value);

        row.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckInTomorrowDialog);
        idle(Duration.ofSeconds(3));
        assertEquals(coins, text(R.id.my_coin_value));
        assertEquals("已签到 1/7 天", text(R.id.check_in_day));
    }

    @Test
    public void hourRedPacketCountsDownAfterAClaimAndBecomesClaimableAgain() throws Exception {
        logIn("t1");
        open();
        StubServerForTest.await(() -> text(R.id.hour_task_count_down).equals("领取"));
        page.findViewById(R.id.hour_task_count_down).performClick();
        tapInLatestDialog("开心收下");

        StubServerForTest.await(() -> text(R.id.hour_task_count_down).matches("(01:00:00|59:5\\d)"));
        idle(Duration.ofSeconds(61));
        assertTrue(text(R.id.hour_task_count_down).matches("5[89]:\\d\\d"));
        idle(Duration.ofHours(1));
        assertEquals("领取", text(R.id.hour_task_count_down));
    }

    @Test
    public void taskListShowsTheServersTasksInBothLayouts() throws Exception {
        open();
        AdapterViewFlipper flipper = page.findViewById(R.id.coin_task_adapter_view_filpper);
        StubServerForTest.await(() -> flipper.getVisibility() == View.VISIBLE);
        assertTrue(shown(R.id.coin_task_title));
        // A list kept from an earlier load shows at once and the server's follows; two changes
        // before the flipper's next layout leave its row to the next flip, so it is asked for here.
        flipper.setDisplayedChild(0);
        assertEquals("开启存储权限", ((TextView) flipper.getCurrentView().findViewById(R.id.title)).getText().toString());
        close();

        setAbConfig("{\"taskCenterShowTaskList\":1}");
        open();
        RecyclerView list = page.findViewById(R.id.layout_person_content);
        StubServerForTest.await(() -> list.getAdapter().getItemCount() > 1);
        idle(Duration.ofSeconds(1));
        assertTrue(((ViewGroup) list.getChildAt(0)).findViewById(R.id.check_in_layout) != null);
    }
}
