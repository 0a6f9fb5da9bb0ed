package com.valbelia.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.valbelia.bluetooth.callback.BluetoothEventListener;
import com.valbelia.bluetooth.device.BluetoothLeDevice;
import com.valbelia.bluetooth.util.ResourceHelper;
import com.mediatek.leprofiles.LocalBluetoothLEManager;
import com.mediatek.wearable.WearableManager;

/**
 * Entry point for the Bluetooth connection, built on the com.mediatek.wearable API.
 */
public class KctBluetoothManager {

    private static final String TAG = "a";
    private static volatile KctBluetoothManager instance;

    private BluetoothConnectionManager connection;

    /**
     * get the instance of KctBluetoothManager.
     */
    public synchronized static KctBluetoothManager getInstance() {
        if (instance == null) {
            synchronized (KctBluetoothManager.class) {
                if (instance == null) {
                    instance = new KctBluetoothManager();
                }
            }
        }
        return instance;
    }

    /**
     * Index is passed to BluetoothLeDevice. The call is silently ignored if init2 has not run.
     */
    public void connectDevice(BluetoothDevice device,int index){
       BluetoothLeDevice device1 = new BluetoothLeDevice(device,index);
        addDevice(device1);
    }
    /**
     * Initializes the MediaTek wearable and LE managers once, using the application context.
     */
    public synchronized void init2(Context context){

        Context applicationContext = context.getApplicationContext();
        // Only the first call initializes anything. Later calls, even with another context, do
        // nothing.
        if (connection == null){
            Log.i("KCTBluetoothManager","init KctBluetooth");
            // The application context is used so no activity context is held. The config id is
            // looked up by name from the xml resource "wearable_config".
            WearableManager.getInstance().init(true,applicationContext , "we had", ResourceHelper.getResourceId(applicationContext, "xml", "wearable_config"));
            LocalBluetoothLEManager.getInstance().init(applicationContext, 0x1FF);
            // Switches modes when the wearable manager reports working mode 0.
            if(WearableManager.getInstance().getWorkingMode() == 0) {
                WearableManager.getInstance().switchMode();
            }
            // Assigned last, so the manager counts as initialized only after the MediaTek managers
            // are set up.
            connection = new BluetoothConnectionManager(applicationContext);
        }
    }

    /**
     * Passes a device to the connection manager.
     * @param bluetoothLeDevice the device to add
     */
    public synchronized void addDevice(BluetoothLeDevice bluetoothLeDevice){
        if (bluetoothLeDevice == null) {
            Log.w(TAG, "BluetoothLeDevice is null");
            return;
        }
        if (connection == null) {
            Log.e(TAG, "not init. please call init(Context context)");
            return;
        }
        connection.connect(bluetoothLeDevice);
    }

    /**
     * Adds a listener to the connection manager.
     * @param listener the listener to add
     */
    public synchronized void addListener(BluetoothEventListener listener){
        if (connection == null) {
            Log.e(TAG, "not init. please call init(Context context)");
            return;
        }
        connection.addListener(listener);
    }

    /**
     * Send command
     * @param data command's data
     */
    public boolean sendData(byte[] data){
        // Same as sendDataWithFlag with flag true.
        return sendDataWithFlag(data,true);
    }

    /**
     *
     * send command
     * @param data  command's data
     * @param flag  passed on to the connection manager
     */
    public synchronized boolean sendDataWithFlag(byte[] data, boolean flag){
        // Null or empty data and a missing init all return false without calling the connection
        // manager.
        if (data == null) {
            Log.d(TAG, "the data is null");
            return false;
        }
        if (data.length == 0) {
            Log.d(TAG, "the data is empty");
            return  false;
        }
        if (connection == null) {
            Log.e(TAG, "not init. please call init(Context context)");
            return false;
        }
        return connection.sendData(data,flag);
    }

    public synchronized void disconnectA2dp(){
        if (connection == null) {
            Log.e(TAG, "not init. please call init(Context context)");
            return;
        }
        Log.i("KCTBluetoothManager","disConnect_a2d()");
        // Delegates to the connection manager's disconnect.
        connection.disconnect();
    }

    public synchronized void removeListener(BluetoothEventListener listener){
        if (connection == null) {
            Log.e(TAG, "not init. please call init(Context context)");
            return;
        }
        connection.removeListener(listener);
    }


    /**
     * Gets the bluetooth's connection status
     * @return the connection manager's state, or 0 if not initialized
     */
    public synchronized int getConnectionState(){
        // Returns 0 before init2, so that value cannot be told apart from a manager state of 0.
        if (connection == null) {
            Log.e(TAG, "not init. please call init(Context context)");
            return  0;
        }
        return connection.getState();
    }

}
