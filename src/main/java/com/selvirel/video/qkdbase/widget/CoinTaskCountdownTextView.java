package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.selvirel.sdk.user.model.ButtonStyle;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.ScreenUtil;

/**
 * A task button that can count down: {@link #setDuration} shows the seconds left (as "mm:ss", or
 * through a {@link TimeFormat}) until they run out, then tells the {@link CountdownListener}.
 * {@link #setStyle} draws the rounded button, filled or outlined, and pulses it when asked.
 */
public class CoinTaskCountdownTextView extends TextView {

    public interface CountdownListener {
        void onCountdownFinish();
    }

    public interface TimeFormat {
        String format(long time);
    }

    private CountdownListener countdownListener;
    private TimeFormat timeFormat;
    private long endAt;
    private long remainTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainTime = Math.max(0, (endAt - SystemClock.elapsedRealtime() + 999) / 1000);
            if (remainTime == 0) {
                if (countdownListener != null) {
                    countdownListener.onCountdownFinish();
                }
            } else {
                setText(formatTime(remainTime));
                postDelayed(this, 1000);
            }
        }
    };

    public CoinTaskCountdownTextView(Context context) {
        super(context);
    }

    public CoinTaskCountdownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CoinTaskCountdownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountdownListener(CountdownListener listener) {
        countdownListener = listener;
    }

    public void setTimeFormat(TimeFormat format) {
        timeFormat = format;
    }

    /** Counts down remain seconds less the second already gone; nothing left ends it at once. */
    public void setDuration(long remain, long second) {
        removeCallbacks(tick);
        endAt = SystemClock.elapsedRealtime() + Math.max(0, remain - second) * 1000;
        tick.run();
    }

    /** Seconds left; 0 when no countdown runs. */
    public long getRemainTime() {
        return remainTime;
    }

    public void stopCountDown() {
        removeCallbacks(tick);
        remainTime = 0;
    }

    /**
     * A rounded button in backgroundColor, filled or as a 1 dp outline, with the text in
     * textColor; a scaleRatio above 0 other than 1 pulses it between 1 and that size.
     */
    public void setStyle(int textColor, int backgroundColor, Paint.Style backgroundStyle, float scaleRatio) {
        setTextColor(textColor);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ScreenUtil.dp2px(14));
        if (backgroundStyle == Paint.Style.STROKE) {
            background.setStroke(ScreenUtil.dp2px(1), backgroundColor);
        } else {
            background.setColor(backgroundColor);
        }
        setBackground(background);
        if (scaleRatio > 0 && scaleRatio != 1) {
            ScaleAnimation pulse = new ScaleAnimation(1f, scaleRatio, 1f, scaleRatio,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pulse.setDuration(600);
            pulse.setRepeatCount(Animation.INFINITE);
            pulse.setRepeatMode(Animation.REVERSE);
            startAnimation(pulse);
        } else {
            clearAnimation();
        }
    }

    /** The style the server gives for the countdown; unreadable colours give red outlined text. */
    public void setCountdownButtonStyle(ButtonStyle style) {
        int red = Color.parseColor("#FB4E4C");
        if (style == null) {
            setStyle(red, red, Paint.Style.STROKE, 0f);
            return;
        }
        setStyle(parseColor(style.getTextColor(), red), parseColor(style.getColor(), red),
                style.getStroke() == 1 ? Paint.Style.STROKE : Paint.Style.FILL, style.getAnimScale());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    protected String formatTime(long seconds) {
        return timeFormat != null ? timeFormat.format(seconds) : DateAndTimeUtils.formatTime(seconds * 1000);
    }

    private static int parseColor(String color, int def) {
        try {
            return TextUtils.isEmpty(color) ? def : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
}
