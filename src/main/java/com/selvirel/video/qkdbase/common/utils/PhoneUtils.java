/*
 * Puts plain text on the system clipboard, doing nothing for a null context or an absent clipboard
 * service.
 */
package com.selvirel.video.qkdbase.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Phone helpers.
 */
public class PhoneUtils {

    /** Puts the text on the system clipboard. */
    public static void copyToClipboard(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // This replaces the primary clip; the label "text" is not the copied content.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
