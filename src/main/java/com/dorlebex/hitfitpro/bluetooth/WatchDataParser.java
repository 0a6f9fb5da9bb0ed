/*
 * Receives decoded watch data and button events from the BLE SDK and routes each one by its
 * numeric type code. Most data handlers turn SDK beans into local records and save them through
 * DatabaseManager. These cover daily steps with 30-slot segments, sleep, history heart rate, blood
 * pressure, blood oxygen and sport-mode sessions. Live heart rate, battery and version, and blood
 * updates also go out on EventBus for listeners. Every data callback first cancels the
 * WatchManager timeout. Each saved record is stamped with the current user id and the bound device
 * address at the moment it is handled.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.command.PhoneFinder;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.event.CountHolder;
import com.dorlebex.hitfitpro.common.event.DataRequest;
import com.dorlebex.hitfitpro.common.event.IndexHolder;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.MediaControlHelper;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.VersionFormatter;
import com.dorlebex.hitfitpro.main.BubbleManager;
import com.dorlebex.hitfitpro.main.blood.event.BloodEvent;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.entity.DeviceBatteryInfo;
import com.dorlebex.hitfitpro.main.sidepage.event.Span;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.neoon.blesdk.decode.entity.device.DeviceInfoBean;
import com.neoon.blesdk.decode.entity.health.BloodOxygenValue;
import com.neoon.blesdk.decode.entity.health.BloodPressureValue;
import com.neoon.blesdk.decode.entity.health.HeartRateBean;
import com.neoon.blesdk.decode.entity.health.HeartRateValue;
import com.neoon.blesdk.decode.entity.sleep.SleepBean;
import com.neoon.blesdk.decode.entity.sport.SportBean;
import com.neoon.blesdk.decode.entity.sport.SportModeBean;
import com.neoon.blesdk.interfaces.OnDeviceDataReceiveListener;
import com.neoon.blesdk.interfaces.OnDeviceEventListener;
import com.neoon.blesdk.util.SNDeviceData;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * One object serves as both the data listener and the event listener. Callers reach it through
 * getInstance.
 */
public class WatchDataParser implements OnDeviceDataReceiveListener, OnDeviceEventListener {
    static WatchDataParser instance;
    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static WatchDataParser getInstance(){
        if (instance == null) {
            instance = new WatchDataParser();
        }
        return instance;
    }

    @Override
    public void onDeviceDataChanged(int typeCode, Object... data) {
        Log.d("dorlebex_heartrate", "WatchDataParse019mini onDeviceDataChanged");
        Log.d("dorlebex019", "onDeviceDataChanged: " + typeCode);
        // Cancelled before the switch, so any data arrival counts as a reply, even for codes that
        // are ignored or only logged.
        WatchManager.getInstance().cancelTimeout();
        switch (typeCode) {
            case 2097160:
                handleDeviceInfo(data);
                break;
            case 1048577:
                saveSteps(data);
                break;
            case 1048579: //历史心率回调
                saveHeartRates(data);
                break;
            case 2097154:  //实时心率
                Log.d("dorlebex_heartrate", "WatchDataParse019mini 实时体检心率");
                postHeartRate(data);
                break;
            case 2097155:
                saveBloodOxygen(data);
                break;
            case 2097156:
                saveBloodPressure(data);
                break;
            case 1048578:
                saveSleep(data);
                // Posted only after saveSleep returns, so the request with code 100 follows the
                // sleep rows being written.
                EventBus.getDefault().post(new DataRequest(100));
                break;
            // These two codes need no handling beyond the timeout cancel above.
            case 1048576:
            case 2097153:
                break;
            case 1048584: //运动模式计步
                saveSportModes(data);
                break;
            default:
                //其他事件
                Log.d("dorlebex019", "onDeviceDataChanged: ");
                break;
        }
    }

