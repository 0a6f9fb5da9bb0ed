/*
 * Turns text data from the wearable into database records and sends setting commands back to it,
 * as a BluetoothDataHandler subclass. Daily steps, daily sleep and heart-rate lines arrive as
 * String arrays; StepRecords, SleepRecords and HeartRateRecords parse them, and DatabaseManager
 * saves the results. Step and sleep segments arrive split over numbered packets. These are kept in
 * the static arrays ActivityRecords.rawFields and ModeRecords.rawSegments until the last packet
 * arrives, then joined, parsed and attached to the day's record already saved, so the daily data
 * must be stored before its segments. The setting methods forward numbered set commands through
 * PedometerCommands.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.dao.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.model.DailyStepsSegment;
import com.dorlebex.hitfitpro.common.model.HeartRateRecord;
import com.dorlebex.hitfitpro.common.model.SleepRecord;
import com.dorlebex.hitfitpro.common.model.SleepSegment;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.media.remotecamera.RemoteCameraController2;
import com.mediatek.wearable.DeviceNameListener;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙数据处理业务类
 */

public class BluetoothDataHandler2 extends BluetoothDataHandler {


    /**
     * 解析当天步数数据并保存
     *
     * @param parts  蓝牙数据
     */
    @Override
    public void onDailySteps(String[] parts) {


        // Only NumberFormatException is caught here; any other exception thrown while parsing or
        // saving leaves this method.
        try {

            String device_mac = BoundDeviceManager.getInstance().getDeviceAddress();

            String userID = DatabaseManager.getInstance().getCurrentUserId();

            for (String mValue: parts) {
                Log.d("dorlebex_bt", mValue);
            }

            StepRecords mParseUtil = new StepRecords(parts);

            if (mParseUtil.getEntries() != null && mParseUtil.getEntries().size() >0 ){


                for (StepRecords.DailyStep dailySteps : mParseUtil.getEntries()){

                    //时间解析

                    String[] mArrayDate =  dailySteps.getDate().split("-");

                    // The date text is split on "-" as year, month, day, and the parts are stored
                    // as numbers beside the original text.
                    int mDataYear = Integer.parseInt(mArrayDate[0]);
                    int mDataMonth = Integer.parseInt(mArrayDate[1]);
                    int mDataDay = Integer.parseInt(mArrayDate[2]);

                    // 运动时间按距离估算
                    float distanceValue = Integer.parseInt(dailySteps.getDistance()) / 10.0f;

                    // The device sends calories and distance in tenths. Calories "1234" become
                    // 123.4 as a float, and distance "1234" becomes 123 by integer division. The
                    // minutes figure is derived from distance: 123.4 / 66 * 60 = 112.18, truncated
                    // to 112.
                    DailySteps  db_DailySteps = new DailySteps(userID, device_mac, dailySteps.getDate(),
                            mDataYear, mDataMonth, mDataDay,
                            Integer.parseInt(dailySteps.getSteps()),
                            Float.parseFloat(dailySteps.getCalories()) / 10.0f,
                            Integer.parseInt(dailySteps.getDistance()) / 10,
                            (int) (distanceValue / 66.0f * 60.0f));

                    // The record is saved for the current user and the bound device address read
                    // above.
                    DatabaseManager.getInstance().saveDailySteps(db_DailySteps);

                    Log.d("dorlebex_bt",dailySteps.toString());

                }


            }


            // A reply for daily steps is sent only when PrefKeys.replyAllPackets is set, and it
            // carries an empty string.
            if (PrefKeys.replyAllPackets) {

                String mValue = "";
                replyDailySteps(mValue);

            }



        } catch (NumberFormatException e) {
            e.printStackTrace();
        }



    }




    /**
     * 分包接收活动记录,收齐后解析并保存
     *
     * @param mString
     */

