/*
 * Exercises three task-centre widgets under Robolectric with no server: a task row bound from
 * parsed task JSON, the watch-video progress bar drawn onto an off-screen bitmap, and the
 * countdown text view driven by the paused main looper. setUp hands the application to the shared
 * context helper and initializes Fresco before any test builds a view. Each test creates its own
 * views, so nothing passes between tests beyond that setup.
 */
package com.selvirel.video.qkdbase.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.user.model.CoinTask;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoinTaskWidgetsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        // SoLoader goes into test mode before Fresco.initialize so that initialization does not
        // try to load native libraries on the JVM.
        SoLoader.setInTestMode();
        Fresco.initialize(app);
    }

    /**
     * The cast throws if the id names a view that is not a TextView.
     */
    private static String text(CoinTaskView row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowShowsTitleCoinAndTheButtonTextOfTheTasksStatus() {
        // With a null parent the inflated root gets no layout params, and the cast holds only
        // while the layout's root is a CoinTaskView.
        CoinTaskView row = (CoinTaskView) LayoutInflater.from(app).inflate(R.layout.item_task_center_task, null);
        CoinTask task = JsonUtil.parseObject("{\"taskId\":\"5008\",\"title\":\"开启签到提醒\",\"coin\":50,"
                + "\"status\":1,\"button\":\"去完成\",\"buttonStyle\":[{\"status\":2,\"text\":\"领取奖励\"},"
                + "{\"status\":4,\"text\":\"明日再来\"}]}", CoinTask.class);
        // The arrays run in parallel. Status 1 expects the task's own button text, while 2 and 4
        // expect the text of the buttonStyle entry with that status; for example, i = 1 sets
        // status 2 and expects "领取奖励".
        String[] buttons = {"去完成", "领取奖励", "明日再来"};
        int[] statuses = {1, 2, 4};
        // One task object is changed and rebound each round, so this also checks that setTask on a
        // reused row replaces the previous status's text.
        for (int i = 0; i < statuses.length; i++) {
            task.setStatus(statuses[i]);
            row.setTask(task);
            assertEquals("开启签到提醒", text(row, R.id.title));
            assertEquals("50", text(row, R.id.coin));
            assertEquals(buttons[i], text(row, R.id.coin_button));
        }

        // A row that showed the tomorrow red packet (5016) drops it for another task.
        row = (CoinTaskView) LayoutInflater.from(app).inflate(R.layout.item_task_center_task_5016, null);
        // A 5016 task bound to its own layout shows the left tomorrow-red-packet layout, which the
        // next two asserts expect to be hidden again.
        row.setTask(JsonUtil.parseObject("{\"taskId\":\"5016\",\"status\":1}", CoinTask.class));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tomorrow_red_packet_image_left_layout).getVisibility());
        // Rebinding the same view to the 5008 task must hide both the left and the right
        // red-packet layouts.
        row.setTask(task);
        assertEquals(View.GONE, row.findViewById(R.id.tomorrow_red_packet_image_left_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tomorrow_red_packet_image_right_layout).getVisibility());
    }

    @Test
    public void theProgressBarDrawsBeforeTheFirstStepAndWhenAllAreDone() {
        WatchVideoTaskProgressBar bar = new WatchVideoTaskProgressBar(app);
        // The bar is not attached to a window, so it is laid out by hand to give draw a 1080x200
        // area.
        bar.layout(0, 0, 1080, 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888));
        List<Integer> steps = Arrays.asList(60, 120, 180);
        List<Integer> coins = Arrays.asList(30, 30, 30);
        // Nothing is asserted; the test passes when drawing at progress 0, before the first step
        // of 60, and again after the second setProgress call both return without throwing.
        bar.setProgress(0, steps, coins, 2);
        bar.draw(canvas);
        bar.setProgress(3, steps, coins, 4);
        bar.draw(canvas);
    }

    @Test
    public void aResetCountdownStartsAgain() {
        // setupActivity gives the view a window, so its posted ticks run on the main looper that
        // the test idles.
        Activity activity = Robolectric.setupActivity(Activity.class);
        CountdownTextView view = new CountdownTextView(activity);
        activity.setContentView(view);
        List<String> calls = new ArrayList<>();
        view.addOnCountdownListener(new CountdownTextView.OnCountdownListener() {
            public void onStart() {
                calls.add("start");
            }

            public void onCountdown(int remainingTime) {
                calls.add(String.valueOf(remainingTime));
            }

            public void onFinish() {
                calls.add("finish");
            }

            public void onPause() {
            }

            public void onResume() {
            }
        });
        // With 2 seconds set, one second of looper time records "start" and "1". The reset and
        // second start then add "start" again, and two more seconds add "1" and "finish", which
        // gives the list asserted below.
        view.setCountdownTime(2);
        view.startCountdown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The reset comes before the first run would have finished, so that run must add no
        // "finish" of its own.
        view.resetCountdown();
        view.startCountdown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("start", "1", "start", "1", "finish"), calls);

        // A pause and resume before the start tick nothing; finishing at once stops the ticks.
        calls.clear();
        // Pause and resume come before any start, so they must not add to the calls; the list
        // below begins with "start".
        view.pause();
        view.resume();
        view.startCountdown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Finishing at once after the first tick adds "finish", and the three seconds idled next
        // must add no further "1" or "finish".
        view.countdownFinishImmediately();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("start", "1", "finish"), calls);
    }
}
