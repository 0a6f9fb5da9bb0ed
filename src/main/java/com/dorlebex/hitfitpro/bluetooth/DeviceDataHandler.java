/*
 * Receives parsed replies from a Bluetooth band through onResult and switches on the reply code.
 * Depending on the code, it posts EventBus events, writes preferences, or hands the payload to a
 * single-thread executor that stores sleep, step, heart-rate and sport records in the database.
 * syncAllData runs a day-by-day sync: getUnsyncedDates picks the days whose stored status is
 * missing or 0, syncDataByDate sends four requests per day, and each step reply (code 163) marks
 * currentSyncDate as synced and moves on to the next pending date. The per-date status lives in
 * syncStatusByDate, which is saved in preferences inside a map keyed by device address, or "temp"
 * when no address is set. Because every list payload is saved through the one executor thread,
 * those saves run one after another in the order the replies arrived.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.command.PhoneFinder;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.model.Device;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.SportRecord;
import com.dorlebex.hitfitpro.common.model.SportSegment;
import com.dorlebex.hitfitpro.common.event.CountHolder;
import com.dorlebex.hitfitpro.common.event.DataRequest;
import com.dorlebex.hitfitpro.common.event.EmptyMarker;
import com.dorlebex.hitfitpro.common.event.IndexHolder;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.VersionFormatter;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.BubbleManager;
import com.dorlebex.hitfitpro.main.blood.event.BloodEvent;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.gesture.GestureSetting;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.valbelia.bluetooth.KctBluetoothManager;
import com.valbelia.command.BleCommands;
import com.valbelia.command.ResultListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registered as the result listener for band replies. Nearly all of its state belongs to the
 * single shared instance that getInstance returns.
 */
public class DeviceDataHandler implements ResultListener  {
    /**
     * Lazily created instance returned by getInstance. The constructor is public, so an instance
     * built directly has its own sync state, separate from this one.
     */
    static DeviceDataHandler instance;

    /**
     * The first call builds the instance. That step loads the saved sync status for whatever
     * device address is bound at that moment.
     */
    public static DeviceDataHandler getInstance() {
        if (instance == null) {
            instance = new DeviceDataHandler();
        }
        return instance;
    }
    /**
     * Flipped by every code 19 reply, and set directly through setRunning. A code 19 reply that
     * finds it true posts DataRequest(100) before flipping it to false.
     */
    boolean running ;
    /**
     * The date whose step reply is expected next. syncAllData sets it to the first unsynced date,
     * and each code 163 reply marks it synced and replaces it with the next pending date.
     */
    String currentSyncDate;
    int timeoutMs = 10000;
    /**
     * Main-looper handler. syncAllData uses it to send the sport request 300 ms after the per-day
     * requests.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Consumed from the front, one date per code 163 reply, so the order must match the order in
     * which the per-day requests were sent.
     */
    List<String> pendingDates = new ArrayList<>(); // 所有待同步日期
    /**
     * One worker thread. The sleep, step, heart-rate and sport saves are queued here, off the
     * calling thread, and run strictly in submission order.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    boolean syncInProgress = false;


    /**
     * Raw map from date string to Integer status: 1 means a past day is synced, and 0 means the
     * day should be requested again. A date with no entry also counts as unsynced.
     */
    HashMap syncStatusByDate;

    /**
     * Reads the map of all devices from preferences and takes the entry for getUserKey(). If
     * nothing is stored, or this key has no entry, it starts with an empty map, so every recent
     * date counts as unsynced.
     */
    public DeviceDataHandler() {
        if (syncStatusByDate == null) {
            HashMap allUserMap = (HashMap) PrefsStore.getObject(HitFitApplication.getInstance(), PrefKeys.syncStatusMap);
            if (allUserMap != null) {
                syncStatusByDate = (HashMap) allUserMap.get(getUserKey());
            }
        }
        if (syncStatusByDate == null) {
            syncStatusByDate = new HashMap();
        }
    }

