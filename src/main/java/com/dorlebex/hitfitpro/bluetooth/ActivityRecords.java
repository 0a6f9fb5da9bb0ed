/*
 * Parses a comma-separated list of activity entries into ActivityEntry objects, each built from
 * one entry's '|'-separated fields, then writes every entry to the debug log. The constructor does
 * all the work, so a malformed entry throws out of it and no object is returned.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity record model.
 * Entries are separated by ',' and fields by '|':
 * {date}|{time}|{mode}|{delta_step}|{delta_distance}|{delta_calorie}[|{delta_time}]
 */
public class ActivityRecords {

    public static String[] rawFields;

    private List<ActivityEntry> records = new ArrayList<>();

    public List<ActivityEntry> getRecords() { return this.records; }

    /**
     * Entries are kept in input order, and String.split drops trailing empty strings, so "a,b,"
     * gives two entries. An empty raw string still yields one empty entry, whose date parse throws
     * NumberFormatException.
     */
    public ActivityRecords(String raw) {
        String[] entryStrs = raw.split(",");
        for (int i = 0; i < entryStrs.length; i++) {
            records.add(new ActivityEntry(entryStrs[i].split("\\|")));
        }

        for (ActivityEntry entry : records) {
            Log.d("fitapp_bt", entry.toString());
        }
    }

    /**
     * Pads only single-digit values, so 7 becomes "07" while 12 and 2023 stay as they are.
     */
    private String formatTwoDigits(int num) {
        if (num <= 9) {
            return "0" + num;
        }
        return num + "";
    }

    /**
     * Activity entry: a single activity record with date, time, mode, and related metadata.
     */
    class ActivityEntry {
        private String date;
        private String time;
        private String mode;
        private String deltaStep;
        private String deltaDistance;
        private String deltaCalorie;
        private String deltaTime;

        public String getDate() { return date; }
        public String getTime() { return time; }
        public String getMode() { return mode; }
        public String getDeltaStep() { return deltaStep; }
        public String getDeltaDistance() { return deltaDistance; }
        public String getDeltaCalorie() { return deltaCalorie; }
        public String getDeltaTime() { return deltaTime; }

        /**
         * fields needs at least six items, else ArrayIndexOutOfBoundsException. The seventh is
         * optional, and without it deltaTime is "0".
         */
        public ActivityEntry(String[] fields) {
            String[] dateSegs = fields[0].split("-");
            int year = Integer.parseInt(dateSegs[0]);
            int month = Integer.parseInt(dateSegs[1]);
            int day = Integer.parseInt(dateSegs[2]);
            // Rebuilds the date from its numeric parts, so "2023-3-7" becomes "2023-03-07".
            // parseInt drops any leading zeros before they are re-padded, so "2023-03-07" comes
            // out unchanged.
            date = formatTwoDigits(year) + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day);
            time = fields[1];
            mode = fields[2];
            deltaStep = fields[3];
            deltaDistance = fields[4];
            deltaCalorie = fields[5];
            if (fields.length < 7) {
                deltaTime = "0";
            } else {
                deltaTime = fields[6];
            }
        }

        @Override
        public String toString() {
            return "date\t" + getDate() + "\n" +
                    "time\t" + getTime() + "\n" +
                    " mode\t" + getMode() + "\n" +
                    "delta_step\t" + getDeltaStep() + "\n" +
                    "delta_distance\t" + getDeltaDistance() + "\n" +
                    "delta_calorie\t" + getDeltaCalorie() + "\n" +
                    "delta_time\t" + getDeltaTime();
        }
    }
}
