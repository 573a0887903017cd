/*
 * A grid layout manager whose layout pass swallows index-out-of-bounds errors instead of crashing;
 * each constructor only hands its arguments to GridLayoutManager.
 */
package com.selvirel.video.qkdbase.widget.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

/**
 * A GridLayoutManager that survives RecyclerView's "Inconsistency detected" crash, as
 * {@link CrashCatchLinearManager} does for lists.
 */
public class CrashCatchGridManager extends GridLayoutManager {

    public CrashCatchGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CrashCatchGridManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public CrashCatchGridManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught, and it is logged as a warning with its stack
        // trace; any other exception still propagates. The interrupted pass keeps whatever it had
        // laid out.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("CrashCatchGridManager", "layout skipped", e);
        }
    }
}
