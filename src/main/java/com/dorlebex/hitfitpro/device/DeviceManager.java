/*
 * Routes each Bluetooth operation for the bound watch to one of several SDKs, chosen by the
 * integer deviceCode. That code is pushed in by BoundDeviceManager after each reload or derived by
 * updateDeviceCode from the DeviceType. connect, startScan, resetScan, isReady, disconnectDevice
 * and isDeviceAllowed all switch on it, grouping codes such as 0, 8, 9 and 12 or 1, 3, 10, 11, 13
 * and 14. SDK callbacks lead into handleConnected and handleDisconnected, which post
 * BluetoothConnection events on EventBus. Binding stores a pendingDevice through bindDevice or
 * onDeviceSelected; then onBindSuccess, reached on connect state 3, saves it as the default record
 * and reloads BoundDeviceManager.
 */
package com.dorlebex.hitfitpro.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.DeviceDataHandler;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.bluetooth.command.Mini019Connector;
import com.dorlebex.hitfitpro.bluetooth.command.WristbandConnector;
import com.dorlebex.hitfitpro.bluetooth.command.ZhBraceletConnector;
import com.dorlebex.hitfitpro.bluetooth.command.worker.WorkerManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.BleMessageType;
import com.dorlebex.hitfitpro.common.event.BluetoothConnection;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.weather.WeatherService;
import com.garmetor.wristband2.WristbandApplication;
import com.valbelia.bluetooth.KctBluetoothManager;
import com.valbelia.bluetooth.callback.BluetoothEventListener;
import com.valbelia.bluetooth.device.BluetoothLeDevice;
import com.valbelia.command.CommandParser;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.neoon.blesdk.encapsulation.ble.SNBLEManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Set;

public class DeviceManager implements BluetoothProfile.ServiceListener, BluetoothEventListener, WearableListener {

    private static DeviceManager instance;
    private Context context;

    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so that thread
     * must have a Looper or construction throws; the delayed sync in handleConnected runs on that
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Set by onDeviceSelected and bindDevice, and onBindSuccess dereferences it without a null
     * check, so a selection must come before a connect state of 3.
     */
    private BluetoothDevice pendingDevice;

    /**
     * Stays 0 until set, so before any bound record loads, every switch takes the code-0 route.
     */
    private int deviceCode = 0;

    /**
     * Registers for WearableManager callbacks and asks it to switch mode whenever its working mode
     * is not 0; context is the application object, later used for profile proxies and command
     * parsing.
     */
    private DeviceManager() {
        WearableManager.getInstance().registerWearableListener(this);
        if (WearableManager.getInstance().getWorkingMode() != 0) {
            WearableManager.getInstance().switchMode();
        }
        context = HitFitApplication.getInstance();
    }

    public static DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * Maps the bound DeviceType to the numeric code that drives all routing below, with the same
     * codes as BoundDeviceManager.toDeviceCode.
     */
    public void updateDeviceCode() {
        switch (BoundDeviceManager.getInstance().getDeviceType()) {
            case DEVICE_028:
                deviceCode = 0;
                break;
            case DEVICE_027:
                deviceCode = 8;
                break;
            case DEVICE_027S:
                deviceCode = 12;
                break;
            case DEVICE_019_PRO:
                deviceCode = 9;
                break;
            case DEVICE_019_MINI:
                deviceCode = 2;
                break;
            case DEVICE_020:
                deviceCode = 1;
                break;
            case DEVICE_026:
                deviceCode = 3;
                break;
            case DEVICE_M1:
                deviceCode = 4;
                break;
            case DEVICE_027P:
                deviceCode = 11;
                break;
            case DEVICE_027F:
                deviceCode = 5;
                // Besides setting the code, only DEVICE_027F has a side effect here: it opens the
                // application's BLE service.
                HitFitApplication.getInstance().openBleService();
                break;
            case DEVICE_027C:
                deviceCode = 10;
                break;
            case DEVICE_028G:
                deviceCode = 14;
                break;
            case DEVICE_007B:
                deviceCode = 15;
                break;
            case DEVICE_026P:
                deviceCode = 16;
                break;
            case DEVICE_020MINI:
                deviceCode = 13;
                break;

            // DEVICE_018S, DEVICE_019 and DEVICE_UNKNOWN land here and take the code-0 routes.
            default:
                deviceCode = 0;
                break;
        }
    }

