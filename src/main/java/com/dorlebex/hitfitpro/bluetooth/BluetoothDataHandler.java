/*
 * Bridges the wristband protocol to the app. Command methods send fixed numeric codes through
 * PedometerCommands, and callback methods parse incoming records, store them through
 * DatabaseManager and, where needed, send an acknowledgement. Daily step and sleep summaries must
 * be saved first, because the later segment callbacks attach their data to those saved rows by
 * date and skip any date that has no row. Segment and sport payloads arrive as numbered packets
 * that are buffered in static arrays on ActivityRecords, ModeRecords and SportDataParser: packet 1
 * allocates the array, and the last packet joins it and parses it. Sport indexes are held in
 * ItemListHolder and fetched one at a time, each finished index triggering the request for the
 * next, while records older than 31 days are dropped.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.dorlebex.hitfitpro.TestBluetoothIOActivity;
import com.dorlebex.hitfitpro.ValueHolder;
import com.dorlebex.hitfitpro.bluetooth.command.AgpsDataSender;
import com.dorlebex.hitfitpro.bluetooth.command.FindMeSender;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.dao.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.SleepSegment;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.garmetor.wristband2.bean.f;
import com.mediatek.wearable.DeviceNameListener;
import com.mediatek.wearable.WearableManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BluetoothDataHandler implements WristbandCommands {
    /**
     * Time in milliseconds of the last AGPS send. onAgpsRequest reads and updates it to throttle
     * sends, and because it starts at 0 the first request always goes through.
     */
    long lastKeepAliveTime;

    public BluetoothDataHandler() {
        this.lastKeepAliveTime = 0L;
    }

    /**
     * Each command method down to resetDevice sends one fixed code through PedometerCommands with
     * an empty argument. The code is the only thing that tells the requests apart, so editing a
     * number sends a different request.
     */
    @Override
    public void startSync() {
        PedometerCommands.getInstance().sendGetCommand(0, "");
    }

    @Override
    public void stopSync() {
        PedometerCommands.getInstance().sendGetCommand(10, "");
    }

    @Override
    public void queryAll() {
        PedometerCommands.getInstance().sendGetCommand(11, "");
    }

    @Override
    public void setDefaults() {
        PedometerCommands.getInstance().sendGetCommand(12, "");
    }

    @Override
    public void startMeasure() {
        PedometerCommands.getInstance().sendGetCommand(13, "");
    }

    @Override
    public void stopMeasure() {
        PedometerCommands.getInstance().sendGetCommand(14, "");
    }

    @Override
    public void requestData() {
        PedometerCommands.getInstance().sendGetCommand(17, "");
    }

    /**
     * Code 18 is also sent by onSportIndexes and onSportData, but there the argument is a sport
     * index instead of an empty string.
     */
    @Override
    public void readStatus() {
        PedometerCommands.getInstance().sendGetCommand(18, "");
    }

    @Override
    public void clearData() {
        PedometerCommands.getInstance().sendGetCommand(50, "");
    }

    /**
     * Code 51 is also sent by onSwimIndexes, there with a swim entry as the argument.
     */
    @Override
    public void resetDevice() {
        PedometerCommands.getInstance().sendGetCommand(51, "");
    }

    // device information
    @Override
    public void onDeviceInfo(String[] infos){

        for (String info : infos) {
            Log.d("sync0621data", "device data" + "\t" + info);
        }
        // Parses the info fields into DeviceInfo and copies its sleep window and Bluetooth address
        // into the session, then records the device as the current default. Any exception stops
        // the remaining steps and is only printed.
        try {
            for (String dataArray : infos) {
                Log.d("watch_bt", dataArray);
            }

            DeviceInfo d = new DeviceInfo(infos);

            String birthday = d.getPedometerBirthday();
            if (birthday != null) {
                String birthdates[] = birthday.split("-");
                Calendar c = Calendar.getInstance();
                c.set(Integer.parseInt(birthdates[0]), Integer.parseInt(birthdates[1]), Integer.parseInt(birthdates[2]));
            }
            Calendar.getInstance().getTime();
            // The session object is changed in place and then handed back through setSession,
            // which is where onDailySleeps later reads the sleep window from.
            UserProfile userProfile = HitFitApplication.getInstance().getSession();
            userProfile.setSleepStartTime(d.getSleepStartTime());
            userProfile.setSleepEndTime(d.getSleepEndTime());
            userProfile.setCurrentDeviceId(d.getBtAddress());
            HitFitApplication.getInstance().setSession(userProfile);

            long nowTime = Calendar.getInstance().getTimeInMillis();
            // BT status
            BluetoothDevice btDevice = WearableManager.getInstance().getRemoteDevice();
            // An empty name is used when WearableManager reports no remote device.
            String btName = "";
            if (btDevice != null) {
                btName = btDevice.getName();
            }
            // find current saved default device, update it`s not binded status
            Activity2 activity2 = DatabaseManager.getInstance().findDefaultDevice();
            // A previous default whose name differs from the reported address is saved again with
            // finished set to false. If it matches, it is left unchanged here.
            if (activity2 != null && !activity2.getName().equals(d.getBtAddress())) {
                activity2.setFinished(false);
                DatabaseManager.getInstance().saveDevice(activity2);
            }
            // The new device record is built from the reported address, the current user, the
            // remote name and the software version, and it is saved before the three calls below.
            activity2 = new Activity2(d.getBtAddress(), DatabaseManager.getInstance()
                    .getCurrentUserId(), btName, "DorlebexWatch", d.getSoftwareVersion(),
                    true, null, null, "",
                    0L, 0L, 0L);
            DatabaseManager.getInstance().saveDevice(activity2);
            // The reload, the IO selection and the init run only after the new device has been
            // saved.
            BoundDeviceManager.getInstance().reloadBindedDeviceInfo();
            WatchManager.getInstance().selectDeviceIo();
            WatchManager.getInstance().initDevice();
            Log.d("watch_bt", "device data is " + d.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // daily step records
    @Override
    public void onDailySteps(String[] data) {
        for (String datum : data) {
            Log.d("sync0621data", "step" + "\t" + datum);
        }
        // Only NumberFormatException is caught here, so any other exception thrown while parsing
        // or saving reaches the caller. A bad number also stops processing of the remaining
        // entries.
        try {
            // The address and user id are read once and stamped on every saved day.
            String address = BoundDeviceManager.getInstance().getDeviceAddress();
            String userId = DatabaseManager.getInstance().getCurrentUserId();
            for (String dataArray : data) { Log.d("watch_bt", dataArray); }

            StepRecords stepRecords = new StepRecords(data);
            // An empty or null entry list saves nothing, but the reply below is still sent when
            // replies are enabled.
            if ((stepRecords.getEntries() != null) && (stepRecords.getEntries().size() > 0)) {
                for (StepRecords.DailyStep dailyStep : stepRecords.getEntries()) {
                    // Dates are split on '-' as year-month-day. Each part goes through
                    // DateUtils.padZero before the 31-day check, while the stored date string
                    // keeps the device's original form.
                    String[] datearray = dailyStep.getDate().split("-");
                    int year = Integer.parseInt(datearray[0]);
                    int month = Integer.parseInt(datearray[1]);
                    int day = Integer.parseInt(datearray[2]);
                    if (isOlderThan31Days(DateUtils.padZero(year) + "-" + DateUtils.padZero(month) + "-" + DateUtils.padZero(day))) {
                        continue;
                    } else {
                        // Calories are divided by 10 as a float and distance by 10 with integer
                        // division, so calories 1234 becomes 123.4 and distance 1239 becomes 123.
                        // Steps and time are stored as parsed.
                        DailySteps dailySteps = new DailySteps(userId, address, dailyStep.getDate(), year, month, day, Integer.parseInt(dailyStep.getSteps()), (Float.parseFloat(dailyStep.getCalories())) / 10, Integer.parseInt(dailyStep.getDistance()) / 10, Integer.parseInt(dailyStep.getTime()));
                        DatabaseManager.getInstance().saveDailySteps(dailySteps);
                        Log.d("watch_bt", dailyStep.toString());
                    }
                }
            }

            if (PrefKeys.replyEnabled) {//reply
                replyDailySteps("");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the buffer exists, has exactly packetNum slots, and the 1-based index fits
     * inside it. With a 4-slot buffer, packet 3 of 4 passes, while packet 3 of 5 and packet 0 are
     * rejected, so a packet whose total differs from packet 1's total is dropped.
     */
    private static boolean isPacketInRange(String[] packets, int packetNum, int packetIndex) {
        return packets != null && packets.length == packetNum
                && packetIndex >= 1 && packetIndex <= packetNum;
    }

    /**
     * Compares the date's millis with the current moment moved back 31 days, so the cutoff
     * includes the current time of day rather than falling on a day boundary.
     */
    private boolean isOlderThan31Days(String day) {
        Calendar c = Calendar.getInstance();
        long time = DateUtils.dateToMillis(day);
        c.add(Calendar.DATE, -31);
        return (time < c.getTimeInMillis());
    }

    // step segments, sent in numbered packets
    @Override
    public void onStepSegments(String rawData) {
        Log.d("sync0621data", "step segment" + "\t" + rawData);

        // Buffers one packet of step-segment data in ActivityRecords.rawFields. When the packet
        // whose index equals the total arrives, all slots are joined in order and one segment is
        // saved per entry against that day's stored DailySteps.
        try {
            String values = rawData;
            Log.d("watch_bt", "原始数据是" + "\t" + values);
            // The header is comma separated: field 2 holds the packet total and field 3 the packet
            // index, both as decimal strings.
            String[] itemValues = rawData.split(",");
            String packet_num = itemValues[2];
            String packet_index = itemValues[3];

            // payload begins after the header fields
            int start = 3 + 1 + 2 + 1 + packet_num.length() + 1 + packet_index.length() + 1;
            Log.d("watch_bt", "原始切割长度是" + "\t" + start);
            // A packet with no payload after the header is ignored: nothing is stored and no reply
            // is sent.
            if (rawData.length() <= start) {
                return;
            }
            values = values.substring(start);

            int packetNum = Integer.parseInt(packet_num);
            int packetIndex = Integer.parseInt(packet_index);

            //First package reset package array
            if (packet_index.equals("1")) {
                // Packet 1 discards any earlier buffer, so a new transfer starts over even if the
                // previous one never reached its last packet.
                ActivityRecords.rawFields = new String[packetNum];
            }
            // If packet 1 was never received, the buffer may be missing or sized for another
            // total. Such packets are dropped without a reply.
            if (!isPacketInRange(ActivityRecords.rawFields, packetNum, packetIndex)) {
                return;
            }

            //store each package
            ActivityRecords.rawFields[packetIndex - 1] = values;
            Log.d("watch_bt", "第" + packet_index + "个" + ActivityRecords.rawFields[Integer.parseInt(packet_index) - 1]);
            // Every packet except the last is acknowledged with "total,index", and the last is
            // acknowledged only when replies are enabled. For a 3-packet transfer, packets 1 and 2
            // always get a reply.
            if (!packet_index.equals(packet_num) || PrefKeys.replyEnabled) {
                replyStepSegments(packet_num + "," + packet_index);
                Log.d("watch_bt", "\npacket_sum\t" + packet_num + "\npacket_index\t" + packet_index);
            }

            //Last package process step by step data
            if (packet_index.equals(packet_num)) {
                // Slots are joined in index order, so a payload split across packets is rebuilt as
                // one string before parsing.
                StringBuilder stepSegment = new StringBuilder();
                for (String seg : ActivityRecords.rawFields) {
                    stepSegment.append(seg);
                }
                Log.d("watch_bt", "数据内容为" + stepSegment.toString());

                ActivityRecords stepSegmentRecords = new ActivityRecords(stepSegment.toString());
                for (ActivityRecords.ActivityEntry activityEntry : stepSegmentRecords.getRecords()) {
                    long segmentId = -1;
                    // Segments attach to the DailySteps row of the same date, which onDailySteps
                    // must have saved earlier. A date with no such row is skipped.
                    DailySteps dailySteps = DatabaseManager.getInstance().findDailySteps(DateUtils.formatDate(activityEntry.getDate()));
                    if(dailySteps == null){
                        continue;
                    }
                    segmentId = dailySteps.getId();
                    // Uses the same scaling as the daily totals: calories are divided by 10 as a
                    // float and distance by 10 with truncation.
                    float activity_Calories = (Float.parseFloat(activityEntry.getDeltaCalorie())) / 10;
                    int activity_Distance = Integer.parseInt(activityEntry.getDeltaDistance()) / 10;
                    int activity_Steps = Integer.parseInt(activityEntry.getDeltaStep());
                    // The start time is minutes since midnight, read from "HH:mm", so "07:45"
                    // gives 465. The delta time is divided by 60 with truncation, so 150 gives 2
                    // and the end becomes 467.
                    int activity_time_start = (Integer.parseInt(activityEntry.getTime().split(":")[0])) * 60 + (Integer.parseInt(activityEntry.getTime().split(":")[1]));
                    int activity_time_duration = Integer.parseInt(activityEntry.getDeltaTime()) / 60;
                    int activity_time_end = activity_time_start + activity_time_duration;
                    // The row id is turned into an int through its decimal string. An id above
                    // Integer.MAX_VALUE throws NumberFormatException, which the catch below
                    // prints.
                    DailyStepsSegment dailyStepsSegment = new DailyStepsSegment(Integer.parseInt(segmentId + ""), activity_Steps, activity_Calories, activity_Distance, activity_time_start, activity_time_end, activity_time_duration);
                    DatabaseManager.getInstance().saveDailyStepsSegment(dailyStepsSegment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // daily sleep records
    @Override
    public void onDailySleeps(String[] sleepsData){
        for (String datum : sleepsData) {
            Log.d("sync0621data", "sleep "+"\t" + datum);
        }
        // Turns each daily sleep entry into a SleepRecord, using the session's sleep window for
        // the start, the end and the wake time, and skips entries older than 31 days.
        try {
            for (String dataArray : sleepsData) { Log.d("watch_bt", dataArray); }

            UserProfile userSession = HitFitApplication.getInstance().getSession();
            String mac_address = BoundDeviceManager.getInstance().getDeviceAddress();
            String userId = DatabaseManager.getInstance().getCurrentUserId();
            String sleepStartTime = userSession.getSleepStartTime();
            String sleepEndTime = userSession.getSleepEndTime();
            // The sleep window is taken from the session, which onDeviceInfo fills from the device
            // info.
            int sleepStart = (Integer.parseInt(sleepStartTime.split(":")[0])) * 60 + Integer.parseInt(sleepStartTime.split(":")[1]);
            int sleepEnd = (Integer.parseInt(sleepEndTime.split(":")[0])) * 60 + Integer.parseInt(sleepEndTime.split(":")[1]);
            // The window is assumed to cross midnight: 22:00 (1320) to 07:00 (420) gives 420 +
            // 1440 - 1320 = 540 minutes.
            int sleepLen = sleepEnd + 1440 - sleepStart;
            SleepRecords sleepRecords = new SleepRecords(sleepsData);

            for (SleepRecords.SleepEntry sleepEntry : sleepRecords.getEntries()) {
                Log.d("watch_bt", sleepEntry.toString());
                // Deep and light sleep arrive as "H:mm" durations and are converted to minutes, so
                // "2:15" gives 135.
                int deepSleep = Integer.parseInt(sleepEntry.getDeepSleep().split(":")[0]) * 60 + Integer.parseInt(sleepEntry.getDeepSleep().split(":")[1]);
                int lightSleep = Integer.parseInt(sleepEntry.getLightSleep().split(":")[0]) * 60 + Integer.parseInt(sleepEntry.getLightSleep().split(":")[1]);
                int wholeSleep = deepSleep + lightSleep;

                // Wake time is the window minus the time asleep, for example 540 - (135 + 300) =
                // 105. Nothing clamps it, so more reported sleep than the window length gives a
                // negative value.
                int nightWake = sleepLen - wholeSleep;

                String[] datearray = sleepEntry.getDate().split("-");
                int year = Integer.parseInt(datearray[0]);
                int month = Integer.parseInt(datearray[1]);
                int day = Integer.parseInt(datearray[2]);

                // Unlike onDailySteps, the raw date string goes to the age check without padding.
                if (isOlderThan31Days(sleepEntry.getDate())) {
                    continue;
                }

                // The stored date string is normalized, while year, month and day keep the values
                // parsed above.
                String date = DateUtils.normalizeDate(sleepEntry.getDate());
                SleepRecord sleepRecord = new SleepRecord(userId, mac_address, sleepStart, sleepEnd, wholeSleep, deepSleep, lightSleep, nightWake, date, year, month, day);
                DatabaseManager.getInstance().saveSleep(sleepRecord);
            }
            if (PrefKeys.replyEnabled) {
                replyDailySleeps("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // sleep segments, sent in numbered packets
    @Override
    public void onSleepSegments(String rawData) {
        Log.d("sync0621data", "sleep segment" + "\t" + rawData);

        // Uses the same packet buffering as onStepSegments, but with ModeRecords.rawSegments. The
        // joined data is grouped by date, each group becomes sleep segments under that date's
        // SleepRecord, and the record's start and end are then replaced by the first and last
        // segment times.
        try {
            String values = rawData;
            Log.d("watch_bt", "原始数据是" + "\t" + values);
            String[] itemValues = rawData.split(",");
            String packet_num = itemValues[2];
            String packet_index = itemValues[3];

            // payload begins after the header fields
            int start = 3 + 1 + 2 + 1 + packet_num.length() + 1 + packet_index.length() + 1;
            Log.d("watch_bt", "原始切割长度是" + "\t" + start);
            if (rawData.length() <= start) {
                return;
            }
            values = values.substring(start);

            int packetNum = Integer.parseInt(packet_num);
            int packetIndex = Integer.parseInt(packet_index);

            //First package reset package array
            if (packet_index.equals("1")) {
                ModeRecords.rawSegments = new String[packetNum];
            }
            if (!isPacketInRange(ModeRecords.rawSegments, packetNum, packetIndex)) {
                return;
            }

            //store each package
            ModeRecords.rawSegments[packetIndex - 1] = values;
            Log.d("watch_bt", " " + "第" + packet_index + "个" + ModeRecords.rawSegments[Integer.parseInt(packet_index) - 1]);
            if (!packet_index.equals(packet_num) || PrefKeys.replyEnabled) {
                replySleepSegments(packet_num + "," + packet_index);
                Log.d("watch_bt", "\npacket_sum\t" + packet_num + "\npacket_index\t" + packet_index);
            }

            //Last package process step by step data
            if (packet_index.equals(packet_num)) {
                StringBuilder sleepDataStr = new StringBuilder();
                for (String seg : ModeRecords.rawSegments) {
                    sleepDataStr.append(seg);
                }

                Log.d("watch_bt", "数据内容为" + sleepDataStr.toString());
                ModeRecords modeRecords = new ModeRecords(sleepDataStr.toString());
                // Groups are keyed by date string and looked up with findSleepByDate, so a date
                // without a saved daily sleep record is skipped.
                Map<String, List<ModeRecords.ModeEntry>> mapList = modeRecords.getModeGroups();
                Iterator iterator = mapList.keySet().iterator();
                while (iterator.hasNext()) {
                    int sleepEnd;
                    int sleepStart;
                    // A value of -1 means no segment has been seen. The record is rewritten only
                    // when both values were set, which happens for any non-empty list.
                    sleepEnd = sleepStart = -1;
                    String sleepDate = (String) iterator.next();
                    SleepRecord sleepRecord = DatabaseManager.getInstance().findSleepByDate(sleepDate);
                    if (sleepRecord == null || isOlderThan31Days(sleepRecord.getDate())) {
                        continue;
                    }
                    List<ModeRecords.ModeEntry> list = mapList.get(sleepDate);
                    Long sleepId = sleepRecord.getSleepId();
                    // Entries at 23:10, 01:30 and 06:45 give segments 1390–90 and 90–405 plus a
                    // zero-length 405–405, and they set the start to 1390 and the end to 405. Ends
                    // are not adjusted for midnight.
                    for (int i = 0; i < list.size(); i++) {
                        int start_time = Integer.parseInt(list.get(i).getTime().split(":")[0]) * 60 + Integer.parseInt(list.get(i).getTime().split(":")[1]);
                        if (i == 0) {
                            sleepStart = start_time;
                        }
                        // a segment ends where the next one starts; the last one has no length
                        int end_time = start_time;
                        if (i != list.size() - 1) {
                            end_time = Integer.parseInt(list.get(i + 1).getTime().split(":")[0]) * 60 + Integer.parseInt(list.get(i + 1).getTime().split(":")[1]);
                        } else {
                            sleepEnd = start_time;
                        }
                        // The mode string is stored as the segment type without any range check.
                        int type = Integer.parseInt(list.get(i).getMode());
                        SleepSegment segmentData = new SleepSegment(sleepId, start_time, end_time, type);
                        DatabaseManager.getInstance().saveSleepSegment(segmentData);
                    }
                    if ((sleepStart != -1) && (sleepEnd != -1)) {
                        sleepRecord.setStartTime(sleepStart);
                        sleepRecord.setEndTime(sleepEnd);
                        // The total is recomputed from the record's own light and deep minutes,
                        // not from the span of the segments.
                        sleepRecord.setTotalTime(sleepRecord.getLightSleepTime() + sleepRecord.getDeepSleepTime());
                        DatabaseManager.getInstance().saveSleep(sleepRecord);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // heart rate records
    @Override
    public void onHeartRateRecords(String[] infos){
        for (String info : infos) {
            Log.d("sync0621data", "heart rate" + "\t" + info);
        }

        // Saves one HeartRateRecord per entry. An entry whose exact date-time is already stored
        // updates that row by reusing its id.
        try {
            UserProfile userSession = HitFitApplication.getInstance().getSession();
            String userId = DatabaseManager.getInstance().getCurrentUserId();
            String mac_address = BoundDeviceManager.getInstance().getDeviceAddress();

            for (String dataArray : infos) {
                Log.d("watch_bt", dataArray);
            }

            HeartRateRecords heartRateRecords = new HeartRateRecords(infos);
            for (HeartRateRecords.HeartRateEntry heartRateEntry : heartRateRecords.getEntries()) {
                Log.d("watch_bt", heartRateEntry.toString());
                // This lookup by exact date-time decides below whether the save is an update or an
                // insert.
                HeartRateRecord heartRateRecord = DatabaseManager.getInstance().findHeartRateByDate(heartRateEntry.getDateTime());

                if (isOlderThan31Days(heartRateEntry.getDateTime())) { //如果是31天前的直接不存
                    continue;
                } else {
                    long now = Calendar.getInstance().getTimeInMillis();
                    HeartRateRecord heartRate = new HeartRateRecord(userId, mac_address,
                            false, heartRateEntry.getDateTime(),
                            0, Integer.parseInt(heartRateEntry.getBmp()), null);
                    // updateTime is set on every save, while createTime is set only for rows that
                    // the lookup did not find.
                    heartRate.setUpdateTime(now);
                    if (heartRateRecord != null) {
                        heartRate.setHeartRateId(heartRateRecord.getHeartRateId());
                    } else {
                        heartRate.setCreateTime(now);
                    }
                    DatabaseManager.getInstance().saveHeartRate(heartRate);
                }
            }
            if (PrefKeys.replyEnabled) {
                replyHeartRateRecords("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // available sport indexes; requests the data of the first one
    @Override
    public void onSportIndexes(String[] items){
        for (String item : items) {
            Log.d("sync0621data", "sport index" + "\t" + item);
        }
        try {
            // The list of indexes is kept so that onSportData can request them one by one, always
            // taking the head of the list.
            ItemListHolder.setItems(items);
            List<String> itemList = ItemListHolder.getItems();
            // With TEST_FAKE_INTERACT set, an event with value 1 is posted instead of a device
            // request. Otherwise the head index is requested with code 18 and the index as the
            // argument.
            if (itemList != null && itemList.size() > 0) {
                if (TestBluetoothIOActivity.TEST_FAKE_INTERACT) {
                    EventBus.getDefault().post(new ValueHolder(1));
                } else {// get sport data
                    PedometerCommands.getInstance().sendGetCommand(18, ItemListHolder.getItems().get(0));
                }
            }
        } catch (Exception e) {
            // The exception is turned into a string that is discarded, so failures here leave no
            // log.
            e.toString();
        }
    }


    // sport data of one index, sent in numbered packets
    @Override
    public void onSportData(String rawData) {
        Log.d("sync0621data", "sport data"+ "\t" + rawData);

        // Buffers sport packets for one index in SportDataParser.rawValues. The header has five
        // fields: the sport index is at position 2, the total at 3 and the packet index at 4.
        try {
            String values = rawData;
            Log.d("watch_bt", "原始数据是" + "\t" + values);
            String[] itemValues = values.split(",");
            String index = itemValues[2];
            String packet_sum = itemValues[3];
            String packet_index = itemValues[4];
            // payload begins after the header fields
            int start = index.length() + packet_sum.length() + packet_index.length() + 10;
            Log.d("watch_bt", "原始切割长度是" + "\t" + start);
            values = values.substring(start);
            int packetSum = Integer.parseInt(packet_sum);
            int packetIndex = Integer.parseInt(packet_index);
            //packet store array
            if (packet_index.equals("1")) {
                // All indexes share one static buffer, which works because the ItemListHolder
                // chain requests only one index at a time.
                SportDataParser.rawValues = new String[packetSum];
            }
            if (!isPacketInRange(SportDataParser.rawValues, packetSum, packetIndex)) {
                return;
            }

            //each packet
            SportDataParser.rawValues[packetIndex - 1] = values;
            Log.d("watch_bt",  "index"+"\t" + index + " "+"下的数据内容为"+ " "+"第" + packet_index + "个"+ SportDataParser.rawValues[Integer.parseInt(packet_index) - 1]);

            // In test mode no acknowledgement is sent. Otherwise the rule is the same as for
            // segments: all but the last packet always get one, and the last only when replies are
            // enabled.
            if (!TestBluetoothIOActivity.TEST_FAKE_INTERACT && (!packet_index.equals(packet_sum) || PrefKeys.replyEnabled)) {
                replySportData(index + "," + packet_sum + "," + packet_index);
                Log.d("watch_bt", "index"+"\t" + index +"\npacket_sum\t" + packet_sum + "\npacket_index\t" + packet_index);
            }

            //last packet
            if (packet_index.equals(packet_sum)) {
                StringBuilder sportDataStr = new StringBuilder();
                for (String segment : SportDataParser.rawValues) {
                    sportDataStr.append(segment);
                }
                Log.d("watch_bt","index"+"\t" + index +" "+"下的数据内容为"+sportDataStr.toString());

                // The constructed parser is not kept, so any parsing it does happens inside its
                // constructor.
                new SportDataParser(sportDataStr.toString());
                // Removing the finished index and then requesting the new head chains the
                // transfers: each completed index triggers the next until the list is empty.
                ItemListHolder.removeItem(index);
                List<String> itemList = ItemListHolder.getItems();

                // request the next remaining sport index
                if (!TestBluetoothIOActivity.TEST_FAKE_INTERACT && itemList != null && itemList.size() > 0) {
                    PedometerCommands.getInstance().sendGetCommand(18, ItemListHolder.getItems().get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("sync0621data", "sport data exception"+ "\t" + e.toString());
        }
    }


    // swim indexes
    @Override
    public void onSwimIndexes(String[] indexes){
        for (String index : indexes) {
            Log.d("sync0621data", "swim index"+ "\t" + index);
        }
        Log.d("watch_bt_swim_", "handle swim index"+ "\t" + indexes);
        try {
            // Only arrays longer than two entries are handled. The static SwimDataHolder.entries
            // list is read after constructing the holder from these indexes.
            if (indexes.length > 2) {
                SwimDataHolder swimIndex = new SwimDataHolder(indexes);
                if (SwimDataHolder.entries != null && SwimDataHolder.entries.size() > 0) {
                    // Unlike sport indexes, every swim entry is requested at once with code 51,
                    // without waiting for earlier data. In test mode one event with value 2 is
                    // posted per entry instead.
                    for (int index = 0; index < SwimDataHolder.entries.size(); index++) {
                        if (TestBluetoothIOActivity.TEST_FAKE_INTERACT) {
                            EventBus.getDefault().post(new ValueHolder(2));
                        } else {
                            PedometerCommands.getInstance().sendGetCommand(51, SwimDataHolder.entries.get(index));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // swim data
    @Override
    public void onSwimData(String rawData) {
        Log.d("sync0621data", "swim data"+ "\t" + rawData);
        // Each swim packet is parsed on arrival with no buffering. When replies are enabled
        // outside test mode, the reply echoes the parsed indexId.
        try {
            Log.d("watch_bt_swim", "handle swim data"+ "\t" + rawData);
            SwimSegment swimDataHolder = new SwimSegment(rawData);
            Log.d("watch_bt_swim", "new obj"+"\t" + swimDataHolder.toString());
            if (!TestBluetoothIOActivity.TEST_FAKE_INTERACT && PrefKeys.replyEnabled) {
                replySwimData(swimDataHolder.indexId + "");
                Log.d("watch_bt_swim", "swim data ret get");
            }
        } catch (Exception e) {
            // The exception is turned into a string that is discarded, so failures leave no log.
            e.toString();
        }
    }



    // ret get step
    public void replyDailySteps(String subItems) {
        // Each reply method logs and sends a get-response through PedometerCommands. The codes
        // 10–14, 18 and 51 are the same values the command methods above send as requests, but
        // here they go through sendGetResponse instead of sendGetCommand.
        Log.d("watch_bt", "retGetDailySteps()"+ "\t" +subItems);
        PedometerCommands.getInstance().sendGetResponse(10, subItems);
    }

    // ret get step segment
    public void replyStepSegments(String subItems) {
        Log.d("watch_bt", "retGetStepSegments()" + "\t" + subItems);
        PedometerCommands.getInstance().sendGetResponse(11, subItems);
    }

    // ret get sleep
    public void replyDailySleeps(String subItems) {
        Log.d("watch_bt", "retGetDailySleeps()"+ "\t" + subItems);
        PedometerCommands.getInstance().sendGetResponse(12, subItems);
    }

    // ret get sleep segment
    public void replySleepSegments(String subItems) {
        Log.d("watch_bt", "retGetSleepSegments()"+ "\t" + subItems);
        PedometerCommands.getInstance().sendGetResponse(13, subItems);
    }

    // ret get heart rate
    public void replyHeartRateRecords(String subItems) {
        Log.d("watch_bt", "retGetHeartRateRecords()" + "\t" + subItems);
        PedometerCommands.getInstance().sendGetResponse(14, subItems);
    }

    // ret get sport data
    public void replySportData(String data) {
        Log.d("watch_bt", "retGetSportData()"+ "\t" + data);
        PedometerCommands.getInstance().sendGetResponse(18, data);
    }

    // ret get swim data
    public void replySwimData(String key) {
        Log.d("watch_bt_swim", "ret get swim data");
        PedometerCommands.getInstance().sendGetResponse(51, key);
    }


    @Override
    public void setApkStatus(boolean kmt){
        Log.d("watch_bt", "setAPKStatus()"+ "\t" + kmt);
        // The flag is sent as "1" or "0" through sendSetCommand, the only set-type call in this
        // class.
        PedometerCommands.getInstance().sendSetCommand(15, kmt ? "1" : "0");
    }

    @Override
    public void sendStringWithValue(String name, int rank){
        // Only logs; nothing is sent to the device.
        Log.d("watch_bt", "Not Support This API: setWatchFace()"+"\t" + name);
    }

    @Override
    public void onDialReply(String[] list){
        // Only logs, and the log shows the array reference, not its contents.
        Log.d("watch_bt", "Not Support This API: setWatchFace()"+"\t" + list);
    }

    /**
     * Edits the name of the connected device.
     */
    @Override
    public void setDeviceName(String name, DeviceNameListener listener) {

        Log.d("watch5", "editDeviceName: " + name);
        // The rename is delegated to WearableManager, and the listener is passed through
        // unchanged.
        WearableManager.getInstance().modifyDeviceName(name, listener);
    }

    @Override
    public void findDevice(){
       // The find-me request goes through FindMeSender rather than PedometerCommands.
       FindMeSender.getInstance().trigger();
    }

    @Override
    public void setObject(Object obj) {
        // Only logs; the object is ignored.
        Log.d("watch5", "setSedentaryAlert: ");
    }

    // sends GPS data at most once every three minutes
    @Override
    public void onAgpsRequest(String adress){
        // Only the request value "0" is handled. A request 100 s after the last send is ignored,
        // while one at 181 s sends again because 181000 > 180000 ms.
        if (adress.equals("0")) {
            Log.d("watch1", "run: 19 handler ");
            long cTime = System.currentTimeMillis();
            if (cTime - lastKeepAliveTime > 180 * 1000) {
                AgpsDataSender.getInstance().sendGpsData();
                // The time is read after sending, so the three-minute window counts from the end
                // of the send.
                lastKeepAliveTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * This and the following overrides have empty bodies, so those interface calls have no effect
     * in this class.
     */
    @Override
    public void sendRaw(int data, Object... values) { }

    @Override public void sendUserInfo(f info) { }
    @Override public void sendObject(Object info) { }

    @Override public void setCameraMode(boolean bln) { }
    @Override public void disableObject(Object info) { }
    @Override public void disableFlag(boolean bln) { }
    @Override public void syncAlarms(Object info) { }
    @Override public void queryFlag(boolean bln) { }
    @Override public void startMeasureFlag(boolean bln) { }

    @Override public void openConnection() { }

    @Override public void closeConnection() { }
    @Override public void closeConnectionFor(String address) { }

    @Override public void sendPing() { }

    @Override public void sendPingTo(String type) { }
    @Override public void registerListener() { }
    @Override public void syncSchedules() { }
    @Override public void setUserInfo(String address) { }

    @Override public void refreshState() { }

    @Override public void refreshStateFor(String deviceId) { }

    @Override public void runSelfTest() { }

    @Override public void startFirmwareUpdate() { }

    @Override public void resetSettings() { }

    @Override public void finishSession() { }

    @Override public void sendData(Object data) { }
    @Override public void initialize() { }
    @Override public void release() { }
    @Override public void disconnect() { }
    @Override public void reconnect() { }
    @Override public void requestDeviceInfo() { }
    @Override public void requestHistory() { }
    @Override public void cancelRequest() { }
    @Override public void startSyncFor(String deviceName) { }
    @Override public void syncClockFor(String deviceName) { }
    @Override public void enableArray(String[] items) { }
}
