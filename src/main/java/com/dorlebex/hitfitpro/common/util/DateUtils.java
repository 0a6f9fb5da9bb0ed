/*
 * Static helpers that convert between epoch milliseconds, Date objects and "yyyy-MM-dd" text, and
 * step through days, weeks and months. Most public methods are thin aliases that end in a few core
 * methods: format for output, normalizeDate and parseDate for date text, addDays and step for
 * calendar arithmetic, and padZero for two-digit fields. Every formatter uses Locale.US with the
 * default time zone. Date text is normalized before parsing, so unpadded watch dates work. Two
 * static timestamps are shared by all callers of the two throttles.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.os.SystemClock;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.enums.CalendarUnit;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Dates travel as "yyyy-MM-dd" text, times as epoch milliseconds unless a name says
 * seconds, and weeks run from Sunday (index 0) to Saturday (index 6).
 */
public class DateUtils {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * Default gap, in milliseconds, used by isClickAllowed() when no interval is given.
     */
    private static final int CLICK_INTERVAL = 2000;

    /**
     * elapsedRealtime of the last allowed click. It starts at 0, so the first click passes once
     * the device has been up longer than the interval.
     */
    private static long lastClickTime;
    /**
     * A separate stamp for isIntervalElapsed, so that throttle and the click throttle never block
     * each other.
     */
    private static long lastIntervalTime;

    // ---- formatting

    public static String format(long millis, String pattern) {
        // A new SimpleDateFormat is made on every call, because instances keep mutable parsing
        // state. Locale.US keeps ASCII digits and English names, and the default time zone decides
        // the clock time shown.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatDate(Date date) {
        return format(date, DATE);
    }

    /**
     * A watch date such as "2019-3-7" padded to "2019-03-07".
     */
    public static String formatDate(String date) {
        return normalizeDate(date);
    }

