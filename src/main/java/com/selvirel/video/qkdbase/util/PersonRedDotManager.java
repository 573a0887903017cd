package com.selvirel.video.qkdbase.util;

import android.view.View;

import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;

import java.util.EnumSet;
import java.util.Set;

/**
 * Red dots of the "me" page: the last red-spot counts from the heartbeat, and the actions that
 * want the user's attention. The "me" tab shows a red dot while any action is marked.
 */
public class PersonRedDotManager {

    /** The red-spot counts of the last heartbeat. */
    public static final RedSpotCache redSpotCache = new RedSpotCache();

    private static final Set<Action> marked = EnumSet.noneOf(Action.class);

    public static void markRedDot(Action action) {
        marked.add(action);
        BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.TASK, View.VISIBLE);
    }

    public static void clearRedDot(Action action) {
        marked.remove(action);
        if (marked.isEmpty()) {
            BottomTabManager.getInstance().setRedDotVisibility(BottomTabType.TASK, View.GONE);
        }
    }

    public enum Action {
        MESSAGE
    }

    public static class RedSpotCache {

        private HeartModel.RedSpotEntity redSpot;

        public HeartModel.RedSpotEntity getRedSpot() {
            return redSpot;
        }

        public void setRedSpot(HeartModel.RedSpotEntity redSpot) {
            this.redSpot = redSpot;
        }
    }
}
