/*
 * Turns settings stored in the database and in preferences into watch commands. Each overridden
 * handler method reads the current values and shapes them into what a static builder takes: a
 * HashMap keyed by field name, a pair of bytes or a single value. It then sends the resulting byte
 * array through the shared Bluetooth manager singleton's sendData. The class keeps no fields, so
 * methods that need settings read them again on every call. refreshStateFor, queryFlag,
 * disableFlag and setCameraMode run the superclass method before sending; the other overrides
 * replace it.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.DefaultFlags;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.gesture.GestureSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sends the same app settings to a KCT watch, building each command through com.valbelia.command.BleCommands
 * and sending it through com.valbelia.bluetooth.KctBluetoothManager.
 */
public class KctDeviceCommander extends BluetoothDataHandler {

    @Override
    public void setUserInfo(String address) {
        // Nothing is sent when there is no current user.
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        if (user != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("sex", user.getGender() ? 1 : 0);
            // The casts put plain ints into the map whatever numeric type the profile getters
            // return.
            map.put("weight", (int) user.getWeight());
            map.put("height", (int) user.getHeight());
            map.put("age", 25);
            // The goal key is added only when a default goal exists, so the builder can receive a
            // map without it.
            SportGoal g = DatabaseManager.getInstance().findDefaultGoal();
            if (g != null) {
                map.put("goal", g.getDayStep());
            }
            byte[] data = com.valbelia.command.BleCommands.buildUserProfile(HitFitApplication.getInstance(),map);
            com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
        }
    }

    @Override
    public void findDevice() {
        // Takes no parameters and sends a single status-request command.
        byte[] data = com.valbelia.command.BleCommands.buildRequestStatus();
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
    }

