/*
 * Wraps a ViewPager and a row of dots. setSlideAdapter wires an inner pager adapter that maps
 * pager positions to banner positions, rebuilds the dots and sets the start page. The page-change
 * listener and realPosition keep the highlighted dot in step with the page. A self-reposting
 * runnable turns the pages while auto play is on and the view is attached. setInfiniteScroll must
 * be called before setSlideAdapter, because the start page is chosen there.
 */
package com.selvirel.video.qkdbase.widget.slidview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selvirel.util.ScreenUtil;
import com.selvirel.video.qkdbase.view.adapter.BannerAdapter;

/**
 * Banner carousel: the adapter's pages in a pager, with a row of dots for the current page, an
 * endless loop (infinite scroll) and turning every few seconds (auto play).
 */
public class BannerSlideShowView extends FrameLayout {

    private static final long PLAY_INTERVAL = 3000L;
    /** With infinite scroll the pager holds this many rounds of the banners and starts in the middle. */
    private static final int LOOP_ROUNDS = 1000;

    private final ViewPager pager;
    private final LinearLayout dots;
    private BannerAdapter adapter;
    private boolean infiniteScroll;
    private boolean autoPlay;
    private OnPageItemClickListener onPageItemClickListener;

    /**
     * The runnable reposts itself after each turn, so removing it before posting again, as
     * setAutoPlay does, keeps chains from stacking.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int next = pager.getCurrentItem() + 1;
            // Past the last pager item it jumps back to item 0. Without infinite scroll and with
            // four banners, the order is 0, 1, 2, 3, 0.
            pager.setCurrentItem(next < pager.getAdapter().getCount() ? next : 0, true);
            postDelayed(this, PLAY_INTERVAL);
        }
    };

    public BannerSlideShowView(Context context) {
        this(context, null);
    }

    public BannerSlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = ScreenUtil.dp2px(6f);
        addView(dots, dotsParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(realPosition(position));
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Clearing the callback first keeps repeated calls from starting several page-turning
        // chains.
        removeCallbacks(nextPage);
        // Nothing turns when there is no adapter or only one banner.
        if (autoPlay && adapter != null && adapter.getCount() > 1) {
            postDelayed(nextPage, PLAY_INTERVAL);
        }
    }

    public void setDotLinVisible(boolean visible) {
        dots.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setInfiniteScroll(boolean infiniteScroll) {
        this.infiniteScroll = infiniteScroll;
    }

    public void setOnPageItemClickListener(OnPageItemClickListener listener) {
        this.onPageItemClickListener = listener;
    }

    public void setSlideAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                int count = adapter.getCount();
                // With infinite scroll and more than one banner, the pager sees LOOP_ROUNDS copies
                // of the banners. A single banner is never repeated.
                return infiniteScroll && count > 1 ? count * LOOP_ROUNDS : count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int realPosition = realPosition(position);
                View page = adapter.createView(container, realPosition);
                // The listener gets the banner position, not the pager position.
                page.setOnClickListener(v -> {
                    if (onPageItemClickListener != null) {
                        onPageItemClickListener.onPageItemClick(v, realPosition);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        int count = adapter.getCount();
        // Four banners give 4000 items and a start at 2000, far from both ends. Because 2000 % 4
        // is 0, the first banner shows first.
        pager.setCurrentItem(infiniteScroll && count > 1 ? count * LOOP_ROUNDS / 2 : 0, false);
        dots.removeAllViews();
        int size = ScreenUtil.dp2px(6f);
        // The count > 1 check leaves the dot row empty for a single banner.
        for (int i = 0; i < count && count > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Each dot gets half its size as margin on each side, so neighbouring dots are one
            // dot-width apart.
            params.leftMargin = params.rightMargin = size / 2;
            dots.addView(dot, params);
        }
        // The start page always maps to banner 0, so dot 0 is selected directly.
        selectDot(0);
        setAutoPlay(autoPlay);
    }

    private int realPosition(int position) {
        int count = adapter == null ? 0 : adapter.getCount();
        // Pager position 2001 with four banners maps to banner 1. An empty or missing adapter
        // gives 0.
        return count == 0 ? 0 : position % count;
    }

    private void selectDot(int selected) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the page turning that detaching stopped, if auto play is still on.
        setAutoPlay(autoPlay);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted chain so it does not run while the view is detached.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    public interface OnPageItemClickListener {
        void onPageItemClick(View view, int position);
    }
}
