/*
 * Resolves colors, color state lists, drawables and a lazily loaded typeface through the
 * application context held by ContextUtil, so every call needs ContextUtil.setContext to have run
 * first.
 */
package com.selvirel.util;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class ResourcesUtils {

    private static Typeface coinTypeface;

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(ContextUtil.getContext(), colorRes);
    }

    /** Also reads selectors kept in the drawable folder. */
    public static ColorStateList getColorStateList(int res) {
        return ContextCompat.getColorStateList(ContextUtil.getContext(), res);
    }

    public static Drawable getDrawable(int res) {
        return ContextCompat.getDrawable(ContextUtil.getContext(), res);
    }

    /** The DIN-Bold typeface of coin numbers, from assets. */
    public static Typeface getCoinTypeface() {
        // Loaded from assets on the first call only; later calls return the cached instance.
        if (coinTypeface == null) {
            coinTypeface = Typeface.createFromAsset(ContextUtil.getContext().getAssets(), "DIN-Bold.otf");
        }
        return coinTypeface;
    }
}