    public void connect(BluetoothDevice device) {
        // Both the 0, 8, 9, 12 group and the 1, 3, 10, 11, 13, 14 group connect through
        // KctBluetoothManager, but they pass 2 and 1 as its second argument. Codes 6, 7 and
        // anything outside 0 to 16 connect nothing.
        switch (deviceCode) {
            case 0:
            case 8:
            case 9:
            case 12:
                KctBluetoothManager.getInstance().connectDevice(device, 2);
                break;
            case 1:
            case 10:
            case 3:
            case 11:
            case 13:
            case 14:
                KctBluetoothManager.getInstance().connectDevice(device, 1);
                break;
            case 2:
            case 15:
                // While the stored flag "UPDATE_019MINI_ING" is true, codes 2 and 15 skip
                // connecting entirely; a missing flag counts as false.
                if (!PrefsStore.getBoolean(HitFitApplication.getInstance(), "UPDATE_019MINI_ING", false)) {
                    Mini019Connector.getInstance().connect(device);
                }
                break;
            case 4:
            case 16:
                WristbandConnector.getInstance().connect(device);
                break;
            case 5:
                ZhBraceletConnector.getInstance().connect(device);
                break;
            default:
                break;
        }
    }

    /**
     * Connects the device picked on a binding screen and keeps it for onBindSuccess.
     */
    public void bindDevice(BluetoothDevice device) {
        // Stored before connecting, so that onBindSuccess, reached later from onConnectState,
        // knows which device to record.
        pendingDevice = device;
        connect(device);
    }

    public void connectSavedDevice() {
        try {
            String savedDeviceAddress = BoundDeviceManager.getInstance().getDeviceAddress();
            if (!CommonUtils.isBlank(savedDeviceAddress)) {
                // getRemoteDevice accepts only upper-case hex addresses and throws on any other
                // form, hence toUpperCase. That exception, or a null default adapter, is caught
                // below and only printed.
                BluetoothDevice btDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(savedDeviceAddress.toUpperCase());
                if (btDevice != null) {
                    // Retry on failure is switched off for every saved-device reconnect, whatever
                    // the code, before connect picks the route.
                    Mini019Connector.getInstance().setRetryOnFail(false);
                    connect(btDevice);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        // Disconnecting comes first because, for codes 0, 8, 9 and 12, it unpairs by the bound
        // address, which the reset below blanks. deviceCode keeps its value, since a reload with
        // no record never calls setDeviceCode.
        disconnectDevice();
        BoundDeviceManager.getInstance().reset();
    }

    public void startScan() {
        // Codes 2, 4, 15 and 16 scan through Mini019Connector, even though 4 and 16 connect
        // through WristbandConnector. Every other code, including unknown ones, scans through
        // WearableManager.
        switch (deviceCode) {
            case 0:
            case 8:
            case 9:
            case 12:
                WearableManager.getInstance().scanDevice(true);
                break;
            case 1:
            case 10:
            case 3:
            case 11:
            case 13:
            case 14:
                WearableManager.getInstance().scanDevice(true);
                break;
            case 2:
                Mini019Connector.getInstance().startScan();
                break;
            case 4:
                Mini019Connector.getInstance().startScan();
                break;
            case 5:
                WearableManager.getInstance().scanDevice(true);
                break;
            case 15:
                Mini019Connector.getInstance().startScan();
                break;
            case 16:
                Mini019Connector.getInstance().startScan();
                break;
            default:
                WearableManager.getInstance().scanDevice(true);
                break;
        }
    }

    /**
     * Starts the system discovery whose ACTION_FOUND results the binding screens receive.
     */
    public void startScanService() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.startDiscovery();
        }
    }

    public void resetScan() {
        try {
            // Uses the same split as startScan to stop the same scanner; any exception is printed
            // and ignored.
            switch (deviceCode) {
                case 0:
                case 8:
                case 9:
                case 12:
                    WearableManager.getInstance().scanDevice(false);
                    break;
                case 1:
                case 10:
                case 3:
                case 11:
                case 13:
                case 14:
                    WearableManager.getInstance().scanDevice(false);
                    break;
                case 2:
                    Mini019Connector.getInstance().stopScan();
                    break;
                case 5:
                    WearableManager.getInstance().scanDevice(false);
                    break;
                case 4:
                    Mini019Connector.getInstance().stopScan();
                    break;
                case 15:
                    Mini019Connector.getInstance().stopScan();
                    break;
                case 16:
                    Mini019Connector.getInstance().stopScan();
                    break;
                default:
                    WearableManager.getInstance().scanDevice(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestProfiles() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }
        // Each profile is checked separately, so both A2DP and HEADSET proxies may be requested.
        // Results arrive later, asynchronously, in onServiceConnected.
        if (mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
                || mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTING) {
            mBluetoothAdapter.getProfileProxy(context, this, BluetoothProfile.A2DP);
        }
        if (mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                || mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTING) {
            mBluetoothAdapter.getProfileProxy(context, this, BluetoothProfile.HEADSET);
        }
    }

    public boolean isConnected() {
        Log.d("BLEManager", "isConnected: " + WearableManager.getInstance().isAvailable());

        if ("com.example.watch2".startsWith("com.example.watch2")) {
            // Checks all five stacks whatever deviceCode is. It returns true as soon as one
            // reports a link: WearableManager available, SNBLEManager connected,
            // KctBluetoothManager in state 3, the wristband connected, or the ZhBracelet service
            // present and connected. It is false only when all five are idle.
            return !WearableManager.getInstance().isAvailable() && !SNBLEManager.getInstance().isConnected() && KctBluetoothManager.getInstance().getConnectionState() != 3 && !WristbandApplication.getWristbandManager().isConnected() && (HitFitApplication.getInstance().getZhBraceletService() == null || !HitFitApplication.getInstance().getZhBraceletService().isConnected()) ? false : true;
        } else {
            return !WearableManager.getInstance().isAvailable() && (SNBLEManager.getInstance() == null || !SNBLEManager.getInstance().isConnected()) && (KctBluetoothManager.getInstance() == null || KctBluetoothManager.getInstance().getConnectionState() != 3) && !WristbandApplication.getWristbandManager().isConnected() && (HitFitApplication.getInstance().getZhBraceletService() == null || !HitFitApplication.getInstance().getZhBraceletService().isConnected()) ? false : true;
        }
    }

    public void handleConnected() {
        setMode(0);
        BluetoothConnection event = new BluetoothConnection();
        event.setState(BleMessageType.CONNECT_RESULT);
        event.setConnected(true);
        EventBus.getDefault().post(event);
        WeatherService.getInstance().startWeatherSync();
        // Codes 0, 8, 9 and 12 wait 5000 ms before the full sync and all others wait 2000 ms; for
        // example, code 8 starts syncing five seconds after the event is posted.
        int startDelay = isGroupTwo() ? 5000 : 2000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WatchManager.getInstance().syncData(true);
            }
        }, startDelay);
    }

