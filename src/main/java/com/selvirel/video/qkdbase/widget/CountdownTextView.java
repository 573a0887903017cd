/*
 * Shows a countdown in seconds as "Ns｜" followed by extra text. It ticks once a second by posting
 * itself as a Runnable on the view, and tells listeners about start, each tick, finish, pause and
 * resume. Its state is the remaining seconds, a started flag that keeps to a single tick chain,
 * and a pause flag checked before each repost. Callers use setCountdownTime, then startCountdown,
 * with pause and resume in between. After setCountdownTime, a tap on the view ends the countdown
 * at once.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selvirel.video.qkdbase.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CountdownTextView extends TextView implements Runnable {

    /**
     * Copy-on-write, so a listener can add or clear listeners during notification without breaking
     * the loop.
     */
    private List<OnCountdownListener> mListeners = new CopyOnWriteArrayList<>();
    private int mCountdownTime;
    private int mCurrentTime;
    private boolean mPause;
    private boolean mHadStart;
    private String mExtraText;
    private boolean mHideCountdownTime; // 是否隐藏倒计时文本

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountdownTextView);
        // Defaults to 15 seconds when the attribute is missing.
        mCountdownTime = array.getInt(R.styleable.CountdownTextView_countdown_time, 15);
        mExtraText = array.getString(R.styleable.CountdownTextView_extra_text);
        array.recycle();
        mCurrentTime = mCountdownTime;

        // A null or empty extra text becomes "", so the label never shows "null".
        if (TextUtils.isEmpty(mExtraText)) {
            mExtraText = "";
        }
        setText(mCurrentTime + "s｜" + mExtraText);
    }

    public void hideCountdownTime() {
        mHideCountdownTime = true;
    }

    public boolean isHideCountdownTime() {
        return mHideCountdownTime;
    }

    /**
     * Resets the remaining time to the new value and redraws. A value of 0 or less, or a hidden
     * time, shows only the extra text. It also replaces any click listener with one that drops the
     * pending tick and reports finish, without resetting the remaining time.
     */
    public void setCountdownTime(int time) {
        mCountdownTime = time;
        mCurrentTime = mCountdownTime;
        if (mCountdownTime > 0 && !mHideCountdownTime) {
            setText(mCurrentTime + "s｜" + mExtraText);
        } else {
            setText(mExtraText);
        }
        setOnClickListener(v -> {
            mHadStart = false;
            removeCallbacks(this);
            onListenerFinish();
        });
    }

    public void startCountdown() {
        // The started flag stops repeated calls from posting a second tick chain. A time of 0 or
        // less starts nothing and leaves the flag clear.
        if (!mHadStart && mCountdownTime > 0) {
            mHadStart = true;
            if (mCountdownTime > 0) {
                onListenerStart();
                mPause = false;
                postDelayed(this, 1000);
            }
        }
    }

    public void resetCountdown() {
        removeCallbacks(this);
        // Back to the full time, stopped and not paused, so the next startCountdown() runs again.
        mCurrentTime = mCountdownTime;
        mHadStart = false;
        mPause = false;
    }

    /**
     * Only sets the flag. The tick already posted still runs once, counts down and then stops
     * reposting. With 10 s left, pausing partway through a second still lets the label drop to 9
     * before the chain stops.
     */
    public void pause() {
        if (mHadStart) {
            onListenerPause();
        }
        mPause = true;
    }

    public void resume() {
        if (mPause && mCurrentTime > 0) {
            // Before a start there is nothing to resume: startCountdown posts the first tick.
            if (mHadStart) {
                onListenerResume();
                // drop a tick still pending from before the pause so only one chain runs
                removeCallbacks(this);
                postDelayed(this, 1000);
            }
            mPause = false;
        }
    }

    @Override
    public void run() {
        mCurrentTime -= 1;
        if (mCurrentTime <= 0) {
            mHadStart = false;
            onListenerFinish();
            mCurrentTime = mCountdownTime;
        } else {
            onListenerCountdown(mCurrentTime);
            if (mHideCountdownTime) {
                setText(mExtraText);
            } else {
                setText(mCurrentTime + "s｜" + mExtraText);
            }
            if (!mPause) {
                postDelayed(this, 1000);
            }
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice. Listeners run in the order
     * they were added.
     */
    public void addOnCountdownListener(OnCountdownListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(listener);
    }

    public void clearCountdownListeners() {
        mListeners.clear();
    }

    private void onListenerStart() {
        if (mListeners != null && mListeners.size() != 0) {
            for (OnCountdownListener listener : mListeners) {
                listener.onStart();
            }
        }
    }

    private void onListenerCountdown(int time) {
        if (mListeners != null && mListeners.size() != 0) {
            for (OnCountdownListener listener : mListeners) {
                listener.onCountdown(time);
            }
        }
    }

    private void onListenerFinish() {
        if (mListeners != null && mListeners.size() != 0) {
            for (OnCountdownListener listener : mListeners) {
                listener.onFinish();
            }
        }
    }

    private void onListenerPause() {
        if (mListeners != null && mListeners.size() != 0) {
            for (OnCountdownListener listener : mListeners) {
                listener.onPause();
            }
        }
    }

    private void onListenerResume() {
        if (mListeners != null && mListeners.size() != 0) {
            for (OnCountdownListener listener : mListeners) {
                listener.onResume();
            }
        }
    }

    public interface OnCountdownListener {

        void onStart();

        void onCountdown(int remainingTime);

        void onFinish();

        void onPause();

        void onResume();
    }

    public void countdownFinishImmediately() {
        // Drops the pending tick and clears the started flag so startCountdown can run again; the
        // remaining time is left unchanged.
        mHadStart = false;
        removeCallbacks(this);
        onListenerFinish();
    }
}
