package com.selvirel.video.qkdbase.widget.timer;

import android.text.TextUtils;

public class ReferenceUtils {

    /** True when the string is null or empty. */
    public static boolean checkNullForString(String value) {
        return TextUtils.isEmpty(value);
    }
}
