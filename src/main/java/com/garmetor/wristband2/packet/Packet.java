/*
 * Mutable holder for one command or response; the payload and content accessors read and write the
 * same array.
 */
package com.garmetor.wristband2.packet;

/**
 * One command or response: the frame's command id, the sub-packet key and its payload (also
 * called the content).
 */
public class Packet {
    private byte cmdId;
    private byte key;
    /**
     * Stored as given, with no copy on set or get; it is null when the packet was built without
     * one, which toString shows as length 0.
     */
    private byte[] payload;

    public Packet() {
    }

    public Packet(byte cmdId, byte key) {
        this.cmdId = cmdId;
        this.key = key;
    }

    public Packet(byte cmdId, byte key, byte[] payload) {
        this.cmdId = cmdId;
        this.key = key;
        this.payload = payload;
    }

    public byte getCmdId() {
        return cmdId;
    }

    public void setCmdId(byte cmdId) {
        this.cmdId = cmdId;
    }

    public byte getKey() {
        return key;
    }

    public void setKey(byte key) {
        this.key = key;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Returns the same array as getPayload; the two names are interchangeable.
     */
    public byte[] getContent() {
        return payload;
    }

    public void setContent(byte[] content) {
        this.payload = content;
    }

    @Override
    public String toString() {
        // Prints the ids as signed bytes, so 0x90 shows as -112, and shows only the payload
        // length, never its bytes.
        return "cmdId: " + cmdId + ", key: " + key + ", length: " + (payload == null ? 0 : payload.length);
    }
}
