/*
 * Collects tips through addHighLight. show then adds one full-screen overlay to the activity's
 * content view and renders it. Each render recomputes the target bounds, cuts holes in the dim and
 * inflates tip views placed by each tip's callback. The tip list, the current step and the overlay
 * are shared by show, the overlay's click handler and render. remove detaches the overlay and
 * clears the field, so isShowing turns false; calling show again first removes any overlay already
 * up.
 */
package com.selvirel.video.qkdbase.widget.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide overlay over the activity's content: the screen is dimmed except the target views, and each
 * target gets a tip layout placed by its {@link OnPosCallback}. A tap on the overlay closes it; with
 * {@link #enableNext()} the tips are shown one at a time and each tap steps to the next one.
 */
public class HighLight {

    private final Activity activity;
    private final List<Tip> tips = new ArrayList<>();
    private boolean next;
    private int current;
    private Overlay overlay;

    public HighLight(Context context) {
        // The context must be an Activity, because the overlay goes into its content view; any
        // other context fails this cast.
        this.activity = (Activity) context;
    }

    public HighLight enableNext() {
        next = true;
        return this;
    }

    public void cleanTips() {
        // This only empties the list of tips.
        tips.clear();
    }

    /**
     * @param onClickListener told when the overlay is tapped while this tip shows; may be null
     */
    public HighLight addHighLight(View target, int tipLayoutId, OnPosCallback onPosCallback, View.OnClickListener onClickListener) {
        tips.add(new Tip(target, tipLayoutId, onPosCallback, onClickListener));
        return this;
    }

    public void show() {
        remove();
        if (tips.isEmpty()) {
            return;
        }
        // Each call to show starts again from the first tip.
        current = 0;
        ViewGroup content = activity.findViewById(android.R.id.content);
        overlay = new Overlay(activity);
        content.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The listeners of the tips shown before this tap run first, then the overlay steps on or
        // closes. With next on and three tips, taps move current from 0 to 1 to 2, and the third
        // tap removes the overlay.
        overlay.setOnClickListener(v -> {
            for (Tip tip : shownTips()) {
                if (tip.onClickListener != null) {
                    tip.onClickListener.onClick(v);
                }
            }
            if (next && current < tips.size() - 1) {
                current++;
                overlay.render(content);
            } else {
                remove();
            }
        });
        overlay.render(content);
    }

    public boolean isShowing() {
        return overlay != null;
    }

    public void remove() {
        if (overlay != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
        }
    }

    private List<Tip> shownTips() {
        // In step mode this is a one-tip view of the list at current; otherwise it is all tips at
        // once.
        return next ? tips.subList(current, current + 1) : tips;
    }

    /** The target's bounds in the content view's coordinates. */
    private static RectF bounds(View target, View content) {
        int[] targetLocation = new int[2];
        int[] contentLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        content.getLocationInWindow(contentLocation);
        // Both locations are in window coordinates, so their difference is the target's offset in
        // the content view. A target at (100, 300) in a content view at (0, 80) gives left 100 and
        // top 220.
        float left = targetLocation[0] - contentLocation[0];
        float top = targetLocation[1] - contentLocation[1];
        return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
    }

    private class Overlay extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path holes = new Path();

        Overlay(Context context) {
            super(context);
            // FrameLayout skips onDraw unless this flag is cleared, and onDraw paints the dim.
            setWillNotDraw(false);
            paint.setColor(Color.parseColor("#99000000"));
        }

        void render(View content) {
            removeAllViews();
            holes.reset();
            // Inverse even-odd fills where an even number of rectangles overlap. The area outside
            // all targets is dimmed and each target shows through, but a part covered by two
            // targets is dimmed again.
            holes.setFillType(Path.FillType.INVERSE_EVEN_ODD);
            for (Tip tip : shownTips()) {
                RectF rect = bounds(tip.target, content);
                holes.addRect(rect, Path.Direction.CW);
                MarginInfo marginInfo = new MarginInfo();
                // The first two arguments are the space to the right of and below the target. On a
                // 1080 px wide content view, a target ending at 600 leaves 480.
                tip.onPosCallback.getPos(content.getWidth() - rect.right, content.getHeight() - rect.bottom, rect, marginInfo);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Margins are cut down to whole pixels, and any margin the callback leaves unset
                // stays 0.
                params.leftMargin = (int) marginInfo.leftMargin;
                params.topMargin = (int) marginInfo.topMargin;
                params.rightMargin = (int) marginInfo.rightMargin;
                params.bottomMargin = (int) marginInfo.bottomMargin;
                addView(LayoutInflater.from(getContext()).inflate(tip.tipLayoutId, this, false), params);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // onDraw runs before the children are drawn, so the tip views sit above the dim.
            canvas.drawPath(holes, paint);
        }
    }

    private static class Tip {
        final View target;
        final int tipLayoutId;
        final OnPosCallback onPosCallback;
        final View.OnClickListener onClickListener;

        Tip(View target, int tipLayoutId, OnPosCallback onPosCallback, View.OnClickListener onClickListener) {
            this.target = target;
            this.tipLayoutId = tipLayoutId;
            this.onPosCallback = onPosCallback;
            this.onClickListener = onClickListener;
        }
    }

    /** Where a tip goes: margins of the tip view in the overlay. */
    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /** Places a tip from its target's bounds and the space right of and below the target. */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }
}