    private void saveSportModes(Object[] data) {
        // For each session: parse begin and end, work out the duration in seconds and the pace,
        // build a SportRecord and save it. The bubble is notified once, after the loop.
        List<SportModeBean> sportModeBeans = SNDeviceData.getSportModeBean(data);
        for (SportModeBean sportModeBean : sportModeBeans) {
            // The date is split on "-" and read as year, month and day for the record below, so it
            // must have the yyyy-MM-dd form or parseInt fails.
            String[] split = sportModeBean.getDate().split("-");

            long beginTime = com.dorlebex.hitfitpro.common.util.DateUtils.toMillis(com.dorlebex.hitfitpro.common.util.DateUtils.parseDate(sportModeBean.getBeginDateTime(), "yyyy-MM-dd HH:mm:ss"));
            long endTime = com.dorlebex.hitfitpro.common.util.DateUtils.toMillis(com.dorlebex.hitfitpro.common.util.DateUtils.parseDate(sportModeBean.getEndDateTime(), "yyyy-MM-dd HH:mm:ss"));
            // The duration is in whole seconds by integer division: 10:00:00 to 10:30:45 gives
            // 1845. Going through a String means a difference beyond int range throws
            // NumberFormatException.
            int times = Integer.parseInt(String.valueOf((endTime - beginTime)/1000));

            float speed = computeSpeed(sportModeBean.getModeType(), sportModeBean.getDistance(), times);

            // Calories are divided by 1000.0 and distance is widened to float. Begin and end are
            // stored in seconds, and the sport type comes from mapSportType.
            SportRecord sport = new SportRecord(
                    DatabaseManager.getInstance().getCurrentUserId(),
                    BoundDeviceManager.getInstance().getDeviceAddress(),
                    sportModeBean.getStep(),
                    sportModeBean.getCalorie() / 1000.0f,
                    sportModeBean.getDistance() / 1.0f,
                    0.0f,
                    //pace是分钟配速（min/km）
                    speed,
                    sportModeBean.getHeartRateAvg(),
                    sportModeBean.getHeartRateMax(),
                    times,
                    beginTime / 1000,
                    endTime / 1000,
                    Integer.parseInt(split[0]),
                    Integer.parseInt(split[1]),
                    Integer.parseInt(split[2]),
                    sportModeBean.getDate(),
                    mapSportType(sportModeBean.getModeType())
            );
            DatabaseManager.getInstance().saveSport(sport);
        }
        // Runs once per batch, after all sessions are saved, and also runs when the list is empty.
        BubbleManager.getInstance().notifySportInserted();
    }

    /**
     * Turns watch mode codes into SportType values. Any code not listed maps to 0.
     */
    private int mapSportType(int modeType) {
        /***
         *  1-走路;2-跑步;4-足球;10-篮球;11-骑行
         */
        switch (modeType) {
            case 1:
                return SportType.WALK.value();
            case 2:
                return SportType.RUN.value();
            case 4:
                return SportType.FOOTBALL.value();
            case 10:
                return SportType.BASKETBALL.value();
            case 11:
                return SportType.BIKE.value();
            default:
                return 0;
        }
    }

    /**
     * Gives pace in minutes per kilometre, not speed: 1800 s over 5000 m gives 30 / 5 = 6.0. Zero
     * distance returns 0 instead of the infinity that float division would give.
     */
    private float computeSpeed(int sportType, int distance, int times) {
        if (distance == 0) return 0;
        return times / 60.0f / (distance / 1000.0f);
    }

