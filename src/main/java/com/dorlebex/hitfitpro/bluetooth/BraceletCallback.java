/*
 * Receives callbacks from the bracelet SDK's DataListener and turns each payload into either a
 * local record or an app-wide EventBus event. Sleep, heart-rate and step payloads become records
 * stamped with the current user id and the bound device address, then saved through
 * DatabaseManager. Live readings, count changes and sync completion are posted as events, and
 * find-phone and device-ready are handed to their managers. Each override calls the SDK's own
 * handler before doing its work.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.command.PhoneFinder;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.CountHolder;
import com.dorlebex.hitfitpro.common.event.DataRequest;
import com.dorlebex.hitfitpro.common.event.IndexHolder;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.device.VersionFormatter;
import com.dorlebex.hitfitpro.main.blood.event.BloodEvent;
import com.melrenia.zhbraceletsdk.model.DailySleepSummary;
import com.melrenia.zhbraceletsdk.model.DeviceInfo;
import com.melrenia.zhbraceletsdk.model.HeartRateData;
import com.melrenia.zhbraceletsdk.a.OffBpRecord;
import com.melrenia.zhbraceletsdk.model.SleepData;
import com.melrenia.zhbraceletsdk.model.SleepData2;
import com.melrenia.zhbraceletsdk.model.SportData;
import com.melrenia.zhbraceletsdk.listener.DataListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;

public class BraceletCallback extends DataListener {

    /**
     * Holds the single shared listener, created the first time getInstance is called.
     */
    static BraceletCallback instance;

    /**
     * Returns the existing instance so every caller registers and receives through the same
     * listener object.
     */
    public static BraceletCallback getInstance() {
        if (instance == null) {
            instance = new BraceletCallback();
        }
        return instance;
    }

    @Override
    public void onCountChanged() {
        super.onCountChanged();
        EventBus.getDefault().post(new CountHolder(1));
    }

    @Override
    public void onFindPhone() {
        super.onFindPhone();
        PhoneFinder.getInstance().handleCommand("1");
    }

    @Override
    public void onResponseHeartRateData(HeartRateData heartRateData) {
        super.onResponseHeartRateData(heartRateData);
        if (heartRateData != null) {
            // The live heart rate is posted on its own as an IndexHolder, separately from the
            // pressure record built below.
            int index = heartRateData.getHeartRate();
            EventBus.getDefault().post(new IndexHolder(index));
            // The pressure is stored as one "diastolic,systolic" string, the order the blood screens
            // read. The same current time is used for all three timestamps.
            Device device = new Device(DatabaseManager.getInstance().getCurrentUserId(), BoundDeviceManager.getInstance().getDeviceAddress(), 1, heartRateData.getDiastolic() + "," + heartRateData.getSystolic(), System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis());
            EventBus.getDefault().post(new BloodEvent(1, device));
        }
    }

    @Override
    public void onResponseDeviceInfo(DeviceInfo deviceInfo) {
        super.onResponseDeviceInfo(deviceInfo);
        // The version name is written only when a default device row already exists; otherwise the
        // reply is dropped.
        Activity2 leg = DatabaseManager.getInstance().findDefaultDevice();
        if (leg != null) {
            leg.setNote(VersionFormatter.getPrefix() + deviceInfo.getVersionName());
            DatabaseManager.getInstance().saveDevice(leg);
        }
    }

    @Override
    public void onResponseSleepData(SleepData sleepData) {
        super.onResponseSleepData(sleepData);
        if (sleepData != null) {
            // Both stay 0 when the entry list is null or empty, so the record then gets 0 for its
            // start and end.
            int je = 0, je1 = 0;
            List<SleepData2> sleepEntryList = sleepData.getData();
            if (sleepEntryList != null && sleepEntryList.size() > 0) {
                String startTime = sleepEntryList.get(0).getTime();
                String endTime = sleepEntryList.get(sleepEntryList.size() - 1).getTime();

                String[] startTimes = startTime.split(":");
                String[] endTimes = endTime.split(":");

                // Converts "HH:mm" into minutes since midnight, for example "23:30" gives 23*60+30
                // = 1410.
                je = Integer.parseInt(startTimes[0]) * 60 + Integer.parseInt(startTimes[1]);
                je1 = Integer.parseInt(endTimes[0]) * 60 + Integer.parseInt(endTimes[1]);

            }
            int deepSleep = sleepData.getDeepSleep();
            int lightSleep = sleepData.getLightSleep();

            // The stored end time keeps the unshifted je1; the 24-hour offset is used only to work
            // out the awake minutes.
            int endTotal = je1;
            if (je > je1) {//跨天时通过偏移量计算总时长
                endTotal = je1 + 24 * 60;
            }
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based, hence the +1 on the month; year, month and day are
            // stored alongside the raw date string.
            long time = DateUtils.toMillis(sleepData.getDate());
            calendar.setTimeInMillis(time);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            // Awake minutes are the sleep span minus deep and light sleep. For example, 23:30 to
            // 06:45 gives 1410 and 405, endTotal 1845 and a 435-minute span; with 120 deep and 280
            // light that leaves 35 awake.
            SleepRecord sleepRecord = new SleepRecord(DatabaseManager.getInstance().getCurrentUserId(), BoundDeviceManager.getInstance().getDeviceAddress(), je, je1, lightSleep + deepSleep, deepSleep, lightSleep, (endTotal - je) - deepSleep - lightSleep, sleepData.getDate(), year, month, day);

            DatabaseManager.getInstance().saveSleep(sleepRecord);

        }
    }

    @Override
    public void onResponseDailySleepSummary(DailySleepSummary dailySleepSummary) {
        super.onResponseDailySleepSummary(dailySleepSummary);
        if (dailySleepSummary != null) {
            // Each list entry is read as a heart-rate value for one five-minute slot of the
            // summary's date, and zero entries are skipped.
            List<Integer> heartList = dailySleepSummary.getData();
            if (heartList != null && heartList.size() > 0) {
                for (int i = 0; i < heartList.size(); i++) {
                    if (heartList.get(i) != 0) {
                        String date = dailySleepSummary.getDate();
                        // The slot index becomes a time of day, for example i = 100 gives 500
                        // minutes, which is 08:20, giving "<date> 08:20:00".
                        int minute = i * 5;
                        int hour = minute / 60;
                        int dd = minute % 60;
                        String time = date + " " + DateUtils.padZero(hour) + ":" + DateUtils.padZero(dd) + ":00";
                        // Looks up a stored reading with the same timestamp string so that a
                        // repeated sync updates that row instead of adding a second one.
                        HeartRateRecord heartTime = DatabaseManager.getInstance().findHeartRateByDate(time);
                        HeartRateRecord heartRateRecord = new HeartRateRecord(DatabaseManager.getInstance().getCurrentUserId(), BoundDeviceManager.getInstance().getDeviceAddress(), false, time, 0, heartList.get(i), null);
                        Calendar calendar = Calendar.getInstance();
                        long nowTime = calendar.getTimeInMillis();
                        heartRateRecord.setUpdateTime(nowTime);
                        // Reusing the found id keeps the original row, while only a new row gets a
                        // create time; the update time is set either way.
                        if (heartTime != null) {
                            heartRateRecord.setHeartRateId(heartTime.getHeartRateId());
                        } else {
                            heartRateRecord.setCreateTime(nowTime);
                        }
                        DatabaseManager.getInstance().saveHeartRate(heartRateRecord);
                    }
                }
            }
        }


    }

    @Override
    public void onSyncComplete() {
        super.onSyncComplete();
        //同步完成
        EventBus.getDefault().post(new DataRequest(100));
    }

    @Override
    public void onDeviceReady() {
        super.onDeviceReady();
        DeviceManager.getInstance().handleConnected();
    }

    @Override
    public void onResponseOffBpList(List<OffBpRecord> list) {
        super.onResponseOffBpList(list);
        // The offline pressure list is only logged here and nothing from it is stored.
        Log.d("dorlebex027F", "onResponseOffBpList: ");
    }

    @Override
    public void onResponseSportData(SportData sportData) {
        super.onResponseSportData(sportData);
        Calendar calendar = Calendar.getInstance();
        long time = DateUtils.toMillis(sportData.getDate());
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // The distance is multiplied by 1000 for the stored distance, and the last field is that
        // figure divided by 66 and multiplied by 60; for example, 3.3 gives 3300 and 3300 / 66 *
        // 60 = 3000.
        DailySteps dailySteps = new DailySteps(DatabaseManager.getInstance().getCurrentUserId(), BoundDeviceManager.getInstance().getDeviceAddress(), sportData.getDate(), year, month, day, sportData.getSteps(), sportData.getCalories(), (int) (sportData.getDistance() * 1000), (int) (sportData.getDistance() * 1000 / 66.0f * 60));
        DatabaseManager.getInstance().saveDailySteps(dailySteps);
        // The day row is read back by date after saving to get its database id, which the hourly
        // segments need; if no row is found, no segments are written.
        DailySteps ds = DatabaseManager.getInstance().findDailySteps(sportData.getDate());
        if (ds==null){
            return;
        }
        List<Integer> list = sportData.getData();
        for (int i = 0; i < list.size(); i++) {
            Integer step = list.get(i);
            if (step != null) {
                // Each list entry covers one hour, so entry i spans minutes i*60 to i*60+59, for
                // example entry 8 spans 480 to 539; null entries are skipped.
                int start = i * 60;
                DailyStepsSegment segment = new DailyStepsSegment(Integer.parseInt(ds.getId() + ""), step, 0.0f, 0, start, start + 59, 60);
                DatabaseManager.getInstance().saveDailyStepsSegment(segment);
            }
        }

    }


}