    /**
     * Codes arrive as signed bytes, so a negative code is shifted by 256; for example, -93 becomes
     * 163. The WatchManager timeout is cancelled first, because any reply counts as an answer.
     * Payload shapes in args depend on the code.
     */
    @Override
    public void onResult(int code, boolean state, Object... args) {
        Log.d("bandapp0531a", "sportType onReceive" + "\t" + code + "\t" +state+"\t" );
        Log.d("bandapp1", "onReceive:  "+code+" "+state);
        WatchManager.getInstance().cancelTimeout();
        // 转为无符号字节值
        if (code < 0) code += 256;
        // Codes with no case of their own fall to default, which only logs.
        switch (code) {
            // Besides the running toggle, a successful reply with more than three args carries a
            // version suffix in args[0]. That suffix is prefixed and stored as the note of the
            // device row for the bound address.
            case 19:
                if (running) {
                    EventBus.getDefault().post(new DataRequest(100));
                }
                running = !running;

                //写入数据库
                if (state
                        && args != null && args.length > 3) {
                    // The version string is the VersionFormatter prefix followed by args[0] as
                    // text.
                    String version = VersionFormatter.getPrefix() +
                            args[0];
                    Activity2 device = DatabaseManager.getInstance().
                            findDevice(
                                    BoundDeviceManager.getInstance().
                                            getDeviceAddress());
                    // If no row exists for the bound address, one is built for the current user
                    // and bound code, with the version already filled in.
                    if (device == null)
                        device = new Activity2(BoundDeviceManager.
                                getInstance().getDeviceAddress(),
                                DatabaseManager.getInstance().getCurrentUserId(),
                                BoundDeviceManager.getInstance().getBindedCode(),
                                "BandappWatch", version,
                                true, null, null, "", 0L,0L,0L);

                    // setNote runs for both a found row and a new one, so an existing row also
                    // gets the latest version before it is saved.
                    device.setNote(version);
                    DatabaseManager.getInstance().saveDevice(device);

                }
                // This log reads args[0] even when state is false, and logs null if args is null or empty.
                Log.d("bandapp1", "onReceive: device version "+state+" "+(args != null && args.length > 0 ? args[0] : null));
                break;
            // This code only logs the success flag and stores nothing.
            case 32:

                Log.d("bandapp1", "onReceive: sync time "+state);
                break;
            // saveDeviceSettings reads args[0], [1], [3], [4], [7] and [9], so this reply is
            // expected to carry at least ten entries.
            case 47:
                /**
                 * args[0]: 闹钟 ArrayList<HashMap>
                 * args[3]: int
                 * args[9]: 手势设置
                 */
                Log.d("bandapp1", "onReceive: "+args[0]);
                saveDeviceSettings(args);
                Log.d("bandap1","onReceive: ");
                break;
            // A live heart value: args[0] is posted at once as an IndexHolder and is not written
            // to the database.
            case 171:

                saveRealHeart(args[0]);
                break;
            // The heart-rate list is queued on the executor and saved there.
            case 164:
                // 存入数据库
                saveHeartRates(args);
                break;
            // The pair is stored only when at least two values arrived; otherwise the reply is
            // dropped.
            case 177:
                if (args.length > 1) {
                    saveRecordPair(args[0], args[1]);
                }
                break;
            // The single value is saved and announced on the calling thread, not on the executor.
            case 178:
                saveSingleRecord(args[0]);
                break;
            // The step save is only queued, so the date is marked synced on this thread before
            // that write has run. Pairing the reply with currentSyncDate relies on step replies
            // arriving in the same order as the requests syncAllData sent.
            case 163:
                // 存入数据库
                saveStep(args);
                if (!CommonUtils.isBlank(currentSyncDate))
                    markDateSynced(currentSyncDate);
                // With no dates left, currentSyncDate keeps its value, and a later 163 reply marks
                // the same date again.
                if (pendingDates.size() > 0) {
                    currentSyncDate = pendingDates.remove(0);
                }

                break;
            // The sleep payload is queued on the executor.
            case 162:
                // 存入数据库
                saveSleep(args);
                break;
            // args[0] decides the path. An empty string means no data; an ArrayList is a list of
            // sport segments; a HashMap is one workout summary with optional GPS points; anything
            // else is only logged.
            case 165:
                if(args[0] instanceof String){
                    if(((String) args[0]).equals("")){
                        Log.d("bandapp0531a", "0xA5 break"  + "\t" +args[0].toString());
                        return;
                    }
                }
                if(args[0] instanceof ArrayList){
                    Log.d("bandapp0531a", "0xA5 arrayLsit"  + args[0].toString());
                    saveSports((ArrayList<HashMap<String, Object>>) args[0]);
                    return;
                }

                if(args[0] instanceof HashMap){
                    Log.d("bandapp0531a", "0xA5 hashMap"  + "\t" + args[0].toString());
                    saveSportSummary((HashMap) args[0]);
                    return;
                }
                Log.d("bandapp0531a", "0xA5 else"  + "\t" + (args[0]==null?"":args[0].toString()));
                break;
            // Codes 72, 71 and 70 post CountHolder with 0, 1 and 2 respectively.
            case 72:
                EventBus.getDefault().post(new CountHolder(0));
                break;
            case 71:
                EventBus.getDefault().post(new CountHolder(1));
                break;
            case 70:
                // 距 "temp" 记录的时间超过 1500ms 才发送
                if (Math.abs(PrefsStore.getLong(HitFitApplication.getInstance(), "temp", 0L)-System.currentTimeMillis())>1500) {
                    EventBus.getDefault().post(new CountHolder(2));
                }

                break;

            // Passes "1" to PhoneFinder.handleCommand.
            case 81:
                PhoneFinder.getInstance().handleCommand("1");
                break;
            // Handled with no action, so this code does not reach the default log.
            case 65:
                break;
            default:
                Log.d("bandap1","onReceive: ");
                break;
        }
    }

