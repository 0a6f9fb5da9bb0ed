// Stand-in for the watch-link SDK's WearableManager (com.mediatek.wearable), which no registry
// serves. It keeps the controllers, the listeners, the chosen remote BluetoothDevice and the
// connection state, hands the controllers' frames to the device end of the link and routes the
// frames that come back to the controllers. The device end is a WearablePeer attached with
// attachPeer (no radio is used); connect() completes on the main looper, and without a peer it
// fails with state 4.
package com.mediatek.wearable;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WearableManager {

    private static final String TAG = "WearableManager";

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_CONNECT_FAIL = 4;
    public static final int STATE_CONNECT_LOST = 5;
    public static final int STATE_DISCONNECTING = 6;

    private static WearableManager instance;

    private final HashSet<Controller> controllers = new HashSet<Controller>();
    private final List<WearableListener> listeners = new CopyOnWriteArrayList<WearableListener>();
    private Context context;
    private int workingMode = 0;
    private volatile int state = STATE_NONE;
    private BluetoothDevice remoteDevice;
    private volatile WearablePeer peer;
    private ScanCallback scanCallback;

    public static synchronized WearableManager getInstance() {
        if (instance == null) {
            instance = new WearableManager();
        }
        return instance;
    }

    /**
     * Keeps the application context (needed by the GATT side); the flag, the name and the config
     * resource of the real SDK select options this stand-in does not have.
     */
    public void init(boolean enable, Context context, String name, int configResId) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Attaches the device end of the link (a stand-in watch). */
    public void attachPeer(WearablePeer peer) {
        this.peer = peer;
    }

    /** Detaches the device end; an open link is lost. */
    public void detachPeer() {
        peer = null;
        linkLost();
    }

    /** Called by the device end when it drops the link. */
    public void linkLost() {
        if (state == STATE_CONNECTED) {
            setState(STATE_CONNECT_LOST);
        }
    }

    /**
     * Called by the device end with a frame for the app ("<sender> <receiver> <a> <len>
     * <payload>"). It goes to the controllers of channel cmdType that list the frame's receiver tag
     * (second token), or, when none does, to those of that channel without receiver tags.
     */
    public void deliver(int cmdType, byte[] frame) {
        if (state != STATE_CONNECTED) {
            Log.w(TAG, "deliver: link not connected, frame dropped");
            return;
        }
        String[] tokens = new String(frame).split(" ");
        String tag = tokens.length > 1 ? tokens[1] : null;
        List<Controller> tagged = new ArrayList<Controller>();
        List<Controller> untagged = new ArrayList<Controller>();
        for (Controller controller : getControllers()) {
            if (controller.getCmdType() != cmdType) {
                continue;
            }
            HashSet<String> tags = controller.getReceiverTags();
            if (tags == null || tags.isEmpty()) {
                untagged.add(controller);
            } else if (tags.contains(tag)) {
                tagged.add(controller);
            }
        }
        for (Controller controller : tagged.isEmpty() ? untagged : tagged) {
            controller.onReceive(frame);
        }
    }

    void send(int cmdType, String head, byte[] data) {
        WearablePeer current = peer;
        if (state != STATE_CONNECTED || current == null) {
            Log.w(TAG, "send: link not connected, frame dropped");
            return;
        }
        byte[] headBytes = head.getBytes();
        byte[] frame = new byte[headBytes.length + data.length];
        System.arraycopy(headBytes, 0, frame, 0, headBytes.length);
        System.arraycopy(data, 0, frame, headBytes.length, data.length);
        current.onReceive(cmdType, frame);
    }

    public void addController(Controller controller) {
        boolean added;
        synchronized (controllers) {
            added = controllers.add(controller);
        }
        if (added) {
            controller.init();
        }
    }

    public void removeController(Controller controller) {
        boolean removed;
        synchronized (controllers) {
            removed = controllers.remove(controller);
        }
        if (removed) {
            controller.tearDown();
        }
    }

    /** A copy of the registered controllers. */
    public HashSet<Controller> getControllers() {
        synchronized (controllers) {
            return new HashSet<Controller>(controllers);
        }
    }

    public void registerWearableListener(WearableListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterWearableListener(WearableListener listener) {
        listeners.remove(listener);
    }

    public int getWorkingMode() {
        return workingMode;
    }

    /** Toggles between mode 0 and mode 1; an open link is closed first. */
    public void switchMode() {
        disconnect();
        workingMode = workingMode == 0 ? 1 : 0;
        for (WearableListener listener : listeners) {
            listener.onModeSwitch(workingMode);
        }
    }

    /** Chooses the device that connect() opens; address as "AA:BB:CC:DD:EE:FF". */
    public void setRemoteDevice(String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        if (device.equals(remoteDevice)) {
            return;
        }
        remoteDevice = device;
        for (WearableListener listener : listeners) {
            listener.onDeviceChange(device);
        }
    }

    public BluetoothDevice getRemoteDevice() {
        return remoteDevice;
    }

    /** Both transports of this stand-in end at the same device. */
    public BluetoothDevice getLERemoteDevice() {
        return remoteDevice;
    }

    public boolean isAvailable() {
        return state == STATE_CONNECTED;
    }

    public void connect() {
        final BluetoothDevice device = remoteDevice;
        if (device == null || state == STATE_CONNECTING || state == STATE_CONNECTED) {
            return;
        }
        setState(STATE_CONNECTING);
        // A listener may have closed the link again while it heard "connecting".
        if (state != STATE_CONNECTING) {
            return;
        }
        // the link opens later, as a radio's does; its result arrives on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_CONNECTING || !device.equals(remoteDevice)) {
                    return;
                }
                WearablePeer current = peer;
                if (current != null && current.onConnect(device)) {
                    setState(STATE_CONNECTED);
                } else {
                    setState(STATE_CONNECT_FAIL);
                }
            }
        });
    }

    public void disconnect() {
        if (state == STATE_NONE) {
            return;
        }
        if (state == STATE_CONNECTED) {
            setState(STATE_DISCONNECTING);
            WearablePeer current = peer;
            if (current != null) {
                current.onDisconnect();
            }
        }
        setState(STATE_NONE);
    }

    /** Renames the connected watch; the listener hears the name once the watch accepted it. */
    public void modifyDeviceName(String name, DeviceNameListener listener) {
        WearablePeer current = peer;
        if (state != STATE_CONNECTED || current == null || !current.onRename(name)) {
            Log.w(TAG, "modifyDeviceName: not accepted");
            return;
        }
        if (listener != null) {
            listener.notifyDeviceName(name);
        }
    }

    /** Starts or stops an LE scan; each result is reported through onDeviceScan. */
    public synchronized void scanDevice(boolean start) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            Log.w(TAG, "scanDevice: no LE scanner");
            return;
        }
        try {
            if (start && scanCallback == null) {
                scanCallback = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        for (WearableListener listener : listeners) {
                            listener.onDeviceScan(result.getDevice());
                        }
                    }
                };
                scanner.startScan(scanCallback);
            } else if (!start && scanCallback != null) {
                scanner.stopScan(scanCallback);
                scanCallback = null;
            }
        } catch (SecurityException e) {
            Log.e(TAG, "scanDevice: " + e.getMessage());
        }
    }

    private void setState(int newState) {
        int oldState;
        synchronized (this) {
            oldState = state;
            if (oldState == newState) {
                return;
            }
            state = newState;
        }
        Log.d(TAG, "state " + oldState + " -> " + newState);
        for (Controller controller : getControllers()) {
            controller.onConnectionStateChange(newState);
        }
        for (WearableListener listener : listeners) {
            listener.onConnectChange(oldState, newState);
        }
    }
}
