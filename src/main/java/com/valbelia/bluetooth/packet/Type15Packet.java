/*
 * Type 0x15 packets: both constructors forward their arguments untouched to Packet, the protected
 * one from individual fields and the public one from raw bytes.
 */
package com.valbelia.bluetooth.packet;

/**
 * Packet type 0x15: no reply rules of its own, so the base rules apply.
 */
public class Type15Packet extends Packet {
    protected Type15Packet(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public Type15Packet(byte[] rawData) {
        super(rawData);
    }
}
