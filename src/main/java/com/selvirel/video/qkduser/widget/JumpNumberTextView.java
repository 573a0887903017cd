/*
 * Rolls the text over 800 ms from the last number set to the new one, starting from 0 the first
 * time, and cancels any roll still running so that two animators never write the text.
 */
package com.selvirel.video.qkduser.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a number that rolls up (or down) from the one shown to the new one.
 */
public class JumpNumberTextView extends TextView {

    private static final long ROLL_DURATION = 800L;

    private int number;
    private ValueAnimator animator;

    public JumpNumberTextView(Context context) {
        super(context);
    }

    public JumpNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(this.number, number);
        animator.setDuration(ROLL_DURATION);
        animator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
        animator.start();
        // The target is stored at once, not when the roll ends. Setting 100 and then 200 mid-roll
        // rolls from 100 to 200, not from the value on screen.
        this.number = number;
    }
}