    public void handleDisconnected() {
        // The data handler stops running before listeners hear of the disconnect, and the workers
        // stop after that.
        DeviceDataHandler.getInstance().setRunning(false);

        BluetoothConnection event = new BluetoothConnection();
        event.setState(BleMessageType.CONNECT_RESULT);
        event.setConnected(false);
        EventBus.getDefault().post(event);

        WorkerManager.getInstance().stop();
    }

    public boolean isReady() {
        // Unlike isConnected, this asks only the stack for the current code, and for some groups a
        // link in progress also counts: KctBluetoothManager state 2 or 3, or SNBLEManager
        // connecting. Codes 6, 7 and unknown codes are never ready.
        switch (deviceCode) {
            case 0:
            case 8:
            case 9:
            case 12:
                return WearableManager.getInstance().isAvailable();
            case 1:
            case 10:
            case 3:
            case 11:
            case 13:
            case 14:
                return KctBluetoothManager.getInstance() != null && (KctBluetoothManager.getInstance().getConnectionState() == 3
                        || KctBluetoothManager.getInstance().getConnectionState() == 2);
            case 2:
            case 15:
                return SNBLEManager.getInstance().isConnected() || SNBLEManager.getInstance().isConnecting();
            case 4:
            case 16:
                return WristbandApplication.getWristbandManager().isConnected();
            case 5:
                if (HitFitApplication.getInstance().getZhBraceletService() != null) {
                    return HitFitApplication.getInstance().getZhBraceletService().isConnected();
                }
                return false;
            default:
                return false;
        }
    }

