/*
 * Every constructor leads into the three-argument one, which registers a single scroll listener
 * tied to the shared Fresco image pipeline.
 */
package com.selvirel.video.qkdbase.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * A RecyclerView that pauses Fresco's image requests while it scrolls and resumes them when it
 * stops.
 */
public class FrescoRecyclerView extends RecyclerView {

    public FrescoRecyclerView(Context context) {
        this(context, null);
    }

    public FrescoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrescoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Avoids touching the pipeline before Fresco has been set up.
                if (!Fresco.hasBeenInitialized()) {
                    return;
                }
                // Dragging and settling both count as moving and pause the pipeline. It is the
                // global one, so loads pause app-wide, not just for this list.
                if (newState == SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();
                }
            }
        });
    }
}
