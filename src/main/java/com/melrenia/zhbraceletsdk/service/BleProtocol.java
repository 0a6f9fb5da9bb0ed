/*
 * Runs the phone side of a framed BLE protocol with a bracelet. Commands built by BleCommands go
 * out on the write characteristic in 20-byte chunks. Notification chunks are reassembled by
 * parseFrame into rxBuffer; once a frame is complete, dispatchPacket routes it by its command byte
 * to a handler that parses it and notifies every DataListener through ListStore. Reassembly state
 * is kept between calls, so chunks must arrive in order. TransmissionTask streams pendingData
 * through a separate settings characteristic, retrying each packet. A sync result updates the
 * stored flag, resends the screen setting and reports back after a short delay.
 */
package com.melrenia.zhbraceletsdk.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.melrenia.zhbraceletsdk.model.ActionCallback;
import com.melrenia.zhbraceletsdk.model.BraceletConfig;
import com.melrenia.zhbraceletsdk.model.CommandRequest;
import com.melrenia.zhbraceletsdk.model.DailySleepSummary;
import com.melrenia.zhbraceletsdk.model.DataItem;
import com.melrenia.zhbraceletsdk.model.DeviceInfo;
import com.melrenia.zhbraceletsdk.model.HeartRateData;
import com.melrenia.zhbraceletsdk.model.ScreenInfo;
import com.melrenia.zhbraceletsdk.model.SleepData;
import com.melrenia.zhbraceletsdk.model.SportData;
import com.melrenia.zhbraceletsdk.a.UserInfo;
import com.melrenia.zhbraceletsdk.listener.DataListener;

import java.util.ArrayList;
import java.util.List;

class BleProtocol
{

    private final String logTag = "BleProtocol.class";

    /**
     * Holds the frame being reassembled; parseFrame rejects any frame that would run past its 400
     * bytes.
     */
    byte[] rxBuffer = new byte[400];

    /**
     * Nothing in this class writes into it, so parseFrame's copy from it only blanks the start of
     * rxBuffer before a new frame.
     */
    byte[] txBuffer = new byte[400];

    BluetoothGatt gatt;

    Context context;

    /**
     * 0 means waiting for a chunk that starts a frame with 0xAB; 1 means continuation chunks are
     * being appended.
     */
    private int parseState = 0;

    /**
     * Write offset into rxBuffer for the next continuation chunk.
     */
    private int rxLength = 0;

    /**
     * Bytes still expected for the current frame; the frame is complete once this reaches zero or
     * below.
     */
    private int rxRemaining = 0;

    /**
     * Set by parseFrame when rxBuffer holds a complete frame; onCharacteristicChanged dispatches
     * only while it is true.
     */
    boolean frameReady = false;

    /**
     * Delay before onSyncSucceeded and onSyncFailed resend the screen setting and report the
     * result.
     */
    private final int callbackDelayMs = 150;

    final int syncTimeoutMs = 3000;

    int transmissionProgress = 0;

    private final boolean notifyEnabled = true;

    /**
     * Pause taken after each full 20-byte packet in TransmissionTask.
     */
    private int shortDelayMs = 20;

    private final boolean writeEnabled = true;

    private final boolean syncEnabled = true;

    /**
     * Pause taken before TransmissionTask retries a packet that failed to send.
     */
    private int longDelayMs = 20;

    private final int maxRetries = 200;

    /**
     * Persisted screen geometry and sync flag; handleScreenInfo fills it and sendScreenSetting
     * reads it.
     */
    BraceletPrefs screenConfig;

    private Handler handler;

    final int[] sleepIntervals = {40, 30, 25, 20, 10};

    /**
     * Supplies height and weight for sport parsing; a zero value falls back to the default in
     * handleSportData.
     */
    BraceletConfig sportSettings;

    /**
     * Supplies age and blood pressures for heart-rate parsing; a zero value falls back to the
     * default in handleHeartRateMeasure.
     */
    UserInfo userInfo;

    /**
     * Receives every parsed result; addDataListener keeps each listener in it at most once.
     */
    ArrayList<DataListener> dataListeners = new ArrayList<>();

    /**
     * Bulk payload that TransmissionTask slices into 20-byte packets.
     */
    byte[] pendingData;

