// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// one night of sleep: totals in minutes and the sleep spans.
package com.neoon.blesdk.decode.entity.sleep;

import java.util.List;

public class SleepBean {

    public static class SleepDetailsBean {
        private final String beginDateTime;
        private final String endDateTime;

        /** both "yyyy-MM-dd HH:mm:ss". */
        public SleepDetailsBean(String beginDateTime, String endDateTime) {
            this.beginDateTime = beginDateTime;
            this.endDateTime = endDateTime;
        }

        public String getBeginDateTime() {
            return beginDateTime;
        }

        public String getEndDateTime() {
            return endDateTime;
        }
    }

    private final String date;
    private final int deepTotal;
    private final int lightTotal;
    private final int soberTotal;
    private final List<SleepDetailsBean> sleepDetailsBeans;

    /** date "yyyy-MM-dd". */
    public SleepBean(String date, int deepTotal, int lightTotal, int soberTotal, List<SleepDetailsBean> sleepDetailsBeans) {
        this.date = date;
        this.deepTotal = deepTotal;
        this.lightTotal = lightTotal;
        this.soberTotal = soberTotal;
        this.sleepDetailsBeans = sleepDetailsBeans;
    }

    public String getDate() {
        return date;
    }

    public int getDeepTotal() {
        return deepTotal;
    }

    public int getLightTotal() {
        return lightTotal;
    }

    public int getSoberTotal() {
        return soberTotal;
    }

    public List<SleepDetailsBean> getSleepDetailsBeans() {
        return sleepDetailsBeans;
    }
}
