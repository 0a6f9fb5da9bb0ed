/*
 * Holds the bytes of one watch packet, together with the timing and reply rules a link uses when
 * sending it. Bytes come either as one array given at construction or as chunks collected in
 * frames; getRawData joins them and getRawBytes trims them to the frame its header declares.
 * Subclasses set the one-way flag and timeout and decide which received packet answers which
 * request.
 */
package com.valbelia.bluetooth.packet;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A packet as it goes over the link: the whole frame, held as the chunks it was sent or received
 * in. A packet counts as pending until its timeout has passed since it was made.
 */
public abstract class BluetoothPacket {
    /**
     * Shared by every outgoing packet that gives no sequence of its own.
     */
    protected static final AtomicInteger sequenceCounter = new AtomicInteger();

    protected boolean oneWay;
    /**
     * Milliseconds; GattConnection waits this long for an answer, and isPending uses the same
     * value.
     */
    protected long timeout = 5000;
    protected final List<byte[]> frames = new ArrayList<>();
    protected byte[] data;
    /**
     * Uptime, so changing the wall clock does not shift the pending window.
     */
    private final long createdAt = SystemClock.uptimeMillis();

    protected BluetoothPacket() {
    }

    protected BluetoothPacket(byte[] raw) {
        this.data = raw;
        this.frames.add(raw);
    }

    /**
     * All bytes held, the chunks joined in order; a received packet may carry bytes past its frame
     * end in its last chunk.
     */
    public byte[] getRawData() {
        // With no chunks the separately held array is returned, which stays null after the
        // no-argument constructor unless a subclass sets it.
        if (this.frames.isEmpty()) {
            return this.data;
        }
        // A single chunk is returned as is, not copied, so a caller's changes reach the packet.
        if (this.frames.size() == 1) {
            return this.frames.get(0);
        }
        int length = 0;
        for (byte[] frame : this.frames) {
            length += frame.length;
        }
        byte[] joined = new byte[length];
        int pos = 0;
        for (byte[] frame : this.frames) {
            System.arraycopy(frame, 0, joined, pos, frame.length);
            pos += frame.length;
        }
        return joined;
    }

    /**
     * A copy of exactly one frame: the 8-byte frame header plus the length it declares at offset 2.
     */
    public byte[] getRawBytes() {
        byte[] raw = getRawData();
        int length = raw.length;
        if (raw.length >= 4) {
            // Bytes 2 and 3 hold the length big-endian: 0x00, 0x0C gives 8 + 12 = 20 bytes, and a
            // shorter array is copied whole rather than padded.
            length = Math.min(raw.length, 8 + (((raw[2] & 255) << 8) | (raw[3] & 255)));
        }
        byte[] bytes = new byte[length];
        System.arraycopy(raw, 0, bytes, 0, length);
        return bytes;
    }

    public boolean isPending() {
        // With the 5000 ms default, a packet made at uptime 1000 is pending up to 5999 and not
        // from 6000 on.
        return SystemClock.uptimeMillis() - this.createdAt < this.timeout;
    }

    /**
     * A one-way packet gets no reply, so nothing waits for one after it is written.
     */
    public boolean isOneWay() {
        return this.oneWay;
    }

    public long getTimeout() {
        return this.timeout;
    }

    /**
     * Whether this received packet answers the given request.
     */
    public abstract boolean isSameAs(BluetoothPacket other);

    /**
     * False here; only a subclass can report otherwise.
     */
    public boolean isRelayed() {
        return false;
    }

    public static class PacketBuilder {
        /**
         * Reads a whole frame into the packet type named by its type byte.
         */
        public static BluetoothPacket parse(byte[] raw) {
            return Packet.PacketFactory.parse(raw);
        }
    }
}