    @Override
    public void onStepSegments(String rawData) {


        try {


            //数据实时保存,每次保存进行数据拼接

            Log.d("dorlebex_bt","原始数据是\t"+rawData);

            // The packet is comma separated; field 2 is the total packet count and field 3 this
            // packet's 1-based index.
            String[] mArray = rawData.split(",");

            String packet_sum =  mArray[2];//总数

            String packet_index =mArray[3];//第几个


            int mSeek_start =9;

            // The header is taken to be 9 characters plus the lengths of the count and the index.
            // With count "3" and index "1", the data starts at offset 11.
            int mSeek_offset =packet_sum.length() + packet_index.length();
            Log.d("dorlebex_bt","原始切割长度是\t"+ (mSeek_start +mSeek_offset ));

            mSeek_start =9 +mSeek_offset;

            // A packet with nothing after its header returns here, before it is stored or
            // acknowledged.
            if (rawData.length() <= mSeek_start) {

                //没有任何数据不需要进行切割
                return;
            }

            //切割数据
            rawData = rawData.substring(mSeek_start);

            // Packet 1 allocates a fresh array sized by the total count, which drops anything kept
            // from an earlier transfer. Later packets write into that array, so packet 1 of the
            // same transfer must come first.
            if (packet_index.equals("1")){

                ActivityRecords.rawFields = new String[Integer.parseInt(packet_sum)];


            }
            //s数组记录
            ActivityRecords.rawFields[Integer.parseInt(packet_index)-1] = rawData;

            // Index "2" is stored in slot 1. An index above the count throws, and the broad catch
            // below swallows it.
            Log.d("dorlebex_bt","第"+packet_index +"个"+ActivityRecords.rawFields[Integer.parseInt(packet_index)-1]);

            //回复数据
            if (!packet_index.equals(packet_sum) || PrefKeys.replyAllPackets) {

                // Each packet except the last is acknowledged with "count,index". The last is
                // acknowledged only when replyAllPackets is set.
                String mValue = packet_sum+","+packet_index;

                replyStepSegments(mValue);

                Log.d("dorlebex_bt","\npacket_sum\t"+packet_sum
                        +"\npacket_index\t"+packet_index);
            }


            // When the index equals the count, all slots are joined in index order. A slot that no
            // packet filled is appended as the text null.
            if (packet_index.equals(packet_sum) ){

                StringBuilder mStringBuilder = new StringBuilder();

                for (String mString_piss : ActivityRecords.rawFields){
                    // 拼接

                    mStringBuilder.append(mString_piss);
                }

                Log.d("dorlebex_bt","数据内容为"+mStringBuilder.toString());

                ActivityRecords mActivityRecords = new ActivityRecords(mStringBuilder.toString());

                for ( ActivityRecords.ActivityEntry e : mActivityRecords.getRecords()){


                    Long dailyStepsID = -1L;


                    // Segments are linked to the daily steps record found by normalized date.
                    // Entries whose day has not been saved are skipped.
                    DailySteps mDailySteps =  DatabaseManager.getInstance().findDailySteps(DateUtils.normalizeDate(e.getDate()));

                    if (mDailySteps == null) continue;

                    dailyStepsID = mDailySteps.getId();

                    // Calories and distance are in tenths, as in onDailySteps, so "55" becomes 5.5
                    // kcal and 5 for the distance.
                    float deltaCalorie = Float.parseFloat(e.getDeltaCalorie()) / 10.f;
                    int deltaDistance = Integer.parseInt(e.getDeltaDistance()) / 10;
                    int deltaSteps = Integer.parseInt(e.getDeltaStep());


                    // 8:00
                    int pieceRecordTime = Integer.parseInt(e.getTime().split(":")[0])*60
                            +Integer.parseInt(e.getTime().split(":")[1]);


                    // The duration is given in seconds and is converted to whole minutes, so
                    // "1800" gives 30. The segment then ends at 510 + 30 = 540.
                    int deltaTime = Integer.parseInt(e.getDeltaTime())/60;


                    // The Long id passes through a string to become an int. An id beyond the int
                    // range throws NumberFormatException, which the catch below handles.
                    DailyStepsSegment entity =
                            new DailyStepsSegment(Integer.parseInt(dailyStepsID+""),deltaSteps,
                                    deltaCalorie,deltaDistance,pieceRecordTime,
                                    (pieceRecordTime+deltaTime),deltaTime);

                    DatabaseManager.getInstance().saveDailyStepsSegment(entity);

                }


            }






        } catch (Exception e) {
            e.printStackTrace();



        }



    }



