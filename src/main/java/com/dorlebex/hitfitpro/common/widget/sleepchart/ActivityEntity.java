/*
 * Holds a day's sleep record: weekday and date strings, a count, and timed segments whose start,
 * end and type ChartSleep reads through the DayDetail getters to draw coloured bars.
 */
package com.dorlebex.hitfitpro.common.widget.sleepchart;

import java.util.ArrayList;

public class ActivityEntity {
    String weekdays;
    String date;
    int number;
    ArrayList<DayDetail> dayDetailList;

    @Override
    public String toString() {
        return "ActivityEntity{" +
                "weekdays='" + weekdays + '\'' +
                ", date='" + date + '\'' +
                ", number=" + number +
                ", dayDetailDatalist=" + dayDetailList +
                '}';
    }

    /**
     * Times are minutes of the day; ChartSleep treats any value below 720 as belonging to the next
     * day.
     */
    public static class DayDetail{
        //起始分钟
        int startTime;
        //结束分钟
        int endTime;
        //1 浅睡 / 2 深睡 / 其他
        int type;

        public int getStartTime() {
            return startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public int getType() {
            return type;
        }
    }

}
