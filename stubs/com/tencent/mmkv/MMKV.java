// Stand-in for com.tencent.mmkv.MMKV (Tencent's key-value store); its native library cannot load
// here. The app only initialises it: this sets up the store's folder under the app's files dir.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    /** Creates the store's root folder and returns its path, as MMKV does. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
