package com.norvarel.framework.core.common;

/**
 * Framework-wide settings.
 */
public class App {
    private static boolean debug;

    /** Turns the framework's debug mode on or off. */
    public static void debug(boolean enable) {
        debug = enable;
    }
}
