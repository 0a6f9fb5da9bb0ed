/*
 * Turns stored alarms, reminder windows, goals, user details and on/off preferences into the
 * bracelet SDK's model objects or switch values and passes them to the ZhBraceletService held by
 * HitFitApplication. Each method re-reads its inputs from PrefsStore or DatabaseManager on every
 * call, and the class keeps no state of its own. Every service call sits behind a null check, so
 * while the service is absent a method still runs its super call and reads but sends nothing. Some
 * overrides call super before their device command, and setObject calls it after.
 */
package com.dorlebex.hitfitpro.bluetooth;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 手环命令发送器：通过 ZhBraceletService 向手环发送闹钟、提醒、目标、用户信息等设置。
 */
public class BraceletCommandSender extends BluetoothDataHandler {

    @Override
    public void refreshStateFor(String address) {
        // The base-class refresh runs first, then the bracelet is asked to report its device info.
        super.refreshStateFor(address);

        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            HitFitApplication.getInstance().getZhBraceletService().requestDeviceInfo();
        }
    }

    @Override
    public void queryFlag(boolean flag) {
        // The switch gets the inverse of the argument, so passing true turns switch B off.
        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            HitFitApplication.getInstance().getZhBraceletService().setSwitchB(!flag);
        }
    }

    @Override
    public void findDevice() {
        super.findDevice();

        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            HitFitApplication.getInstance().getZhBraceletService().findBracelet();
        }
    }

    @Override
    public void setCameraMode(boolean flag) {
        // Only the true case sends anything; passing false neither closes the camera nor calls the
        // service.
        if (flag) {
            if (HitFitApplication.getInstance().getZhBraceletService() != null) {
                HitFitApplication.getInstance().getZhBraceletService().openCamera();
            }
        }
    }

    @Override
    public void syncAlarms(Object obj) {
        // The argument is ignored; the enabled alarms from the database are the only input, and
        // the list index becomes the alarm id, so device slots follow the list order starting at
        // 0.
        List<Alarm2> enabledAlarms = DatabaseManager.getInstance().getEnabledAlarms();
        ArrayList<com.melrenia.zhbraceletsdk.model.DataItem> dataItemArrayList = new ArrayList<>();
        if (enabledAlarms != null && enabledAlarms.size() > 0) {
            for (int i = 0; i < enabledAlarms.size(); i++) {
                Alarm2 alarm2 = enabledAlarms.get(i);

                com.melrenia.zhbraceletsdk.model.DataItem dataItem = new com.melrenia.zhbraceletsdk.model.DataItem();
                dataItem.setAlarmId(i);
                // The reminder time is split by plain division: 27000 gives hour 7, remainder
                // 1800, minute 30; any leftover seconds are dropped.
                Long time = alarm2.getReminderTime();
                int hour = (int) (time / 3600);
                time = time % 3600;
                int minute = (int) (time / 60);
                dataItem.setHour(hour);
                dataItem.setMinute(minute);
                // The encoded value is an 8-bit binary string: the status bit first, then seven
                // repeat bits.
                StringBuilder s = new StringBuilder();
                if (alarm2.isStatus()) {
                    s.append("1");
                } else {
                    s.append("0");
                }
                // 开关位后按设备要求的星期顺序重排重复位
                char[] charArray = alarm2.getRepeat().toCharArray();
                // The repeat string needs at least seven '0'/'1' characters; chars 5 to 0 come
                // first, then char 6. For status on and repeat "1000001" the bits are "10000011",
                // which parses to 131.
                s.append(charArray[5]);
                s.append(charArray[4]);
                s.append(charArray[3]);
                s.append(charArray[2]);
                s.append(charArray[1]);
                s.append(charArray[0]);
                s.append(charArray[6]);
                String type = s.toString();
                dataItem.setEncodedData(Integer.parseInt(type, 2));
                // The repeat string is parsed as a decimal number, so this is true only when every
                // repeat digit is 0, that is, for an alarm with no repeat days.
                dataItem.setEnabled(Integer.parseInt(alarm2.getRepeat()) == 0);
                dataItemArrayList.add(dataItem);
            }
        }
        // The list is sent even when empty, so having no enabled alarms still sends an empty item
        // list.
        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            HitFitApplication.getInstance().getZhBraceletService().sendItems(dataItemArrayList);
        }
    }

    @Override
    public void syncSchedules() {
        super.syncSchedules();

        List<Alarm2> alarm2List = DatabaseManager.getInstance().findInactiveAlarms();

        // One request object is reused across the loop, so each alarm overwrites the previous
        // fields and the values of the last alarm in the list are the ones sent; with an empty
        // list, the request goes out with no fields set.
        com.melrenia.zhbraceletsdk.model.CommandRequest commandRequest = new com.melrenia.zhbraceletsdk.model.CommandRequest();
        for (int i = 0; i < alarm2List.size(); i++) {
            Alarm2 alarm2 = alarm2List.get(i);
            // Here the reminder time is treated as epoch seconds and scaled to milliseconds for
            // Calendar.
            Long calendarTime = alarm2.getReminderTime() * 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(calendarTime);

            commandRequest.setEnable(alarm2.getStatus());

            commandRequest.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            // Calendar months count from 0, hence the +1. The year is sent as an offset from 2000,
            // so 2025 becomes 25.
            commandRequest.setMonth(calendar.get(Calendar.MONTH) + 1);
            commandRequest.setYear(calendar.get(Calendar.YEAR) - 2000);
            commandRequest.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            commandRequest.setMinute(calendar.get(Calendar.MINUTE));
        }
        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            HitFitApplication.getInstance().getZhBraceletService().sendCommand(commandRequest);
        }
    }

    @Override
    public void setObject(Object obj) {
        boolean b = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.KEY_STEP_REMIND_ENABLED, true);
        int stepStart = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.KEY_STEP_REMIND_START, 0);
        // The start and end prefs are half-hour slot indexes. One is added to the end so that the
        // selected end slot is included in the window.
        int stepEnd = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.KEY_STEP_REMIND_END, 0) + 1;

        com.melrenia.zhbraceletsdk.model.Logger logger = new com.melrenia.zhbraceletsdk.model.Logger();
        logger.setEnabled(b);
        logger.setInterval(1);
        // Slot × 30 gives minutes since midnight. Start 16 gives 480, which is 8:00; stored end 43
        // becomes 44, giving 1320, which is 22:00.
        logger.setStartHour((30 * stepStart) / 60);
        logger.setStartMinute((30 * stepStart) % 60);
        logger.setEndHour((30 * stepEnd / 60));
        logger.setEndMinute((30 * stepEnd % 60));

        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            HitFitApplication.getInstance().getZhBraceletService().sendSettings(logger);
        }

        // Unlike most overrides here, the base class runs only after the reminder settings have
        // been sent.
        super.setObject(obj);
    }

    @Override
    public void refreshState() {
        super.refreshState();
    }

    @Override
    public void openConnection() {
        boolean b = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.KEY_HEART_RATE_ENABLED, true);
        int heartRateStart = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.KEY_HEART_RATE_START, 0);
        // The heart-rate monitoring window uses the same half-hour-slot mapping as the step
        // reminder, including +1 on the end slot.
        int heartRateEnd = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.KEY_HEART_RATE_END, 0) + 1;

        com.melrenia.zhbraceletsdk.model.ActionCallback actionCallback = new com.melrenia.zhbraceletsdk.model.ActionCallback();
        actionCallback.setMonitoring(b);
        actionCallback.setInterval(1);
        actionCallback.setStartHour((30 * heartRateStart) / 60);
        actionCallback.setStartMinute((30 * heartRateStart) % 60);
        actionCallback.setEndHour((30 * heartRateEnd / 60));
        actionCallback.setEndMinute((30 * heartRateEnd % 60));

        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            HitFitApplication.getInstance().getZhBraceletService().sendRequest(actionCallback);
        }
    }

    @Override
    public void registerListener() {
        // The preference defaults to true when it has never been saved, so switch E is turned on
        // by default.
        boolean b = PrefsStore.getBoolean(HitFitApplication.getInstance(), "DISTURB_SETTING", true);
        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            HitFitApplication.getInstance().getZhBraceletService().setSwitchE(b);
        }
    }

    @Override
    public void sendRaw(int key, Object... objs) {
        super.sendRaw(key, objs);

        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            // The first argument must be an int and the second a String, or the casts throw
            // ClassCastException. With fewer than two arguments, only the base class sees the
            // call.
            if (objs.length > 1) {
                HitFitApplication.getInstance().getZhBraceletService().sendWithValue((String) objs[1], (int) objs[0]);
            }
        }
    }

    @Override
    public void runSelfTest() {
        super.runSelfTest();

        SportGoal sportGoal = DatabaseManager.getInstance().findDefaultGoal();

        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            // When no default goal is stored, the target falls back to 8000 steps.
            int stepsGoal = sportGoal != null ? sportGoal.getDayStep() : 8000;
            HitFitApplication.getInstance().getZhBraceletService().setTargetValue(stepsGoal);
        }
    }

    @Override
    public void setUserInfo(String address) {
        UserProfile userInfo = DatabaseManager.getInstance().getCurrentUser();
        // Without a current user, nothing is built and neither the service nor the base class is
        // called.
        if (userInfo == null) {
            return;
        }

        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            com.melrenia.zhbraceletsdk.model.BraceletConfig braceletConfig = new com.melrenia.zhbraceletsdk.model.BraceletConfig();
            braceletConfig.setAge(DateUtils.calculateAge(userInfo.getBirthday()));
            braceletConfig.setMale(Boolean.valueOf(userInfo.getGender()));
            // The casts truncate, so a height of 175.9 is sent as 175.
            braceletConfig.setHeight((int) userInfo.getHeight());
            braceletConfig.setWeight((int) userInfo.getWeight());

            HitFitApplication.getInstance().getZhBraceletService().saveUserConfig(braceletConfig);
        }
    }

    @Override
    public void finishSession() {
        // This defaults to false when unset and drives switch C.
        boolean b = PrefsStore.getBoolean(HitFitApplication.getInstance(), "TIMEFORMAT", false);
        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            HitFitApplication.getInstance().getZhBraceletService().setSwitchC(b);
        }
    }

    @Override
    public void startMeasureFlag(boolean flag) {
        // The flag argument is ignored; only the stored preference, which defaults to true, sets
        // switch D.
        boolean isPractice = PrefsStore.getBoolean(HitFitApplication.getInstance(), "TURN_WRIST_LIGHT", true);
        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            HitFitApplication.getInstance().getZhBraceletService().setSwitchD(isPractice);
        }
    }
}
