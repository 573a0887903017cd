package com.selvirel.util;

public class NumberUtil {

    /** The number in the text, or def when there is none. */
    public static int parseInt(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return def;
        }
    }
}
