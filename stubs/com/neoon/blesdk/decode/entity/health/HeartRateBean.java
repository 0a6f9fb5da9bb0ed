// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// one day of stored heart-rate readings.
package com.neoon.blesdk.decode.entity.health;

import java.util.List;

public class HeartRateBean {

    public static class HeartRateDetailsBean {
        private final String dateTime;
        private final int value;

        /** dateTime "yyyy-MM-dd HH:mm:ss", value in beats per minute. */
        public HeartRateDetailsBean(String dateTime, int value) {
            this.dateTime = dateTime;
            this.value = value;
        }

        public String getDateTime() {
            return dateTime;
        }

        public int getValue() {
            return value;
        }
    }

    private final String date;
    private final int avg;
    private final List<HeartRateDetailsBean> heartRateDetails;

    /** date "yyyy-MM-dd". */
    public HeartRateBean(String date, int avg, List<HeartRateDetailsBean> heartRateDetails) {
        this.date = date;
        this.avg = avg;
        this.heartRateDetails = heartRateDetails;
    }

    public String getDate() {
        return date;
    }

    public int getAvg() {
        return avg;
    }

    public List<HeartRateDetailsBean> getHeartRateDetails() {
        return heartRateDetails;
    }
}
