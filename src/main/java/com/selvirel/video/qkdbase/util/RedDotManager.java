package com.selvirel.video.qkdbase.util;

import android.view.View;

import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

/**
 * The unread-message red dot on the "me" tab of the bottom bar.
 */
public class RedDotManager {

    private static final RedDotManager instance = new RedDotManager();

    public static RedDotManager getInstance() {
        return instance;
    }

    /** Hides the "me" tab's red dot. */
    public void clearPersonRedDot() {
        BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.TASK, View.GONE);
    }

    /** The "me" tab shows its red dot while there are unread messages. */
    public void setUnreadCount(int count) {
        BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.TASK, count > 0 ? View.VISIBLE : View.GONE);
    }
}
