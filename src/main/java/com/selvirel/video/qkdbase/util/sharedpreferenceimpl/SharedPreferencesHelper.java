package com.selvirel.video.qkdbase.util.sharedpreferenceimpl;

import android.content.Context;

import java.io.File;

public class SharedPreferencesHelper {

    /**
     * Whether the file-backed implementation may be used on this device.
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * The file that holds the preferences of this name.
     */
    public static File getPreferencesFile(Context context, String name) {
        return new File(new File(context.getApplicationInfo().dataDir, "sp_impl"), name + ".sp");
    }
}
