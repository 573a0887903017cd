package com.selvirel.video.qkdbase.util;

import android.content.pm.ApplicationInfo;

import com.selvirel.util.ContextUtil;

public class AppDataUtil {

    /**
     * Whether this is the release (online) build: the app is not debuggable.
     */
    public static boolean isReleaseBuild() {
        return (ContextUtil.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }
}