    @Override
    public void refreshStateFor(String address) {
        // The superclass work runs first, then the time sync and the time format go out as two
        // separate writes in that order.
        super.refreshStateFor(address);
        byte[] data = com.valbelia.command.BleCommands.buildTimeSync();
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
        byte[] data1 = com.valbelia.command.BleCommands.buildTimeFormat(HitFitApplication.getInstance());
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data1);
    }

    @Override
    public void queryFlag(boolean enable) {
        super.queryFlag(enable);
        // Both unit flags travel in one two-byte command: the first byte comes from the argument
        // and the second from the stored Fahrenheit preference. disableFlag builds the same pair
        // with the roles swapped.
        boolean b = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.IS_FAHRENHEIT, DefaultFlags.FAHRENHEIT_DEFAULT);
        Log.d("acmefit0531","unit isI\t"+enable);
        Log.d("acmefit0531","unit isF\t"+b);
        byte[] data = com.valbelia.command.BleCommands.buildTwoBytes(enable ? 1 : 0,b ? 1 : 0);
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
    }

    @Override
    public void disableFlag(boolean enable) {
        super.disableFlag(enable);
        // The first byte now comes from the stored imperial preference and the second from the
        // argument. For example, imperial stored true and enable false gives the pair (1, 0).
        boolean b = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.IS_IMPERIAL, DefaultFlags.IMPERIAL_DEFAULT);
        Log.d("acmefit0531","temp isI\t"+b);
        Log.d("acmefit0531","temp isF\t"+enable);
        byte[] data = com.valbelia.command.BleCommands.buildTwoBytes(b ? 1 : 0,enable ? 1 : 0);
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
    }

    @Override
    public void setCameraMode(boolean enable) {
        super.setCameraMode(enable);
        // true sends 1 and false sends 2, not 0.
        byte[] data = com.valbelia.command.BleCommands.buildSingleByte(enable ? 1 : 2);
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
    }

    @Override
    public void disableObject(Object object) {
        // Only an Integer is sent; any other object, null included, fails instanceof and no
        // command goes out.
        if(object instanceof Integer){
            byte[] data = com.valbelia.command.BleCommands.buildGoalByte((Integer)object);
            com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
        }
    }

    @Override
    public void sendObject(Object object) {
        // Only a GestureSetting is sent. Its hand value and its raise and wrist toggles go into
        // one command.
        if(object instanceof GestureSetting){
            GestureSetting g = (GestureSetting) object;
            byte[] data = com.valbelia.command.BleCommands.buildToggles(g.getHand(),g.isRaise(),g.isWrist());
            com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
        }
    }

    @Override
    public void setObject(Object object) {
        // The argument is not read; every value comes from the sedentary preferences.
        boolean enable=PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.SEDENTARY_HOUR_ENABLE, false);
        Log.d("acmefit_device_sed","watch io 020 get\t"+enable);
        int start=PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.SEDENTARY_START_HOUR, 0);
        // Adding 1 to the stored end hour means the defaults, 0 to 23, are sent as start 0 and end
        // 24.
        int end=PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.SEDENTARY_END_HOUR,23)+1;
        boolean[] weeks= (boolean[]) PrefsStore.getObject(HitFitApplication.getInstance(), PrefKeys.SEDENTARY_WEEKS);
        String week="";
        // With weeks[0] true and the other days false, the string built below is 0000001, because
        // index 0 is placed last.
        if(weeks==null){
            week="00000000";
        }else{
            // the watch expects Monday first and Sunday last
            week+=(weeks[1]?1:0)+""+(weeks[2]?1:0)+""+(weeks[3]?1:0)+""+(weeks[4]?1:0)+""+(weeks[5]?1:0)+""+(weeks[6]?1:0)+""+(weeks[0]?1:0);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable",enable);
        map.put("start",start);
        map.put("end",end);
        map.put("repeat",week);
        // time and threshold are fixed values and are not taken from preferences.
        map.put("time",60);
        map.put("threshold",30);
        byte[] data = com.valbelia.command.BleCommands.buildSleepMonitor(map);
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
    }

    @Override
    public void syncAlarms(Object object) {
        // Only enabled alarms are listed and the argument is not read. An empty result still
        // builds and sends one command from an empty list.
        List<Alarm2> l = DatabaseManager.getInstance().getEnabledAlarms();
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (Alarm2 a : l) {
            String repeat = a.getRepeat();
            // An empty repeat string is replaced by seven zeros so that the substring calls below
            // do not throw.
            if(repeat.length()<1){
                repeat="0000000";
            }
            String first=repeat.substring(0,1);
            HashMap<String, Object> map = new HashMap<>();
            map.put("enable",a.isStatus());
            // The reminder time is treated as seconds of the day: 27000 gives hour 7 (27000/3600)
            // and minute 30 (1800/60).
            map.put("hour",(int)(a.getReminderTime()/3600));
            map.put("minute",(int)(a.getReminderTime()%3600/60));
            // The first character moves to the end, so 1100000 becomes 1000001. This is the same
            // rotation setObject applies to its boolean array.
            map.put("repeat",repeat.substring(1)+first);
            map.put("type",1);
            list.add(map);
        }
        byte[] data = com.valbelia.command.BleCommands.buildAlarms(list);
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
    }

    @Override
    public void startSync() {
        // Sends one request for detail data and nothing else.
        byte[]data = com.valbelia.command.BleCommands.buildRequestDetails();
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
    }

    @Override
    public void openConnection() {
        // Sends the drink reminder preferences. The week string uses the same index-0-last order
        // and the same +1 end hour as setObject.
        boolean[] weeks = (boolean[]) PrefsStore.getObject(HitFitApplication.getInstance(), PrefKeys.DRINK_WEEKS);
        boolean enable = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.DRINK_ENABLE,
                true);
        int startTime = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.DRINK_START_HOUR, 0);
        int endTime = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.DRINK_WATER_END_HOUR, 23) + 1;
        String week="";
        if(weeks==null){
            week="00000000";
        }else{
            week+=(weeks[1]?1:0)+""+(weeks[2]?1:0)+""+(weeks[3]?1:0)+""+(weeks[4]?1:0)+""+(weeks[5]?1:0)+""+(weeks[6]?1:0)+""+(weeks[0]?1:0);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable",enable);
        map.put("startHour",startTime);
        // Start and end minutes are always 0 and the interval is fixed at 60, so only whole hours
        // from preferences are sent.
        map.put("startMin",0);
        map.put("endHour",endTime);
        map.put("endMin",0);
        map.put("repeat",week);
        map.put("interval",60);
        byte[] data = com.valbelia.command.BleCommands.buildSedentary(map);
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
    }

    @Override
    public void closeConnection() {
        boolean disableHeart = PrefsStore.getBoolean(HitFitApplication.getInstance(),
                PrefKeys.HEART_RATE_ENABLE, false);
        // The stored start and end values are half-hour slots: a start of 15 is 450 minutes, sent
        // as 7:30, and a stored end of 15 plus 1 is 480 minutes, sent as 8:00.
        int firstHeart = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.HEART_RATE_START, 0);
        int secondHeart = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.HEART_RATE_END,
                0) + 1;
        Log.d("acmefit1", "setHeartRateTimeZone: ");
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable",disableHeart);
        map.put("startHour",firstHeart*30/60);
        map.put("startMin",firstHeart*30%60);
        map.put("endHour",secondHeart*30/60);
        map.put("endMin",secondHeart*30%60);
        map.put("interval",10);
        byte[] data = com.valbelia.command.BleCommands.buildLongSitReminder(map);
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
    }

    @Override
    public void startMeasureFlag(boolean enable) {
        int hrStart=PrefsStore.getInt(HitFitApplication.getInstance(),
                PrefKeys.DISTURB_START, 0);
        int hrOver=PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.DISTURB_END, 0)+1;
        // The values are half-hour slots: a start of 45 gives 22:30, and a stored end of 13 plus 1
        // gives 14, which is 7:00.
        int startHour=hrStart/2;
        int startMin=(hrStart%2)*30;
        int endHour=hrOver/2;
        int endMin=(hrOver%2)*30;
        HashMap<String, Object> map = new HashMap<>();
        // The map holds the negation of the argument, so passing false sends enable true.
        map.put("enable",!enable);
        map.put("startHour",startHour);
        map.put("startMin",startMin);
        map.put("endHour",endHour);
        map.put("endMin",endMin);
        byte[] data = com.valbelia.command.BleCommands.buildNotDisturb(map);
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
        Log.d("acmefit_disturb", !enable+"\tstart\t"+startHour+":"+startMin+"\tend\t"+endHour+":"+endMin);
    }

    @Override
    public void startFirmwareUpdate() {
        // Sends nothing itself and hands off to the DeviceDataHandler singleton's syncAllData.
        DeviceDataHandler.getInstance().syncAllData();
    }
}
