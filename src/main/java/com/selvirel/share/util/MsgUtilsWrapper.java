package com.selvirel.share.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast messages of the pages. Call on the main thread.
 */
public class MsgUtilsWrapper {

    /** Shows the message on the given context's application; a gone context (null) shows nothing. */
    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        ToastUtil.showToast(msg);
    }
}