    /**
     * Cancelled by onSyncFailed if it is still running.
     */
    TransmissionTask transmissionTask;

    /**
     * Leaves context, screenConfig and handler null, so screen-info handling and sync results need
     * the Context constructor.
     */
    BleProtocol()
    {

    }

    BleProtocol(Context mContext)
    {
        this.context = mContext;
        screenConfig = new BraceletPrefs(context);
        // Handler() binds to the calling thread's Looper, so this constructor must run on a thread
        // that has one; every delayed callback below runs there.
        handler = new Handler();
    }


    private void handleSportData(byte[] data)
    {
        SportData sportData;
        // Defaults of 170 and 65 are used when no settings are stored or a stored value is 0.
        int height = 170;
        int weight = 65;
        if (sportSettings != null)
        {
            height = sportSettings.getHeight() != 0 ? sportSettings.getHeight() : 170;
            weight = sportSettings.getWeight() != 0 ? sportSettings.getWeight() : 65;
        }

        sportData = BleCommands.parseSportData(data, height, weight);
        // Only records with a date that BraceletUtils accepts reach the listeners.
        if (sportData != null && BraceletUtils.isValidDate(sportData.getDate()))
        {
            Logger.log(logTag, "date = " + sportData.getDate());
            Logger.log(logTag, "Calories = " + Logger.formatValue(0, sportData.getCalories()) + " kml");//千卡
            Logger.log(logTag, "distance = " + Logger.formatValue(2, sportData.getDistance()) + " km");
            Logger.log(logTag, "Step count = " + sportData.getSteps());
            Logger.log(logTag, "data = " + sportData.getData().toString());
            ListStore.notifySportData(dataListeners, sportData);
        }

    }

    private void handleSleepData(byte[] data)
    {
        SleepData sleepData;
        sleepData = BleCommands.parseSleepData(data);
        if (sleepData != null && BraceletUtils.isValidDate(sleepData.getDate()))
        {
            Logger.log(logTag, "date = " + sleepData.getDate());
            Logger.log(logTag, "Total sleep time = " + sleepData.getTotalSleep());
            Logger.log(logTag, "Deep sleep time = " + sleepData.getDeepSleep());
            Logger.log(logTag, "Shallow sleep time = " + sleepData.getLightSleep());
            Logger.log(logTag, "Day and night = " + sleepData.getDayNight());
            Logger.log(logTag, "Day and night a wake up times = " + sleepData.getWakeUpTimes());
            Logger.log(logTag, "data = " + sleepData.getData().toString());
            Logger.log(logTag, "total time = " + sleepData.getTotalTime());
            ListStore.notifySleepData(dataListeners, sleepData);
        }
    }

    private void handleDeviceInfo(byte[] data)
    {
        DeviceInfo deviceInfo = null;
        deviceInfo = BleCommands.parseDeviceInfo(data);
        if (deviceInfo != null)
        {
            Logger.log(logTag, "Electricity = " + deviceInfo.getBattery());
            Logger.log(logTag, "Types of = " + deviceInfo.getType());
            Logger.log(logTag, "version number = " + deviceInfo.getVersionCode());
            Logger.log(logTag, "Version name = " + deviceInfo.getVersionName());
            Logger.log(logTag, "Is Support Blood = " + deviceInfo.isSupportBlood());
            Logger.log(logTag, "Is Support Screensaver = " + deviceInfo.isSupportScreensaver());
            Logger.log(logTag, "Is Support Weather = " + deviceInfo.isSupportWeather());
            // For a screensaver-capable device, the buffers are replaced and a screensaver request
            // goes out before listeners hear of the device info.
            if (deviceInfo.isSupportScreensaver())
            {
                resetBuffers();
            }
            ListStore.notifyDeviceInfo(dataListeners, deviceInfo);
        }

    }

    private void handleMacCheck(byte[] data)
    {
        if (BraceletUtils.checkDevice(data))
        {
            Logger.log(logTag, "device check = true");
            ListStore.notifyDeviceCheck(dataListeners, true);
        }
        else
        {
            Logger.log(logTag, "device check = false");
            ListStore.notifyDeviceCheck(dataListeners, false);
        }
    }

