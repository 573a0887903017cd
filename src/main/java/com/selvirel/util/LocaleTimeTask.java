/*
 * Eager singleton returning System.currentTimeMillis, the device wall clock, which follows any
 * user change to the clock.
 */
package com.selvirel.util;

/**
 * The current time, for time-limited offers.
 */
public class LocaleTimeTask {

    private static final LocaleTimeTask instance = new LocaleTimeTask();

    public static LocaleTimeTask getInstance() {
        return instance;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
