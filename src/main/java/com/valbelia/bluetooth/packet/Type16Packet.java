/*
 * Type 0x16 packets: each constructor delegates directly to Packet with unchanged arguments,
 * building from the separate header values or from the raw byte array.
 */
package com.valbelia.bluetooth.packet;

/**
 * Packet type 0x16: no reply rules of its own, so the base rules apply.
 */
public class Type16Packet extends Packet {
    protected Type16Packet(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public Type16Packet(byte[] rawData) {
        super(rawData);
    }
}
