/*
 * Keeps one Bluetooth LE GATT link to a bracelet inside a bound Android service and hands the
 * service out through LocalBinder. Most public methods store a value in BraceletPrefs and pass the
 * request to the BleProtocol commander. Connecting runs as a chain of callbacks. connectTo opens
 * the GATT link, and GattCallback posts service discovery 300 ms after the link comes up. It posts
 * notification setup 300 ms after the SERVICE_UUID service is found, and only then saves the
 * address and notifies the registered DataRecords. If the link drops while an address is still
 * saved, the service scans and reconnects.
 */
package com.melrenia.zhbraceletsdk.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.melrenia.zhbraceletsdk.model.ActionCallback;
import com.melrenia.zhbraceletsdk.model.BraceletConfig;
import com.melrenia.zhbraceletsdk.model.CommandRequest;
import com.melrenia.zhbraceletsdk.model.DataItem;
import com.melrenia.zhbraceletsdk.listener.DataListener;
import com.melrenia.zhbraceletsdk.listener.DataRecord;

import java.util.ArrayList;
import java.util.List;

public class BraceletService extends Service {

    @SuppressLint("NewApi")
    private BluetoothAdapter.LeScanCallback scanCallback;
    /**
     * Records that ListStore tells about connects and disconnects; addRecord keeps duplicates out
     * of this list.
     */
    ArrayList<DataRecord> dataRecords;
    GattCallback gattCallback;
    /**
     * Set true on STATE_CONNECTED, before any services are found, and cleared on disconnect or by
     * closeGatt; isConnected reports it.
     */
    boolean connected = false;
    /**
     * switchBloodPressure flips this flag; requestBloodPressure sets it true and endBloodPressure
     * leaves it unchanged.
     */
    boolean bloodPressureMeasuring = false;
    ArrayList<DataListener> listeners;
    BleProtocol commander;
    /**
     * Built during construction with no looper argument, so it uses the looper of the thread that
     * created the service. The delayed steps (discovery, notification setup, scan stop) run there,
     * and onDestroy clears them all.
     */
    Handler handler = new Handler();
    BraceletPrefs prefs;
    private final String tag = "FatherBraceletService.class";
    /**
     * The current link. connectTo and the connection callback write it, the discovery and
     * notification steps read it, and closeGatt nulls it.
     */
    BluetoothGatt gatt;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGattService gattService = null;
    private BluetoothManager bluetoothManager;
    private BluetoothGattCharacteristic writeCharacteristic;
    public final LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public LocalBinder() {
        }