    /**
     * Reads the settings payload by position. args[0] is a list of alarm maps with "enable".
     * args[1], [4] and [7] are maps whose "enable" flags go to three preference keys. args[9]
     * holds "hand", "raise" and "wrist" for the gesture setting. Afterwards, EmptyMarker is posted
     * so listeners can reload.
     */
    private void saveDeviceSettings(Object[] args) {
        List<HashMap> arrayList = (List<HashMap>) args[0];
        HashMap<String, Object> userSittingReminderSettings = (HashMap<String, Object>) args[1];
        HashMap<String, Object> userGoalSettings = (HashMap<String, Object>) args[4];
        HashMap<String, Object> alarmEnabled = (HashMap<String, Object>) args[7];
        HashMap<String, Object> userGesturesSettings = (HashMap<String, Object>) args[9];
        // The casts unbox the map values, so "hand" must hold an Integer and "raise" and "wrist"
        // must hold Booleans.
        GestureSetting gestureSetting = new GestureSetting((int) userGesturesSettings.get("hand"),(boolean)userGesturesSettings.get("raise"),(boolean)userGesturesSettings.get("wrist"));
        // The gesture setting is saved as one object under PrefKeys.deviceSetting.
        PrefsStore.saveObject(HitFitApplication.getInstance(), PrefKeys.deviceSetting, gestureSetting);
        Log.d("bandapp020", "saveDeviceSetting: " + (int)args[3]);
        //设备闹钟
        List<Alarm2> deviceAlarms = DatabaseManager.getInstance().getEnabledAlarms();
        // Alarms are matched by position: the i-th enabled alarm in the database takes the flag of
        // the i-th alarm from the device. Nothing is updated unless the device list is at least as
        // long; for example, 3 stored alarms and 2 from the device means no change.
        if (deviceAlarms != null && arrayList.size() >= deviceAlarms.size()) {
            for (int i = 0; i < deviceAlarms.size(); i++) {
                HashMap<String, Object> temp = arrayList.get(i);
                Alarm2 alarm = deviceAlarms.get(i);
                alarm.setStatus((Boolean) temp.get("enable"));
                DatabaseManager.getInstance().saveAlarm(alarm);
            }
        }
        // The flag from args[1] is stored under PrefKeys.deviceEnabled.
        boolean enabled = (boolean) userSittingReminderSettings.get("enable");
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.deviceEnabled, enabled);
        Log.d("bandapp_device_sed", "parse 020 put" +"\t"+enabled);
        // The flag from args[4] is stored under PrefKeys.optionEnabled.
        boolean optional = (boolean) userGoalSettings.get("enable");
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.optionEnabled, optional);
        saveEnabledState(alarmEnabled);
        EventBus.getDefault().post(new EmptyMarker());

    }

    /**
     * Stores the "enable" flag of the given map (args[7] from saveDeviceSettings) under
     * PrefKeys.enabledState.
     */
    private void saveEnabledState(HashMap<String,Object> deviceSetting){
        boolean enabled = (boolean) deviceSetting.get("enable");
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.enabledState, enabled);
    }

    // 保存类型 2 的单值血液记录并通知界面
    private void saveSingleRecord(Object argsVal) {
        // The value is stored as text with type 2. All three timestamps come from the phone clock
        // at save time, not from the band.
        Device blood = new Device(
                DatabaseManager.getInstance().getCurrentUserId(),
                BoundDeviceManager.getInstance().getDeviceAddress(), 2,
                argsVal + "", System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis());
        DatabaseManager.getInstance().saveBlood(blood);
        EventBus.getDefault().post(new BloodEvent(2));
    }

    // 保存类型 1 的成对血液记录 ("args2,args1") 并通知界面
    private void saveRecordPair(Object args1, Object args2) {
        // The text puts the second argument first. For args[0] = 80 and args[1] = 120, the stored
        // value is "120,80".
        Device blood = new Device(
                DatabaseManager.getInstance().getCurrentUserId(),
                BoundDeviceManager.getInstance().getDeviceAddress(), 1,
                args2 + "," + args1, System.currentTimeMillis(), System.currentTimeMillis(), System.currentTimeMillis());
        DatabaseManager.getInstance().saveBlood(blood);
        EventBus.getDefault().post(new BloodEvent(1));
    }

    /**
     * args[0] must be an Integer; the cast then unboxes it into the event.
     */
    private void saveRealHeart(Object argsVal) {
        Log.d("bandapp1", "saveRealHeart: ");
        EventBus.getDefault().post(new IndexHolder((Integer) argsVal));
    }

    /**
     * args[0] to args[2] are the year, month and day, and args[3] is a list of points with
     * sleepMode, sleepHour and sleepMinute. Time from one point to the next counts as light when
     * the earlier point's mode is 1 and as deep when it is 2; other modes are not counted.
     */
    private void saveSleep(Object[] args) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // An empty string in args[0] means the band had no sleep data for that day, so
                // nothing is saved.
                if  (args[0] instanceof String ) {
                    if (args[0].equals("")) {
                        Log.e("bandapp1", "data null saveSleep" );
                        return;
                    }
                }
                int sleepYear = (int) args[0];
                int sleepMonth = (int) args[1];
                int sleepDay = (int) args[2];
                ArrayList<HashMap<String, Object>> sleepList = (ArrayList<HashMap<String, Object>>) args[3];
                String date = DateUtils.normalizeDate(sleepYear + "-" + sleepMonth + "-" + sleepDay);
                int totalDeep = 0;
                int totalLight=0;
                int startTime = 0;
                int endTime = 0;
                int lastTime = 0;
                int lastMode = 1;
                for (int i = 0;i<sleepList.size();i++) {
                    HashMap<String,Object> temp = sleepList.get(i);
                    int mode = (int) temp.get("sleepMode");
                    int hour = (int) temp.get("sleepHour");
                    int minute = (int) temp.get("sleepMinute");
                    if (i == 0) {
                        // Times are minutes since midnight, so 22:30 becomes 1350.
                        startTime = hour*60+minute;
                        lastTime = startTime;
                    } else {
                        int endHour = hour*60+minute;
                        // A point earlier than the previous one is taken as the next day. For
                        // example, after 23:30 (1410), a point at 00:15 becomes 1455, which adds
                        // 45 minutes. lastTime keeps the shifted value, so later points are
                        // shifted too.
                        if (endHour<lastTime) endHour+=1440;
                        if (lastMode == 1) {
                            // Example: points (1, 22:00), (2, 23:00), (1, 01:00), (3, 06:00) give
                            // light 60 + 300 = 360 and deep 120.
                            totalLight +=(endHour-lastTime);
                        } else if (lastMode==2){
                            totalDeep += (endHour-lastTime);
                        }
                        lastTime = endHour;
                    }
                    if (i==sleepList.size()-1) {
                        // endTime is the last point's plain clock minutes without the +1440 shift,
                        // so overnight sleep can end below startTime; for example, 1320 to 360.
                        endTime = hour*60+minute;
                    }
                    Log.e("bandapp1", "sleepYear = " + sleepYear + " ; " +
                            " sleepMonth = " + sleepMonth + " ; " + " sleepDay = " + sleepDay + " ; " +
                            " sleepMode = " + mode + " ; " +
                            "sleepHour = " + hour + " ; " + " sleepMinute = " + minute);
                    lastMode = mode;
                }
                // The stored total is deep plus light; time in any other mode is left out.
                SleepRecord record = new SleepRecord(DatabaseManager.getInstance().getCurrentUserId(),
                        BoundDeviceManager.getInstance().getDeviceAddress(),
                        startTime, endTime, totalDeep+totalLight,
                        totalDeep, totalLight,0,DateUtils.normalizeDate(date),
                        sleepYear, sleepMonth, sleepDay);
                DatabaseManager.getInstance().saveSleep(record);


            }
        });

    }


    /**
     * 存入步数
     */
    private void saveStep(Object[] args) {
        // args[0] is a list of hourly entries whose step, calorie and distance (in km) are
        // cumulative for the day. Each hour's segment is the difference from the previous entry,
        // and the day row takes the cumulative values.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // An empty string means no step data, so neither the day row nor any segments are
                // written.
                if  (args[0] instanceof String ) {
                    if (args[0].equals("")) {
                        Log.e("bandapp1", "saveStep data null" );
                        return;
                    }
                }
                ArrayList<HashMap<String, Object>> stepList = (ArrayList<HashMap<String, Object>>) args[0];
                ArrayList<DailyStepsSegment> detailStepsList = new ArrayList();
                int step;
                double lastCalorie = 0;
                double lastDistance = 0;
                int lastStep = 0;
                int prevStep = 0;
                double prevCalorie = 0;
                double prevDistance = 0;
                int stepYear =0;
                int stepMonth = 0;
                int stepDay = 0;
                int stepHour = 0;
                for (int i =0;i<stepList.size();i++){
                    HashMap<String,Object> temp =stepList.get(i);
                    stepYear = (int)temp.get("year");
                    stepMonth = (int)temp.get("month");
                    stepDay = (int)temp.get("day");
                    stepHour = (int)temp.get("hour");
                    step = (int)temp.get("step");
                    double calorie = (double)temp.get("calorie");
                    double distance =(double)temp.get("distance");
                    // Entries with zero steps do not overwrite the totals, so the day total comes
                    // from the latest entry that had steps.
                    if (step!=0){
                        lastStep = step;
                        lastCalorie=calorie;
                        lastDistance =distance;
                    }
                    // Like steps and calories, the hour's distance is the rise of the cumulative
                    // distance. The speed is that distance in metres, divided by 66 and multiplied
                    // by 60. For example, 1.32 km gives 1320 / 66 * 60 = 1200.
                    int dailySpeed = (int) (((distance-prevDistance)*1000)/66.0*60.0);

                    // The daily id is set to 0 here and filled in after the day row is saved. Each
                    // segment covers one hour in minutes; hour 9 gives 540 to 599. Example:
                    // cumulative 1000 steps at hour 8 and 2500 at hour 9 give 1500 steps for hour
                    // 9.
                    DailyStepsSegment segment = new DailyStepsSegment(
                            0, step-prevStep,
                            Float.parseFloat(String.valueOf((calorie-prevCalorie)+"")),
                            (int) (((distance-prevDistance)*1000)),stepHour*60,stepHour*60+59, dailySpeed);
                    detailStepsList.add(segment);
                    prevStep = step;
                    prevCalorie = calorie;
                    prevDistance = distance;
                }
                // The date comes from the last entry. If the list is empty, it is built from
                // zeros.
                String date = DateUtils.normalizeDate(stepYear+"-"+stepMonth+"-"+stepDay);
                double distance =lastDistance*1000;
                // Rounds the metres up to a whole hundred. For example, 1250 m becomes (12 + 1) *
                // 100 = 1300 m, which is 1.3 km. An exact multiple of 100 is kept as it is.
                if (distance%100!=0) {
                    distance = ((int) distance/100+1)*100;
                    distance = distance/1000.0;
                } else {
                    distance = lastDistance;
                }

                // Distance is stored in metres, taken from the rounded km. The speed uses the same
                // /66*60 formula: 1.3 km gives 1300 / 66 * 60, which truncates to 1181.
                DailySteps steps = new DailySteps(DatabaseManager.getInstance().getCurrentUserId(),
                        BoundDeviceManager.getInstance().getDeviceAddress(),date,stepYear ,stepMonth,
                        stepDay, lastStep,
                        Float.parseFloat(String.valueOf((lastCalorie)+"")), (int)(distance*1000),
                        (int) (distance*1000/66.0*60.0));
                DatabaseManager.getInstance().saveDailySteps(steps);
                // The row is read back by date to get its id, which links each segment to it. If
                // no row is found, the segments are not saved.
                DailySteps tempDaily = DatabaseManager.getInstance().findDailySteps(date);
                if (tempDaily != null) {
                    long dailyId = tempDaily.getId();
                    for (DailyStepsSegment s : detailStepsList){
                        s.setDailyId(Integer.parseInt(dailyId+""));
                        DatabaseManager.getInstance().saveDailyStepsSegment(s);
                    }
                }
                // DataRequest(101) is posted only when the saved day is today.
                if (date.equals(DateUtils.getToday())) {
                    EventBus.getDefault().post( new DataRequest(101));
                }

            }
        });
    }

    /**
     * 存入心率
     */
    private void saveHeartRates(Object[] args) {
        // Each entry carries year, month, day, hour, minute, second and heart. These become a time
        // string of the form "yyyy-MM-dd HH:mm:ss", padded through padTwo (for example, 3 becomes
        // "03"), which is stored with the reading.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // An empty string in args[0] means no readings, so nothing is written.
                if  (args[0] instanceof String ) {
                    if (args[0].equals("")) {
                        Log.e("bandapp1", "data null");
                        return;
                    }
                }
                ArrayList<HashMap<String, Object>> heartList = (ArrayList<HashMap<String, Object>>) args[0];
                for (int i = 0; i < heartList.size(); i++) {
                    HashMap<String, Object> temp = heartList.get(i);
                    int heartYear = (int) temp.get("year");
                    int heartMonth = (int) temp.get("month");
                    int heartDay = (int) temp.get("day");
                    int heartHour = (int) temp.get("hour");
                    int heartMinute = (int) temp.get("minute");
                    int heartSecond = (int) temp.get("second");
                    int heart = (int) temp.get("heart");
                    String cycle = DateUtils.padTwo(heartYear) + "-" +
                            DateUtils.padTwo(heartMonth) + "-" +
                            DateUtils.padTwo(heartDay) + " " +
                            DateUtils.padTwo(heartHour) + ":" +
                            DateUtils.padTwo(heartMinute) + ":" +
                            DateUtils.padTwo(heartSecond);
                    String uid = DatabaseManager.getInstance().getCurrentUserId();
                    HeartRateRecord hrRecord = new HeartRateRecord(uid, BoundDeviceManager.getInstance().getDeviceAddress(),
                            false, cycle, 0, heart, null);
                    // Each reading goes to saveHeartRateIfAbsent together with its time string.
                    DatabaseManager.getInstance().saveHeartRateIfAbsent(hrRecord);
                    Log.e("bandapp1", "heartYear = " + heartYear + " ; " +
                            " heartMonth = " + heartMonth + " ; " + " heartDay = " + heartDay + " ; " +
                            " heartHour = " + heartHour + " ; " +
                            "heartMinute = " + heartMinute + " ; " + "heartSecond = " + heartSecond + " ; " +
                            " heart = " + heart);
                }
            }
        });

    }

    /**
     * Each map is one sport segment on a single day, with a start and end hour and minute.
     */
    private void saveSports(ArrayList<HashMap<String, Object>> values) {
        try {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    // Segments whose device type converts to -1 are skipped.
                    for (int i = 0;i<values.size();i++) {
                        HashMap<String,Object> temp = values.get(i);
                        int year = (int) temp.get("year");
                        int month = (int) temp.get("month");
                        int day = (int) temp.get("day");
                        int startHour = (int) temp.get("startHour");
                        int startMin = (int) temp.get("startMin");
                        int endHour = (int) temp.get("endHour");
                        int endMin = (int) temp.get("endMin");
                        int type = (int) temp.get("type");
                        int step = (int) temp.get("step");
                        float calorie  =(float) temp.get("calorie");
                        type = convertSportType(type);
                        if (type==-1) {
                            Log.d("bandapp0531a", "sport"  + "\t" + "-1 continue");
                            continue;
                        }
                        // Start and end are parsed from the same day with seconds set to 0, then
                        // stored as epoch seconds.
                        long startTime = DateUtils.toMillis(
                                DateUtils.parseDate(year + "-" + month + "-" + day + "-" + startHour + "-" + startMin + "-0", "yyyy-MM-dd-HH-mm-ss"));
                        long endTime = DateUtils.toMillis(
                                DateUtils.parseDate(year + "-" + month + "-" + day + "-" + endHour + "-" + endMin + "-0", "yyyy-MM-dd-HH-mm-ss"));
                        // The duration in seconds comes from the hour and minute differences. For
                        // example, 9:50 to 10:20 gives (1*60 + (-30))*60 = 1800.
                        SportRecord sport = new SportRecord(
                                DatabaseManager.getInstance().getCurrentUserId(),
                                BoundDeviceManager.getInstance().getDeviceAddress(), step,
                                calorie, 0,0, 0, 0, 0,
                                ((endHour - startHour)*60 + (endMin - startMin))*60,
                                startTime/1000,
                                endTime/1000,year,month,day,DateUtils.formatDate(DateUtils.parseDate(year + "-" + month + "-" + day + "-" + startHour + "-" + startMin + "-0", "yyyy-MM-dd-HH-mm-ss"),"yyyy-MM-dd"),type
                        );
                        Log.d("bandapp0531a", "sport"  + "\t" + sport.toString());
                        // BubbleManager is notified once for each segment that saveSport returns a
                        // non-null id for.
                        Long nowSport = DatabaseManager.getInstance().saveSport(sport);
                        if (nowSport != null) {
                            BubbleManager.getInstance().notifySportInserted();
                        }
                    }
                }
            });
        }catch (Exception e){
            Log.d("bandapp0531a", "exception"  + "\t" + e.toString());
        }
    }

    /**
     * One workout summary. The start time comes from the date and time fields, and the end is the
     * start plus sportTime seconds. Calories are divided by 1000 in integer arithmetic, so 45600
     * becomes 45. Unlike saveSports, a converted type of -1 is not skipped here and is stored as
     * is.
     */
    private void saveSportSummary(HashMap map) {
        try {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    Log.d("bandapp0531a", "sportType saveSport"  + "\t" + "map");
                    int type = (int) map.get("type");
                    int year= (int)map.get("year");
                    int month =(int) map.get("month");
                    int day =(int) map.get("day");
                    int hour= (int) map.get("hour");
                    int minute = (int) map.get("minute");
                    int second = (int)map.get("second");
                    int exerciseTimes =(int) map.get("sportTime");
                    int exerciseDistance = (int) map.get("sportDistance");
                    int exerciseCalorie = (int) map.get("sportCalorie");
                    int exerciseStep = (int) map.get("sportStep");
                    int exerciseMaxHeartRate = (int)map.get("maxHeart");
                    int exerciseAverageHeartRate=  (int)map.get("avgHeart");
                    int exerciseMinHeartRate= (int)map.get("minHeart");
                    int maxFrequency= (int)map.get("maxFrequency");
                    int avgFrequency= (int)map.get("avgFrequency");
                    int minFrequency =(int) map.get("minFrequency");
                    int maxPace= (int)map.get("maxPace");
                    int avgPace =(int) map.get("avgPace");
                    int minPace =(int) map.get("minPace");
                    int gpsNumber= (int)map.get("gpsNumber");
                    String sportTime =year+"-"+month+"-"+day+"-"+hour+"-"+minute+"-"+second;

                    long sTime =  DateUtils.toMillis(DateUtils.parseDate(sportTime, "yyyy-MM-dd-HH-mm-ss"));
                    // The type must be converted before calculateSportMetric, because that method
                    // compares against app SportType values.
                    type = convertSportType(type);
                    int value = calculateSportMetric(type, avgPace, exerciseDistance, exerciseTimes);
                    SportRecord sport = new SportRecord(
                            DatabaseManager.getInstance().getCurrentUserId(),
                            BoundDeviceManager.getInstance().getDeviceAddress(),
                            exerciseStep,
                            exerciseCalorie/1000, exerciseDistance,
                            0, value,
                            exerciseAverageHeartRate, exerciseMaxHeartRate,
                            exerciseTimes, sTime/1000, (exerciseTimes * 1000 + sTime)/1000,
                            year,month,day,
                            DateUtils.formatDate(DateUtils.parseDate(sportTime, "yyyy-MM-dd-HH-mm-ss"),"yyyy-MM-dd"), type
                    );
                    Long id = DatabaseManager.getInstance().saveSport(sport);
                    if (id!=null) {
                        BubbleManager.getInstance().notifySportInserted();
                    }

                    // GPS points are stored only when the workout row was saved, because each one
                    // refers to the returned id.
                    if (id != null) {
                        ArrayList<String> gpsList = (ArrayList<String>) map.get("gpsList");
                        if (gpsList != null) {
                            for (int i = 0; i < gpsList.size(); i++) {
                                // Each point is "|"-separated: fields 0 to 5 are year through
                                // second, 6 is precision, 7 is latitude and 8 is longitude.
                                // Entries with fewer than nine fields are skipped.
                                String[] temp = gpsList.get(i).split("\\|");
                                if (temp.length > 8) {
                                    String gpsTime = temp[0] + "-" + temp[1] + "-" + temp[2] + "-" + temp[3] + "-" + temp[4] + "-" + temp[5];
                                    long gTime = DateUtils.toMillis(DateUtils.parseDate(gpsTime, "yyyy-MM-dd-HH-mm-ss"));
                                    float gpsPrecise = Float.parseFloat(temp[6]);
                                    float gpsLatitude = Float.parseFloat(temp[7]);
                                    float gpsLongitude = Float.parseFloat(temp[8]);

                                    SportSegment sportCourse = new SportSegment(
                                            id, gTime, 0, 0f, 0f, 0f, 0,
                                            gpsPrecise, gpsLatitude, gpsLongitude
                                    );
                                    DatabaseManager.getInstance().saveSportSegment(sportCourse);
                                }
                            }
                        }
                    }

                }
            });
        }catch (Exception e){
            Log.d("bandapp0531a", "exception"  + "\t" + e.toString());
        }
    }



    /**
     * Bike returns avgPace*10. Indoor run returns duration divided by distance/1000; for example,
     * 1800 and 5000 give 360. Hike returns distance divided by duration/3600; for example, 6000
     * and 7200 give 3000. A zero divisor returns 0, and every other type returns avgPace
     * unchanged.
     */
    private int calculateSportMetric(int type, int avgPace, int exerciseDistance, int duration) {
        if (SportType.BIKE.value()==type) {
            return avgPace*10;
        } else if (SportType.RUNINDOOR.value() == type){
            if (exerciseDistance == 0) return 0;
            return (int)(duration/(exerciseDistance/1000.0f));

        } else if (SportType.HIKE.value()==type) {
            if (duration==0) return 0;
            return (int)(exerciseDistance/(duration/3600.0f));

        } else if (SportType.RUN.value() == type){
            return avgPace;

        } else if (SportType.WALK.value() == type){
            return avgPace;

        } else if (SportType.TRAILRUN.value() == type){
            return avgPace;

        }
        return avgPace;
    }


    // 设备运动类型转为应用运动类型, -1 表示忽略该记录
    private int convertSportType(int type) {
        // Device codes 2, 6 and 7 all become RUN. Codes 8 to 10, 12 to 17, and any code outside 1
        // to 18 return -1.
        Log.d("bandapp0531a", "sportType transitionSportType"  + "\t" + type);
        switch (type) {
            case 1:
                return SportType.WALK.value();
            case 2:
                return SportType.RUN.value();
            case 3:
                return SportType.RUNINDOOR.value();
            case 4:
                return SportType.HIKE.value();
            case 5:
                return SportType.TRAILRUN.value();
            case 6:
                return SportType.RUN.value();
            case 7:
                return SportType.RUN.value();
            case 8:
                return   -1;
            case 9:
                return -1;
            case 10:
                return -1;
            case 11:
                return SportType.BIKE.value();
            case 12:
                return -1;
            case 13:
                return -1;
            case 14:
                return -1;
            case 15:
                return -1;
            case 16:
                return -1;
            case 17:
                return -1;
            case 18:
                return SportType.SWIM.value();
        }
        return -1;
    }

    /**
     * Writes the status, then rewrites the whole map of all devices with this device's entry
     * replaced, so entries under other keys are kept. For example, yesterday becomes 1 and today
     * becomes 0.
     */
    private void markDateSynced(String date) {
        // 今天记为 0, 下次仍会重新同步
        syncStatusByDate.put(date, !DateUtils.getToday().equals(date) ? 1:0);
        HashMap allUserMap = (HashMap) PrefsStore.getObject(HitFitApplication.getInstance(), PrefKeys.syncStatusMap);
        if (allUserMap == null) {
            allUserMap = new HashMap();
        }
        allUserMap.put(getUserKey(), syncStatusByDate);
        PrefsStore.saveObject(HitFitApplication.getInstance(), PrefKeys.syncStatusMap, allUserMap);
    }

    /**
     * Status kept before any device address is set is stored under "temp", apart from any real
     * device.
     */
    private String getUserKey() {
        if (CommonUtils.isBlank(BoundDeviceManager.getInstance().getDeviceAddress())){
            return "temp";
        }
        return BoundDeviceManager.getInstance().getDeviceAddress();
    }

    /**
     * The date of the latest saved day row is first reset to 0, so that day is always requested
     * again. This change stays in memory until markDateSynced saves the map.
     */
    public List<String> getUnsyncedDates() {
        DailySteps lastSteps = DatabaseManager.getInstance().findLatestDailySteps();
        if (lastSteps != null) {
            syncStatusByDate.put(lastSteps.getDate(), 0);
        }

        List<String> allDates = DateUtils.getRecentDates();
        List<String> unsyncedDates = new ArrayList<>();

        // getRecentDates is walked from its last element to its first, so [a, b, c] with b synced
        // gives [c, a].
        for (int i = allDates.size() - 1; i >= 0; i--) {
            String date = allDates.get(i);
            // A missing entry or 0 counts as unsynced. The cast requires stored values to be
            // Integers.
            if (syncStatusByDate.get(date) == null || ((int)syncStatusByDate.get(date)) == 0) {
                unsyncedDates.add(date);
            }
        }

        return unsyncedDates;
    }

    /**
     * Sends the per-day requests for every unsynced date at once, then queues the same dates, so
     * that the step replies advance currentSyncDate in the same order. pendingDates is cleared
     * first so dates from an earlier run do not remain.
     */
    public void syncAllData() {
        pendingDates.clear();
        Log.d("bandapp123", "syncData020: ");
        List<String> unsyncedDates = DeviceDataHandler.getInstance().getUnsyncedDates();

        syncInProgress = true;
        for (String s: unsyncedDates) {
            syncDataByDate(s);
        }
        pendingDates.addAll(unsyncedDates);

        if (pendingDates.size()>0 ) {
            currentSyncDate = pendingDates.remove(0);
        }

        // The sport request, built with type 4 and the current time, is sent 300 ms later on the
        // main thread, after the per-day requests.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] sportData = BleCommands.buildBirthday(4, DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss"));
                KctBluetoothManager.getInstance().sendData(sportData);
            }
        }, 300);

    }

    /**
     * Sends four requests for one date, built with types 1, 2, 5 and 3 in that order. Only the
     * first one converts the date with toCompactDate; the others pass the string unchanged.
     */
    public void syncDataByDate(String date) {
        Log.d("bandapp1", "syncDataByDate: ");
        byte[] sleepData = BleCommands.buildBirthday(1, DateUtils.toCompactDate(date));
        KctBluetoothManager.getInstance().sendData(sleepData);

        byte[] stepData = BleCommands.buildBirthday(2, date);
        KctBluetoothManager.getInstance().sendData(stepData);

        byte[] exData = BleCommands.buildBirthday(5, date);
        KctBluetoothManager.getInstance().sendData(exData);

        byte[] heartData = BleCommands.buildBirthday(3, date);
        KctBluetoothManager.getInstance().sendData(heartData);

    }

    public boolean getRunning(){
        return running;
    }

    /**
     * Sets the flag that code 19 toggles. For example, after setRunning(true), the next code 19
     * reply posts DataRequest(100) and leaves the flag false.
     */
    public void setRunning(boolean run){
        running =run;
    }
}
