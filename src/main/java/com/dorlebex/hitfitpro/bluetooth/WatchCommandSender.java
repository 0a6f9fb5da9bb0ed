/*
 * Adapts the Bluetooth data-handler callbacks to the watch: most sync, query, measure, data and
 * reply hooks simply defer to the base class, while the rest turn each call into a numbered set or
 * get command on the shared PedometerCommands singleton. Dial replies go to the DialManager
 * singleton and camera mode changes to the RemoteCameraController2 singleton. The no-disturb
 * window is read from stored preferences at send time, so it reflects whatever the picker last
 * saved.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.data.dial.DialManager;
import com.dorlebex.hitfitpro.media.remotecamera.RemoteCameraController2;
import com.mediatek.wearable.DeviceNameListener;

public class WatchCommandSender extends BluetoothDataHandler {


    @Override
    public void startSync() {
        super.startSync();
    }

    @Override
    public void stopSync() {
        super.stopSync();
    }

    @Override
    public void queryAll() {
        super.queryAll();
    }

    @Override
    public void setDefaults() {
        super.setDefaults();
    }

    @Override
    public void startMeasure() {
        super.startMeasure();
    }

    @Override
    public void stopMeasure() {
        super.stopMeasure();
        Log.d("fitapp_heartrate", "WatchIO028 getHeartRateRecords");
    }

    @Override
    public void requestData() {
        super.requestData();
    }

    @Override
    public void readStatus() {
        super.readStatus();
    }

    @Override
    public void onDeviceInfo(String[] s) {
        super.onDeviceInfo(s);
    }

    @Override
    public void onDailySteps(String[] s) {
        super.onDailySteps(s);
    }

    @Override
    public void onStepSegments(String s) {
        super.onStepSegments(s);
    }

    @Override
    public void onDailySleeps(String[] s) {
        super.onDailySleeps(s);
    }

    @Override
    public void onSleepSegments(String s) {
        super.onSleepSegments(s);
    }

    @Override
    public void onHeartRateRecords(String[] s) {
        super.onHeartRateRecords(s);
    }

    @Override
    public void onSportIndexes(String[] s) {
        super.onSportIndexes(s);
    }

    @Override
    public void onSportData(String s) {
        super.onSportData(s);
    }

    @Override
    public void replyDailySteps(String values) {
        super.replyDailySteps(values);

    }

    @Override
    public void replyStepSegments(String values) {
        super.replyStepSegments(values);

    }

    @Override
    public void replyDailySleeps(String values) {
        super.replyDailySleeps(values);

    }

    @Override
    public void replySleepSegments(String values) {
        super.replySleepSegments(values);

    }

    @Override
    public void replyHeartRateRecords(String values) {
        super.replyHeartRateRecords(values);

    }

    @Override
    public void replySportData(String values) {
        super.replySportData(values);

    }

    /**
     * The override receives the string first and the int second, but the command call takes the
     * int as the command id and the string as its payload.
     */
    @Override
    public void sendStringWithValue(String s, int i) {
        PedometerCommands.getInstance().sendSetCommand(i, s);
    }

    @Override
    public void onDialReply(String[] values) {
        // Dial replies skip the base class and are handed unchanged to DialManager.
        DialManager.getInstance().onReceiveReply(values);
    }

    @Override
    public void closeConnectionFor(String address) {
        // Sends set command 36 with the address as its payload; the base-class implementation is
        // not called.
        PedometerCommands.getInstance().sendSetCommand(36, address);
    }

    @Override
    public void setDeviceName(String name, DeviceNameListener deviceNameListener) {
        super.setDeviceName(name, deviceNameListener);
    }

    @Override
    public void setObject(Object o) {
        // Only String objects produce a command (id 12); any other type, including null, is
        // dropped with no effect.
        if (o instanceof String) {
            PedometerCommands.getInstance().sendSetCommand(12, (String) o);
        }
    }

    @Override
    public void disableFlag(boolean flag) {
        // Base-class handling runs first, then the same boolean is pushed as the primary flags.
        super.disableFlag(flag);
        PedometerCommands.getInstance().sendPrimaryFlags(flag);
    }

    @Override
    public void queryFlag(boolean flag) {
        // Same order as disableFlag, but the boolean is sent as the secondary flags.
        super.queryFlag(flag);
        PedometerCommands.getInstance().sendSecondaryFlags(flag);
    }

    @Override
    public void sendPingTo(String address) {
        // The base class is notified before command 1001 carries the address to the watch.
        super.sendPingTo(address);
        PedometerCommands.getInstance().sendSetCommand(1001, address);
    }

    @Override
    public void resetSettings() {
        // Issues a get request (id 19) rather than a set command, and does not call the base-class
        // implementation.
        PedometerCommands.getInstance().sendGetCommand(19, "");
    }

    @Override
    public void onAgpsRequest(String address) {
        super.onAgpsRequest(address);
    }

    @Override
    public void setUserInfo(String address) {
        // The argument is forwarded unchanged as the payload of set command 10.
        PedometerCommands.getInstance().sendSetCommand(10, address);
    }

    @Override
    public void refreshStateFor(String address) {
        // Base class first, then set command 45 for the same address.
        super.refreshStateFor(address);
        PedometerCommands.getInstance().sendSetCommand(45, address);
    }

    @Override
    public void startMeasureFlag(boolean bo) {
        // Stored values are the no-disturb picker's half-hour slot indexes
        int startHeartHour = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.NO_DISTURB_START, 0);
        // The +1 moves the end to the close of the chosen half-hour slot, so the last picked slot
        // is included: stored 13 (6:30) becomes 14, which is 7:00, and stored 47 becomes 48, which
        // is 24:00.
        int endHeartHour = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.NO_DISTURB_END, 0) + 1;

        // Each slot is half an hour, so slot 44 gives hour 22, minute 0, and slot 45 gives 22:30.
        int start_hour = startHeartHour / 2;
        int start_minute = (startHeartHour % 2) * 30;

        int end_hour = endHeartHour / 2;
        int end_minute = (endHeartHour % 2) * 30;

        // When the flag is true, the stored window is ignored and a fixed 0:00 to 24:00 span is
        // sent in the same hour,minute,hour,minute layout.
        if (bo) {
            PedometerCommands.getInstance().sendSetCommand(50, "0,0,24,0");
        } else {
            // The end time comes before the start time in the payload: with start slot 44 and end
            // slot 13 this sends "7,0,22,0".
            PedometerCommands.getInstance().sendSetCommand(50, end_hour + "," + end_minute + "," + start_hour + "," + start_minute);
        }
        Log.d("fitapp_0313", startHeartHour + "," + endHeartHour + "," + end_hour + "," + end_minute + "," + start_hour + "," + start_minute);
    }

    @Override
    public void setCameraMode(boolean flag) {
        // The controller's mode is updated before the watch is told, using 1 for on and 0 for off
        // in both places.
        RemoteCameraController2.getInstance().setCameraMode(flag ? 1 : 0);
        RemoteCameraController2.getInstance().sendMessage("RET,SET,14," + (flag ? 1 : 0));
    }

}
