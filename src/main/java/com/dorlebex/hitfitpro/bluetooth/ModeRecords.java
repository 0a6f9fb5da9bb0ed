/*
 * Parses comma-separated mode entries and groups them in a map keyed by the date as returned by
 * DateUtils.normalizeDate. Entries whose dates normalize to the same string share one list.
 */
package com.dorlebex.hitfitpro.bluetooth;

import com.dorlebex.hitfitpro.common.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity mode record holder.
 * Entries are separated by ',' and fields by '|'; entries are grouped by date.
 */
public class ModeRecords {

    public static String[] rawSegments;

    private Map<String, List<ModeEntry>> modeGroups = new HashMap<>();
    public Map<String, List<ModeEntry>> getModeGroups() { return modeGroups; }

    /**
     * Within a date's list, entries keep input order, but the HashMap gives no order across dates.
     * Each entry needs at least three '|'-separated fields, else ArrayIndexOutOfBoundsException
     * aborts the constructor.
     */
    public ModeRecords(String timestamp) {
        String[] raw = timestamp.split(",");
        for (int i = 0; i < raw.length; i++) {
            ModeEntry modeEntry = new ModeEntry(raw[i].split("\\|"));
            String date = DateUtils.normalizeDate(modeEntry.getDate());
            if (modeGroups.keySet().contains(date)) {
                modeGroups.get(date).add(modeEntry);
            } else {
                List<ModeEntry> entries = new ArrayList<>();
                entries.add(modeEntry);
                modeGroups.put(date, entries);
            }
        }
    }

    class ModeEntry {
        private String date;
        private String mode;
        private String time;

        public String getDate() { return date; }
        public String getMode() { return mode; }
        public String getTime() { return time; }

        /**
         * The raw date is stored as given; only the map key is normalized.
         */
        public ModeEntry(String[] raw) {
            this.date = raw[0];
            this.mode = raw[1];
            this.time = raw[2];
        }

        @Override
        public String toString() {
            return "date\t" + getDate() + "\n" +
                    "mode\t" + getMode() + "\n" +
                    "time\t" + getTime() ;
        }
    }
}