    /**
     * 解析当天睡眠数据并保存
     *
     * @param parts
     */
    @Override
    public void onDailySleeps(String[] parts) {

        try {


            for (String val: parts) {

                Log.d("dorlebex_bt",val);

            }


            // The sleep window comes from the user's profile session, not from the device data.
            UserProfile session = HitFitApplication.getInstance().getSession();

            String mMacAddress = BoundDeviceManager.getInstance().getDeviceAddress();

            String userID = DatabaseManager.getInstance().getCurrentUserId();


            String suleep_time = session.getSleepStartTime(); //开始睡觉时间
            String wake_time = session.getSleepEndTime();      //睡眠结束时间


            // The start and end times are "HH:mm" strings and are turned into minutes since
            // midnight.
            int suleep_time_hour = Integer.parseInt(suleep_time.split(":")[0]);
            int suleep_time_min = Integer.parseInt(suleep_time.split(":")[1]);
            int wake_time_hour = Integer.parseInt(wake_time.split(":")[0]);
            int wake_time_min = Integer.parseInt(wake_time.split(":")[1]);


            int begin_time = suleep_time_hour * 60 + suleep_time_min;
            int end_time = wake_time_hour * 60 + wake_time_min;


            // The window is taken to run over midnight. A start of 22:30 (1350) and an end of
            // 07:00 (420) give 1440 + 420 − 1350 = 510 minutes.
            int sleep_len = 24 * 60 + end_time - begin_time;


            SleepRecords mRecords = new SleepRecords(parts);

            for (SleepRecords.SleepEntry goal : mRecords.getEntries()){

                Log.d("dorlebex_bt",goal.toString());


                // Deep and light sleep arrive as "H:mm" durations. For example, "2:00" gives 120
                // minutes.
                int records_deep =  Integer.parseInt(goal.getDeepSleep().split(":")[0]) *60
                        +Integer.parseInt(goal.getDeepSleep().split(":")[1]);

                int records_nomal = Integer.parseInt(goal.getLightSleep().split(":")[0]) * 60
                        + Integer.parseInt(goal.getLightSleep().split(":")[1]);


                String[] mArrayDate =  goal.getDate().split("-");


                int mDataYear = Integer.parseInt(mArrayDate[0]);
                int mDataMonth = Integer.parseInt(mArrayDate[1]);
                int mDataDay = Integer.parseInt(mArrayDate[2]);

                // Awake time is the window minus deep and light sleep: 510 − 120 − 300 = 90. The
                // start and end stored here are the profile times, which onSleepSegments later
                // replaces with the device's own times.
                SleepRecord record = new SleepRecord(
                        userID,mMacAddress,begin_time,end_time,
                        records_deep + records_nomal,
                        records_deep,
                        records_nomal,
                        sleep_len - records_deep - records_nomal,
                        DateUtils.normalizeDate(goal.getDate()),
                        mDataYear,
                        mDataMonth,
                        mDataDay);


                DatabaseManager.getInstance().saveSleep(record);




            }


            // As with daily steps, a reply is sent only when replyAllPackets is set, and it
            // carries an empty string.
            if (PrefKeys.replyAllPackets){
                String mValue = "";
                replyDailySleeps(mValue);
            }


        }catch (Exception e){
            e.printStackTrace();
        }








    }


