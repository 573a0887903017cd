/*
 * Tests CoinTaskPresenter against the stub server, with ICoinTaskView built as a dynamic proxy.
 * The proxy stores each call's arguments under the method's name. awaitCall waits for a name and
 * then removes it, so the next call to the same method is awaited fresh. One test goes through
 * load, a refused claim, finish, claim, reload and a second claim. The other checks in twice
 * through QkdApi and reads the view callbacks.
 */
package com.selvirel.video.qkdbase.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.model.Checkin;
import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.stub.server.ApiStubServer;
import com.selvirel.stub.server.StubServerForTest;
import com.selvirel.video.qkdbase.view.ICoinTaskView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoinTaskPresenterTest {

    /**
     * Only the latest arguments for each method name are kept.
     */
    private final Map<String, Object[]> calls = new HashMap<>();
    private ApiStubServer server;
    private CoinTaskPresenter presenter;

    @Before
    public void setUp() throws Exception {
        server = StubServerForTest.start();
        // The handler returns the value of calls.put, which is ignored for void view methods.
        presenter = new CoinTaskPresenter((ICoinTaskView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ICoinTaskView.class}, (proxy, method, args) -> calls.put(method.getName(), args)));
    }

    @After
    public void tearDown() {
        // The presenter is destroyed before the server it talks to is stopped.
        presenter.onDestroy();
        StubServerForTest.stop(server);
    }

    private Object[] awaitCall(String name) throws InterruptedException {
        StubServerForTest.await(() -> calls.containsKey(name));
        return calls.remove(name);
    }

    private CoinTasksModel loadTasks() throws InterruptedException {
        presenter.getCoinTasks();
        return (CoinTasksModel) awaitCall("onCoinTasksLoaded")[0];
    }

    /**
     * An id that is not among the daily tasks fails the test.
     */
    private static CoinTask task(CoinTasksModel model, String taskId) {
        for (CoinTask task : model.getDailyTasks()) {
            if (task.getTaskId().equals(taskId)) {
                return task;
            }
        }
        throw new AssertionError("no task " + taskId);
    }

    @Test
    public void claimPaysOnlyAFinishedTaskAndMarksItDone() throws Exception {
        CoinTasksModel before = loadTasks();
        CoinTask reminder = task(before, "5008");
        // 5008 starts in progress (status 1), so the first claim must be refused.
        assertEquals(1, reminder.getStatus());
        int coinsBefore = before.getMyCoin().getCoins();

        presenter.receiveTaskCoin("5008");
        assertEquals("任务还没完成", awaitCall("onCoinError")[0]);

        presenter.completeTask("5008");
        // The second argument of onTaskCoinAdded is the task id.
        assertEquals("5008", awaitCall("onTaskCoinAdded")[1]);
        presenter.receiveTaskCoin("5008");
        Object[] done = awaitCall("onTaskCoinAddedDone");
        // The coins added are the task's own coin value.
        assertEquals(reminder.getCoin(), ((CoinAddModel) done[0]).getCoinAdd());

        CoinTasksModel after = loadTasks();
        assertEquals(coinsBefore + reminder.getCoin(), after.getMyCoin().getCoins());
        // Asked of the server: a loaded list is shared with CoinTaskManager, whose late answers
        // to its own finish report may still overwrite the task there.
        presenter.receiveTaskCoin("5008");
        assertEquals("奖励已领取", awaitCall("onCoinError")[0]);
    }

    @Test
    public void secondCheckInTheSameDayIsRefused() throws Exception {
        // The check-in goes through QkdApi, not through the presenter, yet the presenter's view
        // still receives both callbacks.
        QkdApi.getCoinApi().checkIn();
        assertEquals(100, ((CoinAddModel) awaitCall("onCoinAdded")[0]).getCoinAdd());
        assertTrue(((Checkin) awaitCall("onCheckinLoaded")[0]).isTodayCheck());

        QkdApi.getCoinApi().checkIn();
        // A second check-in on the same day gets onCoinAddFailed with the server's message.
        assertEquals("今天已经签到过了", awaitCall("onCoinAddFailed")[0]);
    }
}