    private void removeBondedDevice() {
        Log.d("BLEManager", "removeBondDevice: ");
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            // Unpairs every bonded device whose address equals the bound address, ignoring case;
            // with no bound address, nothing matches.
            Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
            if (devices.size() > 0) {
                for (BluetoothDevice device : devices) {
                    if (device.getAddress().equalsIgnoreCase(BoundDeviceManager.getInstance().getDeviceAddress())) {
                        CommonUtils.unpairDevice(device);
                        Log.d("BLEManager", "removeBondDevice: success");
                    }
                }
            }
        }
    }

    @Override
    public void onConnectChange(int oldConnState, int newConnState) {
        Log.e("BLEManager", "onConnectChange oldState = " + oldConnState + " new = " + newConnState);
        // Acts only on edges into or out of state 3: 2 to 3 handles a connect and 3 to 0 a
        // disconnect, while 1 to 2 or 3 to 3 does nothing.
        if (oldConnState != 3 && newConnState == 3) {
            handleConnected();
        } else if (oldConnState == 3 && newConnState != 3) {
            handleDisconnected();
        }
    }

    @Override
    public void onDeviceFound(BluetoothLeDevice leDevice) {

    }

    @Override
    public void onDeviceChange(BluetoothDevice device) {

    }

    @Override
    public void onDeviceScan(BluetoothDevice device) {
        Log.d("BLEManager", "onDeviceScan");
    }

    @Override
    public void onModeSwitch(int workingMode) {
        Log.d("BLEManager", "onModeSwitch");
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // && binds tighter than ||, so this returns early when the proxy is null, or when
        // WearableManager is available and its LE remote device is missing or disconnected on this
        // profile.
        if (proxy == null || WearableManager.getInstance().isAvailable() && (WearableManager.getInstance().getLERemoteDevice() == null || proxy.getConnectionState(WearableManager.getInstance().getLERemoteDevice())
                == BluetoothProfile.STATE_DISCONNECTED)) return;
        List<BluetoothDevice> connecteDevices = proxy.getConnectedDevices();
        if (connecteDevices != null && connecteDevices.size() > 0) {
            for (BluetoothDevice device : connecteDevices) {
                // Each device already connected on the profile is posted as its own SCAN_RESULT
                // event.
                BluetoothConnection event = new BluetoothConnection();
                event.setDevice(device);
                event.setState(BleMessageType.SCAN_RESULT);
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        Log.d("BLEManager", "onServiceDisconnected.");
    }

    public void disconnectDevice() {
        // Nothing happens unless some stack reports a link, and codes 6, 7 and unknown codes have
        // no case. Only codes 0, 8, 9 and 12 also unpair the device.
        if (isConnected()) {
            switch (deviceCode) {
                case 0:
                case 8:
                case 9:
                case 12:
                    WearableManager.getInstance().disconnect();
                    removeBondedDevice();
                    break;
                case 1:
                case 10:
                case 3:
                case 11:
                case 13:
                case 14:
                    KctBluetoothManager.getInstance().disconnectA2dp();
                    break;
                case 2:
                case 15:
                    SNBLEManager.getInstance().disconnect();
                    break;
                case 5:
                    HitFitApplication.getInstance().getZhBraceletService().disconnect();
                    break;
                case 4:
                case 16:
                    WristbandConnector.getInstance().disconnect();
                    break;

            }
        }
    }

    public boolean isDeviceAllowed(BluetoothDevice device) {
        // Filters found devices by Bluetooth type for the current code. Codes 0, 8, 9 and 12 need
        // a named classic or dual device, 2 and 15 a named LE or dual one, and the other known
        // codes any LE or dual one. For example, a named LE-only device is rejected under code 8
        // but accepted under code 2.
        int connectLostDeviceMode = getDeviceCode();

        switch (connectLostDeviceMode) {
            case 0:
            case 8:
            case 9:
            case 12:
                return !CommonUtils.isBlank(device.getName()) && (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL);
            case 1:
            case 3:
            case 10:
            case 11:
            case 13:
            case 14:
                return device.getType() == BluetoothDevice.DEVICE_TYPE_LE || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL;
            case 2:
            case 15:
                return !CommonUtils.isBlank(device.getName()) && (device.getType() == BluetoothDevice.DEVICE_TYPE_LE || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL);

            case 4:
            case 16:
                return device.getType() == BluetoothDevice.DEVICE_TYPE_LE || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL;

            case 5:
                return device.getType() == BluetoothDevice.DEVICE_TYPE_LE || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL;
            default:
                return false;
        }
    }

    int mode = 0;

    public void setMode(int mode) {
        this.mode = mode;
    }


    @Override
    public void onConnectState(int i) {

        Log.d("devlog1", "onConnectState: " + i);
        Log.d("devlog1", "onConnectState: " + DeviceManager.getInstance().getDeviceCode());
        // Only codes 1, 3, 10, 11 and 14 act here; code 13 connects the same way but is ignored
        // here, as is every other code.
        if (DeviceManager.getInstance().getDeviceCode() == 3 || DeviceManager.getInstance().getDeviceCode() == 1 || DeviceManager.getInstance().getDeviceCode() == 11 || DeviceManager.getInstance().getDeviceCode() == 14 || DeviceManager.getInstance().getDeviceCode() == 10) {
            // State 3 announces the connection and then records the pending device as bound, state
            // 4 announces the disconnect, and any other state is only logged.
            if (i == 3) {
                handleConnected();
                onBindSuccess();
            }
            if (i == 4) {
                handleDisconnected();
            }
        }
    }

    /**
     * Marks the pending device as the finished default record, tagged with a note prefix from
     * deviceCode that resolveDeviceType can later parse back. Any code not matched below takes
     * the prefix of VersionFormatter.
     */
    public void onBindSuccess() {
        String deviceName = "DemoWatch";
        String note = "";;
        Activity2 activityDevice = null;

        // A current default record for a different address is unmarked and saved, so the pending
        // device can take over as the default.
        activityDevice = DatabaseManager.getInstance().findDefaultDevice();
        //以防存在多个绑定设备。
        if (activityDevice != null) {
            if (!activityDevice.getName().equals(pendingDevice.getAddress())) {
                activityDevice.setFinished(false);
                DatabaseManager.getInstance().saveDevice(activityDevice);
            }
        }

        // Records keep the address in their name slot, so this finds an earlier record for the
        // same device and reuses it.
        activityDevice = DatabaseManager.getInstance().findDevice(pendingDevice.getAddress());
        // The four codes that reach here from onConnectState get literal notes equal to what
        // VersionFormatter.getPrefix returns for them. For code 10, the note "DW_027C_" later
        // resolves to DEVICE_027C and then back to code 10.
        if (DeviceManager.getInstance().getDeviceCode()==3) {
            note = "DW_026_";
        } else if (DeviceManager.getInstance().getDeviceCode()==10) {
            note = "DW_027C_";
        } else if (DeviceManager.getInstance().getDeviceCode()==11) {
            note = "DW_027P_";
        } else if (DeviceManager.getInstance().getDeviceCode()==14) {
            note = "DW_028G_";
        } else {
            note = VersionFormatter.getPrefix();
        }
        if (activityDevice == null) {
            // A new record takes the address as its first argument, which BoundDeviceManager later
            // reads back through getName as the device address.
            activityDevice = new Activity2(pendingDevice.getAddress(),
                    DatabaseManager.getInstance().getCurrentUserId(),
                    pendingDevice.getName(), deviceName, note, true, null, null, "", 0, 0, 0);
        }
        // Reused records are also marked finished and given the new note, so an old note does not
        // outlive a new bind.
        activityDevice.setFinished(true);
        activityDevice.setNote(note);
        DatabaseManager.getInstance().saveDevice(activityDevice);
        // The reload turns the note into a DeviceType and pushes the matching code back into this
        // class before the watch I/O is selected.
        BoundDeviceManager.getInstance().reloadBindedDeviceInfo();

        WatchManager.getInstance().selectDeviceIo();

    }

    @Override
    public void onDeviceSelected(BluetoothDevice bluetoothDevice) {
        pendingDevice = bluetoothDevice;
    }

    @Override
    public void onDataReceived(byte[] bytes) {
        // Any incoming data cancels the pending watch timeout before the bytes are parsed and
        // handed to DeviceDataHandler.
        WatchManager.getInstance().cancelTimeout();
        CommandParser.getInstance().parse(context, bytes, DeviceDataHandler.getInstance());
    }

    public int getDeviceCode() {
        return deviceCode;
    }

    /**
     * Accepts any int without checks. Values outside the known codes make connect do nothing, make
     * isReady and isDeviceAllowed return false, and send scans to WearableManager.
     */
    public void setDeviceCode(int deviceCode) {
        this.deviceCode = deviceCode;
    }

    public boolean isGroupOne() {
        // Decided by the bound DeviceType rather than deviceCode, so it follows BoundDeviceManager
        // even if deviceCode was set some other way.
        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_020
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027C || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_028G) {
            return true;
        }
        return false;
    }

    public boolean isWatch020() {
        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_020) {
            return true;
        }
        return false;
    }

    public boolean isGroupTwo() {
        // The same four codes that connect through KctBluetoothManager with argument 2 and scan
        // through WearableManager.
        return getDeviceCode() == 0 || getDeviceCode() == 12 || getDeviceCode() == 8 || getDeviceCode() == 9;
    }

    public boolean isGroupThree() {
        // The two codes that connect through WristbandConnector.
        return getDeviceCode() == 4 || getDeviceCode() == 16;
    }
}
