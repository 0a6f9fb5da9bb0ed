package com.dorlebex.hitfitpro.bluetooth;

import com.dorlebex.hitfitpro.common.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sleep record holder.
 * The first two items of the raw data are skipped; each further item is a
 * '|'-separated entry of date, deep sleep and light sleep.
 */
public class SleepRecords {

    private List<SleepEntry> entries = new ArrayList<>();

    public List<SleepEntry> getEntries() { return entries; }

    /**
     * Items 0 and 1 are skipped; if raw has two or fewer items the list stays empty. Each further
     * item needs at least three '|' fields or the entry constructor throws.
     */
    public SleepRecords(String[] raw) {
        for (int i = 2; i < raw.length; i++) {
            entries.add(new SleepEntry(raw[i].split("\\|")));
        }
    }

    class SleepEntry {
        private String date;
        private String deepSleep;
        private String lightSleep;

        public String getDate() { return date; }
        public String getDeepSleep() { return deepSleep; }
        public String getLightSleep() { return lightSleep; }

        /**
         * Fields in order are date, deep sleep and light sleep; only the date is normalized, the
         * sleep values stay as the raw text.
         */
        public SleepEntry(String[] raw) {
            this.date = DateUtils.normalizeDate(raw[0]);
            this.deepSleep = raw[1];
            this.lightSleep = raw[2];
        }

        @Override
        public String toString() {
            return "date\t" + getDate() + "\n" +
                    "deep_sleep\t" + getDeepSleep() + "\n" +
                    "light_sleep\t" + getLightSleep();
        }
    }
}
