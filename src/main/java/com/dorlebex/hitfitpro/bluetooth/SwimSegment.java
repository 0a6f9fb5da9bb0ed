/*
 * Parses one comma-separated swim segment and stores it straight away as a sport record, so
 * building an instance writes to the database and refreshes the sport bubble. Only a string that
 * splits into exactly six parts is read and saved; parts 2 to 5 supply the index, start time,
 * duration and calories. Any other string leaves every field at its default and saves nothing.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.main.BubbleManager;

import java.util.Calendar;
import java.util.Date;

public class SwimSegment {
    Long recordId = null;
    int startTime;
    int calories;
    int times;
    int indexId;

    public SwimSegment(String substring) {
        String[] split = substring.split(",");
        // A count other than six skips both the parsing and the save. A non-numeric part among
        // indexes 2 to 5 makes Integer.parseInt throw out of the constructor.
        if (split.length == 6) {
            this.indexId = Integer.parseInt(split[2]);
            this.startTime = Integer.parseInt(split[3]);
            this.times = Integer.parseInt(split[4]);
            this.calories = Integer.parseInt(split[5]);
            saveSwimSegment(startTime, calories, times);
        }
    }

    private void saveSwimSegment(int startTime, int calories, int times) {
        SportRecord sport = new SportRecord();
        sport.setStartTime(startTime);
        sport.setTotalCalorie(calories);
        // Start time is in seconds, since it is multiplied by 1000 below, so the end is the start
        // plus the duration: 1000 + 600 gives 1600.
        sport.setEndTime(startTime + times);
        sport.setSportType(18);

        long startTimeL = Long.parseLong(startTime + "");
        // The seconds become milliseconds and go through toLocalMillis before the device calendar
        // splits them into year, month and day.
        long startTimeM = com.dorlebex.hitfitpro.common.util.DateUtils.toLocalMillis(startTimeL * 1000);
        Date date = new Date(startTimeM);
        Log.d("dorlebex_bt_swim", "date\t" + date.toString());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Log.d("dorlebex_bt_swim", "calendar\t" + calendar.toString());
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding one gives 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int date1 = calendar.get(Calendar.DATE);
        String formatDate = currentYear + "-" + com.dorlebex.hitfitpro.common.util.DateUtils.padZero(month) + "-" + com.dorlebex.hitfitpro.common.util.DateUtils.padZero(date1);
        sport.setYear(currentYear);
        sport.setMonth(month);
        sport.setDay(date1);
        sport.setDate(formatDate);
        sport.setSportTime(times);
        // recordId takes the id that saveSport returns. It stays null when the constructor skipped
        // the save.
        recordId = DatabaseManager.getInstance().saveSport(sport);
        BubbleManager.getInstance().notifySportInserted();
        Log.d("dorlebex_bt_swim", "sport\t" + sport.toString());
    }

    @Override
    public String toString() {
        return "WTDSwimSeg{" +
                "startTime=" + startTime +
                ", calories=" + calories +
                ", times=" + times +
                ", indexId=" + indexId +
                '}';
    }
}