    public static String formatDateKey(String date) {
        return normalizeDate(date);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTimestamp(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatWithPattern(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String todayWeekday(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatCurrentDate(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /**
     * The "HH:mm" of a "yyyy-MM-dd HH:mm:ss" date time.
     */
    public static String formatTime(String dateTime) {
        String[] parts = splitDateTime(dateTime);
        // The part after the space, such as 08:05:30, is cut to 08:05. With no space the whole
        // text is used, so a bare date yields its first five characters.
        String time = parts.length > 1 ? parts[1] : parts[0];
        return time.length() > 5 ? time.substring(0, 5) : time;
    }

    /**
     * Epoch seconds as text to "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatEndTime(String seconds) {
        return parseTimestamp(seconds);
    }

    public static String parseTimestamp(String seconds) {
        // The trimmed text is multiplied by 1000 to get milliseconds and shown in the default time
        // zone. Non-numeric text throws NumberFormatException.
        return format(Long.parseLong(seconds.trim()) * 1000L, DATE_TIME);
    }

    public static String[] splitDateTime(String dateTime) {
        // Splits on each single space, so two spaces in a row leave an empty piece, which
        // formatTime would then return.
        return dateTime.trim().split(" ");
    }

    public static String formatDayDate(String date) {
        // Goes through parseDate(String), so unpadded input and a trailing time are accepted, and
        // the output is built from local midnight.
        return reformat(date, "MM-dd-yyyy");
    }

    public static String toDisplayDate(String date) {
        return reformat(date, "MM-dd");
    }

    public static String formatDisplayDate(String date) {
        return toDisplayDate(date);
    }

    public static String formatMonthDay(String date) {
        return toDisplayDate(date);
    }

    public static String formatShortDate(String date) {
        return toDisplayDate(date);
    }

    /**
     * "yyyy-MM-dd" to "dd/MM/yyyy".
     */
    public static String reformatDate(String date) {
        return reformat(date, "dd/MM/yyyy");
    }

    /**
     * "2019-03-07" to "2019-3-7".
     */
    public static String toCompactDate(String date) {
        String[] parts = date.split("-");
        // Integer.parseInt strips the leading zeros. The day part must be digits only, so a text
        // with a time after the date throws NumberFormatException.
        return Integer.parseInt(parts[0].trim()) + "-" + Integer.parseInt(parts[1].trim()) + "-"
                + Integer.parseInt(parts[2].trim());
    }

    public static String normalizeDate(String date) {
        // Text after the first space is dropped, and month and day are padded while the year is
        // not; a year-3-7 text with a time gives year-03-07. Parts that are not numbers throw
        // NumberFormatException.
        String[] parts = date.trim().split(" ")[0].split("-");
        return Integer.parseInt(parts[0].trim()) + "-" + padZero(Integer.parseInt(parts[1].trim())) + "-"
                + padZero(Integer.parseInt(parts[2].trim()));
    }

    /**
     * The first length characters, e.g. the date of a "yyyy-MM-dd HH:mm:ss" text.
     */
    public static String getDatePrefix(String text, int length) {
        return text.length() > length ? text.substring(0, length) : text;
    }

    public static String formatCode(int code) {
        return String.valueOf(code);
    }

    /**
     * Seconds as "HH:mm:ss".
     */
    public static String formatDuration(double seconds) {
        int total = (int) seconds;
        // The fraction is truncated; for example, 3725.9 becomes 3725, which gives 01:02:05. Hours
        // above 99 simply get more digits, and negative input is not padded.
        return padZero(total / 3600) + ":" + padZero(total % 3600 / 60) + ":" + padZero(total % 60);
    }

    public static String formatSportTime(int seconds) {
        return formatDuration(seconds);
    }

    public static String currentYear(int seconds) {
        return formatDuration(seconds);
    }

    /**
     * Seconds per distance unit as minutes'seconds", e.g. 330 gives 5'30".
     */
    public static String formatPace(double seconds) {
        int total = (int) seconds;
        // The fraction is truncated and the minutes are not padded; for example, 65.7 gives 1'05".
        return total / 60 + "'" + padZero(total % 60) + "\"";
    }

    // ---- two digits

    public static String padZero(int value) {
        // Only 0 to 9 get a leading zero; 100 stays "100" and -5 stays "-5".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    public static String padTwo(int value) {
        return padZero(value);
    }

    public static String padTwoDigits(int value) {
        return padZero(value);
    }

    public static String toTwoDigits(int value) {
        return padZero(value);
    }

    public static String formatTwoDigits(int value) {
        return padZero(value);
    }

    public static String twoDigits(int value) {
        return padZero(value);
    }

    public static String formatTime(int value) {
        return padZero(value);
    }

    public static String formatTimeUnit(int value) {
        return padZero(value);
    }

    // ---- parsing

    /**
     * Null when the text does not match the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over: month 13
            // becomes January of the next year. Text after a full match is ignored, and null text
            // throws on trim.
            return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Milliseconds of the text, 0 when it does not match the pattern.
     */
    public static long parseToMillis(String text, String pattern) {
        Date date = parseDate(text, pattern);
        // A result of 0 means the parse failed, and it cannot be told apart from the epoch itself.
        return date == null ? 0 : date.getTime();
    }

    public static long parseTime(String text, String pattern) {
        return parseToMillis(text, pattern);
    }

    /**
     * Local midnight of a "yyyy-MM-dd" date (any time after the date is ignored).
     */
    public static long parseDate(String date) {
        // Normalizing first lets year-3-7 text, or a date followed by a time, parse against DATE.
        return parseToMillis(normalizeDate(date), DATE);
    }

    public static long parseToMillis(String date) {
        return parseDate(date);
    }

    public static long parseDateMillis(String date) {
        return parseDate(date);
    }

    public static long dateToMillis(String date) {
        return parseDate(date);
    }

    public static long toMillis(String date) {
        return parseDate(date);
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * The midnight milliseconds of the date, as text.
     */
    public static String dateToTimestamp(String date) {
        return String.valueOf(parseDate(date));
    }

    public static String formatToNumber(String date) {
        return dateToTimestamp(date);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    /**
     * Field index of a "yyyy-MM-dd" date: 0 year, 1 month, 2 day.
     */
    public static int getDateField(String date, int index) {
        // The text after the first space is ignored. An index above 2 throws
        // ArrayIndexOutOfBoundsException, and a part that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(date.trim().split(" ")[0].split("-")[index].trim());
    }

    public static int getDatePart(String date, int index) {
        return getDateField(date, index);
    }

    public static int parseDatePart(String date, int index) {
        return getDateField(date, index);
    }

    public static int getYear(String date) {
        return getDateField(date, 0);
    }

    // ---- times

    public static long getTimestamp(long millis) {
        return millis;
    }

    /**
     * The watches count seconds of their local clock as if it were UTC; this gives the real
     * instant, so the default time zone shows the watch's clock time.
     */
    public static long toLocalMillis(long millis) {
        // Subtracts the zone offset at that instant. In a zone at UTC+8 (offset 28,800,000 ms), a
        // watch value that reads 08:00 as UTC becomes 00:00 UTC, which the phone then shows as
        // 08:00.
        return millis - TimeZone.getDefault().getOffset(millis);
    }

    public static long adjustTimestamp(long millis) {
        return toLocalMillis(millis);
    }

    public static long startOfDay(long millis) {
        // Calendar.getInstance uses the default zone, so the result is local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getNextWeekTime(long millis) {
        // Calendar.add by days keeps the local clock time across daylight-saving changes, which
        // adding 7 × 86,400,000 ms would not.
        return addDays(millis, 7);
    }

    public static long getPreviousWeekTime(long millis) {
        return addDays(millis, -7);
    }

    // ---- today

    public static String getToday() {
        return format(System.currentTimeMillis(), DATE);
    }

    public static String getTodayDate() {
        return getToday();
    }

    public static String getTodayString() {
        return getToday();
    }

    public static String getCurrentDate() {
        return getToday();
    }

    /**
     * Today's date; callers split it into its year, month and day.
     */
    public static String currentYear() {
        return getToday();
    }

    public static String getCurrentDateTime() {
        return format(System.currentTimeMillis(), DATE_TIME);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getDateDaysAgo(int days) {
        return format(addDays(System.currentTimeMillis(), -days), DATE);
    }

    public static String getDateBefore(int days) {
        return getDateDaysAgo(days);
    }

    /**
     * The last seven days up to today, oldest first.
     */
    public static List<String> getRecentDates() {
        List<String> dates = new ArrayList<>();
        // i counts down from 6 to 0, giving seven dates with today last.
        for (int i = 6; i >= 0; i--) {
            dates.add(getDateDaysAgo(i));
        }
        return dates;
    }

    // ---- weekdays (0 Sunday .. 6 Saturday)

    public static int getWeekdayIndex(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parseDate(date));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives the 0 to 6 index
        // used throughout.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static int getTodayIndexOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static int getTodayWeekday() {
        return getTodayIndexOfWeek();
    }

    public static int todayWeekday() {
        return getTodayIndexOfWeek();
    }

    public static String weekdayName(int index) {
        // getShortWeekdays puts Sunday at 1 and leaves element 0 unused, hence index + 1. The
        // names follow the default locale, not Locale.US.
        return new DateFormatSymbols().getShortWeekdays()[index + 1];
    }

    /**
     * The weekday number of the date (0 = Sunday) as text: WeatherService parses it into the
     * forecast's week, which the text link sends as a number.
     */
    public static String getWeekday(String date, Context context) {
        return String.valueOf(getWeekdayIndex(date));
    }

    /**
     * Weekday indexes whose bit is set in the mask, bit 0 being Sunday.
     */
    public static List<Integer> getDaysOfWeek(int mask) {
        List<Integer> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // For example, mask 33 (binary 100001) gives [0, 5], which is Sunday and Friday.
            if ((mask & (1 << i)) != 0) {
                days.add(i);
            }
        }
        return days;
    }

    /**
     * The seven dates of the week holding the date, Sunday first.
     */
    public static ArrayList<String> getWeekDates(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parseDate(date));
        // Steps back DAY_OF_WEEK − 1 days to that week's Sunday; a Wednesday (4) goes back 3.
        calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));
        ArrayList<String> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            dates.add(format(calendar.getTimeInMillis(), DATE));
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }

    public static String[] getWeekNames(String date) {
        return getWeekDates(date).toArray(new String[0]);
    }

    /**
     * First and last date of the week holding the date.
     */
    public static String[] getWeekRange(Date date) {
        return toDateParts(getWeekDates(format(date, DATE)));
    }

    public static String[] toDateParts(List<String> dates) {
        // The list must not be empty; an empty list throws IndexOutOfBoundsException.
        return new String[]{dates.get(0), dates.get(dates.size() - 1)};
    }

    public static boolean isCurrentWeek(String date) {
        // Both sides are padded "yyyy-MM-dd" text, so an unpadded date still matches.
        return getWeekDates(getToday()).contains(normalizeDate(date));
    }

    public static String shiftWeekBack(String date) {
        return addDays(date, -7);
    }

    public static String shiftWeekForward(String date) {
        return addDays(date, 7);
    }

    // ---- days and months

    public static String nextDay(String date) {
        return addDays(date, 1);
    }

    public static String getNextDay(String date) {
        return nextDay(date);
    }

    public static String getNextDate(String date) {
        return nextDay(date);
    }

    public static String previousDay(String date) {
        return addDays(date, -1);
    }

    public static String getPreviousDay(String date) {
        return previousDay(date);
    }

    public static String getPreviousDate(String date) {
        return previousDay(date);
    }

    public static boolean isNextDay(String previous, String current) {
        // nextDay already returns normalized text, so both sides are compared in the same form.
        return nextDay(previous).equals(normalizeDate(current));
    }

    /**
     * month is 0 for January.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 are set.
        // Month 1 gives 28 or 29 depending on the year.
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * month is 1 for January.
     */
    public static String getMonthName(int month) {
        // Names follow the default locale; month 0 throws ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols().getShortMonths()[month - 1];
    }

    /**
     * First and last millisecond of the month; month is 0 for January.
     */
    public static long[] getMonthRange(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        // The end is the next month's first millisecond minus one; adding a month to December
        // rolls into January of the next year.
        return new long[]{start, calendar.getTimeInMillis() - 1};
    }

    public static long[] getMonthTimeRange(int month, int year) {
        return getMonthRange(month, year);
    }

    /**
     * First and last date of the month holding the date.
     */
    public static String[] getMonthRange(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parseDate(date));
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String first = format(calendar.getTimeInMillis(), DATE);
        // getActualMaximum reads this month's length from the calendar, from 28 to 31.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new String[]{first, format(calendar.getTimeInMillis(), DATE)};
    }

    /**
     * Dates from from to to, both in pattern, one each day, week or month; from comes first.
     */
    public static List<String> getDateRange(String from, String to, String pattern, CalendarUnit unit) {
        List<String> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // An unparsable bound becomes 0 through parseToMillis, and a from later than to gives an
        // empty list.
        calendar.setTimeInMillis(parseToMillis(from, pattern));
        long end = parseToMillis(to, pattern);
        while (calendar.getTimeInMillis() <= end) {
            dates.add(format(calendar.getTimeInMillis(), pattern));
            // Month steps clamp to the month's last day and keep that day afterwards. A start on
            // the 31st goes to the last day of February, then to the 28th or 29th of March.
            step(calendar, unit, 1);
        }
        return dates;
    }

    /**
     * The count dates one week apart before the date, nearest first.
     */
    public static List<String> getPastDates(String date, int count, String pattern) {
        return stepBack(date, count, pattern, CalendarUnit.WEEK);
    }

    /**
     * The count dates one month apart before the date, nearest first.
     */
    public static List<String> getRecentDates(String date, int count, String pattern) {
        return stepBack(date, count, pattern, CalendarUnit.MONTH);
    }

    // ---- age

    public static int getAge(Date birthday) {
        Calendar born = Calendar.getInstance();
        born.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Subtracts one when the current day of year has not yet reached the birth day of year,
        // that is, when this year's birthday is still ahead.
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    public static int calculateAge(Date birthday) {
        return getAge(birthday);
    }

    // ---- repeated clicks and commands

    /**
     * False when the previous allowed click was less than intervalMillis ago.
     */
    public static boolean isClickAllowed(int intervalMillis) {
        // elapsedRealtime counts from boot and ignores changes to the wall clock, so setting the
        // phone's time neither blocks nor unblocks clicks.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < intervalMillis) {
            return false;
        }
        // Only allowed clicks move the stamp, so rapid taps do not keep extending the block.
        lastClickTime = now;
        return true;
    }

    public static boolean isClickAllowed() {
        return isClickAllowed(CLICK_INTERVAL);
    }

    public static boolean isFastClick(long intervalMillis) {
        // The negation of isClickAllowed, so a call that returns false here has also recorded the
        // click. The interval is narrowed to int.
        return !isClickAllowed((int) intervalMillis);
    }

    public static boolean isIntervalElapsed(int intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastIntervalTime < intervalMillis) {
            return false;
        }
        lastIntervalTime = now;
        return true;
    }

    // ---- helpers

    private static String reformat(String date, String pattern) {
        // parseDate(String) yields local midnight, which the target pattern then shows.
        return format(parseDate(date), pattern);
    }

    private static long addDays(long millis, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.DATE, days);
        return calendar.getTimeInMillis();
    }

    private static String addDays(String date, int days) {
        // Normalizes the date, shifts it in local calendar days, and returns padded "yyyy-MM-dd"
        // text.
        return format(addDays(parseDate(date), days), DATE);
    }

    private static void step(Calendar calendar, CalendarUnit unit, int amount) {
        switch (unit) {
            case WEEK:
                // Week steps are seven calendar days and month steps use calendar months; any
                // other unit moves one day per amount.
                calendar.add(Calendar.DATE, 7 * amount);
                break;
            case MONTH:
                calendar.add(Calendar.MONTH, amount);
                break;
            default:
                calendar.add(Calendar.DATE, amount);
        }
    }

    private static List<String> stepBack(String date, int count, String pattern, CalendarUnit unit) {
        List<String> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(parseToMillis(date, pattern));
        for (int i = 0; i < count; i++) {
            // The step comes before the add, so the given date itself is never in the list.
            step(calendar, unit, -1);
            dates.add(format(calendar.getTimeInMillis(), pattern));
        }
        return dates;
    }
}
