package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Check-in reminder written into the calendar: the number of days (0 means the caller's default).
 */
public class CheckInCalendar implements Serializable {
    private static final long serialVersionUID = 1L;

    private int days;

    public int getDays() {
        return days;
    }
}