    private void handleSportHeartRate(byte[] data)
    {

        DailySleepSummary summary = BleCommands.parseDailySummary(data);
        // Besides the date, the sample data itself must pass BraceletUtils.isValidData.
        if (summary != null && BraceletUtils.isValidDate(summary.getDate()) && BraceletUtils.isValidData(summary.getData()))
        {
            Logger.log(logTag, "date = " + summary.getDate());
            Logger.log(logTag, "Maximum sleep = " + summary.getSleepMax());
            Logger.log(logTag, "Minimum sleep = " + summary.getSleepMin());
            Logger.log(logTag, "Sleep average = " + summary.getSleepAverage());
            Logger.log(logTag, "Full day = " + summary.getDayMax());
            Logger.log(logTag, "The smallest day = " + summary.getDayMin());
            Logger.log(logTag, "Full day average = " + summary.getDayAverage());
            Logger.log(logTag, "up to date = " + summary.getLatest());
            Logger.log(logTag, "data = " + summary.getData().toString());
            ListStore.notifyDailySummary(dataListeners, summary);
        }
    }

    private void handleHeartRateMeasure(byte[] data)
    {
        HeartRateData heartRate;
        // Defaults of age 70 and pressures of 120/70 replace missing user info or any zero field.
        int age = 70;
        int high_pressure = 120;
        int low_pressure = 70;
        if (userInfo != null)
        {
            age = userInfo.getAge() != 0 ? userInfo.getAge() : 70;
            high_pressure = userInfo.getHighPressure() != 0 ? userInfo.getHighPressure() : 120;
            low_pressure = userInfo.getLowPressure() != 0 ? userInfo.getLowPressure() : 70;
        }

        heartRate = BleCommands.parseHeartRate(data, age, high_pressure, low_pressure);
        if (heartRate != null)
        {
            Logger.log(logTag, "heart rate = " + heartRate.getHeartRate());
            Logger.log(logTag, "systolic pressure = " + heartRate.getSystolic());
            Logger.log(logTag, "diastolic pressure = " + heartRate.getDiastolic());
        }

        // This runs outside the null check, so listeners receive whatever the parser returned,
        // null included.
        ListStore.notifyHeartRate(dataListeners, heartRate);
    }

    private void handleScreenInfo(byte[] data)
    {
        ScreenInfo screenInfo = BleCommands.parseScreenInfo(data);

        if (screenInfo != null)
        {
            Logger.log(logTag, "Screen Height = " + screenInfo.getScreenHeight());
            Logger.log(logTag, "Screen Width = " + screenInfo.getScreenWidth());
            Logger.log(logTag, "Time Width = " + screenInfo.getTimeWidth());
            Logger.log(logTag, "Time Height = " + screenInfo.getTimeHeight());
            Logger.log(logTag, "Screen Shape = " + screenInfo.getScreenShape());
            // Persisting the geometry here lets the delayed sendScreenSetting in dispatchPacket
            // build its request from these values.
            screenConfig.setScreenShape(screenInfo.getScreenShape());
            screenConfig.setScreenWidth(screenInfo.getScreenWidth());
            screenConfig.setScreenHeight(screenInfo.getScreenHeight());
            screenConfig.setTimeWidth(screenInfo.getTimeWidth());
            screenConfig.setTimeHeight(screenInfo.getTimeHeight());
            ListStore.notifyScreenInfo(dataListeners, screenInfo);
        }
    }

    private void handleSyncStatus(byte[] data)
    {
        // Byte 13 carries the result flag: 1 counts as success and any other value as failure.
        int isSuccess = (data[13] & 0xFF);
        Logger.log(logTag, "ble 同步数据 = is_success = " + isSuccess);
        if (isSuccess == 1)
        {
            onSyncSucceeded();
        }
        else
        {
            onSyncFailed();
        }
    }

    private void handleOfflineBloodPressure(byte[] data)
    {
        List results = BleCommands.parseOfflineBloodPressure(data);
        if (results != null && results.size() > 0)
        {
            Logger.log(logTag, "data = " + results.toString());
            ListStore.notifyOfflineBloodPressure(dataListeners, results);
        }

    }


    /**
     * Only logs the state tag and its meaning; no listener is told.
     */
    private void handleSetStateResponse(byte[] data)
    {
        int tag = (data[13] & 0xFF);
        Logger.log(logTag, "回调=设置状态回调===========tag = " + tag);
        Logger.log(logTag, "回调=设置状态回调===========result == " + BleCommands.stateResult(tag));
    }


