package com.selvirel.share.util;

import android.widget.Toast;

import com.selvirel.util.ContextUtil;

/**
 * Short toasts on the application context. Call on the main thread.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(ContextUtil.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
