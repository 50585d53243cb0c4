package com.norvanex.zhunzhun.function.CalendarReminder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Reads and writes the daily-fortune reminders in the system calendar (CalendarContract). The
 * events go into the app's own local calendar, which is created on first use; events are found
 * by their title. Every call works on the caller's thread (CalendarReminderManager runs them on
 * an io thread) and treats a missing provider or a denied permission as "nothing there".
 */
public class CalendarReminderUtils {

    private static final String ACCOUNT_NAME = "zhunzhun";
    private static final String CALENDAR_NAME = "准准";
    private static final String CALENDAR_DISPLAY_NAME = "准准提醒";
    /** How long each reminder event lasts on the calendar. */
    private static final long EVENT_DURATION_MS = 10 * 60 * 1000L;

    /** True when the calendar provider can't be read (no provider, or no calendar permission). */
    public static boolean isNoCursor(Context context) {
        try (Cursor cursor = resolver(context).query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            return cursor == null;
        } catch (RuntimeException e) {
            return true;
        }
    }

    /** True when the calendar holds no event with this title (or can't be read). */
    public static boolean isNoCalendarData(Context context, String title) {
        try (Cursor cursor = resolver(context).query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.TITLE + " = ?", new String[]{title}, null)) {
            return cursor == null || cursor.getCount() == 0;
        } catch (RuntimeException e) {
            return true;
        }
    }

    /**
     * Adds an event with this title and description at reminderTime (ms), with an alert
     * previousDate days before it (0: at the time itself). Does nothing if the app's calendar
     * can't be found or made.
     */
    public static void addCalendarEvent(Context context, String title, String description,
                                        long reminderTime, int previousDate) {
        long calendarId = checkAndAddCalendar(context);
        if (calendarId < 0) {
            return;
        }
        try {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, reminderTime);
            event.put(CalendarContract.Events.DTEND, reminderTime + EVENT_DURATION_MS);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver(context).insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return;
            }
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, previousDate * 24 * 60);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver(context).insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Deletes every event with this title. */
    public static void deleteCalendarEvent(Context context, String title) {
        try {
            resolver(context).delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + " = ?", new String[]{title});
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** The id of the app's local calendar, made if missing; -1 when the provider refuses. */
    private static long checkAndAddCalendar(Context context) {
        long id = findCalendar(context);
        if (id >= 0) {
            return id;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
            values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
            values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_DISPLAY_NAME);
            values.put(CalendarContract.Calendars.VISIBLE, 1);
            values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
            values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
            values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
            values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            // Only a sync adapter may create a calendar, so the insert speaks as one for the local
            // account.
            Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                    .build();
            Uri created = resolver(context).insert(uri, values);
            return created == null ? -1 : Long.parseLong(created.getLastPathSegment());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static long findCalendar(Context context) {
        try (Cursor cursor = resolver(context).query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static ContentResolver resolver(Context context) {
        return context.getContentResolver();
    }
}