    void sendInitRequest()
    {
        writeCharacteristicChunks(BleCommands.initRequest());
    }

    void setGatt(BluetoothGatt gatt)
    {
        this.gatt = gatt;
    }

    void onCharacteristicChanged(BluetoothGattCharacteristic characteristic)
    {
        // Chunks from any other characteristic are ignored. frameReady is checked after each
        // chunk, so the handler runs on the chunk that completes a frame.
        if (characteristic.getUuid().equals(BleUuids.NOTIFY_CHARACTERISTIC_UUID))
        {
            byte[] data = characteristic.getValue();
            if (data.length > 0)
            {
                parseFrame(data);
            }
            if (frameReady)
            {
                dispatchPacket(rxBuffer);
            }
        }
    }

    void sendSettingsRequest(com.melrenia.zhbraceletsdk.model.Logger request)
    {
        byte[] data = BleCommands.settingsRequest(request);
        writeCharacteristicChunks(data);
    }


    void sendCommand(CommandRequest request)
    {
        byte[] data = BleCommands.commandRequest(request);
        writeCharacteristicChunks(data);
    }


    void sendActionCallback(ActionCallback request)
    {
        byte[] data = BleCommands.actionRequest(request);
        writeCharacteristicChunks(data);
    }


    void sendBooleanRequestB(boolean enabled)
    {
        byte[] data = BleCommands.booleanRequestB(enabled);
        writeCharacteristicChunks(data);
    }


    void sendBooleanRequestC(boolean enabled)
    {
        byte[] data = BleCommands.booleanRequestC(enabled);
        writeCharacteristicChunks(data);
    }

    void addDataListener(DataListener request)
    {

        // Adding a listener that is already registered has no effect, so it is not notified twice.
        if (!dataListeners.contains(request))
        {
            dataListeners.add(request);
        }
    }

    void setSportSettings(BraceletConfig request)
    {
        // Stored before sending so later sport frames are parsed with the new height and weight.
        sportSettings = request;
        byte[] data = BleCommands.userSettingsRequest(request);
        writeCharacteristicChunks(data);
    }

    void sendStringRequest(String str, int count)
    {
        byte[] data = BleCommands.textRequest(str, count);
        writeCharacteristicChunks(data);
    }


    void sendItems(ArrayList<DataItem> items)
    {
        byte[] data = BleCommands.itemsRequest(items);
        writeCharacteristicChunks(data);
    }

    void sendBooleanRequest(boolean enabled)
    {
        byte[] data = BleCommands.booleanRequest(enabled);
        writeCharacteristicChunks(data);
    }

