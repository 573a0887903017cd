package com.selvirel.util;

import android.os.Environment;
import android.os.StatFs;

public class SDUtil {

    /** Free bytes of the phone's own storage. */
    public static long getAvailableSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }
}
