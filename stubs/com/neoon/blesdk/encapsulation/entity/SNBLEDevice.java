// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// one watch found by a Bluetooth scan, with the manufacturer ids its advertisement names.
package com.neoon.blesdk.encapsulation.entity;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.List;

public class SNBLEDevice {

    /** What the advertisement says. */
    public static class ParsedAd {
        /** Company ids of the manufacturer-specific data entries. */
        public final List<Integer> manufacturers = new ArrayList<>();
    }

    public final BluetoothDevice mDevice;
    public final int mRssi;
    public final ParsedAd mParsedAd = new ParsedAd();

    /** scanRecord is the raw advertisement: entries of length, type, data. */
    public SNBLEDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        mDevice = device;
        mRssi = rssi;
        int i = 0;
        while (scanRecord != null && i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            if (type == 0xFF && length >= 3) {
                mParsedAd.manufacturers.add((scanRecord[i + 2] & 0xFF) | (scanRecord[i + 3] & 0xFF) << 8);
            }
            i += length + 1;
        }
    }
}