    void dispatchPacket(byte[] data)
    {
        // A frame must start with 0xAB and carry 3 at offset 8; anything else is dropped silently.
        // The command code sits at offset 10.
        if (data[0] != (byte) 0xAB)
        {
            return;
        }
        if (data[8] != 3)
        {
            return;
        }

        int command = data[10] & 0xFF;
        switch (command)
        {
            case 2:
                Logger.log(logTag, "回调=运动=============");
                handleSportData(data);
                break;

            case 13:
                Logger.log(logTag, "回调=运动心率=============");
                handleSportHeartRate(data);
                break;

            case 14:
                Logger.log(logTag, "回调=屏保设置=============");
                handleScreenInfo(data);
                // The 200 ms delay lets the screen info arrive and be stored in screenConfig
                // before the setting built from it is sent back.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        sendScreenSetting();
                    }
                }, 200);
                break;

            case 3:
                Logger.log(logTag, "回调=睡眠=============");
                handleSleepData(data);
                break;

            case 4:
                Logger.log(logTag, "回调=完成=============");
                // Listeners only get this signal; no data is parsed for this command.
                ListStore.notifySyncComplete(dataListeners);
                break;

            case 12:
                Logger.log(logTag, "回调=来电拒接=============");
                ListStore.notifyCallRejected(dataListeners);
                break;

            case 6:
                Logger.log(logTag, "回调=拍照=============");
                ListStore.notifyTakePhoto(dataListeners);
                break;

            case 7:
                Logger.log(logTag, "回调=找手机=============");
                ListStore.notifyFindPhone(dataListeners);
                break;

            case 8:
                Logger.log(logTag, "回调=设备信息=============");
                handleDeviceInfo(data);
                break;

            case 9:
                Logger.log(logTag, "回调=MAC地址=============");
                handleMacCheck(data);
                break;

            case 11:
                Logger.log(logTag, "回调=键测量返回心率=============");
                handleHeartRateMeasure(data);
                break;

            case 16:
                Logger.log(logTag, "回调=离线血压=============");
                handleOfflineBloodPressure(data);
                break;

            case 23:
                Logger.log(logTag, "回调=设置状态回调=============");
                handleSetStateResponse(data);
                break;

            case 15:
                Logger.log(logTag, "回调=发送状态=============");
                handleSyncStatus(data);
                break;

            default:
                break;
        }

    }

    /**
     * Reassembles one frame from successive notification chunks. A chunk starting with 0xAB opens
     * a frame whose total length is the big-endian count in bytes 2–3 plus 8; later chunks are
     * appended until that many bytes have arrived. Oversized input drops the frame and returns to
     * state 0.
     */
    void parseFrame(byte[] data)
    {
        switch (parseState)
        {
            case 0:
                if (data[0] == (byte) 0xAB)
                {
                    // A first chunk longer than the buffer is dropped, and the state stays at 0.
                    if (data.length > rxBuffer.length)
                    {
                        frameReady = false;
                        return;
                    }
                    rxLength = 0;
                    System.arraycopy(txBuffer, 0, rxBuffer, rxLength, 100);
                    System.arraycopy(data, 0, rxBuffer, rxLength, data.length);
                    rxLength = data.length;
                    // payload length from header bytes 2-3 plus the 8-byte header
                    rxRemaining = ((data[2] & 0xFF) << 8 | (data[3] & 0xFF))
                            + 8;
                    // For example, bytes 2–3 of 0x00 0x1C give 28 + 8 = 36 expected bytes; after a
                    // first chunk of 20, 16 remain and the state moves to 1.
                    rxRemaining -= data.length;
                    // A frame that fits in one chunk is ready at once; the return skips the
                    // frameReady reset at the end.
                    if (rxRemaining <= 0)
                    {
                        parseState = 0;
                        rxLength = 0;
                        frameReady = true;
                        return;
                    }
                    parseState = 1;
                }
                else
                {
                    return;
                }
                break;

            case 1:
                // Appending past rxBuffer's end would throw, so the partial frame is discarded and
                // parsing restarts.
                if (data.length > rxBuffer.length - rxLength)
                {
                    parseState = 0;
                    rxLength = 0;
                    frameReady = false;
                    return;
                }
                // Continuing the example, a 16-byte chunk lands at offset 20, leaves 0 remaining
                // and completes the frame.
                System.arraycopy(data, 0, rxBuffer, rxLength, data.length);
                rxLength += data.length;
                rxRemaining -= data.length;
                if (rxRemaining <= 0)
                {
                    parseState = 0;
                    frameReady = true;
                    return;
                }

                break;

            default:
                return;
        }
        // Reached only while a frame is still incomplete, so no stale frame is dispatched.
        frameReady = false;
    }

    void sendStatusRequest()
    {
        byte[] data = BleCommands.statusRequest();
        writeCharacteristicChunks(data);
    }

    void sendNoticeRequest()
    {
        byte[] data = BleCommands.noticeRequest();
        writeCharacteristicChunks(data);
    }

    void sendQueryRequest()
    {
        byte[] data = BleCommands.queryRequest();
        writeCharacteristicChunks(data);
    }

    void sendRequest(int value)
    {
        byte[] data = BleCommands.valueRequest(value);
        writeCharacteristicChunks(data);
    }

    void sendMeasureRequest(int type, boolean start)
    {
        byte[] data = BleCommands.measureRequest(type, start);
        writeCharacteristicChunks(data);
    }

    void sendBooleanRequestD(boolean enabled)
    {
        byte[] data = BleCommands.booleanRequestD(enabled);
        writeCharacteristicChunks(data);
    }

    /**
     * Goes through the settings characteristic in a single write, not the chunked path.
     */
    boolean sendBytes(byte[] data)
    {
        return writeCharacteristicOnce(data);
    }

    /**
     * Splits data into 20-byte writes on the main service's write characteristic and sleeps 80 ms
     * after each one, blocking the caller. For example, 45 bytes become writes of 20, 20 and 5,
     * with 240 ms of sleep. The return value reflects only the last write; missing gatt, service
     * or characteristic gives false before anything is sent.
     */
    boolean writeCharacteristicChunks(byte[] data)
    {
        boolean result;
        if (gatt == null)
        {
            return false;
        }
        BluetoothGattService ble_gattservice = gatt.getService(BleUuids.SERVICE_UUID);
        if (ble_gattservice == null)
        {
            return false;
        }
        //获取这个服务下的特征值
        BluetoothGattCharacteristic ble_characteristic = ble_gattservice.getCharacteristic(BleUuids.WRITE_CHARACTERISTIC_UUID);
        if (ble_characteristic == null)
        {
            return false;
        }
        //获取到写的特征值
        int datalength = data.length;
        int counts = 0;
        result = false;
        while (datalength > 0)
        {
            if (datalength < 20)
            {
                byte[] packet = new byte[datalength];
                for (int i = 0; i < datalength; i++)
                {
                    // counts is the offset of the current chunk, so a short tail copies from there
                    // up to the end of data.
                    packet[i] = data[i + counts];
                }
                ble_characteristic.setValue(packet);
            }
            else
            {
                byte[] packet = new byte[20];
                for (int i = 0; i < 20; i++)
                {
                    packet[i] = data[i + counts];
                }
                ble_characteristic.setValue(packet);
            }
            result = gatt.writeCharacteristic(ble_characteristic);
            counts = counts + 20;
            datalength = datalength - 20;

            try
            {
                Thread.sleep(80);//写大量数据的时候要传数据之间延时
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }


    boolean writeCharacteristicOnce(byte[] data)
    {
        if (gatt == null)
        {
            return false;
        }
        // Uses the settings service and characteristic rather than those used by
        // writeCharacteristicChunks.
        BluetoothGattService ble_gattservice = gatt.getService(BleUuids.SETTINGS_SERVICE_UUID);
        if (ble_gattservice == null)
        {
            return false;
        }
        BluetoothGattCharacteristic ble_characteristic = ble_gattservice.getCharacteristic(BleUuids.SETTINGS_CHARACTERISTIC_UUID);
        if (ble_characteristic == null)
        {
            return false;
        }
        ble_characteristic.setValue(data);

        return gatt.writeCharacteristic(ble_characteristic);
    }


    /**
     * Raw AsyncTask whose overrides at the end forward to transmit, reportProgress and finish with
     * typed arguments.
     */
    class TransmissionTask extends AsyncTask
    {

        /**
         * The protocol instance whose pendingData, send methods and listeners the task uses.
         */
        BleProtocol owner;
        String status;
        /**
         * Set when packet 0 is attempted and when the loop ends; nothing here reads them.
         */
        long startTime;
        long endTime;

        @Override
        protected void onPreExecute()
        {

        }

        /**
         * Sends pendingData packet by packet on the background thread, 20 bytes at a time with a
         * short pause after each. The last index sends only the remainder bytes. A failed send
         * decrements i so the following i++ retries the same packet after the long delay. After
         * more than 200 failures in a row, the task calls onSyncFailed and stops. Each success
         * publishes its index as progress and resets the failure count.
         */
        protected Integer transmit(Void... params)
        {
            int data_length = BraceletUtils.countPackets(owner.pendingData);
            int data_remainder = BraceletUtils.remainderLength(owner.pendingData);
            Logger.log(logTag, "发送数据 data_lenght = " + data_length);
            Logger.log(logTag, "发送数据 data_remainder = " + data_remainder);
            int failCount = 0;
            status = "";
            int i = 0;
            // isCancelled lets cancel() from onSyncFailed end the loop between packets.
            while (i < data_length && !isCancelled())
            {
                if (i == 0)
                {
                    startTime = System.currentTimeMillis();
                }
                if (i == (data_length - 1))
                {
                    if (data_remainder > 0)
                    {
                        byte[] data = new byte[data_remainder];
                        for (int j = 0; j < data_remainder; j++)
                        {
                            // The last packet starts at i * 20; with 10 full packets and a
                            // remainder of 7, bytes 180–186 are sent.
                            data[j] = owner.pendingData[i * 20 + j];
                        }
                        if (owner.sendBytes(data))
                        {
                            publishProgress(new Integer[]{i});
                            failCount = 0;
                        }
                        else
                        {
                            failCount++;
                            i--;
                            owner.delayLong();
                        }
                    }

                }
                else
                {
                    byte[] data = new byte[20];
                    for (int j = 0; j < 20; j++)
                    {
                        data[j] = owner.pendingData[i * 20 + j];
                    }
                    if (owner.sendBytes(data))
                    {
                        publishProgress(new Integer[]{i});
                        failCount = 0;
                    }
                    else
                    {
                        failCount++;
                        i--;
                        owner.delayLong();
                    }
                    owner.delayShort();
                }

                if (failCount > 200)
                {
                    // onSyncFailed also cancels this task when it is the running transmissionTask.
                    owner.onSyncFailed();
                    Logger.log(logTag, "发送数据 i = " + i + "  失败 =");
                    break;

                }
                i++;
            }
            endTime = System.currentTimeMillis();
            return null;
        }

        protected void finish(Integer result)
        {
            Logger.log(logTag, "onPostExecute transmissionProgress = " + owner.transmissionProgress);
            Logger.log(logTag, "已发送 = " + owner.transmissionProgress);
        }

        /**
         * Runs on the UI thread and converts a packet index into a percentage: with 50 packets,
         * index 24 gives (24 + 1) / 50 * 100 = 50.0.
         */
        protected void reportProgress(Integer... updates)
        {
            int dataLength = BraceletUtils.countPackets(owner.pendingData); //packets 数量
            float value = ((float) updates[0] + (float) 1.0) / (float) dataLength * (float) 100;
            ListStore.notifyTransferProgress(owner.dataListeners, value);

        }

        @Override
        protected Object doInBackground(Object[] objects)
        {
            return transmit((Void[]) objects);
        }

        @Override
        protected void onPostExecute(Object state)
        {
            finish((Integer) state);
        }

        @Override
        protected void onProgressUpdate(Object[] values)
        {
            reportProgress((Integer[]) values);
        }
    }


    void sendControlRequest()
    {
        byte[] data = BleCommands.controlRequest();
        writeCharacteristicChunks(data);
    }

    /**
     * Fresh buffers drop any partial frame left in rxBuffer, but parseState, rxLength and
     * rxRemaining are left as they were.
     */
    void resetBuffers()
    {
        rxBuffer = new byte[400];
        txBuffer = new byte[400];
        byte[] data = BleCommands.screensaverRequest();
        writeCharacteristicChunks(data);
    }

    void sendScreenSetting()
    {
        Logger.log(logTag, "设置屏保设置");
        byte[] data = BleCommands.screenSettingRequest(screenConfig);
        writeCharacteristicChunks(data);
    }

    void delayShort()
    {
        try
        {
            Thread.sleep(shortDelayMs);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    void delayLong()
    {
        try
        {
            Thread.sleep(longDelayMs);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same buffer reset as resetBuffers, followed by a sync request instead of a screensaver
     * request.
     */
    void resetBuffersAndSendSync()
    {
        rxBuffer = new byte[400];
        txBuffer = new byte[400];
        byte[] data = BleCommands.syncRequest();
        writeCharacteristicChunks(data);
    }

    /**
     * Can be called from transmit on the background thread; postDelayed moves the resend and the
     * failure report onto the handler's thread after callbackDelayMs.
     */
    void onSyncFailed()
    {
        screenConfig.setSyncSuccess(0);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                sendScreenSetting();
                ListStore.notifyTransferResult(dataListeners, false);
            }
        }, callbackDelayMs);

        // Only a task that is still running and not yet cancelled is cancelled and cleared;
        // cancel(true) interrupts its thread, so a pending sleep there ends early.
        if (transmissionTask != null && (!transmissionTask.isCancelled()) && transmissionTask.getStatus() == AsyncTask.Status.RUNNING)
        {
            transmissionTask.cancel(true);
            transmissionTask = null;
        }
    }

    void onSyncSucceeded()
    {
        // Mirrors onSyncFailed with flag 1 and a success report, but leaves any transmission task
        // alone.
        screenConfig.setSyncSuccess(1);
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                sendScreenSetting();
                ListStore.notifyTransferResult(dataListeners, true);
            }
        }, callbackDelayMs);

    }


}
