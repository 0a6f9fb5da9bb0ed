/*
 * A single shared instance driven by BluetoothLeService callbacks. setBluetoothLeService must come
 * first, then startTransfer; after that, each step is started by the acknowledgement of the write
 * before it, through gattListener. listener also marks a running transfer: finish clears it, and
 * callbacks that arrive later are ignored. sent, pending and ending hold the position in the
 * package between callbacks.
 */
package com.dorlebex.hitfitpro.fota.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.beltefen.iport.info.DeviceInfo;
import com.dorlebex.hitfitpro.fota.service.BluetoothLeService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Sends a firmware package to a version 4 watch over its FOTA GATT service. The app turns on the
 * notifications of fotaControl, writes START there (0x01, the package size and its CRC-32, both
 * 4 bytes little-endian), writes the package to fotaData in chunks of CHUNK_SIZE bytes, each
 * after the watch acknowledged the previous write, then writes END (0x02). The watch checks size
 * and CRC, installs and notifies 0x02 and its status on fotaControl: 0 when installed.
 */
public class FotaTransferManager {

    private static final String TAG = "FotaTransferManager";
    /**
     * The payload of one write at the default ATT MTU of 23.
     */
    static final int CHUNK_SIZE = 20;
    static final byte COMMAND_START = 0x01;
    static final byte COMMAND_END = 0x02;
    /**
     * The watch has no FOTA service, or the link is not up.
     */
    public static final int STATE_NO_SERVICE = -1;
    /**
     * The package file could not be opened or read to its full length.
     */
    public static final int STATE_FILE_ERROR = -2;
    /**
     * A write was refused locally or not acknowledged by the watch.
     */
    public static final int STATE_WRITE_FAILED = -3;

    /**
     * Only one instance exists, so the fields below describe one transfer at a time.
     */
    private static FotaTransferManager instance;

    private BluetoothLeService bluetoothLeService;
    private TransferCallbacks.TransferListener listener;
    private BluetoothGattCharacteristic control;
    private BluetoothGattCharacteristic data;
    /**
     * The whole package, held in memory from startTransfer until finish.
     */
    private byte[] image;
    /**
     * Bytes the watch has acknowledged; onProgress reports this number.
     */
    private int sent;
    /**
     * Size of the data write in flight. It is added to sent only when its acknowledgement arrives,
     * so a failed write is never counted.
     */
    private int pending;
    /**
     * Set when END is written, so that END's acknowledgement on control is not taken for START's.
     */
    private boolean ending;

    private FotaTransferManager() {
    }

    public static synchronized FotaTransferManager getInstance() {
        if (instance == null) {
            instance = new FotaTransferManager();
        }
        return instance;
    }

    public void setBluetoothLeService(BluetoothLeService bluetoothLeService) {
        this.bluetoothLeService = bluetoothLeService;
    }

    /**
     * info is what the watch answers on GattUuids.targetValue: its seven update-client parameters
     * mid, version, oem, models, token, platform and deviceType, in this order, separated by
     * commas. They become the device parameters of the update client; true when all are there.
     */
    public boolean verifyDeviceInfo(String info) {
        if (info == null) {
            return false;
        }
        // Limit -1 keeps trailing empty fields: "a,b,c,d,e,f," gives seven fields with an empty
        // last one, not six.
        String[] fields = info.split(",", -1);
        if (fields.length != 7) {
            Log.w(TAG, "verifyDeviceInfo: " + fields.length + " fields");
            return false;
        }
        return DeviceInfo.getInstance().initFromValues(fields[0], fields[1], fields[2], fields[3], fields[4],
                fields[5], fields[6]);
    }

