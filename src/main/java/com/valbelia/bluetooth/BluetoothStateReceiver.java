/*
 * Listens for adapter state broadcasts and, once Bluetooth starts turning off or is off, tells the
 * connection manager to disconnect; every other broadcast or state is ignored.
 */
package com.valbelia.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Registered by the connection manager while it has listeners. When Bluetooth goes off, the watch
 * link is gone with it, so the manager drops the link and reports it disconnected.
 */
class BluetoothStateReceiver extends BroadcastReceiver {
    private final BluetoothConnectionManager manager;

    BluetoothStateReceiver(Context context, BluetoothConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A missing extra reads as BluetoothAdapter.ERROR, which is neither off state, so such a
        // broadcast changes nothing.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        Log.d("[LogHelper]", "bluetooth state: " + state);
        // Acting on TURNING_OFF drops the link before the adapter is gone; since one shutdown
        // passes through both states, disconnect can be reached twice.
        if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
            manager.disconnect();
        }
    }
}
