package com.selvirel.video.qkdbase.widget.highlight.position;

import android.graphics.RectF;

import com.selvirel.video.qkdbase.widget.highlight.HighLight;

/**
 * Puts the tip under its target, left-aligned with it, {@code offset} pixels below.
 */
public class OnBottomPosCallback implements HighLight.OnPosCallback {

    private final float offset;

    public OnBottomPosCallback(float offset) {
        this.offset = offset;
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        marginInfo.leftMargin = rectF.left;
        marginInfo.topMargin = rectF.bottom + offset;
    }
}