    public void startTransfer(String path, TransferCallbacks.TransferListener listener) {
        // Set first so that the early failures below still reach the caller through finish.
        this.listener = listener;
        // With no bound service the result is the same STATE_NO_SERVICE as for a watch without the
        // FOTA service.
        BluetoothGattService service = bluetoothLeService == null ? null
                : bluetoothLeService.getGattService(GattUuids.fotaService.toString());
        control = service == null ? null : service.getCharacteristic(GattUuids.fotaControl);
        data = service == null ? null : service.getCharacteristic(GattUuids.fotaData);
        if (control == null || data == null) {
            finish(STATE_NO_SERVICE);
            return;
        }
        try {
            image = readFile(path);
        } catch (IOException e) {
            Log.e(TAG, "startTransfer: " + e);
            finish(STATE_FILE_ERROR);
            return;
        }
        // Reset for each transfer because the instance is shared.
        sent = 0;
        pending = 0;
        ending = false;
        // Installed before enableNotification so that the watch's answer to the descriptor write
        // has a receiver.
        bluetoothLeService.setGattListener(gattListener);
        // A true result only means the request went out; the transfer goes on in
        // onDescriptorWrite.
        if (!bluetoothLeService.enableNotification(control)) {
            finish(STATE_WRITE_FAILED);
        }
    }

    private final BluetoothLeService.GattListener gattListener = new BluetoothLeService.GattListener() {
        @Override
        public void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
            // Skips unrelated descriptor writes and any that arrive after finish; control is
            // compared by reference with the object taken in startTransfer.
            if (listener == null || descriptor.getCharacteristic() != control) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finish(STATE_WRITE_FAILED);
                return;
            }
            // Example: a 1000-byte package gives START as 01 E8 03 00 00, followed by the four CRC
            // bytes, lowest first.
            CRC32 crc = new CRC32();
            crc.update(image);
            byte[] start = new byte[9];
            start[0] = COMMAND_START;
            putInt(start, 1, image.length);
            // getValue holds the unsigned 32-bit CRC in a long; the int cast keeps exactly those
            // 32 bits.
            putInt(start, 5, (int) crc.getValue());
            write(control, start);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
            if (listener == null || (characteristic != control && characteristic != data)) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finish(STATE_WRITE_FAILED);
                return;
            }
            // A data acknowledgement advances the position. A control acknowledgement while ending
            // is false belongs to START and falls through to send the first chunk from sent 0.
            if (characteristic == data) {
                sent += pending;
                pending = 0;
                listener.onProgress(image.length, sent);
            } else if (ending) {
                // the watch's answer to END comes as a notification
                return;
            }
            // Example with 45 bytes: chunks of 20, 20 and 5 give progress 20, 40 and 45, then END.
            // An empty package goes from START straight to END.
            if (sent < image.length) {
                pending = Math.min(CHUNK_SIZE, image.length - sent);
                write(data, Arrays.copyOfRange(image, sent, sent + pending));
            } else {
                ending = true;
                write(control, new byte[] {COMMAND_END});
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
            // The match is by UUID, not by reference, and only an END answer with a status byte
            // ends the transfer; other notifications are ignored.
            if (characteristic.getUuid().equals(GattUuids.fotaControl) && value != null && value.length >= 2
                    && value[0] == COMMAND_END) {
                finish(value[1]);
            }
        }
    };

    private void write(BluetoothGattCharacteristic characteristic, byte[] value) {
        // A refused request ends the transfer at once, because no acknowledgement will come to
        // drive the next step.
        if (!bluetoothLeService.writeCharacteristic(characteristic, value)) {
            finish(STATE_WRITE_FAILED);
        }
    }

    private void finish(int state) {
        // listener and image are cleared before onFinished runs. Each transfer therefore reports
        // once, and a new startTransfer called from inside onFinished keeps its own state.
        TransferCallbacks.TransferListener current = listener;
        listener = null;
        image = null;
        if (bluetoothLeService != null) {
            bluetoothLeService.setGattListener(null);
        }
        if (current != null) {
            current.onFinished(state);
        }
    }

    private static void putInt(byte[] target, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            // Little-endian: value 0x12345678 gives the bytes 78 56 34 12.
            target[offset + i] = (byte) (value >>> (8 * i));
        }
    }

    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        // Sized from file.length(). A missing file reports length 0, but FileInputStream then
        // throws FileNotFoundException, which is an IOException.
        byte[] content = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            // read may return fewer bytes than asked for, so the loop repeats until the buffer is
            // full.
            while (read < content.length) {
                int count = in.read(content, read, content.length - read);
                if (count < 0) {
                    throw new IOException("file shorter than its length: " + path);
                }
                read += count;
            }
        } finally {
            in.close();
        }
        return content;
    }
}
