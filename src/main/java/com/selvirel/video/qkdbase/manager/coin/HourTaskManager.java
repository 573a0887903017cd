package com.selvirel.video.qkdbase.manager.coin;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.HourTask;
import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The countdown to the next hourly red packet (task 7010). When it reaches zero the packet can be
 * claimed ("time up") until the next countdown starts; {@link #finish()} ends it for the day.
 */
public class HourTaskManager {

    public interface CountDownListener {
        void onTick(long millisLeft);

        void onFinish();
    }

    private final List<CountDownListener> listeners = new CopyOnWriteArrayList<>();
    private CountDownTimer timer;
    private long remainMillis;
    private boolean started;
    private boolean counting;
    private boolean finished;

    /** A manager whose countdown has the given time left; it runs once started. */
    public HourTaskManager(long millisInFuture, long countDownInterval) {
        remainMillis = millisInFuture;
    }

    /** The list has an hour task. */
    public static boolean hasHourTask(CoinTasksModel model) {
        return model != null && model.getHourTasks() != null && !model.getHourTasks().isEmpty();
    }

    /** The hour task of the coin task list held now, or null. */
    public static HourTask getCurrentTask() {
        CoinTasksModel model = CoinTaskManager.getInstance().getTasksModel();
        return hasHourTask(model) ? model.getHourTasks().get(0) : null;
    }

    /** The hourly packet can be claimed now. */
    public static boolean isRewardAvailable() {
        return CoinTaskManager.getInstance().getHourTaskManager().isTimeUp();
    }

    /**
     * Points the user at the hour task: a tip under the anchor's bounds (screen coordinates) in the
     * activity's content, gone when tapped.
     */
    public static void showGuide(Activity activity, ViewGroup content, View anchor, Rect bounds, boolean isFirst) {
        if (activity == null || activity.isFinishing() || content == null) {
            return;
        }
        int[] origin = new int[2];
        content.getLocationOnScreen(origin);
        TextView tip = new TextView(activity);
        tip.setText(isFirst ? "整点红包来啦，每小时都能领金币" : "整点红包，每小时都能领金币");
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(Color.parseColor("#CC000000"));
        int padding = ScreenUtil.dp2px(8);
        tip.setPadding(padding, padding, padding, padding);
        tip.setOnClickListener(v -> content.removeView(tip));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.max(0, bounds.left - origin[0]);
        params.topMargin = Math.max(0, bounds.bottom - origin[1]);
        content.addView(tip, params);
    }

    /** Counts millis down in steps of interval; zero or less is time up at once. */
    public void startCountDown(long millis, long interval) {
        if (timer != null) {
            timer.cancel();
        }
        started = true;
        finished = false;
        remainMillis = Math.max(0, millis);
        if (remainMillis == 0) {
            counting = false;
            notifyFinish();
            return;
        }
        counting = true;
        timer = new CountDownTimer(remainMillis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainMillis = millisUntilFinished;
                for (CountDownListener listener : listeners) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                remainMillis = 0;
                counting = false;
                notifyFinish();
            }
        }.start();
    }

    /** No more hourly packets today: the countdown stops and nothing is claimable. */
    public void finish() {
        if (timer != null) {
            timer.cancel();
        }
        finished = true;
        counting = false;
        remainMillis = 0;
    }

    public boolean isCounting() {
        return counting;
    }

    public boolean isTimeUp() {
        return started && !finished && !counting;
    }

    public long getRemainMillis() {
        return remainMillis;
    }

    public void addCountDownListener(CountDownListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCountDownListener(CountDownListener listener) {
        listeners.remove(listener);
    }

    private void notifyFinish() {
        for (CountDownListener listener : listeners) {
            listener.onFinish();
        }
    }
}
