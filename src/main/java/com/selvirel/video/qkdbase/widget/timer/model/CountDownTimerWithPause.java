package com.selvirel.video.qkdbase.widget.timer.model;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Like {@link android.os.CountDownTimer}, but it can be paused and resumed: the time left when
 * paused is kept, and resume counts on from it. Callbacks run on the main thread.
 */
public abstract class CountDownTimerWithPause {

    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remaining;
    private long stopAt;
    private boolean running;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                remaining = 0;
                onFinish();
            } else {
                onTick(left);
                handler.postDelayed(this, Math.min(interval, left));
            }
        }
    };

    public CountDownTimerWithPause(long millisInFuture, long countDownInterval) {
        remaining = millisInFuture;
        interval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Starts counting down the time left; a running timer is left as it is. */
    public final CountDownTimerWithPause start() {
        if (!running) {
            running = true;
            paused = false;
            stopAt = SystemClock.elapsedRealtime() + remaining;
            handler.postDelayed(tick, Math.min(interval, remaining));
        }
        return this;
    }

    public void pause() {
        if (running) {
            remaining = Math.max(0, stopAt - SystemClock.elapsedRealtime());
            handler.removeCallbacks(tick);
            running = false;
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            start();
        }
    }

    /** Stops the timer for good: no more ticks, no finish, and resume does nothing. */
    public void cancel() {
        handler.removeCallbacks(tick);
        running = false;
        paused = false;
    }

    /** The time left as of the last pause (before the first start: the whole time). */
    public long getPausedTimeLeft() {
        return remaining;
    }

    public boolean isPaused() {
        return paused;
    }
}
