package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.selvirel.util.DateAndTimeUtils;

/**
 * A task's subtitle that can count down, e.g. "还需等待00:45" until a waiting task (5020) opens;
 * it counts like {@link CoinTaskCountdownTextView}.
 */
public class CoinTaskSubtitleCountdownTextView extends CoinTaskCountdownTextView {

    public CoinTaskSubtitleCountdownTextView(Context context) {
        super(context);
    }

    public CoinTaskSubtitleCountdownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinTaskSubtitleCountdownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String formatTime(long seconds) {
        return "还需等待" + DateAndTimeUtils.formatTime(seconds * 1000);
    }
}
