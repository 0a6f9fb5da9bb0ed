/*
 * Type 0x0F packets: both constructors forward straight to Packet, the protected one with
 * individual fields and the public one with a raw byte array.
 */
package com.valbelia.bluetooth.packet;

/**
 * Packet type 0x0F: no reply rules of its own, so the base rules apply.
 */
public class Type0FPacket extends Packet {
    protected Type0FPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public Type0FPacket(byte[] rawData) {
        super(rawData);
    }
}
