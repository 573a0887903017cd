/*
 * Tests TomorrowProfitManager and SmallVideoPreloadManager against a JDK HttpServer on the
 * loopback address. For each path, the server answers every request with the next queued body and
 * counts the calls. Its address reaches the API layer through the api_base_url system property,
 * which is cleared afterwards. await polls the condition up to 500 times, sleeping 10 ms and
 * running the main looper each time so that callbacks posted there run.
 */
package com.selvirel.video.qkdbase.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.user.model.TomorrowProfitListModel;
import com.selvirel.sdk.user.model.UserModel;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.ContextUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Runs the managers against a local server that gives the queued answers of each path in turn. */
@RunWith(RobolectricTestRunner.class)
public class ProfitAndPreloadManagerTest {

    private HttpServer server;
    private final Deque<String> profits = new ArrayDeque<>();
    private final Deque<String> videos = new ArrayDeque<>();
    /**
     * The counters are incremented on the server's threads and read on the test thread, hence
     * AtomicInteger.
     */
    private final AtomicInteger profitCalls = new AtomicInteger();
    private final AtomicInteger videoCalls = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/coin/tomorrow_profit", profits, profitCalls);
        serve("/video/list", videos, videoCalls);
        server.start();
        // The property is set after start, once the port actually bound is known.
        System.setProperty("api_base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void serve(String path, Deque<String> answers, AtomicInteger calls) {
        server.createContext(path, exchange -> {
            calls.incrementAndGet();
            // Each request takes one queued answer, so a test queues exactly one body for each
            // request it expects.
            byte[] body = answers.poll().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("api_base_url");
    }

    /**
     * The condition is checked once before any waiting, and the whole wait gives up after about 5
     * seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        for (int i = 0; i < 500 && !ok; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    @Test
    public void profitRetriesAfterAnEmptyAnswerAndKeepsANonEmptyOne() throws Exception {
        UserModel user = new UserModel();
        user.setToken("t1");
        AccountUtil.getInstance().saveUser(user);
        // The first answer has an empty list and the second has one item worth 30 coins.
        profits.addAll(Arrays.asList("{\"code\":0,\"data\":{\"list\":[]}}",
                "{\"code\":0,\"data\":{\"list\":[{\"title\":\"video\",\"coin\":30}]}}"));
        TomorrowProfitManager manager = TomorrowProfitManager.getInstance();
        // The singleton's profit list is reset, so a list left by another test does not count.
        manager.clear();
        String[] result = new String[1];
        TomorrowProfitManager.OnDataResponseListener listener = new TomorrowProfitManager.OnDataResponseListener() {
            @Override
            public void onSuccess(TomorrowProfitListModel list) {
                result[0] = "success";
            }

            @Override
            public void onError() {
                result[0] = "error";
            }
        };

        manager.requestProfit(listener);
        await(() -> result[0] != null);
        // An empty list is reported as an error and nothing is kept.
        assertEquals("error", result[0]);
        assertNull(manager.getProfitList());

        result[0] = null;
        manager.requestProfit(listener);
        await(() -> result[0] != null);
        assertEquals("success", result[0]);
        assertEquals(30, manager.getProfitList().getList().get(0).getCoin());

        // With a list already held, loadProfit does not reach the server, so the count stays at 2.
        manager.loadProfit();
        assertEquals(2, profitCalls.get());
    }

    @Test
    public void preloadRetriesAfterAnAnswerWithoutDataAndSkipsItemsWithoutId() throws Exception {
        // The first answer has no data. Of the four items in the second, only v1 and v2 have a
        // non-empty id.
        videos.addAll(Arrays.asList("{\"code\":0}",
                "{\"code\":0,\"data\":{\"items\":[{\"id\":\"\"},{\"id\":\"v1\"},{\"title\":\"x\"},{\"id\":\"v2\"}]}}"));
        SmallVideoPreloadManager manager = SmallVideoPreloadManager.getInstance();

        // preload is called on every poll until the second request arrives, which shows that an
        // answer without data is retried.
        await(() -> {
            manager.preload();
            return videoCalls.get() == 2;
        });
        VideoItemModel[] first = new VideoItemModel[1];
        // The array carries the taken item out of the lambda.
        await(() -> (first[0] = manager.takeItem()) != null);
        assertEquals("v1", first[0].getId());
        assertEquals("v2", manager.takeItem().getId());
        assertNull(manager.takeItem());
    }
}
