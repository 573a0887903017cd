/*
 * Builds a horizontal bottom tab bar from BottomTabItem views keyed by BottomTabType, with tabs of
 * equal width, and tracks the selected type. Callers add items, call initialise to sort them by
 * each type's position and attach them, then choose a starting tab with setDefaultPosition. Clicks
 * are ignored until a current type exists. A click or checkItem moves the selection, restores the
 * old tab's unselected title, applies the new type's transparent or white styling through
 * checkTransparent, and reports to a single OnItemClickListener.
 */
package com.selvirel.video.qkdbase.widget.bottomtab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.selvirel.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BottomTabLayout extends LinearLayout {

    /**
     * Insertion-ordered so that sort can fix the layout order. Adding a second item of the same
     * type replaces the first but keeps its original slot.
     */
    private Map<BottomTabType, BottomTabItem> mItems = new LinkedHashMap<>();
    private OnItemClickListener mListener;
    /**
     * Null until setDefaultPosition finds an item. While it is null, onItemClick and checkItem do
     * nothing.
     */
    private BottomTabType mCurType;
    private boolean mTabClickable = true;

    public BottomTabLayout(Context context) {
        super(context);
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomTabLayout addItem(BottomTabItem item) {
        mItems.put(item.getType(), item);
        return this;
    }

    /**
     * Only the map is cleared, so views already attached stay. Initialise returns early on an
     * empty map, so it does not remove them either.
     */
    public void removeAllItem() {
        if (mItems != null && !mItems.isEmpty()) {
            mItems.clear();
        }
    }

    public BottomTabLayout removeItem(BottomTabType type) {
        if (mItems != null && !mItems.isEmpty()) {
            mItems.remove(type);
        }
        return this;
    }

    /**
     * Width 0 with weight 1 gives each child an equal share of the bar. Old children are removed
     * first, so a repeat call does not duplicate views. Each item's position is its index after
     * sorting, not the type's own value: types with positions 0, 3 and 5 become items 0, 1 and 2.
     */
    public void initialise() {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        removeAllViews();
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        sort();
        int index = 0;
        for (Map.Entry<BottomTabType, BottomTabItem> entry : mItems.entrySet()) {
            BottomTabItem item = entry.getValue();
            item.setPosition(index);
            addView(item, params);
            item.setOnClickListener(this::onItemClick);
            index++;
        }
    }

    // Reorders the items by the position declared on their tab type.
    private void sort() {
        // Collections.sort is stable, so types with equal positions keep their insertion order.
        // For example, items added with positions 2, 0, 1 end up ordered 0, 1, 2.
        List<Map.Entry<BottomTabType, BottomTabItem>> entries = new ArrayList<>(mItems.entrySet());
        Collections.sort(entries, (lhs, rhs) -> {
            BottomTabType lhsType = lhs.getValue().getType();
            BottomTabType rhsType = rhs.getValue().getType();
            if (lhsType.position > rhsType.position) {
                return 1;
            } else if (lhsType.position < rhsType.position) {
                return -1;
            } else {
                return 0;
            }
        });
        Map<BottomTabType, BottomTabItem> result = new LinkedHashMap<>();
        for (Map.Entry<BottomTabType, BottomTabItem> entry : entries) {
            result.put(entry.getKey(), entry.getValue());
        }
        mItems = result;
    }

    /**
     * Selects the item and notifies the listener. It does not unselect other items or restyle the
     * bar; setTransparentFirstStatus does the styling. An unknown type leaves mCurType unchanged.
     */
    public void setDefaultPosition(BottomTabType type) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        BottomTabItem item = mItems.get(type);
        if (item != null) {
            item.select();
            mCurType = type;
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }
    }

    /**
     * Precondition: the type has an item, because checkTransparent reads that item's type
     * directly.
     */
    public void setTransparentFirstStatus(BottomTabType bottomTabType) {
        checkTransparent(getBottomTabItem(bottomTabType));
    }

    /**
     * Clicking the selected tab plays its animation and reports onRepeatClick. Clicking another
     * tab stops the old tab's animation and unselects it, unselecting every item if unSelect
     * returns false. It then selects and restyles the new tab, restores the old title unless that
     * tab is counting down, and reports onItemClick.
     */
    public void onItemClick(View view) {
        if (!mTabClickable || !(view instanceof BottomTabItem)) {
            return;
        }
        BottomTabItem curItem = getBottomTabItem(mCurType);
        if (curItem == null) {
            return;
        }
        BottomTabItem item = (BottomTabItem) view;
        if (curItem.getType() == item.getType()) {
            item.startAnimation();
            if (mListener != null) {
                mListener.onRepeatClick(item);
            }
        } else {
            curItem.cancelAnimationImmediately();
            if (!curItem.unSelect()) {
                unSelectAllItems();
            }
            item.select();
            checkTransparent(item);
            mCurType = item.getType();
            if (!curItem.isCountdown()) {
                curItem.setTitle(curItem.getType().unSelectText);
            }
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        }
    }

    private void unSelectAllItems() {
        for (Map.Entry<BottomTabType, BottomTabItem> entry : mItems.entrySet()) {
            entry.getValue().unSelect();
        }
    }

    /**
     * The listener is told first. With a transparent type, the chosen item gets the current-item
     * flag and the others get the other-item flag. With an opaque type, both flags are cleared on
     * every item.
     */
    private void checkTransparent(BottomTabItem item) {
        if (mListener != null) {
            mListener.onTransparentTypeChange(item.getType().transparent);
        }
        for (Map.Entry<BottomTabType, BottomTabItem> entry : mItems.entrySet()) {
            BottomTabItem tabItem = entry.getValue();
            if (item.getType().transparent) {
                if (tabItem.getType() == item.getType()) {
                    tabItem.setCurrentItemImmersive(true);
                } else {
                    tabItem.setOtherItemImmersive(true);
                }
            } else {
                tabItem.setCurrentItemImmersive(false);
                tabItem.setOtherItemImmersive(false);
            }
        }
        setBackgroundColor(item.getType().transparent ? Color.TRANSPARENT : Color.WHITE);
    }

    public void setTabClickable(boolean clickable) {
        mTabClickable = clickable;
    }

    public void cancelAnimation() {
        BottomTabItem item = getBottomTabItem(mCurType);
        if (item != null) {
            item.cancelAnimation();
        }
    }

    /**
     * Works like a click on another tab, with three differences: it does not stop animations, it
     * also runs when the type is already current, and it notifies the listener before updating
     * mCurType and restyling. As a result, onItemClick arrives before onTransparentTypeChange.
     */
    public void checkItem(BottomTabType type) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        BottomTabItem item = mItems.get(type);
        if (item != null) {
            BottomTabItem curItem = getBottomTabItem(mCurType);
            if (curItem != null) {
                if (!curItem.unSelect()) {
                    unSelectAllItems();
                }
                item.select();
                if (!curItem.isCountdown()) {
                    curItem.setTitle(curItem.getType().unSelectText);
                }
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
                mCurType = item.getType();
                checkTransparent(item);
            }
        }
    }

    /**
     * Returns null for a null type, so callers can pass mCurType before anything is selected.
     */
    public BottomTabItem getBottomTabItem(BottomTabType bottomTabType) {
        if (mItems != null && !mItems.isEmpty() && bottomTabType != null) {
            return mItems.get(bottomTabType);
        }
        return null;
    }

    /**
     * Re-reads the title from the type's shared text fields, after callers change them. The item's
     * own selection state picks the selected or unselected text.
     */
    public void updateBottomTabType(BottomTabType bottomTabType) {
        if (mItems == null || mItems.isEmpty() || bottomTabType == null) {
            return;
        }
        BottomTabItem item = mItems.get(bottomTabType);
        if (item != null) {
            item.setTitle(item.isItemSelected() ? bottomTabType.selectText : bottomTabType.unSelectText);
        }
    }

    /**
     * Returns the index assigned by initialise, or -1 for an unknown type or an empty map.
     */
    public int getBottomTabPosition(BottomTabType bottomTabType) {
        if (mItems != null && !mItems.isEmpty()) {
            BottomTabItem item = mItems.get(bottomTabType);
            return item == null ? -1 : item.getPosition();
        }
        return -1;
    }

    public void setDotVisibility(BottomTabType type, int visibility) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        BottomTabItem item = mItems.get(type);
        if (item != null) {
            item.setDotVisibility(visibility);
        }
    }

    public void setPop(BottomTabType type, String content) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        BottomTabItem item = mItems.get(type);
        if (item != null) {
            item.setPop(content);
        }
    }

    public void setCustomIcon(BottomTabType bottomTabType, int resId) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        BottomTabItem item = mItems.get(bottomTabType);
        if (item != null) {
            item.setCustomIcon(resId);
        }
    }

    @Nullable
    public Rect getTabRect(BottomTabType type) {
        if (mItems == null || mItems.isEmpty()) {
            return null;
        }
        BottomTabItem item = mItems.get(type);
        if (item == null) {
            return null;
        }
        Rect rect = new Rect();
        item.getGlobalVisibleRect(rect);
        if (rect.isEmpty()) {
            return ViewUtils.getRectInRoot(item.getRootView(), item);
        }
        return rect;
    }

    /**
     * True if either the dot or the pop is visible; isPopShow and isRedDotShow each test only one
     * of them.
     */
    public boolean isRedShow(BottomTabType type) {
        if (mItems == null || mItems.isEmpty()) {
            return false;
        }
        BottomTabItem item = mItems.get(type);
        if (item != null) {
            return item.getDotVisibility() == View.VISIBLE || item.getPopVisibility() == View.VISIBLE;
        }
        return false;
    }

    public boolean isPopShow(BottomTabType type) {
        if (mItems == null || mItems.isEmpty()) {
            return false;
        }
        BottomTabItem item = mItems.get(type);
        if (item != null) {
            return item.getPopVisibility() == View.VISIBLE;
        }
        return false;
    }

    public boolean isRedDotShow(BottomTabType type) {
        if (mItems == null || mItems.isEmpty()) {
            return false;
        }
        BottomTabItem item = mItems.get(type);
        if (item != null) {
            return item.getDotVisibility() == View.VISIBLE;
        }
        return false;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(BottomTabItem item);

        void onRepeatClick(BottomTabItem item);

        void onTransparentTypeChange(boolean transparent);

    }

}
