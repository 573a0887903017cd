/*
 * Draws the children normally, then paints a moving gradient band over them while an animator
 * runs. The animator moves progress from 0 to 1 each sweep, repeats without end and redraws on
 * every update. startShimmer and stopShimmer create and drop that animator, and its presence also
 * decides whether the band is drawn.
 */
package com.selvirel.video.qkdbase.widget.shimmer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose children get a light band sweeping across them, left to right, while the
 * shimmer runs.
 */
public class ShimmerFrameLayout extends FrameLayout {

    private static final long SWEEP_DURATION = 1500L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        if (animator != null) {
            // If the shimmer is already running, no second animator is started.
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            // Redraws once so the last frame of the band goes away.
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // No band is drawn when the shimmer is stopped or before the view has a width.
        if (animator == null || getWidth() == 0) {
            return;
        }
        // The band is half the width, travelling from fully left of the view to fully right.
        float band = getWidth() / 2f;
        // With width 400 the band is 200 wide, and left runs from -200 at progress 0 to 400 at
        // progress 1.
        float left = -band + (getWidth() + band) * progress;
        paint.setShader(new LinearGradient(left, 0, left + band, 0,
                new int[]{Color.TRANSPARENT, 0x80FFFFFF, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
