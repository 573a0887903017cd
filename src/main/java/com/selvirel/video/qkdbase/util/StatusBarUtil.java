package com.selvirel.video.qkdbase.util;

import android.content.res.Resources;

import com.selvirel.util.ContextUtil;

/**
 * Status bar helpers.
 */
public class StatusBarUtil {

    /** Height of the system status bar in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight() {
        Resources resources = ContextUtil.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
