/*
 * Declares the wristband link contract with no implementation. Some methods take raw reply data as
 * a String or String array; others are commands that take nothing, a flag, a name or a loosely
 * typed Object. All return void, and setDeviceName is the only method that takes a listener.
 */
package com.dorlebex.hitfitpro.bluetooth;

import com.mediatek.wearable.DeviceNameListener;

public interface WristbandCommands {
    void onStepSegments(String rawData);
    void onDeviceInfo(String[] parts);
    /**
     * values is a varargs array, so a call with no values passes an empty array rather than null.
     * size is a separate argument, and the signature does not tie it to values.length.
     */
    void sendRaw(int size, Object... values);
    /**
     * This Object parameter, like those of sendObject, syncAlarms, disableObject and setObject,
     * accepts any type, so the compiler checks nothing about the data passed.
     */
    void sendData(Object data);
    void sendPing();
    void sendStringWithValue(String key, int value);

    void initialize();
    void release();
    void disconnect();
    void reconnect();
    void requestDeviceInfo();
    void requestHistory();
    void cancelRequest();

    void setDeviceName(String name, DeviceNameListener listener);
    void openConnection();
    void closeConnection();

    void startSync();
    void startSyncFor(String deviceName);
    void stopSync();
    void findDevice();
    void syncClockFor(String deviceName);
    void finishSession();

    void registerListener();
    void onAgpsRequest(String deviceName);
    void syncSchedules();
    void setUserInfo(String deviceName);

    void refreshState();
    void refreshStateFor(String deviceName);
    void queryAll();
    void queryFlag(boolean flag);
    void syncAlarms(Object obj);
    void onSportData(String key);
    void onDailySleeps(String[] items);

    void sendUserInfo(com.garmetor.wristband2.bean.f config);
    void sendObject(Object obj);

    void setCameraMode(boolean flag);
    void enableArray(String[] items);
    void disableFlag(boolean flag);
    void onDailySteps(String[] items);
    void disableObject(Object obj);
    void onSleepSegments(String key);

    void setApkStatus(boolean flag);
    void onHeartRateRecords(String[] items);
    void onSwimData(String key);
    void setDefaults();

    void startMeasureFlag(boolean flag);
    void startMeasure();
    void onSportIndexes(String[] items);
    void stopMeasure();
    void onSwimIndexes(String[] items);

    void requestData();
    void readStatus();
    void clearData();
    void resetDevice();
    void onDialReply(String[] items);
    void setObject(Object obj);
    void closeConnectionFor(String key);
    void sendPingTo(String key);
    void runSelfTest();
    void startFirmwareUpdate();
    void resetSettings();
}
