// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// one workout recorded on the watch.
package com.neoon.blesdk.decode.entity.sport;

public class SportModeBean {
    private final String date;
    private final String beginDateTime;
    private final String endDateTime;
    private final int modeType;
    private final int step;
    private final int calorie;
    private final int distance;
    private final int heartRateAvg;
    private final int heartRateMax;

    /**
     * date "yyyy-MM-dd", times "yyyy-MM-dd HH:mm:ss"; modeType 1 walk, 2 run, 4 football,
     * 10 basketball, 11 bike; distance in metres.
     */
    public SportModeBean(String date, String beginDateTime, String endDateTime, int modeType, int step,
                         int calorie, int distance, int heartRateAvg, int heartRateMax) {
        this.date = date;
        this.beginDateTime = beginDateTime;
        this.endDateTime = endDateTime;
        this.modeType = modeType;
        this.step = step;
        this.calorie = calorie;
        this.distance = distance;
        this.heartRateAvg = heartRateAvg;
        this.heartRateMax = heartRateMax;
    }

    public String getDate() {
        return date;
    }

    public String getBeginDateTime() {
        return beginDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public int getModeType() {
        return modeType;
    }

    public int getStep() {
        return step;
    }

    public int getCalorie() {
        return calorie;
    }

    public int getDistance() {
        return distance;
    }

    public int getHeartRateAvg() {
        return heartRateAvg;
    }

    public int getHeartRateMax() {
        return heartRateMax;
    }
}
