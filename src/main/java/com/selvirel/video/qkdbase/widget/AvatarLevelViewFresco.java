/*
 * A Fresco image view that crops its picture to a circle. A border colour can add a ring around
 * it, and URLs load through the shared image helper.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.ScreenUtil;

/**
 * Round avatar with a coloured ring (gold for VIP, grey otherwise).
 */
public class AvatarLevelViewFresco extends SimpleDraweeView {

    public AvatarLevelViewFresco(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }

    public void setBorderColor(int color) {
        // Replaces the rounding params with a circle plus a 2 dp ring; calling it again overwrites
        // the previous colour.
        getHierarchy().setRoundingParams(RoundingParams.asCircle().setBorder(color, ScreenUtil.dp2px(2f)));
    }

    public void setAvatarUrl(String url) {
        LoadImageUtil.loadImage(this, url);
    }
}
