/*
 * Content observer on the 12/24-hour setting that keeps TimeFormatServer's cached format current
 * and pushes each change to the connected client through the server's package fields.
 */
package com.mediatek.leprofiles.timeformat;

import android.bluetooth.BluetoothGattCharacteristic;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

/**
 * TimeFormatObserver - handle time format change request.
 *
 */

class TimeFormatObserver extends ContentObserver {

    final TimeFormatServer server;

    TimeFormatObserver(TimeFormatServer s, Handler handler) {
        super(handler);
        server = s;
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.d("TimeFormatGattServer", "onChange, " + selfChange);

        int newFormat = server.getTimeFormat();
        // Repeat callbacks with no real change are ignored, and the cache is updated even when no
        // notification can be sent.
        if (newFormat != server.mCurrentFormat) {
            Log.d("TimeFormatGattServer", "onChange(), notify format: " + newFormat);
            server.mCurrentFormat = newFormat;
            // Sends only when notifications are enabled, a device is connected and the
            // characteristic exists. The value is one unsigned byte, sent with confirm false, so
            // it goes out as a notification rather than an indication.
            if (server.mIsEnabled && null != server.mDevice
                    && null != server.mTimeFormatCharacteristic) {
                server.mTimeFormatCharacteristic.setValue(
                        server.mCurrentFormat, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                server.mGattServer.notifyCharacteristicChanged(server.mDevice, server.mTimeFormatCharacteristic, false);
            }
        }
    }
}
