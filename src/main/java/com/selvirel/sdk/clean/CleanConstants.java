package com.selvirel.sdk.clean;

import java.util.HashMap;
import java.util.Map;

public class CleanConstants {

    /** Package and process names a memory clean never kills (name -> what it is). */
    public static final Map<String, String> WHITE_LIST = new HashMap<>();

    static {
        WHITE_LIST.put("com.selvirel.video", "this app");
        WHITE_LIST.put("system", "system server");
        WHITE_LIST.put("android", "system");
        WHITE_LIST.put("com.android.systemui", "system ui");
        WHITE_LIST.put("com.android.phone", "phone");
        WHITE_LIST.put("com.android.launcher3", "launcher");
    }
}
