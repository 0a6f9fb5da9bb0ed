/*
 * A read-only event source; it is read cursor-style through moveToFirst and moveToNext, reading
 * each row's span and all-day flag.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise.calendar;

/**
 * Events a month grid marks: each row spans start..end in milliseconds, all-day rows in UTC.
 */
public interface EventCursor {
    boolean moveToFirst();

    boolean moveToNext();

    long getStart();

    long getEnd();

    boolean isAllDay();
}