    private void saveHeartRates(Object[] data) {

        // A null list ends the method before anything is saved.
        List<HeartRateBean> hreatList = SNDeviceData.getHeartRateBean(data);
        if (hreatList != null) {
            Log.v("YHF_TEST", "hreatList.size =" + hreatList.size());
        } else {
            return;
        }
        // If the list is null the method returns above, before this loop.
        for (HeartRateBean bean : hreatList) {

            Log.v("YHF_TEST", "bean =" + bean.getHeartRateDetails() + " " + bean.getDate() + " " + bean.getAvg());
            for (HeartRateBean.HeartRateDetailsBean details : bean.getHeartRateDetails()) {
                // Zero readings are skipped, so they never create or overwrite a row.
                if (details.getValue() != 0) {
                    // When a record already exists at the same timestamp, its id is copied onto
                    // the new record. createTime is set only when there is no match, while
                    // updateTime is always the current time.
                    HeartRateRecord heartRateRecord = DatabaseManager.getInstance().findHeartRateByDate(details.getDateTime());
                    HeartRateRecord heartRate = new HeartRateRecord(
                            DatabaseManager.getInstance().getCurrentUserId(),
                            BoundDeviceManager.getInstance().getDeviceAddress(),
                            false,
                            details.getDateTime(),
                            0,
                            details.getValue(),
                            null);

                    long timeInMillis = Calendar.getInstance().getTimeInMillis();
                    heartRate.setUpdateTime(timeInMillis);
                    if (heartRateRecord != null) {
                        heartRate.setHeartRateId(heartRateRecord.getHeartRateId());
                    } else {
                        heartRate.setCreateTime(timeInMillis);
                    }
                    DatabaseManager.getInstance().saveHeartRate(heartRate);
                }
            }
        }
    }

    private void saveBloodPressure(Object[] data) {
        //血压
        BloodPressureValue bloodPressureValue = SNDeviceData.getBloodPressureValue(data);
        if (bloodPressureValue != null) {
            // Type 1 marks blood pressure. The value is stored as "diastolic,systolic", for
            // example "80,120", with all three timestamps set to now.
            Device bean = new Device(
                    DatabaseManager.getInstance().getCurrentUserId(),
                    BoundDeviceManager.getInstance().getDeviceAddress(),
                    1,
                    bloodPressureValue.getDiastolic() + ","
                            + bloodPressureValue.getSystolic(),
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    System.currentTimeMillis());
            DatabaseManager.getInstance().saveBlood(bean);
            // The event code 1 matches the type of the record just saved.
            EventBus.getDefault().post(new BloodEvent(1));
            Log.d("dorlebex019", "bloodPressure: "
                    + bloodPressureValue.getDiastolic() + ","
                    + bloodPressureValue.getSystolic());
        }
    }

    private void saveBloodOxygen(Object[] data) {
        //血氧
        BloodOxygenValue bloodOxygenValue = SNDeviceData.getBloodOxygenValue(data);
        // The latest stored oxygen record is read before the new one is built, for the duplicate
        // check below.
        Device findNearestBloodOxygen = DatabaseManager.getInstance().findLatestBloodType2();
        Device bean = new Device(
                DatabaseManager.getInstance().getCurrentUserId(),
                BoundDeviceManager.getInstance().getDeviceAddress(),
                2,
                bloodOxygenValue.getBloodOxygen() + "",
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                System.currentTimeMillis());
        // A reading is dropped when the last stored oxygen record was created less than 60 000 ms
        // before this one. A record from 30 s ago means no save and no event.
        if (findNearestBloodOxygen != null
                && Math.abs(findNearestBloodOxygen.getCreateTime() - bean.getCreateTime()) < 1000 * 60) {
            Log.d("dorlebex019", " remove bloodOxygenValue: " + bloodOxygenValue.getBloodOxygen());
            return;
        }
        DatabaseManager.getInstance().saveBlood(bean);
        // Posted only when the reading was actually saved.
        EventBus.getDefault().post(new BloodEvent(2));
        Log.d("dorlebex019", "bloodOxygenValue: " + bloodOxygenValue.getBloodOxygen());
    }

    private void postHeartRate(Object[] data) {
        Log.d("dorlebex_heartrate", "EventBus 发送");
        HeartRateValue heartRateValue = SNDeviceData.getHeartRateValue(data);
        // Live heart rate is only broadcast, never stored.
        EventBus.getDefault().post(new IndexHolder(heartRateValue.getHeartRate()));
    }

