package com.dorlebex.hitfitpro.bluetooth;

import com.mediatek.wearable.DeviceNameListener;

/**
 * Command surface for the wristband connection; it only declares methods and holds no state.
 */
public interface WristbandCommands {
    void sendString(String rawData);
    void sendArray(String[] parts);
    void sendRaw(int size, Object... values);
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

    void connectDevice(String deviceId, DeviceNameListener listener);
    void openConnection();
    void closeConnection();

    void startSync();
    void startSyncFor(String deviceName);
    void stopSync();
    void syncClock();
    void syncClockFor(String deviceName);
    void finishSession();

    void registerListener();
    void registerListenerFor(String deviceName);
    void unregisterListener();
    void unregisterListenerFor(String deviceName);

    void refreshState();
    void refreshStateFor(String deviceName);
    void queryAll();
    void queryFlag(boolean flag);
    void queryObject(Object obj);
    void queryString(String key);
    void queryArray(String[] items);

    /**
     * The config type is named by a single letter and is passed through as given.
     */
    void sendUserInfo(com.garmetor.wristband2.bean.f config);
    void sendObject(Object obj);

    void enableFlag(boolean flag);
    void enableArray(String[] items);
    void disableFlag(boolean flag);
    void disableArray(String[] items);
    void disableObject(Object obj);
    void disableString(String key);

    void setFlag(boolean flag);
    void setArray(String[] items);
    void setString(String key);
    void setDefaults();

    void startMeasureFlag(boolean flag);
    void startMeasure();
    void startMeasureArray(String[] items);
    void stopMeasure();
    void stopMeasureArray(String[] items);

    void requestData();
    void readStatus();
    void clearData();
    void resetDevice();
    void requestDataArray(String[] items);
    void setObject(Object obj);
    void closeConnectionFor(String key);
    void sendPingTo(String key);
    void runSelfTest();
    void startFirmwareUpdate();
    void resetSettings();
}
