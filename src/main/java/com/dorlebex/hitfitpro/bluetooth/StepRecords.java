/*
 * Parses a split daily step reply into DailyStep entries. It skips raw[0] and raw[1] and splits
 * each further item on '|'.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Step record holder.
 * The first two items of the raw data are skipped; each further item is a
 * '|'-separated entry of date, step, distance, calorie and time.
 */
public class StepRecords {

    private List<DailyStep> entries = new ArrayList<>();

    public List<DailyStep> getEntries() { return entries; }

    /**
     * An array of two or fewer items gives an empty list.
     */
    public StepRecords(String[] raw) {
        for (int i = 2; i < raw.length; i++) {
            entries.add(new DailyStep(raw[i].split("\\|")));
        }
    }

    /**
     * Pads only single-digit values: 5 gives "05", while 12 and 2023 are unchanged.
     */
    private String formatTwoDigits(int num) {
        if (num <= 9) {
            return "0" + num;
        }
        return num + "";
    }

    class DailyStep {

        public String getDate() { return date; }

        public String getSteps() { return step; }

        public String getDistance() { return distance; }

        public String getCalories() { return calorie; }

        public String getTime() { return time; }

        private String date;
        private String step;
        private String distance;
        private String calorie;
        private String time;

        DailyStep(String[] raw) {
            // Errors are caught and logged, so a bad item still adds an entry whose fields from
            // the failing one onward are null. For example, "2023-3-7|100|50|3" has four fields:
            // date becomes "2023-03-07", step, distance and calorie are set, and reading raw[4]
            // throws, leaving time null.
            try {
                String rawDate = raw[0];
                String[] dateSegments = rawDate.split("-");
                int year = Integer.parseInt(dateSegments[0]);
                int month = Integer.parseInt(dateSegments[1]);
                int day = Integer.parseInt(dateSegments[2]);
                date = formatTwoDigits(year) + "-" + formatTwoDigits(month) + "-" + formatTwoDigits(day);
                step = raw[1];
                distance = raw[2];
                calorie = raw[3];
                time = raw[4];
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("fitapp17", "DailyStep: " + e);
            }
        }

        @Override
        public String toString() {
            return "date\t" + getDate() + "\n" +
                    "step\t" + getSteps() + "\n" +
                    "distance\t" + getDistance() + "\n" +
                    "calorie\t" + getCalories() + "\n" +
                    "time\t" + getTime() + "\n";
        }
    }

}