    /**
     * 设备信息事件处理
     */
    private void handleDeviceInfo(Object[] data) {
        DeviceInfoBean deviceInfoBean = SNDeviceData.getDeviceInfoBean(data);
        // Without device info, no battery event is posted and no device row is touched.
        if (deviceInfoBean == null) {
            return;
        }

        EventBus.getDefault().post(new DeviceBatteryInfo(deviceInfoBean));

        // The device row is looked up by the bound address. If there is none, a new one is built
        // with a fixed name and the version prefix before it is saved.
        Activity2 activity = DatabaseManager.getInstance().findDevice(BoundDeviceManager.getInstance().getDeviceAddress());
        if (activity == null) {
            activity = new Activity2(BoundDeviceManager.getInstance().getDeviceAddress(),
                    DatabaseManager.getInstance().getCurrentUserId(),
                    BoundDeviceManager.getInstance().getDeviceAddress(),
                    "DorlebexWatch",
                    VersionFormatter.getPrefix(),
                    true, null, null, "", 0L, 0L, 0L);
        }
        // The note is the version prefix followed by formatVersion's output, and it is overwritten
        // on every info callback.
        activity.setNote(VersionFormatter.getPrefix() + formatVersion(deviceInfoBean.getDeviceVersion()));
        DatabaseManager.getInstance().saveDevice(activity);
        // Posted after the device row is saved, carrying the raw version number and the battery
        // level.
        EventBus.getDefault().post(new Span(deviceInfoBean.getDeviceVersion(), deviceInfoBean.getDeviceBatteryLevel()));
    }

    /**
     * Three or more digits get a "V" prefix, and anything smaller gets a "0": 123 gives "V123", 56
     * gives "056", 5 gives "05".
     */
    public String formatVersion(int version) {
        if (version >= 100) {
            return "V" + version;
        } else {
            return "0" + version;
        }
    }

    private void saveSleep(Object[] data) {
        List<SleepBean> sleepBeans = SNDeviceData.getSleepBean(data);
        // Builds one SleepRecord per day. The start and end times are minutes since midnight,
        // taken from the first and last detail entries.
        for (SleepBean bean : sleepBeans) {
            String dateStr = bean.getDate();
            // The year, month and day come from the bean's date string, through the device
            // calendar.
            long time = DateUtils.dateToMillis(dateStr);
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(time);
            int year = instance.get(Calendar.YEAR);
            int month = instance.get(Calendar.MONTH) + 1;
            int day = instance.get(Calendar.DAY_OF_MONTH);
            int startTime = 0;
            int endTime = 0;
            if (bean.getSleepDetailsBeans() != null) {
                for (int i = 0; i < bean.getSleepDetailsBeans().size(); i++) {
                    SleepBean.SleepDetailsBean detailsBean = bean.getSleepDetailsBeans().get(i);
                    // The first entry's begin gives startTime and the last entry's end gives
                    // endTime: 23:15 gives 1395 and 07:05 gives 425. With a single entry, both
                    // come from it. With no details, both stay 0.
                    if (i == 0) {
                        Calendar instance1 = Calendar.getInstance();
                        instance1.setTimeInMillis(com.dorlebex.hitfitpro.common.util.DateUtils.parseToMillis(detailsBean.getBeginDateTime(), "yyyy-MM-dd HH:mm:ss"));
                        startTime = instance1.get(Calendar.HOUR_OF_DAY) * 60 + instance1.get(Calendar.MINUTE);
                    }
                    if (i == bean.getSleepDetailsBeans().size() - 1) {
                        Calendar instance2 = Calendar.getInstance();
                        instance2.setTimeInMillis(com.dorlebex.hitfitpro.common.util.DateUtils.parseToMillis(detailsBean.getEndDateTime(), "yyyy-MM-dd HH:mm:ss"));
                        endTime = instance2.get(Calendar.HOUR_OF_DAY) * 60 + instance2.get(Calendar.MINUTE);
                    }
                }
            }

            // Total sleep is deep plus light. The awake total is passed separately and is not
            // added in.
            SleepRecord historySleep = new SleepRecord(
                    DatabaseManager.getInstance().getCurrentUserId(),
                    BoundDeviceManager.getInstance().getDeviceAddress(),
                    startTime, endTime,
                    bean.getDeepTotal() + bean.getLightTotal(),
                    bean.getDeepTotal(),
                    bean.getLightTotal(),
                    bean.getSoberTotal(),
                    dateStr,
                    year,
                    month,
                    day
            );
            Log.d("dorlebex019", "historySleep: " + historySleep);
            DatabaseManager.getInstance().saveSleep(historySleep);
        }

    }

