/*
 * Checks the person page that the main screen's TASK tab shows, against the stub API server: the
 * header logged out and logged in, check-in, the hourly red-packet countdown, the task list in its
 * flipper and list layouts, the video task's launch extras, the calendar reminder switch and the
 * menu links. setUp resets the statics these read (router, AccountUtil instance, cached member
 * info, the initialized flag and the AB config), so each test starts logged out with an empty AB
 * config. Tests that need a user call logIn before open. open builds MainActivity and taps the
 * TASK tab. close tears it down and also runs from tearDown, so a test may change state and
 * reopen. Time advances only by idling the paused main looper.
 */
package com.selvirel.video.qkduser.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.provider.CalendarContract;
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
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.stub.server.ApiStubServer;
import com.selvirel.stub.server.StubServerForTest;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.widget.CoinTaskView;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdbase.widget.switchbutton.SwitchButton;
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
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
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
        // Cleared so that no member info from an earlier test is seen by the page.
        Variables.memberInfo = null;
        // Set for the page here and put back to false in tearDown, so the flag does not carry into
        // other test classes.
        Variables.appInitialized.set(true);
        // An empty JSON object sets no AB field. Tests that need taskCenterShowTaskList or
        // taskAutoPlay install their own config before open.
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
        // The fragment is only found after the tab tap, by a tag equal to the tab type's enum
        // name.
        BottomTabManager.getInstance().getBottomTabItem(BottomTabType.TASK).performClick();
        page = ((PersonFragment) controller.get().getSupportFragmentManager().findFragmentByTag(BottomTabType.TASK.name())).getView();
    }

    private void close() {
        if (controller != null) {
            // The controller walks the activity down through pause, stop and destroy. Nulling it
            // makes a second close, for example the one in tearDown after a test's own close, do
            // nothing.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private static void logIn(String token) {
        // The token goes on the guest user and the name on the full user, both with member m1.
        // Tests pass "t1" so that it matches the token that server.credit uses.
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
        // With no user saved, the page must show the logged-out header and hide the logged-in one.
        StubServerForTest.await(() -> shown(R.id.person_un_login_layout));
        assertEquals(View.GONE, page.findViewById(R.id.person_login_layout).getVisibility());
        close();

        logIn("t1");
        // The server credits 24900 coins to the token "t1". Member info loaded by the first open
        // is cleared, so the reopened page does not reuse it.
        server.credit("t1", 24900);
        Variables.memberInfo = null;
        // 24900 credited plus 100 from the automatic 5001 claim gives 25000 coins, which the money
        // line shows as "约2.50元".
        open();
        // The page also claims the daily login task (5001, 100 coins) on its own.
        StubServerForTest.await(() -> shown(R.id.person_login_layout) && text(R.id.my_coin_value).equals("约2.50元"));
        assertEquals(View.GONE, page.findViewById(R.id.person_un_login_layout).getVisibility());
        assertTrue(text(R.id.person_name_tv).startsWith("用户"));
        assertTrue(text(R.id.person_code_tv).startsWith("点击复制邀请码：QK"));
        // Only the money line is awaited; the coin count is read after one more second of looper
        // time.
        idle(Duration.ofSeconds(1));
        assertEquals("25000", text(R.id.my_coin));
    }

    @Test
    public void checkInFromThePageMarksTodayAndASecondTapOnlyOpensTheTomorrowDialog() throws Exception {
        logIn("t1");
        open();
        StubServerForTest.await(() -> shown(R.id.check_in_layout));
        // Before any tap, a new user has checked in on 0 of 7 days.
        assertEquals("已签到 0/7 天", text(R.id.check_in_day));
        RecyclerView row = page.findViewById(R.id.check_in_recycler_view);
        // A short idle lets the recycler lay out its children before getChildAt(0) is used.
        idle(Duration.ofMillis(100));
        // The collapsed row shows today only.
        row.getChildAt(0).performClick();
        StubServerForTest.await(() -> text(R.id.check_in_day).equals("已签到 1/7 天"));
        // Three seconds let any delayed coin update land before the value is read, so the second
        // tap can be shown to change nothing.
        idle(Duration.ofSeconds(3));
        String coins = text(R.id.my_coin_value);

        // A second tap on the same day opens CheckInTomorrowDialog and does not check in again:
        // coins and "1/7" stay the same.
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
        // "领取" is the claimable state of the hourly red packet.
        StubServerForTest.await(() -> text(R.id.hour_task_count_down).equals("领取"));
        page.findViewById(R.id.hour_task_count_down).performClick();
        // Confirming in the reward dialog completes the claim and starts the countdown.
        tapInLatestDialog("开心收下");

        // Right after a claim the text is a full hour, 01:00:00, or 59:5x once a few seconds have
        // passed.
        StubServerForTest.await(() -> text(R.id.hour_task_count_down).matches("(01:00:00|59:5\\d)"));
        // After 61 more seconds the minutes read 58 or 59; from 59:58, for example, 61 seconds
        // give 58:57.
        idle(Duration.ofSeconds(61));
        assertTrue(text(R.id.hour_task_count_down).matches("5[89]:\\d\\d"));
        // A further hour passes the end of the countdown, so the text returns to the claimable
        // state.
        idle(Duration.ofHours(1));
        assertEquals("领取", text(R.id.hour_task_count_down));
    }

    @Test
    public void taskListShowsTheServersTasksInBothLayouts() throws Exception {
        open();
        AdapterViewFlipper flipper = page.findViewById(R.id.coin_task_adapter_view_filpper);
        // No user is logged in here; the flipper appears once tasks are known.
        StubServerForTest.await(() -> flipper.getVisibility() == View.VISIBLE);
        assertTrue(shown(R.id.coin_task_title));
        // A list kept from an earlier load shows at once and the server's follows; two changes
        // before the flipper's next layout leave its row to the next flip, so it is asked for here.
        flipper.setDisplayedChild(0);
        assertEquals("开启存储权限", ((TextView) flipper.getCurrentView().findViewById(R.id.title)).getText().toString());
        close();

        // With taskCenterShowTaskList set to 1 the page uses a RecyclerView instead of the
        // flipper, and its first laid-out child holds the check-in layout.
        setAbConfig("{\"taskCenterShowTaskList\":1}");
        open();
        RecyclerView list = page.findViewById(R.id.layout_person_content);
        // A count above one shows that the tasks have been added after the first item.
        StubServerForTest.await(() -> list.getAdapter().getItemCount() > 1);
        idle(Duration.ofSeconds(1));
        assertTrue(((ViewGroup) list.getChildAt(0)).findViewById(R.id.check_in_layout) != null);
    }

    /** The row of the task among the list's rows now laid out, or null. */
    private static CoinTaskView row(View view, String taskId) {
        // Only rows bound to a task can match, so views without a task are skipped instead of
        // throwing.
        if (view instanceof CoinTaskView && ((CoinTaskView) view).getTask() != null
                && taskId.equals(((CoinTaskView) view).getTask().getTaskId())) {
            return (CoinTaskView) view;
        }
        // The loop condition checks for ViewGroup, so leaf views end the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CoinTaskView found = row(((ViewGroup) view).getChildAt(i), taskId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theVideoTaskOpensTheVideosFloatingWithoutAutoPlay() throws Exception {
        logIn("t1");
        setAbConfig("{\"taskCenterShowTaskList\":1,\"taskAutoPlay\":false}");
        open();
        RecyclerView list = page.findViewById(R.id.layout_person_content);
        StubServerForTest.await(() -> list.getAdapter().getItemCount() > 1);
        CoinTaskView video = null;
        // Rows exist only near the visible position, so the list is scrolled one position at a
        // time with a short idle until the 5002 row is laid out. If it is never found, video stays
        // null.
        for (int i = 0; video == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(Duration.ofMillis(100));
            video = row(list, "5002");
        }
        Application app = RuntimeEnvironment.getApplication();
        // Drains intents recorded while the page started, so the next one read after the click is
        // the task's own.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Pages the start opened are not the task's.
        }
        video.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // With taskAutoPlay false the intent marks the video as floating and leaves the plain
        // task-video extra unset.
        assertEquals("true", opened.getStringExtra("extra_task_video_float"));
        assertEquals(null, opened.getStringExtra("extra_task_video"));
    }

    @Test
    public void reminderSwitchWritesTheCalendarOnlyWithPermissionAndTurnsBackOffWithout() throws Exception {
        logIn("t1");
        open();
        SwitchButton tip = page.findViewById(R.id.check_in_tip_check_box);
        // Without calendar permission the tap shows the settings toast and the switch stays off.
        tip.performClick();
        assertEquals("请去【手机-设置】开启日历权限", ShadowToast.getTextOfLatestToast());
        assertFalse(tip.isChecked());
        // The default of true would pass only if the key were missing, so false shows that the
        // preference was written as off.
        assertFalse(SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), true));

        // The permissions are granted and a one-row cursor with calendar _ID 7 is supplied, so the
        // second tap finds a calendar to write into.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ShadowContentResolver resolver = shadowOf(controller.get().getContentResolver());
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(Collections.singletonList(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{7L}});
        resolver.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        tip.performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(tip.isChecked());
        assertTrue(SpUtil.getBoolean(AccountSPKey.getCheckInRemindKey(), false));
        List<ContentValues> events = new ArrayList<>();
        int reminders = 0;
        // Inserts are split by URI: event rows are kept for inspection and reminder rows are only
        // counted.
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            if (insert.getUri().equals(CalendarContract.Events.CONTENT_URI)) {
                events.add(insert.getContentValues());
            } else if (insert.getUri().equals(CalendarContract.Reminders.CONTENT_URI)) {
                reminders++;
            }
        }
        // Six days (no AB setting) from tomorrow, each at 10:00 with an alarm, in the found calendar.
        assertEquals(6, events.size());
        assertEquals(6, reminders);
        assertEquals("签到提醒", events.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals(7L, (long) events.get(0).getAsLong(CalendarContract.Events.CALENDAR_ID));
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(events.get(0).getAsLong(CalendarContract.Events.DTSTART));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), first.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, first.get(Calendar.HOUR_OF_DAY));
        // The sixth event starts five days after the first, 5 × 24 × 3600000 = 432000000 ms,
        // within one hour either way to allow for a clock shift between them.
        assertEquals(5 * 24 * 3600_000L, events.get(5).getAsLong(CalendarContract.Events.DTSTART) - first.getTimeInMillis(), 3600_000L);
    }

    @Test
    public void menuRowsOpenTheirPages() throws Exception {
        logIn("t1");
        open();
        Application app = RuntimeEnvironment.getApplication();
        // Drains intents from start-up so that the next intent read belongs to the row that was
        // clicked.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Pages the start opened are not the rows'.
        }
        page.findViewById(R.id.person_item_feedback).performClick();
        Intent faq = shadowOf(app).getNextStartedActivity();
        assertEquals("com.selvirel.video.qkdbase.activity.WebActivity", faq.getComponent().getClassName());
        // The FAQ row opens WebActivity, compared here by class name, with the base URL plus
        // "h5/faq".
        assertEquals(QkdApi.getBaseUrl() + "h5/faq", faq.getStringExtra("extra_web_url"));

        // The message row opens a web page at the base URL plus "h5/message".
        page.findViewById(R.id.person_msg_layout).performClick();
        assertEquals(QkdApi.getBaseUrl() + "h5/message", shadowOf(app).getNextStartedActivity().getStringExtra("extra_web_url"));
    }
}
