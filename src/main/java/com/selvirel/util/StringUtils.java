/*
 * Small static text helpers; resource lookups go through ContextUtil's context.
 */
package com.selvirel.util;

import java.util.Locale;

public class StringUtils {

    public static String getString(int resId, Object... args) {
        // With no args the plain getString is used, so a string containing % comes back
        // unformatted.
        if (args.length == 0) {
            return ContextUtil.getContext().getString(resId);
        }
        return ContextUtil.getContext().getString(resId, args);
    }

    /** Whether text contains part; false for null text. */
    public static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /** A size such as "512B", "1.50KB", "23.00MB", "1.20GB". */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Dividing once before the loop starts the index at KB; e.g. 1572864 bytes gives 1536.0,
        // then 1.50MB.
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
