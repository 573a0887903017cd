package com.selvirel.video.qkdbase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.stub.server.ApiStubServer;
import com.selvirel.stub.server.StubServerForTest;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkduser.view.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The real start loads the coin tasks on its cold-start config, and a shown video page
 * counts the watch-video step (6042), paused while another tab shows, and again after a claim.
 */
@RunWith(RobolectricTestRunner.class)
// A config no other test has gives this class its own sandbox, so the start below is a new
// process's first: the statics that other tests leave behind would carry over otherwise.
@Config(instrumentedPackages = "com.selvirel.video.qkdbase.video")
public class WatchVideoTaskStartTest {

    private static ApiStubServer server;
    private boolean configSettled;

    /** Before the app starts, so that its cold start reaches the server. */
    @BeforeClass
    public static void startServer() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("api_base_url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        server = ApiStubServer.start(System.getProperty("api_base_url"));
    }

    @AfterClass
    public static void stopServer() {
        StubServerForTest.stop(server);
    }

    @Subscribe
    public void onColdStartEvent(ColdStartEvent event) {
        configSettled = true;
    }

    private static TextView bubbleView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (TextView) content.getChildAt(content.getChildCount() - 1);
    }

    private static String bubble(Activity activity) {
        return bubbleView(activity).getText().toString();
    }

    private static long watched() {
        return PlayDurationManager.getInstance().getPlayDuration();
    }

    private static void showTab(BottomTabType type, int seconds) {
        BottomTabManager.getInstance().getBottomTabItem(type).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theStartLoadsTheTasksAndAShownVideoPageCountsTheWatchVideoStep() throws Exception {
        // The manager is not touched before the config has settled: the start made it.
        EventBus.getDefault().register(this);
        StubServerForTest.await(() -> configSettled);
        CoinTaskManager manager = CoinTaskManager.getInstance();
        StubServerForTest.await(manager::isLoaded);

        CoinTasksModel guestTasks = manager.getTasksModel();
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0).performClick();
        StubServerForTest.await(() -> manager.getTasksModel() != guestTasks);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(bubble(main).endsWith("看视频 01:00"));
        showTab(BottomTabType.HOME, 20);
        assertTrue(bubble(main).endsWith("看视频 00:40"));
        assertEquals(20000, watched(), 1000);

        // Another tab pauses the step; the time watched stays stored for the next start.
        showTab(BottomTabType.CAREFULLY, 0);
        long paused = watched();
        showTab(BottomTabType.CAREFULLY, 20);
        assertTrue(bubble(main).endsWith("看视频 00:40"));
        assertEquals(paused, watched());
        assertEquals(20000, paused, 1000);

        // Small video plays too.
        showTab(BottomTabType.SMALL_VIDEO, 10);
        assertEquals(30000, watched(), 1000);
        showTab(BottomTabType.HOME, 31);
        StubServerForTest.await(() -> manager.findTask("6042").getStatus() == 2);
        assertTrue(bubble(main).endsWith("领取红包"));
        assertEquals(0, watched());

        // Claimed on 首页: the next video start there counts the next step, with no tab change.
        bubbleView(main).performClick();
        tapInLatestDialog("开红包");
        tapInLatestDialog("开心收下");
        StubServerForTest.await(() -> bubble(main).endsWith("看视频 02:00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(watched() >= 15000);
        assertFalse(bubble(main).endsWith("看视频 02:00"));
    }

    private static void tapInLatestDialog(String text) {
        ArrayList<View> views = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