    /**
     * 分包接收睡眠分段数据,收齐后解析并保存
     */
    @Override
    public void onSleepSegments(String rawData) {




        try {

            //数据实时保存,每次保存进行数据拼接

            Log.d("dorlebex_bt","原始数据是\t"+rawData);

            // The packet header is laid out as in onStepSegments: field 2 is the count, field 3
            // the 1-based index, and the data starts at 9 plus their lengths.
            String[] mArray = rawData.split(",");

            String packet_sum =  mArray[2];//总数

            String packet_index = mArray[3];//第几个


            int mSeek_start =9;




            int mSeek_offset =packet_sum.length() + packet_index.length();
            Log.d("dorlebex_bt","原始切割长度是\t"+ (mSeek_start +mSeek_offset ));

            mSeek_start =9 +mSeek_offset;

            if (rawData.length() <= mSeek_start) {

                //没有任何数据不需要进行切割
                return;
            }

            //切割数据

            rawData = rawData.substring(mSeek_start);



            // Packet 1 resets the shared buffer for sleep segments, so it must arrive before the
            // other packets of its transfer.
            if (packet_index.equals("1")){

                //保存数据使用
                ModeRecords.rawSegments = new String[Integer.parseInt(packet_sum)];

            }

            ModeRecords.rawSegments[Integer.parseInt(packet_index)-1] = rawData;

            Log.d("dorlebex_bt"," 第" + packet_index+"个"+ModeRecords.rawSegments[Integer.parseInt(packet_index)-1]);


            //回复数据
            if (!packet_index.equals(packet_sum) || PrefKeys.replyAllPackets) {

                String mValue = packet_sum+","+packet_index;

                replySleepSegments(mValue);

                Log.d("dorlebex_bt","\npacket_sum\t"+packet_sum
                        +"\npacket_index\t"+packet_index);
            }


            // Only the last packet triggers joining and parsing. Earlier packets are only stored
            // and acknowledged.
            if (packet_index.equals(packet_sum) ){

                StringBuilder mStringBuilder = new StringBuilder();

                for (String mString_piss : ModeRecords.rawSegments){
                    // 拼接

                    mStringBuilder.append(mString_piss);
                }


                Log.d("dorlebex_bt","数据内容为"+mStringBuilder.toString());

                ModeRecords mRecords = new ModeRecords(mStringBuilder.toString());



                // The parsed entries are grouped by a date key, which is passed to findSleepByDate
                // as it stands. Groups without a saved daily sleep record are skipped.
                Map<String, List<ModeRecords.ModeEntry>> records =mRecords.getModeGroups();

                for (String key : records.keySet()) {

                    SleepRecord sleepRecord =   DatabaseManager.getInstance().findSleepByDate(key);

                    if (sleepRecord == null) continue;

                    List<ModeRecords.ModeEntry> modeEntry3 = records.get(key);
                    Long mId =  sleepRecord.getSleepId();
                    int sleepstThetime = -1;
                    int sleepTheend = -1;

                    // Entries are assumed to be in time order. Each segment runs from its own time
                    // to the next entry's time.
                    for (int i =0 ;i<modeEntry3.size();i++){

                        int  time_this= Integer.parseInt(modeEntry3.get(i).getTime().split(":")[0]) *60
                                + Integer.parseInt(modeEntry3.get(i).getTime().split(":")[1]);


                        // The first entry's time becomes the record's start.
                        if (i ==0){
                            sleepstThetime = time_this;
                        }

                        SleepSegment entity;

                        // 每段结束时间取下一段的开始时间,最后一段结束于自身
                        if (i != modeEntry3.size() -1){


                            int time_next = Integer.parseInt(modeEntry3.get(i+1).getTime().split(":")[0]) *60
                                    + Integer.parseInt(modeEntry3.get(i+1).getTime().split(":")[1]);

                            entity = new SleepSegment(mId,time_this,time_next,Integer.parseInt(modeEntry3.get(i).getMode()));
                        }else {

                            // The last entry has no successor, so it is saved with equal start and
                            // end, and its time becomes the record's end. For entries at 23:00,
                            // 01:30 and 06:45, the segments are (1380,90), (90,405) and (405,405),
                            // and the record runs from 1380 to 405. With a single entry, the start
                            // and end are the same.
                            entity = new SleepSegment(mId,time_this,time_this,Integer.parseInt(modeEntry3.get(i).getMode()));

                            sleepTheend = time_this;
                        }


                        //entity  保存值
                        DatabaseManager.getInstance().saveSleepSegment(entity);





                    }

                    // Both values are still −1 only when the group is empty, and then the record
                    // is left unchanged.
                    if (sleepstThetime != -1 && sleepTheend != -1){

                        sleepRecord.setStartTime(sleepstThetime);
                        sleepRecord.setEndTime(sleepTheend);

                        // The total is recomputed as light plus deep sleep. This drops the awake
                        // share included in the window used by onDailySleeps.
                        sleepRecord.setTotalTime(sleepRecord.getLightSleepTime() + sleepRecord.getDeepSleepTime());

                        DatabaseManager.getInstance().saveSleep(sleepRecord);

                    }

                }


            }






        }catch (Exception e){
            e.printStackTrace();
        }




    }


    /**
     * 解析心率数据并保存,已有记录时沿用其 id
     *
     * @param mArray
     */

    @Override
    public void onHeartRateRecords(String [] mArray) {

        try {

            HitFitApplication.getInstance().getSession();
            String email = DatabaseManager.getInstance().getCurrentUserId();
            String device_mac = BoundDeviceManager.getInstance().getDeviceAddress();


            for (String val: mArray) {
                Log.d("dorlebex_bt",val);
            }

            HeartRateRecords mRecords = new HeartRateRecords(mArray);

            for (HeartRateRecords.HeartRateEntry goal : mRecords.getEntries()){

                //数据替换

                Log.d("dorlebex_bt",goal.toString());

                // An existing record at the same date and time supplies its id, so the save
                // replaces that record instead of adding another.
                HeartRateRecord mRecord = DatabaseManager.getInstance()
                        .findHeartRateByDate(goal.getDateTime());

                HeartRateRecord heartRate = new HeartRateRecord( email,device_mac,false,goal.getDateTime(),0,
                        Integer.parseInt(goal.getBmp())
                ,null);

                // The update time is set on every save. The create time is set only when no
                // earlier record exists.
                long now = Calendar.getInstance().getTimeInMillis();
                heartRate.setUpdateTime(now);

                if (mRecord != null){
                    heartRate.setHeartRateId(mRecord.getHeartRateId());


                }else {
                    heartRate.setCreateTime(now);
                }

                DatabaseManager.getInstance().saveHeartRate(heartRate);

            }

            // As with the other daily data, a reply is sent only when replyAllPackets is set, and
            // it carries an empty string.
            if (PrefKeys.replyAllPackets){

                String mValue = "";

                replyHeartRateRecords(mValue);

            }



        }catch (Exception e){
            e.printStackTrace();
        }





    }


