package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The ad slot of the "me" page; AdManager2 puts the ad into it.
 */
public class AdPersonalLayout extends FrameLayout {

    public AdPersonalLayout(Context context) {
        super(context);
    }

    public AdPersonalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
