package com.selvirel.util;

import android.graphics.Rect;
import android.view.View;

public class ViewUtils {

    /** The child's bounds relative to the root view, whether or not it is on screen. */
    public static Rect getRectInRoot(View root, View child) {
        int[] rootPos = new int[2];
        int[] childPos = new int[2];
        root.getLocationInWindow(rootPos);
        child.getLocationInWindow(childPos);
        int left = childPos[0] - rootPos[0];
        int top = childPos[1] - rootPos[1];
        return new Rect(left, top, left + child.getWidth(), top + child.getHeight());
    }
}
