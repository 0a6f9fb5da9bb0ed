/*
 * Static formatters that render a SparseArray of byte arrays and a ParcelUuid-keyed map of byte
 * arrays as brace-enclosed key=value lists, each array shown through Arrays.toString.
 */
package com.valbelia.scan;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Text forms of the parsed advertisement parts, for ScanRecord2.toString.
 */
public class ScanRecordStrings {
    /**
     * E.g. {76=[1, 2]}; null gives "null".
     */
    public static String sparseArrayToString(SparseArray<byte[]> array) {
        if (array == null) {
            return "null";
        }
        StringBuilder buffer = new StringBuilder("{");
        for (int i = 0; i < array.size(); i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            // SparseArray keeps keys in ascending order, so output is sorted by key; a null value
            // prints as "null".
            buffer.append(array.keyAt(i)).append("=").append(Arrays.toString(array.valueAt(i)));
        }
        return buffer.append("}").toString();
    }

    /**
     * E.g. {0000180d-0000-1000-8000-00805f9b34fb=[1, 2]}; null gives "null".
     */
    public static String mapToString(Map<ParcelUuid, byte[]> map) {
        if (map == null) {
            return "null";
        }
        StringBuilder buffer = new StringBuilder("{");
        // Entries follow the map's own iteration order, which a HashMap does not fix.
        Iterator<Map.Entry<ParcelUuid, byte[]>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<ParcelUuid, byte[]> entry = it.next();
            buffer.append(entry.getKey()).append("=").append(Arrays.toString(entry.getValue()));
            // The separator is written only when another entry follows, so no trailing comma
            // appears.
            if (it.hasNext()) {
                buffer.append(", ");
            }
        }
        return buffer.append("}").toString();
    }
}
