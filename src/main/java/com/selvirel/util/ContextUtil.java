package com.selvirel.util;

import android.content.Context;

/**
 * Holds the application context. The application classes set it first thing at start.
 */
public class ContextUtil {

    private static Context context;

    /** Sets the context; called by QkdApplication and QkdApplicationLike at start. */
    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    /** A dimension resource in pixels. */
    public static int getDimension(int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
