package com.dorlebex.hitfitpro.bluetooth;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart rate record holder.
 * The first two items of the raw data are skipped; each further item is a
 * '|'-separated entry of date/time and rate.
 */
public class HeartRateRecords {

    private List<HeartRateEntry> entries = new ArrayList<>();

    public List<HeartRateEntry> getEntries() { return entries; }

    /**
     * Items 0 and 1 are skipped, so input with two or fewer items gives an empty list.
     */
    public HeartRateRecords(String[] raw) {
        for (int i = 2; i < raw.length; i++) {
            entries.add(new HeartRateEntry(raw[i].split("\\|")));
        }
    }

    /**
     * Single heart rate entry with a date/time marker and its corresponding (BMP) rate.
     */
    class HeartRateEntry {
        private String dateTime;
        private String bmp;

        public String getDateTime() { return dateTime; }
        public String getBmp() { return bmp; }

        public HeartRateEntry(String[] raw) {
            this.dateTime = raw[0];
            this.bmp = raw[1];
        }

        @Override
        public String toString() {
            return "dateTime\t" + getDateTime() + "\n" +
                    "bmp\t" + getBmp();
        }
    }
}
