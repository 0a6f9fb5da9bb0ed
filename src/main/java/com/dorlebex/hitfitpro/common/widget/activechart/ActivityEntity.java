/*
 * Holds one day of activity data: a weekday label, a date string, a count, and a list of DayDetail
 * start/end pairs. toString prints all four fields and relies on ArrayList's own toString for the
 * list.
 */
package com.dorlebex.hitfitpro.common.widget.activechart;

import java.util.ArrayList;

public class ActivityEntity {
    String weekdays;
    String date;
    int number;
    ArrayList<DayDetail> dayDetailList;


    /**
     * Holds one activity period as a start and an end value. ChartActive.hasActivity counts a cell
     * as active when its hour equals either end or lies strictly between them, so both bounds are
     * inclusive.
     */
    public static class DayDetail {
        int start;
        int end;

        public DayDetail(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }


    }

    @Override
    public String toString() {
        return "ActivityEntity{" +
                "weekdays='" + weekdays + '\'' +
                ", date='" + date + '\'' +
                ", number=" + number +
                ", dayDetailDatalist=" + dayDetailList +
                '}';
    }
}
