/*
 * Packs a command byte, a key byte and an optional value into a frame laid out as command, 0, key,
 * two length bytes, then the value. BleCommands builds every payload through buildFrame; the
 * private fields are read only by toString.
 */
package com.valbelia.command;

import java.util.Arrays;

@Deprecated
public class L2Packet {
    private int version;
    private int command;
    private int length;
    private int key;
    private byte[] keyValue;
    private int l2length;

    /**
     * A null value is treated like an empty one, giving a 5-byte frame with length 0.
     */
    @Deprecated
    public byte[] buildFrame(byte command, byte key, byte[] value) {
        int valueLength = 0;
        if(value != null) {
            valueLength = value.length;
        }

        byte[] tt = new byte[valueLength + 5];
        tt[0] = command;
        tt[1] = 0;
        tt[2] = key;
        // Length is stored as nine bits, bit 8 in byte 3 and the low eight bits in byte 4, so 300
        // is written 0x01, 0x2C.
        tt[3] = (byte)(valueLength >> 8 & 1);
        tt[4] = (byte)(valueLength & 255);
        if(value != null) {
            System.arraycopy(value, 0, tt, 5, value.length);
        }

        return tt;
    }

    @Override
    public String toString() {
        return "KCTBLE_L2Bean{" +
                "version=" + version +
                ", command=" + command +
                ", key=" + key +
                ", length=" + length +
                ", keyValue=" + Arrays.toString(this.keyValue) +
                ", l2length=" + l2length +
                '}';
    }
}
