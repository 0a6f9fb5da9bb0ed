/*
 * Builds outgoing protocol frames, parses incoming ones, reassembles them from received chunks and
 * decides which received packet answers which request. A frame is an 8-byte frame header (start
 * byte, version and flag bits, frame length, checksum, sequence), then a 5-byte basic header
 * (type, subId, command, payload length) and the payload, so 13 bytes precede the payload.
 * PacketBuilder and PacketFactory.create choose the subclass for a type and run the sending
 * constructor. PacketAssembler.feed queues chunks, calls PacketFactory.parse once 13 bytes are
 * merged, and returns the packet when the whole frame and its checksum check out.
 */
package com.valbelia.bluetooth.packet;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;

import com.valbelia.bluetooth.util.ByteTools;
import com.valbelia.bluetooth.util.ChecksumUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Packet extends BluetoothPacket {
    private final int version;
    private final int type;
    /**
     * Taken from header byte 9 and masked to its low 6 bits when parsed; always 0 for packets
     * built here.
     */
    private final int subId;
    /*完整包头*/
    private byte[] frameHeader;
    /**
     * Built only by the sending constructor as type, subId, command, then payload length in two
     * bytes; null for parsed packets.
     */
    private byte[] basicHeader;
    private final int payloadLength;
    private final int command;
    /**
     * Frame length as carried in the header: basic header plus payload, so 5 + payloadLength for a
     * well-formed frame.
     */
    private final int length;
    /**
     * For a parsed packet this is the wire value, and a value of 0 makes the assembler skip
     * verification.
     */
    private final int checksum;
    private final int sequence;
    /**
     * Not final because updateFlags, including subclass overrides, rewrites it after the
     * constructor has set it.
     */
    protected boolean replyExpected;
    private final boolean secure;
    private final boolean relayed;
    /**
     * Filled at once for sent packets; for parsed ones it stays null until getPayload slices it
     * out of the raw bytes.
     */
    private byte[] payload;
    private byte[] frame;

    /**
     * Sending constructor. Example: a 3-byte payload gives length 8 (5 + 3) and a 16-byte frame (8
     * + 8), which is appended to the inherited frames list.
     */
    protected Packet(int type, int command, boolean replyExpected, boolean secure, boolean relayed, @Nullable Integer sequence, byte[] payload, @Nullable Boolean ackOverride, @Nullable Long timeoutMs) {
        //payload数据
        this.payloadLength = payload == null ? 0 : payload.length;
        // The caller's array is copied, so later changes to it do not alter the packet; a null
        // payload becomes an empty one.
        this.payload = new byte[payloadLength];
        if (payloadLength > 0) {
            System.arraycopy(payload, 0, this.payload, 0, this.payload.length);
        }

        //包头基础数据
        basicHeader = new byte[5];
        this.type = type;
        basicHeader[0] = (byte) (type & 255);
        this.subId = 0;
        basicHeader[1] = (byte) (this.subId & 255);
        this.command = command;
        basicHeader[2] = (byte) (command & 255);
        ByteTools.ByteReader.writeUnsignedShort(basicHeader, 3, this.payload.length);

        //包总数据
        frame = new byte[basicHeader.length + this.payload.length];
        System.arraycopy(basicHeader, 0, frame, 0, basicHeader.length);
        System.arraycopy(this.payload, 0, frame, 5, this.payload.length);
        this.version = 0;
        this.replyExpected = replyExpected;
        this.secure = secure;
        this.relayed = relayed;
        this.length = frame.length;
        // Without an explicit sequence, the next value of the inherited counter is taken.
        this.sequence = sequence != null ? sequence : sequenceCounter.getAndIncrement();
        this.oneWay = !this.replyExpected;
        // A non-null ackOverride sets oneWay directly and also stops updateFlags below from
        // replacing the flags with the type's default.
        if (ackOverride != null) {
            this.oneWay = ackOverride;
        }

        if (timeoutMs != null) {
            this.timeout = timeoutMs;
        }
        
        // Must run before frameHeader is built so the reply bit written below matches the final
        // flags; with a null ackOverride a subclass table replaces the caller's replyExpected.
        updateFlags(ackOverride);
        //完整包数据
        frameHeader = new byte[8];
        // (byte) 186 equals -70, the value that the parsing constructor and the assembler check as
        // the start byte.
        frameHeader[0] = (byte) 186;
        frameHeader[1] = (byte) (this.version & 15);
        if (this.replyExpected) {
            frameHeader[1] = (byte) (frameHeader[1] | 16);
        }

        if (this.secure) {
            frameHeader[1] = (byte) (frameHeader[1] | 32);
        }

        if (this.relayed) {
            frameHeader[1] = (byte) (frameHeader[1] | 64);
        }

        // Frame length and checksum cover only the basic header and payload, never these 8 header
        // bytes; the assembler checksums from offset 8 to match.
        ByteTools.ByteReader.writeUnsignedShort(frameHeader, 2, this.frame.length);
        this.checksum = ChecksumUtil.computeChecksum(this.frame);
        ByteTools.ByteReader.writeUnsignedShort(frameHeader, 4, this.checksum);
        ByteTools.ByteReader.writeUnsignedShort(frameHeader, 6, this.sequence);
        data = new byte[frameHeader.length + this.frame.length];
        System.arraycopy(frameHeader, 0, data, 0, frameHeader.length);
        System.arraycopy(this.frame, 0, data, frameHeader.length, this.frame.length);
        
        //包数据设置
        frames.add(data);
    }

    /**
     * Receiving constructor: it reads only the 13 header bytes and leaves the payload for
     * getPayload. Input shorter than 13 bytes, or not starting with the start byte, throws
     * RuntimeException, which reaches PacketAssembler.feed through PacketFactory.parse.
     */
    public Packet(byte[] rawData) {
        super(rawData);
        if (rawData.length >= 13 && rawData[0] == -70) {
            this.version = rawData[1] & 15;
            // The wire reply bit survives only for a base Packet; updateFlags(null) below replaces
            // it with a subclass's table default.
            this.replyExpected = (rawData[1] & 16) != 0;
            this.secure = (rawData[1] & 32) != 0;
            this.relayed = (rawData[1] & 64) != 0;
            this.length = ByteTools.ByteReader.readUnsignedShort(rawData, 2);
            this.checksum = ByteTools.ByteReader.readUnsignedShort(rawData, 4);
            this.sequence = ByteTools.ByteReader.readUnsignedShort(rawData, 6);
            this.type = rawData[8] & 255;
            this.subId = rawData[9] & 63;
            this.command = rawData[10] & 255;
            this.payloadLength = ByteTools.ByteReader.readUnsignedShort(rawData, 11);
            this.oneWay = !this.replyExpected;
            updateFlags((Boolean)null);
        } else {
            throw new RuntimeException("invalid Pkt data");
        }
    }

    /**
     * Acts only when no override is given: replyExpected then takes defaultReplyExpected() and
     * oneWay its opposite. With a non-null argument both flags stay as the constructor left them.
     */
    protected void updateFlags(Boolean replyExpected) {
        if (replyExpected == null) {
            if (this.defaultReplyExpected()) {
                this.replyExpected = true;
                this.oneWay = false;
            } else {
                this.replyExpected = false;
                this.oneWay = true;
            }
        }

    }

    /**
     * Replaces the frames list with the chunks that the assembler joined into this packet, in
     * order.
     */
    public void setPayloadChunks(List<byte[]> frames) {
        this.frames.clear();
        this.frames.addAll(frames);
    }

    /**
     * The base default returns whatever replyExpected already holds, so a plain Packet keeps the
     * caller's or the wire's value; subclasses return a per-command table value instead.
     */
    protected boolean defaultReplyExpected() {
        return this.replyExpected;
    }

    /**
     * Types must match; then the request's command must be in this packet's accepted list, or
     * equal this packet's command when there is no list. Example: a ControlPacket with command 1
     * answers requests with command 1 or 2.
     */
    protected boolean isReplyTo(Packet request) {
        if (request.getType() != this.getType()) {
            return false;
        } else {
            int[] codes = this.getAcceptedCodes();
            if (codes != null && codes.length != 0) {
                for (int code : codes) {
                    if (request.getCommand() == code) {
                        return true;
                    }
                }

                return false;
            } else {
                return request.getCommand() == this.getCommand();
            }
        }
    }

    /**
     * Treats other as the request and this packet as its possible answer: true only when this
     * packet expects no reply, isPending() holds, both sequences are equal and isReplyTo(other)
     * holds.
     */
    @Override
    public boolean isSameAs(BluetoothPacket other) {
        if (other instanceof Packet) {
            Packet pkt = (Packet)other;
            return this.isNoReply() && this.isPending() && pkt.getSequence() == this.getSequence() && this.isReplyTo(pkt);
        } else {
            return false;
        }
    }

    protected int[] getAcceptedCodes() {
        return null;
    }

    public boolean isReplyExpected() {
        return this.replyExpected;
    }

    public boolean isNoReply() {
        return !this.isReplyExpected();
    }

    @Override
    public boolean isRelayed() {
        return this.relayed;
    }

    public int getLength() {
        return this.length;
    }

    public int getChecksum() {
        return this.checksum;
    }

    public int getSequence() {
        return this.sequence;
    }

    public int getType() {
        return this.type;
    }

    public int getCommand() {
        return this.command;
    }

    public int getPayloadLength() {
        return this.payloadLength;
    }

    /**
     * Synchronized so the lazy slice is made once. The payload is every raw byte after offset 13,
     * and a shorter raw array yields an empty array rather than null.
     */
    @NonNull
    public synchronized byte[] getPayload() {
        if (this.payload != null) {
            return this.payload;
        } else {
            byte[] rawData = this.getRawData();
            if (rawData.length < 13) {
                this.payload = new byte[0];
            } else {
                this.payload = new byte[rawData.length - 13];
                System.arraycopy(rawData, 13, this.payload, 0, this.payload.length);
            }

            return this.payload;
        }
    }

    /**
     * Reassembles frames from chunks that may split one frame or hold parts of two. Its state
     * (queued chunks, their total length, the merged header bytes and the packet parsed from them)
     * carries across feed calls, so chunks must be fed in arrival order.
     */
    public static class PacketAssembler {
        private static final String TAG = "l$c";
        private final List<byte[]> chunks = new ArrayList<>();
        private Packet packet;
        /**
         * The first queued chunks merged until they reach at least 13 bytes; it is kept between
         * calls only after a header was parsed, so a later call parses it again instead of merging
         * again.
         */
        private byte[] buffer;
        /**
         * Total length of every queued chunk, kept in step on each add and remove.
         */
        private int bufferedLength;

        public PacketAssembler() {
        }

        /**
         * Non-null only while a parsed header waits for more bytes; cleared when a frame is
         * returned or rejected.
         */
        public synchronized Packet getPacket() {
            return this.packet;
        }

        /**
         * Returns null when more bytes are needed, the dropped first chunk (a byte[]) when queued
         * data is rejected, or a complete Packet. A null chunk only re-examines what is queued, so
         * a caller can drain frames that are already buffered.
         */
        public synchronized Object feed(@Nullable byte[] chunk) {
            if (chunk != null) {
                this.chunks.add(chunk);
                this.bufferedLength += chunk.length;
            }

            if (this.chunks.isEmpty()) {
                return null;
            } else {
                int index = 0;
                if (this.buffer == null) {
                    // index then points past the chunks already inside buffer; a buffer kept from
                    // an earlier call already holds 13 bytes, so no merging happens.
                    this.buffer = this.chunks.get(index++);
                }

                // Every rejection drops only the whole first queued chunk, never a single byte,
                // and hands it back to the caller.
                if (this.buffer[0] != -70) {
                    Log.v(TAG, "try: invalid protocol");
                    byte[] invalidChunk = this.chunks.remove(0);
                    this.bufferedLength -= invalidChunk.length;
                    this.packet = null;
                    this.buffer = null;
                    return invalidChunk;
                } else {
                    while(this.buffer.length < 13) {
                        if (this.chunks.size() <= index) {
                            Log.v(TAG, "try: need more");
                            // rebuild the header from the first chunk on the next call
                            this.buffer = null;
                            return null;
                        }

                        // Whole chunks are merged, so buffer may run past the 13 header bytes.
                        byte[] nextChunk = this.chunks.get(index++);
                        byte[] merged = new byte[this.buffer.length + nextChunk.length];
                        System.arraycopy(this.buffer, 0, merged, 0, this.buffer.length);
                        System.arraycopy(nextChunk, 0, merged, this.buffer.length, nextChunk.length);
                        this.buffer = merged;
                    }

                    try {
                        this.packet = PacketFactory.parse(this.buffer);
                    } catch (Exception ex) {
                        Log.v(TAG, "try: invalid data", ex);
                        byte[] invalidChunk = this.chunks.remove(0);
                        this.bufferedLength -= invalidChunk.length;
                        this.packet = null;
                        this.buffer = null;
                        return invalidChunk;
                    }

                    // The header's frame length must equal payloadLength + 5; for example a
                    // payload length of 10 needs length 15.
                    if (this.packet.getLength() != this.packet.getPayloadLength() + 5) {
                        Log.v(TAG, "try: invalid len1 or len2");
                        byte[] invalidChunk = this.chunks.remove(0);
                        this.bufferedLength -= invalidChunk.length;
                        this.packet = null;
                        this.buffer = null;
                        return invalidChunk;
                    } else {
                        Log.v(TAG, "try: len1=" + this.packet.getLength() + ", len2=" + this.packet.getPayloadLength() + ", len=" + this.bufferedLength);
                        // Whole frame size: 8-byte frame header, 5-byte basic header and payload.
                        int totalLength = this.packet.getPayloadLength() + 13;
                        // When bytes are still missing, packet and buffer are kept, so the next
                        // call parses the same header again instead of rebuilding it.
                        if (this.bufferedLength < totalLength) {
                            Log.v(TAG, "try: need more");
                            return null;
                        } else {
                            List<byte[]> frameChunks = new ArrayList<>();

                            // collect the chunks that make up the whole frame
                            int end = 0;
                            int selectedBytes = 0;
                            // Example: totalLength 23 with queued chunks of 20 and 20 bytes takes
                            // all of the first chunk and 3 bytes of the second (40 - 23 = 17
                            // trimmed), leaving selectedBytes 40 and end 2.
                            while (end < this.chunks.size()) {
                                byte[] currChunk = this.chunks.get(end++);
                                selectedBytes = selectedBytes + currChunk.length;
                                if (selectedBytes > totalLength) {
                                    currChunk = Arrays.copyOf(currChunk, currChunk.length - (selectedBytes - totalLength));
                                }
                                frameChunks.add(currChunk);
                                // The last chunk taken may hold bytes past the frame end; they are
                                // trimmed here and carried over to the next frame.
                                if (selectedBytes >= totalLength) {
                                    break;
                                }
                            }

                            // Skips the 8-byte frame header of the joined frame to match the range
                            // checksummed on send.
                            byte[] frameBytes = new byte[totalLength];
                            int pos = 0;
                            for (byte[] part : frameChunks) {
                                System.arraycopy(part, 0, frameBytes, pos, part.length);
                                pos += part.length;
                            }
                            int c = ChecksumUtil.computeChecksumFrom(frameBytes, 8);

                            // A header checksum of 0 skips the check; otherwise a mismatch drops
                            // the first chunk.
                            if (c != this.packet.getChecksum() && this.packet.getChecksum() != 0) {
                                Log.v(TAG, "try: the c is error: getC=" + this.packet.getChecksum() + ", c=" + c);
                                byte[] invalidChunk = this.chunks.remove(0);
                                this.bufferedLength -= invalidChunk.length;
                                this.packet = null;
                                this.buffer = null;
                                return invalidChunk;
                            } else {
                                // lastChunk is read before the loop removes the consumed chunks
                                // from the queue head. In the example, the last 17 bytes of the
                                // second chunk go back to the head and bufferedLength becomes 17.
                                byte[] lastChunk = this.chunks.get(end - 1);
                                for(index = 0; index < end; ++index) {
                                    byte[] consumedChunk = this.chunks.remove(0);
                                    this.bufferedLength -= consumedChunk.length;
                                }
                                if (selectedBytes > totalLength) {
                                    byte[] rest = Arrays.copyOfRange(lastChunk, lastChunk.length - (selectedBytes - totalLength), lastChunk.length);
                                    this.chunks.add(0, rest);
                                    this.bufferedLength += rest.length;
                                }

                                // The packet's frames become the trimmed chunks, which hold
                                // exactly totalLength bytes.
                                this.packet.setPayloadChunks(frameChunks);
                                Packet result = this.packet;
                                this.packet = null;
                                this.buffer = null;
                                return result;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects arguments for PacketFactory.create. Type and command must be set before build,
     * because unboxing their null Integer fields throws NullPointerException. secure starts true
     * and replyExpected false, and a null sequence lets the counter assign one.
     */
    public static class PacketBuilder {
        private Integer type;
        private Integer command;
        private Integer sequence;
        private byte[] payloadBytes;
        private boolean replyExpected;
        private boolean secure = true;
        private boolean relayed;
        private Boolean ackOverride;
        private Long timeout;

        public PacketBuilder() {
        }

        public PacketBuilder setSequence(int sequence) {
            this.sequence = sequence;
            return this;
        }

        public Packet build() {
            return PacketFactory.create(this.type, this.command, this.replyExpected, this.secure, this.relayed, this.sequence, this.payloadBytes, this.ackOverride, this.timeout);
        }

        public PacketBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public PacketBuilder setCommand(int command) {
            this.command = command;
            return this;
        }
    }

    /**
     * Maps the type byte to its Packet subclass in both directions; an unregistered type, or a
     * subclass whose constructor cannot be invoked, falls back to a plain Packet.
     */
    public static class PacketFactory {
        private static final SparseArray<Class<? extends Packet>> typeRegistry = new SparseArray<Class<? extends Packet>>() {
            {
                this.put(0x01, CommandPacket.class);
                this.put(0x02, ConfigPacket.class);
                this.put(0x03, StatusPacket.class);
                this.put(0x04, Type04Packet.class);
                this.put(0x05, Type05Packet.class);
                this.put(0x06, RecordPacket.class);
                this.put(0x07, SettingPacket.class);
                this.put(0x08, AckPacket.class);
                this.put(0x09, ResultPacket.class);
                this.put(0x0A, ExtendedPacket.class);
                this.put(0x0C, Type0CPacket.class);
                this.put(0x0D, Type0DPacket.class);
                this.put(0x0E, ErrorPacket.class);
                this.put(0x0F, Type0FPacket.class);
                this.put(0x10, Type10Packet.class);
                this.put(0x11, Type11Packet.class);
                this.put(0x12, PairPacket.class);
                this.put(0x13, ControlPacket.class);
                this.put(0x14, Type14Packet.class);
                this.put(0x15, Type15Packet.class);
                this.put(0x16, Type16Packet.class);
                this.put(0x17, QueryPacket.class);
                this.put(0x19, SyncPacket.class);
                this.put(0xFE, DebugPacket.class);
            }
        };

        public PacketFactory() {
        }

        public static Packet create(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payloadBytes, Boolean ackOverride, Long timeout) {
            Class<?> clazz = typeRegistry.get(type);
            if (clazz != null) {
                try {
                    // getDeclaredConstructor reaches the protected nine-argument constructor,
                    // which reflection may call from here because the registered classes are named
                    // without imports and so share this package; any failure is logged and the
                    // base Packet is built instead.
                    return (Packet)clazz.getDeclaredConstructor(int.class, int.class, boolean.class, boolean.class, boolean.class, Integer.class, byte[].class, Boolean.class, Long.class).newInstance(type, command, replyExpected, secure, relayed, sequence, payloadBytes, ackOverride, timeout);
                } catch (Exception ex) {
                    Log.w("Pkt", String.format("newInstance: 0x%02X", type), ex);
                }
            }

            return new Packet(type, command, replyExpected, secure, relayed, sequence, payloadBytes, ackOverride, timeout);
        }

        public static Packet parse(byte[] rawData) {
            // The type is read from raw byte 8, so rawData needs at least 9 bytes; feed calls this
            // only with 13 or more.
            int ownerType = rawData[8] & 255;
            Class<?> clazz = typeRegistry.get(ownerType);
            if (clazz != null) {
                try {
                    // If the subclass constructor throws for invalid data, the fallback below
                    // repeats the same base check and throws its RuntimeException to the caller.
                    return (Packet)clazz.getConstructor(byte[].class).newInstance(rawData);
                } catch (Exception ex) {
                    Log.w("Pkt", String.format("newInstance: 0x%02X", ownerType), ex);
                }
            }

            return new Packet(rawData);
        }
    }
}