    /**
     * For each day, saves the totals first, then reads that row back and stores its non-empty
     * 30-slot segments.
     */
    private void saveSteps(Object[] data) {
        List<SportBean> sportDataBeans = SNDeviceData.getSportBean(data);

        for (int d = 0; d < sportDataBeans.size(); d++) {
            SportBean sportDataBean = sportDataBeans.get(d);
            long time = DateUtils.dateToMillis(sportDataBean.getDate());

            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(time);
            int year = instance.get(Calendar.YEAR);
            int month = instance.get(Calendar.MONTH) + 1;
            int day = instance.get(Calendar.DAY_OF_MONTH);
            // Rounds distance down to a multiple of 10 by integer division: 1237 gives 1230.
            int distance = sportDataBean.getDistanceTotal() / 10 * 10;
            // Sport time is estimated from the raw total distance, not from steps: 1237 / 66 = 18,
            // and 18 × 60 = 1080.
            int sportTime = sportDataBean.getDistanceTotal() / 66 * 60;
            DailySteps steps = new DailySteps(
                    DatabaseManager.getInstance().getCurrentUserId(),
                    BoundDeviceManager.getInstance().getDeviceAddress(),
                    sportDataBean.getDate(),
                    year,
                    month,
                    day,
                    sportDataBean.getStepTotal(),
                    sportDataBean.getCalorieTotal(),
                    distance,
                    sportTime);
            DatabaseManager.getInstance().saveDailySteps(steps);
            Log.d("dorlebex1", "historySteps: " + steps);
            // The row is read back only to get its id for the segments. If the lookup returns
            // null, no segments are saved.
            DailySteps dailySteps = DatabaseManager.getInstance().findDailySteps(sportDataBean.getDate());
            if (dailySteps != null) {
                List<SportBean.StepBean> stepList = sportDataBean.getSteps();
                List<SportBean.CalorieBean> calorieBeanList = sportDataBean.getCalories();
                List<SportBean.DistanceBean> distanceBeanList = sportDataBean.getDistances();

                // The step, calorie and distance lists are read in parallel by the same index, so
                // the other two must be at least as long as the step list. Index i covers 30·i to
                // 30·(i+1), so index 3 spans 90 to 120.
                for (int i = 0; i < stepList.size(); i++) {
                    SportBean.StepBean ss = stepList.get(i);
                    SportBean.CalorieBean cc = calorieBeanList.get(i);
                    SportBean.DistanceBean dd = distanceBeanList.get(i);
                    // A slot is stored only if at least one of its three values is non-zero.
                    if (ss.getValue() != 0 || cc.getValue() != 0 || dd.getValue() != 0) {
                        DailyStepsSegment segment = new DailyStepsSegment(
                                Integer.parseInt("" + dailySteps.getId()),
                                ss.getValue(),
                                cc.getValue(),
                                dd.getValue(),
                                i * 30,
                                (i + 1) * 30,
                                30);
                        DatabaseManager.getInstance().saveDailyStepsSegment(segment);
                    }

                }
            }
        }
    }

    @Override
    public void onDeviceEventChanged(int typeCode) {
        Log.d("dorlebex019", "onDeviceEventChanged: " + typeCode);
        // Codes not listed are only logged.
        switch (typeCode) {
            case 2097159:
                // The command string "1" is handed to PhoneFinder.
                PhoneFinder.getInstance().handleCommand("1");
                break;
            case 2097152:
                EventBus.getDefault().post(new CountHolder(1));
                break;
            case 2097161:
                MediaControlHelper.getInstance().next(HitFitApplication.getInstance());
                break;
            case 2097168:
                MediaControlHelper.getInstance().previous(HitFitApplication.getInstance());
                break;
            case 2097169:
                MediaControlHelper.getInstance().handleButton(HitFitApplication.getInstance());
                break;
        }
    }

}
