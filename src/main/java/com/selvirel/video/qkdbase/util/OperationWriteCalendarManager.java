/*
 * Writes a daily check-in reminder into the system calendar through the calendar content provider.
 * writeCheckInCalendar checks both calendar permissions and gets a calendar id from findCalendar,
 * which takes the first calendar on the device or creates a local one. It then deletes every event
 * with the reminder title and inserts one event plus one alert reminder per day, starting
 * tomorrow. Each path reports its outcome through the Callback.
 */
package com.selvirel.video.qkdbase.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.content.ContextCompat;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Writes the daily check-in reminder into the system calendar: one event with an alarm for each of
 * the next days, replacing the ones written before.
 */
public class OperationWriteCalendarManager {

    /**
     * Error codes passed to Callback.onResult with success false; success passes 0.
     */
    public static final int ERROR_NO_PERMISSION = 1;
    public static final int ERROR_NO_CALENDAR = 2;
    public static final int ERROR_WRITE_FAILED = 3;

    /**
     * The title is also the key for removing old reminders, so any event with this exact title is
     * deleted before writing.
     */
    static final String EVENT_TITLE = "签到提醒";
    private static final String EVENT_DESCRIPTION = "今天还没签到哦，打开App签到领金币";
    /**
     * Used as the account name, calendar name and owner of the local calendar findCalendar creates
     * when the device has none.
     */
    private static final String ACCOUNT_NAME = "check_in";
    /** The reminders go off at 10:00. */
    private static final int REMIND_HOUR = 10;

    private static final OperationWriteCalendarManager instance = new OperationWriteCalendarManager();

    public static OperationWriteCalendarManager getInstance() {
        return instance;
    }

    /**
     * Writes reminders for the given number of days from tomorrow and reports the result; without
     * the calendar permissions nothing is written (ERROR_NO_PERMISSION).
     */
    public void writeCheckInCalendar(Activity activity, int days, Callback callback) {
        // Both permissions are needed because findCalendar queries calendars and the rest deletes
        // and inserts. A null activity reports no permission.
        if (activity == null
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            callback.onResult(false, ERROR_NO_PERMISSION);
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        // Provider calls may throw, as may parsing a returned id (NumberFormatException). Any
        // RuntimeException is reported as ERROR_WRITE_FAILED.
        try {
            long calendarId = findCalendar(resolver);
            if (calendarId < 0) {
                callback.onResult(false, ERROR_NO_CALENDAR);
                return;
            }
            // Deleting first means a repeated call replaces the earlier days instead of adding
            // duplicates.
            resolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + "=?", new String[]{EVENT_TITLE});
            // Starts at today 10:00:00.000 in the default time zone. The loop adds a day before
            // each insert, so the first event falls tomorrow.
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, REMIND_HOUR);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            // For example, days of 3 called on the 5th writes the 6th, 7th and 8th at 10:00. Days
            // of 0 or less only deletes and still reports success.
            for (int i = 0; i < days; i++) {
                start.add(Calendar.DAY_OF_MONTH, 1);
                ContentValues event = new ContentValues();
                event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                event.put(CalendarContract.Events.TITLE, EVENT_TITLE);
                event.put(CalendarContract.Events.DESCRIPTION, EVENT_DESCRIPTION);
                event.put(CalendarContract.Events.DTSTART, start.getTimeInMillis());
                // Each event lasts ten minutes (600000 ms).
                event.put(CalendarContract.Events.DTEND, start.getTimeInMillis() + 10 * 60 * 1000L);
                event.put(CalendarContract.Events.HAS_ALARM, 1);
                event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
                // A failed insert stops the loop, and events already written for earlier days
                // stay.
                if (eventUri == null) {
                    callback.onResult(false, ERROR_WRITE_FAILED);
                    return;
                }
                ContentValues reminder = new ContentValues();
                // The new event's id is the last segment of the returned URI.
                reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
                // Zero minutes means the alert fires at the event's start.
                reminder.put(CalendarContract.Reminders.MINUTES, 0);
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
            callback.onResult(true, 0);
        } catch (RuntimeException e) {
            callback.onResult(false, ERROR_WRITE_FAILED);
        }
    }

    /** The first calendar on the device, or a local one made for the reminders; -1 when none can be had. */
    private long findCalendar(ContentResolver resolver) {
        // try-with-resources closes the cursor before any calendar is created.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        // The provider lets only a sync adapter create calendars, so the URI carries that flag
        // with the account name and local account type.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, EVENT_TITLE);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        Uri calendarUri = resolver.insert(uri, values);
        // A null insert result gives -1, which the caller reports as ERROR_NO_CALENDAR.
        return calendarUri == null ? -1 : Long.parseLong(calendarUri.getLastPathSegment());
    }

    public interface Callback {
        void onResult(boolean success, int errorCode);
    }
}
