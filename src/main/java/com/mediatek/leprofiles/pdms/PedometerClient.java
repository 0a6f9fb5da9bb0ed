/*
 * Singleton GATT client for a pedometer service. Construction registers a PedometerProfile, which
 * fills the Gatt, service and characteristic fields as the link comes up; after service discovery,
 * startPedometer enables notifications and writes a start command carrying the notify interval.
 * Notifications come back through parseData, which decodes little-endian fields into step or sleep
 * data for the single registered listener. updateNotifyInterval and stopNotify write 6-byte
 * commands only while all three connection fields are set.
 */
package com.mediatek.leprofiles.pdms;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.mediatek.wearableProfiles.GattRequestManager;
import com.mediatek.wearableProfiles.WearableClientProfileManager;

import java.util.TreeSet;
import java.util.UUID;

/**
 * Pedometer GATT client; parses step and sleep notifications and
 * forwards them to the registered listener.
 */
class PedometerClient {

    private static PedometerClient mClient = null;

    private PedometerProfile mPedoProfile = null;
    /**
     * These three fields are package-visible because PedometerProfile sets them on connect and
     * discovery and nulls them on disconnect; the command writes here check them first.
     */
    BluetoothGattService mPedoService = null;
    BluetoothGatt mBluetoothGatt = null;
    BluetoothGattCharacteristic mPedoChar = null;

    final static UUID PEDOMETER_SERVICE_UUID = UUID
            .fromString("000018aa-0000-1000-8000-00805f9b34fb");
    final static UUID PEDOMETER_CHAR_UUID = UUID
            .fromString("00002aaa-0000-1000-8000-00805f9b34fb");

    private PDMSListener mPdmsListener = null;

    /**
     * constructor.
     */
    private PedometerClient() {
        Log.d("[wearable][Fit]PedometerClient", "[PedometerClient] start");
        // The profile keeps a back-reference to this client so its callbacks can fill the
        // connection fields and call parseData.
        mPedoProfile = new PedometerProfile(this);
        TreeSet<UUID> charUuids = new TreeSet<UUID>();
        charUuids.add(PEDOMETER_CHAR_UUID);
        mPedoProfile.addUuids(charUuids);
        // register client profile.
        WearableClientProfileManager.getWearableClientProfileManager()
                .registerWearableClientProfile(mPedoProfile, null);
    }

    /**
     * get client Instance.
     *
     * @return client instance
     */
    public static PedometerClient getInstance() {
        if (mClient == null) {
            mClient = new PedometerClient();
        }
        return mClient;
    }

    /**
     * PedometerProfile calls this only with 20-byte values, which covers the highest index read
     * here (19). Every field is little-endian with the low byte first, e.g. data[0]=0x0A and
     * data[1]=0x00 give dataType 10.
     */
    void parseData(byte[] data) {
        Log.d("[wearable][Fit]PedometerClient", "[parserData] start");
        int dataType = (data[0] & 0xFF) + ((data[1] & 0xFF) << 8);
        int totalMsgCount = (data[2] & 0xFF) + ((data[3] & 0xFF) << 8);
        int currentSerial = (data[4] & 0xFF) + ((data[5] & 0xFF) << 8);
        Log.d("[wearable][Fit]PedometerClient",
                "[parserData] dataType=" + dataType
                        + " totalMsgCount=" + totalMsgCount
                        + " currentSerial=" + currentSerial);
        // Type 0x0A is step data; bytes 10-13 are not read.
        if (dataType == 0x0A) {
            // Four bytes are assembled into a 32-bit int, e.g. 10 27 00 00 gives 0x2710 = 10000; a
            // last byte of 0x80 or higher makes the result negative.
            int stepCounts = (data[6] & 0xFF) + ((data[7] & 0xFF) << 8)
                    + ((data[8] & 0xFF) << 16) + ((data[9] & 0xFF) << 24);
            int calories = (data[14] & 0xFF) + ((data[15] & 0xFF) << 8)
                    + ((data[16] & 0xFF) << 16) + ((data[17] & 0xFF) << 24);
            int distance = (data[18] & 0xFF) + ((data[19] & 0xFF) << 8);
            Log.d("[wearable][Fit]PedometerClient",
                    "[parserData] stepCounts=" + stepCounts
                            + " calories=" + calories
                            + " distance=" + distance
                            + " mPdmsListener=" + mPdmsListener);
            if (mPdmsListener != null) {
                mPdmsListener.onPedometerNotify(stepCounts, calories, distance);
            }
        } else if (dataType == 0x0B) {
            // Type 0x0B is a sleep record: two 32-bit times at bytes 6-9 and 10-13, then a 32-bit
            // mode at bytes 14-17.
            int startTime = (data[6] & 0xFF) + ((data[7] & 0xFF) << 8)
                    + ((data[8] & 0xFF) << 16) + ((data[9] & 0xFF) << 24);
            int endTime = (data[10] & 0xFF) + ((data[11] & 0xFF) << 8)
                    + ((data[12] & 0xFF) << 16) + ((data[13] & 0xFF) << 24);
            int mode = (data[14] & 0xFF) + ((data[15] & 0xFF) << 8)
                    + ((data[16] & 0xFF) << 16) + ((data[17] & 0xFF) << 24);
            Log.d("[wearable][Fit]PedometerClient",
                    "[parserData] startTime=" + startTime 
                            + " endTime=" + endTime
                            + " mode=" + mode + " mPdmsListener=" + mPdmsListener);
            if (mPdmsListener != null) {
                // The 1000L operand widens each time to long before scaling, so 2,000,000,000
                // becomes 2,000,000,000,000 instead of overflowing int.
                mPdmsListener.onSleepNotify(startTime * 1000L, endTime * 1000L,
                        mode);
            }
        } else
        {
            Log.d("[wearable][Fit]PedometerClient", "[parserData] exception");
        }
    }

