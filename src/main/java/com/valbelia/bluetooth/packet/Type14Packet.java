/*
 * Type 0x14 packets: each constructor passes everything straight to Packet, either the separate
 * fields through the protected one or raw bytes through the public one.
 */
package com.valbelia.bluetooth.packet;

/**
 * Packet type 0x14: no reply rules of its own, so the base rules apply.
 */
public class Type14Packet extends Packet {
    protected Type14Packet(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public Type14Packet(byte[] rawData) {
        super(rawData);
    }
}
