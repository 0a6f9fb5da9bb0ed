/*
 * Parses the data the bracelet sends back (daily step totals, step segments, daily sleep, sleep
 * segments and heart-rate readings), stores the results through DatabaseManager, and acknowledges
 * through the reply methods, which delegate to the base class. Segment data arrives as numbered
 * packets buffered in static arrays on ActivityRecords and ModeRecords. Packet 1 allocates the
 * buffer and the last packet triggers parsing. Segments attach to the step or sleep row stored for
 * the same date, so the daily data must already be saved or those segments are skipped. The other
 * overrides send settings as numbered set commands through PedometerCommands. The parsing methods
 * catch exceptions (onDailySteps only NumberFormatException) and print the trace, so a bad field
 * ends the batch after the rows already saved and is not thrown to the caller.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.CountHolder;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.SleepSegment;
import com.dorlebex.hitfitpro.common.dao.UserProfile;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.mediatek.wearable.DeviceNameListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 手环数据处理器：解析手环回传的日常步数、分段步数、睡眠记录、睡眠分段、心率记录，
 * 保存到数据库并回复确认；同时负责向手环发送各项设置命令。
 */
public class BraceletDataHandler extends BluetoothDataHandler {

    /**
     * 处理手环发送的日常步数数组。
     *
     * @param result 手环回复的字符串数组。
     */
    @Override
    public void onDailySteps(String[] result) {
        try {
            // The bound device's address and the current user id tag every row saved from this
            // batch.
            String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
            String userId = DatabaseManager.getInstance().getCurrentUserId();

            for (String c : result) {
                Log.d("dorlebex_bt", c);
            }

            // 解析日常步数
            StepRecords stepRecords = new StepRecords(result);
            // A null or empty parse result saves nothing but still reaches the sync-mode reply.
            if (stepRecords.getEntries() != null && stepRecords.getEntries().size() > 0) {
                for (StepRecords.DailyStep entry : stepRecords.getEntries()) {
                    // Dates are expected as year-month-day separated by hyphens.
                    String[] dateSplit = entry.getDate().split("-");
                    int year = Integer.parseInt(dateSplit[0]);
                    int month = Integer.parseInt(dateSplit[1]);
                    int day = Integer.parseInt(dateSplit[2]);
                    // Distance arrives in tenths; this float copy feeds only the last constructor
                    // argument.
                    float distance = Integer.parseInt(entry.getDistance()) / 10.0f;

                    // Calories are divided by 10 as a float, while distance is divided by 10 as an
                    // integer and so truncated. The last value is distance / 66 × 60: raw "330"
                    // gives 33.0, which gives 30.
                    DailySteps dailySteps = new DailySteps(userId, deviceId, entry.getDate(),
                            year, month, day, Integer.parseInt(entry.getSteps()),
                            Float.parseFloat(entry.getCalories()) / 10.0f,
                            Integer.parseInt(entry.getDistance()) / 10, (int) (distance / 66.0f * 60.0f));
                    DatabaseManager.getInstance().saveDailySteps(dailySteps);
                    Log.d("dorlebex_bt", entry.toString());
                }
            }

            // 如果处于同步模式，回复日常步数已收到
            if (PrefKeys.syncMode) {
                replyDailySteps("");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理手环发送的分段步数数据（多包传输）。
     * 通过检查包索引，将多包数据合并处理。
     *
     * @param result 手环回复的字符串指令。
     */
    @Override
    public void onStepSegments(String result) {
        try {
            Log.d("dorlebex_bt", "原始数据是\t" + result);

            // Comma-separated header: field 2 is the total packet count and field 3 is this
            // packet's 1-based index.
            String[] split = result.split(",");
            String _packet_sum = split[2];
            String _packet_index = split[3];
            Log.d("dorlebex_bt", "原始切割长度是\t" + (_packet_sum.length() + _packet_index.length() + 9));

            // The payload starts after both numbers plus 9 more header characters. With sum "3"
            // and index "1", the first 11 characters are skipped.
            int index = _packet_sum.length() + _packet_index.length() + 9;
            // A packet with no payload returns early, so it is neither buffered nor acknowledged.
            if (result.length() <= index) return;
            String subResult = result.substring(index);

            // Only packet 1 allocates a fresh buffer sized to the total. A later packet arriving
            // without a packet 1 writes into the previous buffer, or fails on a null or short one
            // and lands in the catch.
            if (_packet_index.equals("1")) {
                ActivityRecords.rawFields = new String[Integer.parseInt(_packet_sum)];
            }
            ActivityRecords.rawFields[Integer.parseInt(_packet_index) - 1] = subResult;
            Log.d("dorlebex_bt", "第" + _packet_index + "个" + ActivityRecords.rawFields[Integer.parseInt(_packet_index) - 1]);

            // 分段回复
            if (!_packet_index.equals(_packet_sum) || PrefKeys.syncMode) {
                replyStepSegments(_packet_sum + "," + _packet_index);
                Log.d("dorlebex_bt", "\npacket_sum\t" + _packet_sum + "\npacket_index\t" + _packet_index);
            }

            if (_packet_index.equals(_packet_sum)) {
                StringBuilder content = new StringBuilder();
                // The slots are joined in index order, so the payload is rebuilt in packet order
                // whatever order the packets arrived in.
                for (String field : ActivityRecords.rawFields) {
                    content.append(field);
                }
                Log.d("dorlebex_bt", "数据内容为" + content.toString());

                ActivityRecords activityRecords = new ActivityRecords(content.toString());
                List<ActivityRecords.ActivityEntry> entries = activityRecords.getRecords();

                for (ActivityRecords.ActivityEntry entry : entries) {
                    Long dailyId = -1L;
                    // A segment attaches to the daily-steps row found by its date key, and
                    // segments whose date has no such row are skipped.
                    com.dorlebex.hitfitpro.common.model.DailySteps ds = DatabaseManager.getInstance().findDailySteps(DateUtils.formatDateKey(entry.getDate()));
                    if (ds == null) {
                        continue;
                    }
                    dailyId = ds.getId();

                    float calorie = Float.parseFloat(entry.getDeltaCalorie()) / 10.0f;
                    int distance = Integer.parseInt(entry.getDeltaDistance()) / 10;
                    int step = Integer.parseInt(entry.getDeltaStep());
                    // The start is minutes since midnight from "HH:MM". The delta time is divided
                    // by 60, so "08:30" with a delta of 600 gives start 510, time 10 and end 520.
                    int start = Integer.parseInt(entry.getTime().split(":")[0]) * 60 + Integer.parseInt(entry.getTime().split(":")[1]);
                    int time = Integer.parseInt(entry.getDeltaTime()) / 60;
                    int end = start + time;

                    // The row id goes through a string to become an int for the constructor.
                    DailyStepsSegment dailyStepsSegment = new DailyStepsSegment(Integer.parseInt("" + dailyId), step, calorie, distance, start, end, time);

                    DatabaseManager.getInstance().saveDailyStepsSegment(dailyStepsSegment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理手环发送的睡眠记录数组。
     *
     * @param result 手环回复的字符串数组。
     */
    @Override
    public void onDailySleeps(String[] result) {
        try {
            for (String c : result) {
                Log.d("dorlebex_bt", c);
            }

            // The user's configured sleep window supplies the start, end and total time for each
            // night.
            UserProfile session = HitFitApplication.getInstance().getSession();
            String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();
            String userId = DatabaseManager.getInstance().getCurrentUserId();

            // 计算睡眠时间
            String sleepStartTime = session.getSleepStartTime();
            String sleepEndTime = session.getSleepEndTime();
            int start = Integer.parseInt(sleepStartTime.split(":")[0]) * 60 + Integer.parseInt(sleepStartTime.split(":")[1]);
            int end = Integer.parseInt(sleepEndTime.split(":")[0]) * 60 + Integer.parseInt(sleepEndTime.split(":")[1]);
            // The total always adds one day, which fits a window that crosses midnight: 22:00 to
            // 07:00 gives 1440 + 420 − 1320 = 540 minutes.
            int totalTime = 24 * 60 + end - start;

            // 解析睡眠数据
            SleepRecords sleepRecords = new SleepRecords(result);

            for (SleepRecords.SleepEntry entry : sleepRecords.getEntries()) {
                Log.d("dorlebex_bt", entry.toString());

                // 处理睡眠时间和分段
                int deepSleepTime = Integer.parseInt(entry.getDeepSleep().split(":")[0]) * 60 + Integer.parseInt(entry.getDeepSleep().split(":")[1]);
                int lightSleepTime = Integer.parseInt(entry.getLightSleep().split(":")[0]) * 60 + Integer.parseInt(entry.getLightSleep().split(":")[1]);

                String[] dateSplit = entry.getDate().split("-");
                int yearsSleep = Integer.parseInt(dateSplit[0]);
                int monthSleep = Integer.parseInt(dateSplit[1]);
                int daySleep = Integer.parseInt(dateSplit[2]);

                int sleepTime = deepSleepTime + lightSleepTime;

                // 保存睡眠记录到数据库
                SleepRecord sleepRecord = new SleepRecord(
                        userId,
                        deviceId,
                        start,
                        end,
                        sleepTime,
                        deepSleepTime,
                        lightSleepTime,
                        totalTime - deepSleepTime - lightSleepTime,
                        DateUtils.normalizeDate(entry.getDate()),
                        yearsSleep, monthSleep, daySleep);
                DatabaseManager.getInstance().saveSleep(sleepRecord);
            }

            // 同步模式回复
            if (PrefKeys.syncMode) {
                replyDailySleeps("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理手环发送的睡眠分段数据（多包传输）。
     *
     * @param result 手环回复的字符串指令。
     */
    @Override
    public void onSleepSegments(String result) {
        try {
            Log.d("dorlebex_bt", "原始数据是\t" + result);

            String[] split = result.split(",");
            String _packet_sum = split[2];
            String _packet_index = split[3];
            Log.d("dorlebex_bt", "原始切割长度是\t" + (_packet_sum.length() + _packet_index.length() + 9));

            // The framing and buffering follow the step-segment packets, but use the ModeRecords
            // buffer.
            int index = _packet_sum.length() + _packet_index.length() + 9;
            if (result.length() <= index) return;
            String subResult = result.substring(index);

            if (_packet_index.equals("1")) {
                ModeRecords.rawSegments = new String[Integer.parseInt(_packet_sum)];
            }
            ModeRecords.rawSegments[Integer.parseInt(_packet_index) - 1] = subResult;
            Log.d("dorlebex_bt", " 第" + _packet_index + "个" + ModeRecords.rawSegments[Integer.parseInt(_packet_index) - 1]);

            // 分段回复
            if (!_packet_index.equals(_packet_sum) || PrefKeys.syncMode) {
                replySleepSegments(_packet_sum + "," + _packet_index);
                Log.d("dorlebex_bt", "\npacket_sum\t" + _packet_sum + "\npacket_index\t" + _packet_index);
            }

            if (_packet_index.equals(_packet_sum)) {
                StringBuilder content = new StringBuilder();
                for (String field : ModeRecords.rawSegments) {
                    content.append(field);
                }
                Log.d("dorlebex_bt", "数据内容为" + content.toString());

                ModeRecords activityRecords = new ModeRecords(content.toString());
                Map<String, List<ModeRecords.ModeEntry>> dataMap = activityRecords.getModeGroups();

                // Entries are grouped by date, and dates without a stored sleep record are
                // skipped.
                for (String date : dataMap.keySet()) {
                    SleepRecord sleepRecord = DatabaseManager.getInstance().findSleepByDate(date);
                    if (sleepRecord == null) continue;

                    List<ModeRecords.ModeEntry> list = dataMap.get(date);
                    Long sleepId = sleepRecord.getSleepId();
                    int start = -1;
                    int end = -1;

                    for (int i = 0; i < list.size(); i++) {
                        // Each segment runs from its own time to the next entry's time, and the
                        // last one has zero length. For entries at 23:00 (mode 1) and 01:30 (mode
                        // 2), the segments are (1380, 90, 1) and (90, 90, 2).
                        int time1 = Integer.parseInt(list.get(i).getTime().split(":")[0]) * 60 + Integer.parseInt(list.get(i).getTime().split(":")[1]);
                        if (i == 0) {
                            start = time1;
                        }
                        SleepSegment item2;
                        if (i == list.size() - 1) {
                            item2 = new SleepSegment(sleepId,
                                    time1, time1,
                                    Integer.parseInt(list.get(i).getMode()));
                            end = time1;
                        } else {
                            int time2 = Integer.parseInt(list.get(i + 1).getTime().split(":")[0]) * 60 + Integer.parseInt(list.get(i + 1).getTime().split(":")[1]);
                            item2 = new SleepSegment(sleepId,
                                    time1, time2,
                                    Integer.parseInt(list.get(i).getMode()));
                        }
                        DatabaseManager.getInstance().saveSleepSegment(item2);
                    }

                    // 更新睡眠记录的时间范围
                    if (start != -1 && end != -1) {
                        sleepRecord.setStartTime(start);
                        sleepRecord.setEndTime(end);
                        sleepRecord.setTotalTime(sleepRecord.getLightSleepTime() + sleepRecord.getDeepSleepTime());
                        DatabaseManager.getInstance().saveSleep(sleepRecord);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理手环发送的心率记录数组。
     *
     * @param result 手环回复的字符串数组。
     */
    @Override
    public void onHeartRateRecords(String[] result) {
        try {
            HitFitApplication.getInstance().getSession();
            String userId = DatabaseManager.getInstance().getCurrentUserId();
            String deviceId = BoundDeviceManager.getInstance().getDeviceAddress();

            for (String c : result) {
                Log.d("dorlebex_bt", c);
            }

            // 解析心率数据
            HeartRateRecords heartRateRecords = new HeartRateRecords(result);
            List<HeartRateRecords.HeartRateEntry> entries = heartRateRecords.getEntries();

            for (HeartRateRecords.HeartRateEntry entry : entries) {
                Log.d("dorlebex_bt", entry.toString());

                // An existing reading at the same date-time keeps its id, so saving overwrites it,
                // and the create time is set only for a new row.
                HeartRateRecord old = DatabaseManager.getInstance().findHeartRateByDate(entry.getDateTime());
                HeartRateRecord heartRateRecord = new HeartRateRecord(
                        userId,
                        deviceId,
                        false,
                        entry.getDateTime(),
                        0,
                        Integer.parseInt(entry.getBmp()),
                        null);
                Long time = Calendar.getInstance().getTimeInMillis();
                heartRateRecord.setUpdateTime(time);
                if (old != null) {
                    heartRateRecord.setHeartRateId(old.getHeartRateId());
                } else {
                    heartRateRecord.setCreateTime(time);
                }

                DatabaseManager.getInstance().saveHeartRate(heartRateRecord);
            }

            // 如果处于同步模式，回复心率数据已收到
            if (PrefKeys.syncMode) {
                replyHeartRateRecords("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCameraMode(boolean flag) {
        super.setCameraMode(flag);

        Log.d("photo_switch", "027" + "\t" + flag);

        // EventBus subscribers receive 2 when camera mode is on and 0 when it is off.
        CountHolder countHolder = new CountHolder(flag ? 2 : 0);
        EventBus.getDefault().post(countHolder);
    }

    @Override
    public void setDeviceName(String name, final DeviceNameListener listener) {
        super.setDeviceName(name, listener);
    }

    @Override
    public void setObject(Object object) {
        // Objects that are not Strings are ignored.
        if (object instanceof String) {
            if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027S) {
                boolean theme = PrefsStore.getBoolean(HitFitApplication.getInstance().getApplicationContext(), PrefKeys.KEY_THEME_SWITCH, false);
                // The 027S type gets the string, the theme flag and fixed bounds joined by '|'.
                // For "X" with the theme on, the command carries "X|1|00:01|23:59".
                PedometerCommands.getInstance().sendSetCommand(12, (String) object + "|" + (theme ? "1" : "0") + "|" + "00:01" + "|" + "23:59");
            } else {
                PedometerCommands.getInstance().sendSetCommand(12, (String) object);
            }

        }
    }

    @Override
    public void disableFlag(boolean flag) {
        super.disableFlag(flag);

        // The base class runs before the primary flags are sent, and queryFlag below follows the
        // same order for the secondary flags.
        PedometerCommands.getInstance().sendPrimaryFlags(flag);
    }

    @Override
    public void queryFlag(boolean flag) {
        super.queryFlag(flag);

        PedometerCommands.getInstance().sendSecondaryFlags(flag);
    }

    @Override
    public void setUserInfo(String data) {
        // The user data string is passed unchanged as command 10.
        PedometerCommands.getInstance().sendSetCommand(10, data);
    }

    @Override
    public void refreshStateFor(String data) {
        super.refreshStateFor(data);

        // Command 45 follows the base-class refresh and carries the same argument.
        PedometerCommands.getInstance().sendSetCommand(45, data);
    }

    @Override
    public void startMeasureFlag(boolean flag) {
        int heartRateStart = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.KEY_MEASURE_START, 0);
        int heartRateEnd = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.KEY_MEASURE_END, 0) + 1;
        // Half-hour slots become hour and minute: slot / 2 gives the hour, and an odd slot adds 30
        // minutes. Start 17 gives 8:30; stored end 43 becomes 44, which gives 22:00.
        int startHour = (int) (heartRateStart / 2);
        int startMinute = heartRateStart % 2 * 30;
        int endHour = (int) (heartRateEnd / 2);
        int endMinute = heartRateEnd % 2 * 30;

        // True sends the whole-day range 0,0 to 24,0. Otherwise the end fields come before the
        // start fields, so the example above sends "22,0,8,30".
        if (flag) {
            // 整天
            PedometerCommands.getInstance().sendSetCommand(50, "0" + "," + "0" + "," + "24" + "," + "0");
        } else {
            PedometerCommands.getInstance().sendSetCommand(50, endHour + "," + endMinute + "," + startHour + "," + startMinute);
        }

        Log.d("dorlebex_0313", "" + heartRateStart + "," + heartRateEnd + "," + endHour + "," + endMinute + "," + startHour + "," + startMinute);
    }

    @Override
    public void replyDailySteps(String data) {
        super.replyDailySteps(data);
    }

    @Override
    public void replyStepSegments(String data) {
        super.replyStepSegments(data);
    }

    @Override
    public void replyDailySleeps(String data) {
        super.replyDailySleeps(data);
    }

    @Override
    public void replySleepSegments(String data) {
        super.replySleepSegments(data);
    }

    @Override
    public void replyHeartRateRecords(String data) {
        super.replyHeartRateRecords(data);
    }

    @Override
    public void refreshState() {
        super.refreshState();

        // The checks run in sequence, so a later match overwrites an earlier one. A language that
        // matches none of them sends an empty string.
        String language = Locale.getDefault().getLanguage();

        String s = "";
        if (language.toUpperCase().contains("EN")) {
            s = "en_US";
        }
        if (language.toUpperCase().contains("ZH")) {
            s = "zh_CN";
        }
        if (language.toUpperCase().contains("DE")) {
            s = "de_DE";
        }
        if (language.toUpperCase().contains("IT")) {
            s = "it_IT";
        }
        if (language.toUpperCase().contains("PT")) {
            s = "pt_PT";
        }
        if (language.toUpperCase().contains("ES")) {
            s = "es_SA";
        }
        // The chosen locale string, or an empty one, goes out as command 44 after the base-class
        // refresh.
        PedometerCommands.getInstance().sendSetCommand(44, s);
    }
}
