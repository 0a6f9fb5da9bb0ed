package com.valbelia.scan;

import android.os.ParcelUuid;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.util.SparseArray;

import com.valbelia.ble.BleUuids;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Parses raw BLE advertising bytes into flags, service UUIDs, manufacturer data, service data, Tx
 * power and local name, and keeps the raw bytes.
 */
final public class ScanRecord2 {

    /**
     * Reads consecutive UUIDs of uuidLength bytes each until dataLength is used up. A dataLength
     * that is not a multiple of uuidLength reads past the field and may throw. The returned
     * position is not used by the callers.
     */
    private static int parseServiceUuids(byte[] scanRecord, int currentPos, int dataLength,
                                         int uuidLength, List<ParcelUuid> serviceUuids) {
        while (dataLength > 0) {
            byte[] uuidBytes = copyBytes(scanRecord, currentPos,uuidLength);
            serviceUuids.add(BleUuids.parseUuid(uuidBytes));
            dataLength -= uuidLength;
            currentPos += uuidLength;
        }
        return currentPos;
    }
    /**
     * Returns null only for null input. Any exception while parsing gives a record with the raw
     * bytes and every parsed field left empty.
     */
    public static ScanRecord2 parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }

        int currentPos = 0;
        int advertiseFlag = -1;
        List<ParcelUuid> serviceUuids = new ArrayList<ParcelUuid>();
        String localName = null;
        int txPowerLevel = Integer.MIN_VALUE;

        SparseArray<byte[]> manufacturerData = new SparseArray<byte[]>();
        Map<ParcelUuid, byte[]> serviceData = new ArrayMap<ParcelUuid, byte[]>();

        try {
            // Each field is [length][type][data], where length counts the type byte plus the data.
            // For example, 03 03 0D 18 is a 16-bit UUID list holding two data bytes.
            while (currentPos < scanRecord.length) {
                // length is unsigned int.
                int length = scanRecord[currentPos++] & 0xFF;
                // A zero length marks the end of the useful data. Anything after it is treated as
                // padding.
                if (length == 0) {
                    break;
                }
                // Note the length includes the length of the field type itself.
                int dataLength = length - 1;
                // fieldType is unsigned int.
                int fieldType = scanRecord[currentPos++] & 0xFF;
                switch (fieldType) {
                    case 0x01:
                        // Reads a single byte and ignores any extra data bytes in the field.
                        advertiseFlag = scanRecord[currentPos] & 0xFF;
                        break;
                    case 0x02: // Partial list of 16-bit UUIDs
                    case 0x03: // Complete list of 16-bit UUIDs
                        parseServiceUuids(scanRecord, currentPos, dataLength, 2, serviceUuids);
                        break;
                    case 0x04: // Partial list of 32 bit service UUIDs
                    case 0x05: // Complete list of 32 bit service UUIDs
                       parseServiceUuids(scanRecord, currentPos, dataLength, 4, serviceUuids);
                       break;

                    case 0x06:// Partial list of 128-bit UUIDs
                    case 0x07:// Complete list of 128-bit UUIDs
                        parseServiceUuids(scanRecord, currentPos, dataLength, 16, serviceUuids);
                        break;
                    case 0xFF: // Manufacturer Specific data
                        // The manufacturer id is the first two data bytes in little-endian order.
                        // For example, bytes 4C 00 give id 0x004C. The remaining dataLength - 2
                        // bytes are stored under that id, and a repeated id overwrites the earlier
                        // entry.
                        int manufacturerId =  ((scanRecord[currentPos + 1] & 0xFF) << 8) + (scanRecord[currentPos] & 0xFF);
                        byte[] man = copyBytes(scanRecord, currentPos + 2, dataLength - 2);
                         manufacturerData.put(manufacturerId, man);
                         break;
                    case 0x08: // Short local device name
                    case 0x09: // Complete local device name
                        // Decoded with the platform default charset.
                        localName = new String(copyBytes(scanRecord, currentPos, dataLength));
                        break;
                    case 0x0A: // Tx Power
                        // The signed byte is kept, so 0xF6 becomes -10 dBm.
                        txPowerLevel = scanRecord[currentPos];
                        break;

                    case 0x16: // Service Data, there is only one 16 bit UUID.
                    case 0x20: // Service Data, there is only one 32 bit UUID.
                    case 0x21: // Service Data, there is only one 128 bit UUID.
                        int serviceUuidLength;
                        if (fieldType == 0x21) {
                            serviceUuidLength = 16;
                        } else if (fieldType == 0x20) {
                            serviceUuidLength = 4;
                        } else {
                            serviceUuidLength = 2;
                        }
                        // The UUID comes first in the field, and the rest of the field is the
                        // payload stored under that UUID.
                        ParcelUuid serviceDataUuid = BleUuids.parseUuid(copyBytes(scanRecord, currentPos, serviceUuidLength));
                        byte[] serviceDataArray = copyBytes(scanRecord, currentPos + serviceUuidLength, dataLength - serviceUuidLength);
                        serviceData.put(serviceDataUuid, serviceDataArray);
                        break;
                    default:
                        // Just ignore, we don't handle such data type.
                        break;
                }
                // The position always moves by the declared length, whatever the case above read.
                // This keeps the parser aligned on the next field.
                currentPos += dataLength;
            }

            // An empty UUID list is stored as null, so callers of getServiceUuids must handle
            // null.
            if (serviceUuids.isEmpty()) {
                serviceUuids = null;
            }
            return new ScanRecord2(serviceUuids,  manufacturerData,   serviceData,
                    advertiseFlag,  txPowerLevel,localName, scanRecord);
        } catch (Exception e) {
            Log.e("ScanRecord", "unable to parse scan record: " + Arrays.toString(scanRecord));
            // As the record is invalid, ignore all the parsed results for this packet
            // and return an empty record with raw scanRecord bytes in results
            return new ScanRecord2(null, null,
                    null, -1, Integer.MIN_VALUE, null, scanRecord);
        }
    }

    /**
     * Throws if start + origLength is past the end of data or origLength is negative. The parser's
     * catch block turns that into an empty record.
     */
    private static byte[] copyBytes(byte[] data, int start, int origLength) {
        byte[] dataByte= new byte[origLength];
        System.arraycopy(data, start, dataByte, 0, origLength);
        return dataByte;
    }
    private ScanRecord2(List<ParcelUuid> serviceUuids,
                       SparseArray<byte[]> manufacturerData,
                       Map<ParcelUuid, byte[]> serviceData,
                        int advertiseFlags, int txPowerLevel,
                       String localName, byte[] bytes) {
        mServiceUuids = serviceUuids;
        mManufacturerSpecificData = manufacturerData;
        mServiceData = serviceData;
        mDeviceName = localName;
        mAdvertiseFlags = advertiseFlags;
        mTxPowerLevel = txPowerLevel;
        mBytes = bytes;
    }

    /**
     * Returns a list of service UUIDs within the advertisement that are used to identify the Bluetooth GATT
     * services.
     */
    public List<ParcelUuid> getServiceUuids() {
        // Null when no UUIDs were found or the record failed to parse.
        return mServiceUuids;
    }

    /**
     * Returns the manufacturer specific data associated with the manufacturer id. Returns
     * {@code null} if the {@code manufacturerId} is not found.
     */
     @Nullable
     public byte[] getManufacturerSpecificData(int manufacturerId) {
        // The map is null when the record could not be parsed
        if (mManufacturerSpecificData == null) {
            return null;
        }
        return mManufacturerSpecificData.get(manufacturerId);
    }

    /**
     * Returns the local name of the BLE device.
     */
    @Nullable
    public String getDeviceName() {
        return mDeviceName;
    }

    // all fields below are final.
    private final int mAdvertiseFlags;

    @Nullable private final List<ParcelUuid> mServiceUuids;
    private final SparseArray<byte[]> mManufacturerSpecificData;
    private final Map<ParcelUuid, byte[]> mServiceData;
    private final int mTxPowerLevel;
    private final String mDeviceName;
    private final byte[] mBytes;

    @Override
    public String toString() {
        return "ScanRecord [mAdvertiseFlags=" + mAdvertiseFlags
                + ", mServiceUuids=" + mServiceUuids
                + ", mManufacturerSpecificData="
                + ScanRecordStrings.sparseArrayToString(mManufacturerSpecificData)
                + ", mServiceData="
                + ScanRecordStrings.mapToString(mServiceData)
                + ", mTxPowerLevel=" + mTxPowerLevel
                + ", mDeviceName=" + mDeviceName + "]";
    }
}