    /**
     * The reply overrides below only delegate to the base class.
     */
    @Override
    public void replyDailySteps(String val) {
        super.replyDailySteps(val);
    }

    @Override
    public void replyStepSegments(String val) {
        super.replyStepSegments(val);
    }

    @Override
    public void replyDailySleeps(String val) {
        super.replyDailySleeps(val);
    }

    @Override
    public void replySleepSegments(String val) {
        super.replySleepSegments(val);
    }

    @Override
    public void replyHeartRateRecords(String val) {
        super.replyHeartRateRecords(val);
    }

    @Override
    public void replySportData(String val) {
        super.replySportData(val);
    }


    @Override
    public void setDeviceName(String name, DeviceNameListener listener ){

        super.setDeviceName(name,listener);
    }


    @Override
    public void setObject(Object o) {

        // Only a String argument is forwarded, as set command 12. Any other type is ignored.
        if (o instanceof String){

            PedometerCommands.getInstance().sendSetCommand(12,(String)o);
        }



    }


    /**
     * The base class handles the flag first, then the primary flags command is sent.
     */
    @Override
    public void disableFlag(boolean flag){

        super.disableFlag(flag);
        PedometerCommands.getInstance().sendPrimaryFlags(flag);

    }

    /**
     * The base class handles the flag first, then the secondary flags command is sent.
     */
    @Override
    public void queryFlag(boolean flag){

        super.queryFlag(flag);
        PedometerCommands.getInstance().sendSecondaryFlags(flag);

    }


    /**
     * Unlike the neighbouring overrides, this one does not call the base class and only sends set
     * command 10.
     */
    @Override
    public void setUserInfo(String value) {


        PedometerCommands.getInstance().sendSetCommand(10, value);

    }


    /**
     * The base class handles the value first, then the same value is sent as set command 45.
     */
    @Override
    public void refreshStateFor(String value) {

        super.refreshStateFor(value);

        PedometerCommands.getInstance().sendSetCommand(45, value);

    }


    @Override
    public void startMeasureFlag(boolean flag){


        // The stored period is a pair of half-hour slot indexes, both defaulting to 0.
        int begin =  PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.PERIOD_BEGIN_KEY,0);
        int end =  PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.PERIOD_END_KEY,0);

        // The end slot is inclusive, so one is added to reach the time at which it finishes. An
        // end of 43 becomes 44, which is 22:00.
        end = end + 1;

        // 以半小时为单位的索引换算成小时和分钟
        int mHour_begin = begin / 2;
        // An odd index adds 30 minutes. For example, begin 17 gives 8:30 and begin 16 gives 8:00.
        int mMin_begin = (begin % 2) * 30;

        int mHour_end = end /2;
        int mMin_end = (end % 2) * 30;


        // When the flag is set, the whole day "0,0,24,0" is sent and the stored period is ignored.
        if (flag){

            PedometerCommands.getInstance().sendSetCommand(50,"0,0,24,0");

        }else {

            // The end time is sent before the begin time. Slots 16 to 43 give "22,0,8,0".
            PedometerCommands.getInstance().sendSetCommand(50, mHour_end + "," + mMin_end + "," + mHour_begin+","+mMin_begin);



        }

        Log.d("dorlebex_0313",begin+","+end+","+ mHour_end+","+ mMin_end+","+ mHour_begin+","+mMin_begin);

    }


    @Override
    public void setCameraMode(boolean flag){


        // The local controller's mode is set first, then set command 14 is sent with 1 for on and
        // 0 for off.
        RemoteCameraController2.getInstance().setCameraMode(flag?1:0);
        RemoteCameraController2.getInstance().sendMessage("RET,SET,14," + (flag?1:0));
    }






}
