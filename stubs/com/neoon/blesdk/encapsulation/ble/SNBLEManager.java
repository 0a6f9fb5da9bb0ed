// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// the link to the watch. It carries the app's command packets to the plugged-in device (see
// SNDeviceLink) and hands the device's data and events to the app's listeners on the main thread.
package com.neoon.blesdk.encapsulation.ble;

import android.os.Handler;
import android.os.Looper;

import com.neoon.blesdk.interfaces.OnDeviceDataReceiveListener;
import com.neoon.blesdk.interfaces.OnDeviceEventListener;

import java.util.List;

public class SNBLEManager {

    private static SNBLEManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SNDeviceLink device;
    private boolean connected;
    private OnDeviceDataReceiveListener dataListener;
    private OnDeviceEventListener eventListener;

    public static synchronized SNBLEManager getInstance() {
        if (instance == null) {
            instance = new SNBLEManager();
        }
        return instance;
    }

    /** Plugs in the device at the far end of the link (null unplugs it and drops the link). */
    public synchronized void setDevice(SNDeviceLink device) {
        this.device = device;
        if (device == null) {
            connected = false;
        }
    }

    /** Connects to the plugged-in device if it has this address; returns whether the link is up. */
    public synchronized boolean connect(String address) {
        connected = device != null && device.getAddress() != null && device.getAddress().equalsIgnoreCase(address);
        return connected;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    /** The stand-in link is up or down at once, never half-way. */
    public boolean isConnecting() {
        return false;
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public void setOnDeviceDataReceiveListener(OnDeviceDataReceiveListener listener) {
        dataListener = listener;
    }

    public void setOnDeviceEventListener(OnDeviceEventListener listener) {
        eventListener = listener;
    }

    /** Sends one packet to the device; false when the link is down. */
    public boolean sendCMD(byte[] packet) {
        SNDeviceLink target;
        synchronized (this) {
            target = connected ? device : null;
        }
        if (target == null || packet == null) {
            return false;
        }
        target.onCommand(packet.clone());
        return true;
    }

    /** Sends the packets in order; false when the link is down. */
    public boolean sendCMD(List<byte[]> packets) {
        for (byte[] packet : packets) {
            if (!sendCMD(packet)) {
                return false;
            }
        }
        return true;
    }

    /** Device side: data of one type code for the app (see SNDeviceData for what it holds). */
    public void pushData(final int typeCode, final Object... data) {
        if (!isConnected()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dataListener != null) {
                    dataListener.onDeviceDataChanged(typeCode, data);
                }
            }
        });
    }

    /** Device side: an event raised on the watch (find phone, camera shutter, music keys). */
    public void pushEvent(final int typeCode) {
        if (!isConnected()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onDeviceEventChanged(typeCode);
                }
            }
        });
    }
}
