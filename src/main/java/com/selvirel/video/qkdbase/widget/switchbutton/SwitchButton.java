/*
 * Keeps thumbPosition in step with the checked state. setChecked either jumps the thumb or
 * animates it, and onDraw turns its position into the track colour and the thumb's place. The
 * listener is also kept in a field here. That lets the without-callback setters detach it from
 * CompoundButton around setChecked and then put it back.
 */
package com.selvirel.video.qkdbase.widget.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.selvirel.util.ScreenUtil;

/**
 * An on/off switch: a round track (red when on, grey when off) with a white thumb that slides to
 * the new side. Its state can also be set without telling the listener.
 */
public class SwitchButton extends CompoundButton {

    private static final long SLIDE_DURATION = 200L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * A copy of the listener given to CompoundButton, needed to restore it after a silent change.
     */
    private OnCheckedChangeListener listener;
    private ValueAnimator animator;
    /** Thumb position, 0 (off, left) to 1 (on, right). */
    private float thumbPosition;
    private boolean immediate;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Matches the thumb to any checked state set while the view was being built.
        thumbPosition = isChecked() ? 1f : 0f;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        // CompoundButton calls its listener here, and only when the state actually changes.
        super.setChecked(checked);
        float target = checked ? 1f : 0f;
        // A slide in progress is dropped, and the new one starts from wherever the thumb is, so a
        // quick reverse carries on smoothly.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // A view that is not attached has nothing to animate, so the thumb jumps straight to its
        // place.
        if (immediate || !isAttachedToWindow()) {
            thumbPosition = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(thumbPosition, target);
        animator.setDuration(SLIDE_DURATION);
        animator.addUpdateListener(animation -> {
            thumbPosition = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Sets the state at once, without the slide and without calling the listener. */
    public void setCheckedImmediatelyWithoutCallback(boolean checked) {
        // immediate is read only inside setChecked, so setting it around this call makes just this
        // one change jump.
        immediate = true;
        setCheckedWithoutCallback(checked);
        immediate = false;
    }

    /** Sets the state (the thumb slides) without calling the listener. */
    public void setCheckedWithoutCallback(boolean checked) {
        // Clearing the listener only at the super level leaves this class's field intact, so the
        // same listener can be put back afterwards.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 44 by 24 dp unless the parent's measure spec limits it.
        setMeasuredDimension(resolveSize(ScreenUtil.dp2px(44f), widthMeasureSpec),
                resolveSize(ScreenUtil.dp2px(24f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2f;
        track.set(0, 0, getWidth(), height);
        // The colour moves linearly from grey to red as the thumb moves, so mid-slide it is a mix
        // of the two.
        paint.setColor(blend(0xFFCCCCCC, 0xFFFB4E4C, thumbPosition));
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = ScreenUtil.dp2px(2f);
        // The thumb centre runs from radius to width minus radius. With width 88 and height 48
        // that is 24 when off and 64 when on.
        float thumbX = radius + (getWidth() - height) * thumbPosition;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, radius, radius - inset, paint);
    }

    private static int blend(int from, int to, float ratio) {
        // Each channel is the from value plus ratio times the gap. At ratio 0.5, a channel going
        // from 0 to 200 gives 100.
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
        return Color.rgb(r, g, b);
    }
}