    /**
     * Needs mBluetoothGatt and mPedoChar to be set; PedometerProfile calls it only after discovery
     * has found the characteristic, using the Gatt stored by an earlier connect.
     */
    final void startPedometer() {
        Log.d("[wearable][Fit]PedometerClient", "[startPedometer] start");
        mBluetoothGatt.setCharacteristicNotification(mPedoChar, true);
        try {
            // Pauses the calling thread for 100 ms between enabling notifications and writing the
            // command; an interruption is ignored.
            Thread.sleep(100);
        } catch ( Exception e) {

        }
        Log.d("[wearable][Fit]PedometerClient", "[startPedometer] sPDMS_notify_interval=" + PDMSClientProxy.sPDMS_notify_interval);

        // Clamps again because the public static field can be set directly, bypassing
        // updateNotifyInterval; e.g. 0 becomes 1 and 90 becomes 60, so the byte cast below never
        // loses bits.
        if (PDMSClientProxy.sPDMS_notify_interval <= 0) {
            PDMSClientProxy.sPDMS_notify_interval = 1;
        } else {
            if (PDMSClientProxy.sPDMS_notify_interval > 60) {
                PDMSClientProxy.sPDMS_notify_interval = 60;
            }
        }
        Log.d("[wearable][Fit]PedometerClient", "[startPedometer] sPDMS_notify_interval=" + (byte) PDMSClientProxy.sPDMS_notify_interval);
        // Start command: bytes 0-1 form the little-endian word 0x000A, bytes 2-3 the word 1, byte
        // 4 the interval and byte 5 zero.
        byte[] cmd = new byte[6];
        cmd[0] = 0x0a;
        cmd[1] = 0x00;
        cmd[2] = 0x01;
        cmd[3] = 0x00;
        cmd[4] = (byte) PDMSClientProxy.sPDMS_notify_interval;
        cmd[5] = 0x00;
        mPedoChar.setValue(cmd);
        GattRequestManager.getInstance().writeCharacteristic(mBluetoothGatt, mPedoChar);
    }

    /**
     * updateNotifyInterval.
     * @param interval int
     */
    public void updateNotifyInterval(int interval) {
        Log.d("[wearable][Fit]PedometerClient", "[updateNotifyInterval] interval=" + interval);
        // Clamps to 1..60 and stores the result even when disconnected, so startPedometer sends it
        // on the next discovery; e.g. 0 stores 1 and 75 stores 60.
        if (interval < 1) {
            PDMSClientProxy.sPDMS_notify_interval = 1;
        } else if (interval > 60) {
            PDMSClientProxy.sPDMS_notify_interval = 60;
        } else {
            PDMSClientProxy.sPDMS_notify_interval = interval;
        }
        // Writes only when connected and the characteristic was found; the command matches the
        // start command, with the new interval in byte 4.
        if (mBluetoothGatt == null || mPedoService == null || mPedoChar == null) {
            return;
        } else {
            Log.d("[wearable][Fit]PedometerClient", "[updateNotifyInterval] sPDMS_notify_interval=" + (byte) PDMSClientProxy.sPDMS_notify_interval);
            byte[] cmd = new byte[6];
            cmd[0] = 0x0a;
            cmd[1] = 0x00;
            cmd[2] = 0x01;
            cmd[3] = 0x00;
            cmd[4] = (byte) PDMSClientProxy.sPDMS_notify_interval;
            cmd[5] = 0x00;
            mPedoChar.setValue(cmd);
            GattRequestManager.getInstance().writeCharacteristic(mBluetoothGatt, mPedoChar);
        }
    }

    public void registerPDMSListener(PDMSListener listener) {
        Log.d("[wearable][Fit]PedometerClient", "[registerPDMSListener] start");
        mPdmsListener = listener;
    }

    public void unregisterPDMSListener() {
        Log.d("[wearable][Fit]PedometerClient", "[unregisterPDMSListener] start");
        mPdmsListener = null;
    }

    public void stopNotify() {
        Log.d("[wearable][Fit]PedometerClient", "[stopNotify] start");
        if (mBluetoothGatt == null || mPedoService == null || mPedoChar == null) {
            return;
        } else {
            Log.d("[wearable][Fit]PedometerClient", "[stopNotify]");
            // Same layout as the start command, but with the word 3 in bytes 2-3 and no interval.
            byte[] cmd = new byte[6];
            cmd[0] = 0x0a;
            cmd[1] = 0x00;
            cmd[2] = 0x03;
            cmd[3] = 0x00;
            cmd[4] = 0x00;
            cmd[5] = 0x00;
            mPedoChar.setValue(cmd);
            GattRequestManager.getInstance().writeCharacteristic(mBluetoothGatt, mPedoChar);
        }
    }
}
