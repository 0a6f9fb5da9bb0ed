/*
 * Static helpers for the month grid, each building a fresh Calendar in the default zone from a
 * millisecond timestamp. startOfDay truncates a Calendar to midnight in place. The grid layout
 * relies on monthFirstDay, dayOfWeekOffset and monthSize together, while sameMonth and addMonths
 * support paging.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise.calendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date helpers of the month grid; all timestamps are milliseconds in the local time zone, and a
 * negative one means "no date".
 */
class CalendarUtils {
    /**
     * The first column of the grid, as a Calendar day constant (1 Sunday, 2 Monday, 7 Saturday).
     */
    static int firstDayOfWeek = Calendar.SUNDAY;

    /**
     * Local midnight of the current day.
     */
    static long today() {
        return startOfDay(Calendar.getInstance()).getTimeInMillis();
    }

    static boolean isInvalid(long timestamp) {
        return timestamp < 0;
    }

    /**
     * A negative timestamp on either side makes them count as different months.
     */
    static boolean sameMonth(long first, long second) {
        if (isInvalid(first) || isInvalid(second)) {
            return false;
        }
        Calendar a = calendar(first);
        Calendar b = calendar(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    /**
     * Midnight of the first day of the timestamp's month.
     */
    static long monthFirstDay(long timestamp) {
        Calendar calendar = startOfDay(calendar(timestamp));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Blank cells before the given day in its grid row, e.g. 3 for a Wednesday when weeks start on
     * Sunday.
     */
    static int dayOfWeekOffset(long timestamp) {
        // With weeks starting on Sunday, a Wednesday (4) gives (4 - 1 + 7) % 7 = 3. With weeks
        // starting on Monday, a Sunday (1) gives (1 - 2 + 7) % 7 = 6. The +7 keeps the value from
        // going negative.
        return (calendar(timestamp).get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
    }

    static int monthSize(long timestamp) {
        // The real length of the month, including leap years, so a leap-year February gives 29.
        return calendar(timestamp).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    static int dayOfMonth(long timestamp) {
        return calendar(timestamp).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The same wall-clock time read in the local zone instead of UTC.
     */
    static long toLocalTimeZone(long utcTimestamp) {
        // The zone offset is taken at the UTC instant. In UTC+8, midnight UTC minus 8 h reads as
        // 00:00 on the same date in local time.
        return utcTimestamp - TimeZone.getDefault().getOffset(utcTimestamp);
    }

    /**
     * The first day of the month before (-1) or after (1) the month of the timestamp.
     */
    static long addMonths(long timestamp, int months) {
        // Starts from the first day of the month, so adding a month to the 31st cannot spill into
        // the month after next.
        Calendar calendar = calendar(monthFirstDay(timestamp));
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    private static Calendar calendar(long timestamp) {
        // Uses the default zone and locale each time, so results follow the device settings when
        // called.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }

    private static Calendar startOfDay(Calendar calendar) {
        // Changes the given Calendar in place and returns it for chaining.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