        public BraceletService getService() {
            return BraceletService.this;
        }
    }


    class GattCallback extends BluetoothGattCallback {
        @Override
        // android.bluetooth.BluetoothGattCallback
        public void onCharacteristicChanged(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic) {
            BraceletService.this.commander.onCharacteristicChanged(characteristic);
        }

        @Override
        // android.bluetooth.BluetoothGattCallback
        public void onCharacteristicRead(BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        // android.bluetooth.BluetoothGattCallback
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            // These are the BluetoothProfile states: 1 is connecting, 2 connected and 0
            // disconnected; any other value falls through and is ignored.
            if (newState == 1) {
                Logger.log(BraceletService.this.tag, "STATE_CONNECTING");
                return;
            }
            if (newState == 2) {
                Logger.log(BraceletService.this.tag, "已连接");
                BraceletService.this.setConnected(true);
                // Stores the callback's handle so the later steps, which read the field, work on
                // the live link.
                BraceletService.this.gatt = gatt;
                Logger.log(BraceletService.this.tag, "STATE_CONNECTED = " + BraceletService.this.gatt.getDevice().getAddress() + "  Name = " + BraceletService.this.gatt.getDevice().getName());
                BraceletService.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gatt.discoverServices();
                    }
                }, 300L);
                return;
            }
            if (newState == 0) {
                Logger.log(BraceletService.this.tag, "STATE_DISCONNECTED");
                BraceletService.this.gatt.close();
                BraceletService.this.setConnected(false);
                ListStore.notifyDisconnected(BraceletService.this.dataRecords);
                // disconnect() clears the saved address before disconnecting, so a rescan and
                // reconnect follow only when a drop happens with an address still saved.
                String address = BraceletService.this.prefs.getAddress();
                if (address != null && !address.equals("")) {
                    gatt.close();
                    BraceletService.this.closeGatt();
                    BraceletService.this.scanAndConnect();
                    return;
                }
                gatt.close();
                BraceletService.this.closeGatt();
            }
        }

        @Override
        // android.bluetooth.BluetoothGattCallback
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            // 0 is GATT_SUCCESS; on any other status nothing more happens and the link stays up
            // with no characteristics set.
            if (status != 0) {
                return;
            }

            // Reads the services from the gatt field, not from the parameter; if several services
            // carry SERVICE_UUID, the last one wins.
            List<BluetoothGattService> list = BraceletService.this.getServices();
            boolean found = false;
            for (BluetoothGattService bluetoothGattService : list) {
                if (bluetoothGattService.getUuid().equals(BleUuids.SERVICE_UUID)) {
                    found = true;
                    BraceletService.this.gattService = bluetoothGattService;
                }
            }

            // When the service is absent, no characteristic is looked up and notifications are
            // never enabled.
            if (found) {
                BraceletService.this.writeCharacteristic = BraceletService.this.gattService.getCharacteristic(BleUuids.WRITE_CHARACTERISTIC_UUID);
                BraceletService.this.notifyCharacteristic = BraceletService.this.gattService.getCharacteristic(BleUuids.NOTIFY_CHARACTERISTIC_UUID);
                BraceletService.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(BraceletService.this.tag, "enableNotificationBoolean");
                        // Passes the fields, so this relies on onConnectionStateChange having
                        // stored gatt.
                        boolean enabled = BraceletService.this.enableNotification(BraceletService.this.gatt, BraceletService.this.notifyCharacteristic);
                        if (enabled) {

                            Logger.log(BraceletService.this.tag, "使能服务 = " + enabled);
                            // The address is saved only after the descriptor write was accepted;
                            // saveDeviceAddress ignores the name argument.
                            BraceletService.this.saveDeviceAddress(gatt.getDevice().getName(), gatt.getDevice().getAddress());
                            ListStore.notifyConnected(BraceletService.this.dataRecords);
                            return;
                        }
                        // disconnect() clears the saved address, so the STATE_DISCONNECTED that
                        // follows closes the link without rescanning.
                        BraceletService.this.disconnect();
                        Logger.log(BraceletService.this.tag, "使能服务 = " + enabled);
                    }
                }, 300L);
            }
        }
    }

    private void saveDeviceAddress(String string, String address) {
        this.prefs.saveAddress(address);
    }

    /**
     * Turns notifications on locally, then writes ENABLE_NOTIFICATION_VALUE into the
     * DESCRIPTOR_UUID descriptor. The result says whether the write was started, not whether the
     * bracelet confirmed it. A null argument returns false at once.
     */
    private boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (gatt == null || characteristic == null) {
            return false;
        }
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleUuids.DESCRIPTOR_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    private List<BluetoothGattService> getServices() {
        // Null when no link is open.
        return this.gatt == null ? null : this.gatt.getServices();
    }

    /**
     * Besides logging, this is where onCreate gets the adapter, through initBluetooth. States 10
     * and 12 are BluetoothAdapter STATE_OFF and STATE_ON; any other state logs nothing.
     */
    private void logBluetoothState() {
        if (initBluetooth()) {
            if (this.bluetoothAdapter.getState() == 10) {
                Logger.log("FatherBraceletService.class", "Bluetooth state = STATE_OFF");
            }
            if (this.bluetoothAdapter.getState() == 12) {
                Logger.log("FatherBraceletService.class", "Bluetooth state = STATE_ON");
            }
        }
    }

    /**
     * Caches the manager but reloads the adapter on each call. Returns false when either one is
     * missing, and then startScan and connectTo do nothing.
     */
    private boolean initBluetooth() {
        if (this.bluetoothManager == null) {
            this.bluetoothManager = (BluetoothManager) getSystemService("bluetooth");
            if (this.bluetoothManager == null) {
                return false;
            }
        }
        this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        return this.bluetoothAdapter != null;
    }

    /**
     * Clears the connected flag even when no link exists, then closes and forgets the handle so
     * connectTo builds a new one.
     */
    private void closeGatt() {
        setConnected(false);
        if (this.gatt == null) {
            return;
        }
        this.gatt.close();
        this.gatt = null;
    }

    public void disconnect() {
        // Clearing the address first keeps the disconnect callback from reconnecting; with no open
        // link, only the address is cleared.
        this.prefs.saveAddress("");
        if (this.gatt != null) {
            this.gatt.disconnect();
        }
    }

    public void setTargetValue(int value) {
        // Like the other setters below, this stores the value in prefs first, then sends it
        // through the commander.
        this.prefs.setTargetValue(value);
        this.commander.sendRequest(value);

    }

    public void sendRequest(ActionCallback callback) {
        this.commander.sendActionCallback(callback);
    }

    public void sendCommand(CommandRequest request) {
        this.commander.sendCommand(request);
    }

    public void sendSettings(com.melrenia.zhbraceletsdk.model.Logger settings) {
        this.commander.sendSettingsRequest(settings);
    }

    public void saveUserConfig(BraceletConfig config) {
        this.prefs.setHeight(config.getHeight());
        this.prefs.setWeight(config.getWeight());
        this.prefs.setAge(config.getAge());
        // isMale() returns a Boolean, so a null throws NullPointerException on unboxing. By then
        // height, weight and age are already stored, and the commander is never called.
        this.prefs.setMale(config.isMale().booleanValue());
        this.commander.setSportSettings(config);
    }

    public void addRecord(DataRecord record) {
        // contains uses equals, so adding an equal record twice keeps a single copy.
        if (!this.dataRecords.contains(record)) {
            this.dataRecords.add(record);
        }
    }

    public void sendData(DataListener listener) {
        this.commander.addDataListener(listener);
    }

    public void startScanFor(String address) {
        // The address is stored even when null. A null skips the scan; an empty string still
        // scans, but connectSavedDevice then connects to nothing.
        this.prefs.saveAddress(address);
        if (address != null) {
            scanAndConnect();
        }
    }

    public void sendWithValue(String word, int value) {
        this.commander.sendStringRequest(word, value);
    }

    public void sendItems(ArrayList<DataItem> items) {
        this.commander.sendItems(items);
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setSwitchB(boolean value) {
        this.prefs.setSwitchB(value);
        this.commander.sendBooleanRequest(value);
    }

    public boolean isConnected() {
        return this.connected;
    }

    boolean connectTo(String address) {
        // Any open link is closed and nulled first, so the code below reaches connectGatt with no
        // old link.
        if (this.gatt != null) {
            this.gatt.close();
            closeGatt();
        }
        if (this.bluetoothAdapter != null) {
            if (address == null) {
                return false;
            }
            if (this.gatt != null) {
                return this.gatt.connect();
            }
            // getRemoteDevice throws IllegalArgumentException for a malformed address rather than
            // returning null.
            BluetoothDevice remoteDevice = this.bluetoothAdapter.getRemoteDevice(address);
            if (remoteDevice == null) {
                return false;
            }
            // autoConnect is false, so Android makes a direct connection attempt. true here means
            // only that the attempt started; the outcome arrives through gattCallback.
            this.gatt = remoteDevice.connectGatt(this, false, this.gattCallback);
            // Gives the commander the same handle so its writes go over this link.
            this.commander.setGatt(this.gatt);
            return true;
        }
        return false;
    }

    public void requestDeviceInfo() {
        this.commander.sendInitRequest();
    }

    public void setSwitchC(boolean value) {
        this.prefs.setSwitchC(value);
        this.commander.sendBooleanRequestB(value);
    }

    public void requestSteps() {
        this.commander.sendQueryRequest();
    }

    public void setSwitchD(boolean value) {
        this.prefs.setSwitchD(value);
        this.commander.sendBooleanRequestC(value);
    }

    public void requestSleep() {
        this.commander.resetBuffersAndSendSync();
    }

    public void setSwitchE(boolean value) {
        this.prefs.setSwitchE(value);
        this.commander.sendBooleanRequestD(value);
    }

    public void requestHeartRate() {
        // Sends the same call as requestSleep.
        this.commander.resetBuffersAndSendSync();
    }

    public void requestBloodPressure() {
        this.bloodPressureMeasuring = true;
        this.commander.sendMeasureRequest(BleCommands.MEASURE_BLOOD_PRESSURE, true);
    }

    // Stops the bracelet's measurement once its reading arrived; the screen then switches off.
    public void endBloodPressure() {
        this.commander.sendMeasureRequest(BleCommands.MEASURE_BLOOD_PRESSURE, false);
    }

    // The blood screen calls this to start a measurement and again to end it.
    public void switchBloodPressure() {
        // Flips the flag first, then sends: from false it sends start, from true it sends stop.
        // After requestBloodPressure the flag is true, so the next switch sends stop.
        this.bloodPressureMeasuring = !this.bloodPressureMeasuring;
        this.commander.sendMeasureRequest(BleCommands.MEASURE_BLOOD_PRESSURE, this.bloodPressureMeasuring);
    }

    public void startHeartRate() {
        this.commander.sendMeasureRequest(BleCommands.MEASURE_HEART_RATE, true);
    }

    public void stopHeartRate() {
        this.commander.sendMeasureRequest(BleCommands.MEASURE_HEART_RATE, false);
    }

    public void findBracelet() {
        this.commander.sendNoticeRequest();
    }

    public void openCamera() {
        this.commander.sendControlRequest();
    }

    public void requestBattery() {
        this.commander.sendStatusRequest();
    }

    @Override
    // android.app.Service
    public IBinder onBind(Intent intent) {
        // Every bind returns the same binder, so all clients share this one service instance.
        return this.binder;
    }

    @Override
    // android.app.Service
    public void onCreate() {
        this.dataRecords = new ArrayList<>();
        this.listeners = new ArrayList<>();
        this.prefs = new BraceletPrefs(this);
        // Also loads the adapter; if Bluetooth is unavailable at this point, later scans and
        // connects do nothing.
        logBluetoothState();

        this.gattCallback = new GattCallback();
        this.commander = new BleProtocol(this);
    }

    @Override
    // android.app.Service
    public void onDestroy() {
        // Drops pending discovery, notification and scan-stop runnables so none of them runs after
        // the service is gone.
        this.handler.removeCallbacksAndMessages(null);
        if (this.bluetoothAdapter != null) {
            this.bluetoothAdapter.stopLeScan(this.scanCallback);
        }
        closeGatt();
    }

    @Override
    // android.app.Service
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    // Scans for one second, then connects to the saved device.
    void startScan() {
        if (this.bluetoothAdapter != null) {
            // The scan callback ignores every result, so the scan only fills the wait; the connect
            // uses the address already stored in prefs.
            this.bluetoothAdapter.startLeScan(this.scanCallback);
            this.handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    BraceletService.this.bluetoothAdapter.stopLeScan(BraceletService.this.scanCallback);
                    BraceletService.this.connectSavedDevice();
                }
            }, 1000L);
        }
    }

    void scanAndConnect() {
        startScan();
    }

    void connectSavedDevice() {
        String address = this.prefs.getAddress();
        // A null or empty address means no saved device, and nothing is done.
        if (address != null && !address.equals("")) {
            connectTo(address);
        }
    }

    {
        // This instance initializer runs during construction, before onCreate, so scanCallback is
        // set for startScan and onDestroy.
        this.scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override // android.bluetooth.BluetoothAdapter.LeScanCallback
            public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {

            }
        };
    }

}
