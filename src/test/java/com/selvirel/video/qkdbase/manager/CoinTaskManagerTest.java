/*
 * Robolectric tests of CoinTaskManager and WatchVideoTaskPopManager against an ApiStubServer,
 * started for each test with a logged-in user. setUp saves a user token, registers for UserEvent
 * on EventBus and loads the cold-start config until coin tasks are supported. It then refreshes
 * the task list and waits for a new model. The tests start, finish and claim tasks, poll with
 * StubServerForTest.await for statuses, buttons and balances, and advance the main looper with
 * idle and idleFor to run the pop's countdown.
 */
package com.selvirel.video.qkdbase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.user.UserEvent;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.stub.server.ApiStubServer;
import com.selvirel.stub.server.StubServerForTest;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.config.ColdStartManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** CoinTaskManager and the watch-video pop against the API server stand-in, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class CoinTaskManagerTest {

    /**
     * JUnit makes a new instance for each test, so this list holds only the UserEvents posted
     * during the current test.
     */
    private final List<UserEvent> events = new ArrayList<>();
    private ApiStubServer server;
    private CoinTaskManager manager;

    @Before
    public void setUp() throws Exception {
        server = StubServerForTest.start();
        UserModel user = new UserModel();
        user.setToken("t-coin");
        AccountUtil.getInstance().saveUser(user);
        manager = CoinTaskManager.getInstance();
        // Registration comes before any request is sent, so no answer's event is missed.
        EventBus.getDefault().register(this);
        // The cold-start config turns coin tasks on; then the list of this server is loaded.
        ColdStartManager.getInstance().loadConfig();
        StubServerForTest.await(() -> AbTestManager.getInstance().isSupportCoinTask());
        // The manager is a singleton that may already hold a loaded model, so the wait below also
        // requires a different model object.
        CoinTasksModel old = manager.getTasksModel();
        manager.refreshCoinTasks(0);
        StubServerForTest.await(() -> manager.isLoaded() && manager.getTasksModel() != old);
        // Answers still arriving from the refresh are let in before a test reads balances.
        settle();
    }

    @After
    public void tearDown() {
        // Unregistering keeps the default EventBus from delivering to a finished test's instance.
        EventBus.getDefault().unregister(this);
        StubServerForTest.stop(server);
    }

    @Subscribe
    public void onUserEvent(UserEvent event) {
        events.add(event);
    }

    /** Lets answers still on their way arrive. */
    private static void settle() throws InterruptedException {
        // There are 30 rounds of running the main looper and sleeping 10 ms, about 300 ms in all,
        // for background answers to post their results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A missing task gives false, so await keeps polling instead of failing on null.
     */
    private boolean task(String taskId, int status, String button) {
        CoinTask task = manager.findTask(taskId);
        return task != null && task.getStatus() == status && button.equals(task.getButton());
    }

    @Test
    public void tasksAreStartedFinishedAndClaimedAndTheBalanceIsTheServers() throws Exception {
        // A new AbTestManager, not the singleton, still reports support, so the setting is stored
        // and not only held in memory.
        assertTrue("kept for the next start", new AbTestManager().isSupportCoinTask());
        int balance = manager.getTotalCoins();

        // A countdown task: the key of its start goes with its finish, refused before time is up.
        QkdApi.getTaskApi().startTaskCountdown("6004");
        StubServerForTest.await(() -> manager.hasPendingKey("6004"));
        // Finishing before the countdown is over drops the pending key at once; the server then
        // refuses it with a failed event of type 84, and the status stays 1.
        manager.finishTask("6004");
        assertFalse(manager.hasPendingKey("6004"));
        StubServerForTest.await(() -> events.stream().anyMatch(e -> e.type == 84 && !e.success));
        assertEquals(1, manager.findTask("6004").getStatus());

        // Finishing 5008 makes it claimable (status 2); startTask on it then claims it (status 4)
        // and adds its 50 coins.
        manager.finishTask("5008");
        StubServerForTest.await(() -> task("5008", 2, "领取奖励"));
        manager.startTask("5008");
        StubServerForTest.await(() -> task("5008", 4, "明日再来"));
        assertEquals(balance + 50, manager.getTotalCoins());

        // The login task is claimed as soon as it is finished, and its day is recorded.
        manager.finishTask("5001");
        // The login task goes straight to status 4 and adds 100 more, so the total is 150 over the
        // start.
        StubServerForTest.await(() -> task("5001", 4, "明日再来"));
        assertEquals(balance + 150, manager.getTotalCoins());
        assertEquals(DateAndTimeUtils.getDayStamp(Calendar.getInstance()), SpUtil.getInt(AccountSPKey.getLoginTaskDayKey(), 0));

        CoinTasksModel local = manager.getTasksModel();
        // A refresh from the server keeps the same total, so the local additions match the
        // server's balance.
        manager.refreshCoinTasks(1);
        StubServerForTest.await(() -> manager.getTasksModel() != local);
        assertEquals(balance + 150, manager.getTotalCoins());

        // Coins added locally count in the show multiple: 50 shown at a multiple of 10 add 5.
        AbTestConfig config = AbTestManager.getInstance().getConfig();
        // With coinShowMultiple 10, addCoins(50) adds 50 / 10 = 5 coins. The earlier config is put
        // back right after, so later reads use it.
        AbTestManager.getInstance().setConfig(JsonUtil.parseObject("{\"coinShowMultiple\":10}", AbTestConfig.class));
        manager.addCoins(50);
        AbTestManager.getInstance().setConfig(config);
        assertEquals(balance + 155, manager.getTotalCoins());
    }

    @Test
    public void watchingAStepThroughFinishesItAndTheRedPacketPaysIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WatchVideoTaskPopManager pop = WatchVideoTaskPopManager.getInstance();
        int balance = manager.getTotalCoins();

        // The bubble was last shown on another screen; it follows the video to this one.
        pop.showPop(Robolectric.buildActivity(Activity.class).setup().get());
        // onVideoPlay moves the bubble onto this activity, where it becomes the last child of the
        // content view.
        pop.onVideoPlay(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView bubble = (TextView) content.getChildAt(content.getChildCount() - 1);
        // The countdown starts at 01:00, and 20 seconds of looper time bring it to 00:40.
        assertTrue(bubble.getText().toString().endsWith("看视频 01:00"));
        idle(20);
        assertTrue(bubble.getText().toString().endsWith("看视频 00:40"));
        // While paused, 30 more seconds leave the bubble at 00:40.
        pop.pauseCountDown();
        idle(30);
        assertTrue(bubble.getText().toString().endsWith("看视频 00:40"));
        pop.onVideoPlay(activity);
        // The step is done once its last second has gone by.
        idle(41);
        StubServerForTest.await(() -> task("6042", 2, "领取奖励"));
        assertEquals(1, manager.findTask("6042").getProgress());
        assertTrue(bubble.getText().toString().endsWith("领取红包"));

        // The bubble opens a dialog, and its two buttons are pressed in turn to claim the red
        // packet.
        bubble.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开红包");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开心收下");
        // The next round is open again: back to in progress, one step done.
        StubServerForTest.await(() -> manager.findTask("6042").getStatus() == 1);
        assertEquals(1, manager.findTask("6042").getProgress());
        assertEquals(balance + 30, manager.getTotalCoins());

        // A refresh that finds the next step done while it counts stops its timer.
        settle();
        pop.onVideoPlay(activity);
        idle(5);
        // The status is changed locally to 2 and handed to the pop as if a refresh had found it,
        // while the new count is running.
        manager.findTask("6042").setStatus(2);
        pop.updateWatchVideoTask(manager.findTask("6042"));
        idle(5);
        // The last child is read again after the update.
        bubble = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(bubble.getText().toString().endsWith("领取红包"));
    }

    /**
     * idleFor moves the looper clock forward and runs every delayed post that falls due, which is
     * how the countdown ticks.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The label is the assertion message, so a failure names the button that was not found.
     */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null if none does; contentEquals compares against any CharSequence.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
