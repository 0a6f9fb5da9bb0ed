/*
 * Type 0x0C packets: each of the two constructors passes its arguments as they are to Packet, one
 * from individual fields and one from raw bytes.
 */
package com.valbelia.bluetooth.packet;

/**
 * Packet type 0x0C: no reply rules of its own, so the base rules apply.
 */
public class Type0CPacket extends Packet {
    protected Type0CPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public Type0CPacket(byte[] rawData) {
        super(rawData);
    }
}
