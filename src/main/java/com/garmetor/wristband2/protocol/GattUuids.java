/*
 * Holds the wristband's GATT UUIDs, encodes command messages into link frames and reassembles
 * incoming ones. buildRequestFrame splits an outgoing message into frames laid end to end, and
 * buildPingFrame makes the acknowledgement. An instance reassembles one incoming message at a
 * time: parseResponse must see its first frame, which resets the sequence, declared length and
 * buffer, and parseContinuation then appends the following frames until that length is reached.
 * Any acknowledgement or new first frame replaces the instance's state.
 */
package com.garmetor.wristband2.protocol;

import java.util.UUID;

/**
 * The wristband's GATT service and the link framing of command frames.
 * <p>
 * The phone writes frames to {@link #WRITE_UUID} and the wristband notifies frames on
 * {@link #NOTIFY_UUID}; each frame is at most {@link #FRAME_SIZE} bytes:
 * <ul>
 * <li>first frame of a message: 0x01, sequence (2 bytes), message length (2 bytes), then up to 15
 * message bytes;</li>
 * <li>continuation: 0x02, sequence (2 bytes), index (1, 2, ...), then up to 16 message bytes;</li>
 * <li>acknowledgement: 0x03, sequence (2 bytes), status: 0 received, 1 send the message again.</li>
 * </ul>
 * Both sides acknowledge every message they receive with its sequence. All numbers are big
 * endian.
 */
public class GattUuids {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Largest frame; headers of 5 and 4 bytes leave 15 and 16 message bytes.
     */
    public static final int FRAME_SIZE = 20;

    static final byte TYPE_FIRST = 0x01;
    static final byte TYPE_CONTINUATION = 0x02;
    static final byte TYPE_ACK = 0x03;

    /**
     * First-frame header: type, two sequence bytes, two length bytes.
     */
    private static final int FIRST_HEADER = 5;
    /**
     * Also the shortest frame accepted, since an acknowledgement is exactly 4 bytes.
     */
    private static final int CONTINUATION_HEADER = 4;

    // Results of parseResponse and parseContinuation.
    static final int PARTIAL = 0;
    /**
     * ACCEPTED and RESEND come from acknowledgements, PARTIAL and COMPLETE from message frames.
     */
    static final int RESEND = 1;
    static final int ACCEPTED = 2;
    static final int COMPLETE = 3;
    /**
     * Errors are numbered from 256, apart from the outcomes 0 to 3.
     */
    static final int OUT_OF_ORDER = 256;
    static final int UNKNOWN_FRAME = 257;
    static final int TOO_SHORT = 258;

    /**
     * Sequence of the last acknowledgement or first frame read; continuations must carry it.
     */
    private int sequence;
    private int expectedLength;
    /**
     * Reassembly buffer, reallocated to the declared length by each first frame; empty until then.
     */
    private byte[] payload = new byte[0];
    private int received;
    /**
     * Index the next continuation must carry; only its low 8 bits are compared, so after index 255
     * the next expected is 0.
     */
    private int nextIndex;

    /**
     * Reads a frame that starts something new: an acknowledgement, or the first frame of a
     * message.
     */
    public int parseResponse(byte[] frame) {
        // The 4-byte header is checked first, because an acknowledgement needs no more.
        if (frame.length < CONTINUATION_HEADER) {
            return TOO_SHORT;
        }
        switch (frame[0]) {
            case TYPE_ACK:
                // An acknowledgement replaces the stored sequence, so later continuations must
                // carry the acknowledged one.
                sequence = readSequence(frame);
                // Status 0 means received; any other value asks for the message again.
                return frame[3] == 0 ? ACCEPTED : RESEND;
            case TYPE_FIRST:
                if (frame.length < FIRST_HEADER) {
                    return TOO_SHORT;
                }
                sequence = readSequence(frame);
                // Big-endian length, e.g. bytes 0x01 0x2C give 300.
                expectedLength = ((frame[3] & 0xFF) << 8) | (frame[4] & 0xFF);
                payload = new byte[expectedLength];
                received = 0;
                nextIndex = 1;
                // Copies at most 15 bytes; a message of up to 15 bytes is complete in this frame,
                // and a length of 0 is complete at once.
                append(frame, FIRST_HEADER);
                return received >= expectedLength ? COMPLETE : PARTIAL;
            case TYPE_CONTINUATION:
                // A continuation with no first frame before it.
                return OUT_OF_ORDER;
            default:
                return UNKNOWN_FRAME;
        }
    }

    /**
     * Reads the next frame of the message begun by parseResponse. A continuation of another
     * message, or one that skips an index, is out of order.
     */
    public int parseContinuation(byte[] frame) {
        if (frame.length < CONTINUATION_HEADER) {
            return TOO_SHORT;
        }
        if (frame[0] != TYPE_CONTINUATION) {
            // Anything but a continuation starts over: an acknowledgement or a new first frame
            // replaces the message being read.
            return parseResponse(frame);
        }
        // Example: after a first frame with sequence 7, the next frame must begin 0x02, 0x00, 0x07
        // and index 1.
        if (readSequence(frame) != sequence || (frame[3] & 0xFF) != (nextIndex & 0xFF)) {
            return OUT_OF_ORDER;
        }
        nextIndex++;
        append(frame, CONTINUATION_HEADER);
        return received >= expectedLength ? COMPLETE : PARTIAL;
    }

    private void append(byte[] frame, int offset) {
        // Bytes past the declared length are ignored, so padding in the last frame never overruns
        // payload.
        int count = Math.min(frame.length - offset, expectedLength - received);
        System.arraycopy(frame, offset, payload, received, count);
        received += count;
    }

    private static int readSequence(byte[] frame) {
        return ((frame[1] & 0xFF) << 8) | (frame[2] & 0xFF);
    }

    public int getSequence() {
        return sequence;
    }

    public int getExpectedLength() {
        return expectedLength;
    }

    /**
     * Returns the buffer itself; until COMPLETE, only the first received bytes hold data.
     */
    public byte[] getPayloadBytes() {
        return payload;
    }

    /**
     * The acknowledgement of the message with this sequence: start asks the wristband to send it
     * again from its first frame, otherwise it was received.
     */
    public static byte[] buildPingFrame(boolean start, int sequence) {
        // Example: sequence 0x1234 received gives 03 12 34 00.
        return new byte[]{TYPE_ACK, (byte) (sequence >> 8), (byte) sequence, (byte) (start ? 1 : 0)};
    }

    /**
     * Splits a message into frames, all of them {@link #FRAME_SIZE} bytes but the last, and
     * returns them back to back, so that cutting the result every FRAME_SIZE bytes gives the
     * frames.
     */
    public static byte[] buildRequestFrame(byte[] message, int sequence) {
        // Example: a 40-byte message puts 15 bytes in the first frame and leaves 25 for two
        // continuations of 16 and 9, giving frames of 20, 20 and 13 bytes, 53 in all.
        int firstCount = Math.min(message.length, FRAME_SIZE - FIRST_HEADER);
        int rest = message.length - firstCount;
        // Ceiling division by 16; zero when the message fits in the first frame.
        int continuations = (rest + FRAME_SIZE - CONTINUATION_HEADER - 1) / (FRAME_SIZE - CONTINUATION_HEADER);
        byte[] frames = new byte[FIRST_HEADER + message.length + continuations * CONTINUATION_HEADER];
        frames[0] = TYPE_FIRST;
        frames[1] = (byte) (sequence >> 8);
        frames[2] = (byte) sequence;
        // Only the low 16 bits of the length are written.
        frames[3] = (byte) (message.length >> 8);
        frames[4] = (byte) message.length;
        System.arraycopy(message, 0, frames, FIRST_HEADER, firstCount);
        int in = firstCount;
        int out = FIRST_HEADER + firstCount;
        for (int index = 1; index <= continuations; index++) {
            int count = Math.min(message.length - in, FRAME_SIZE - CONTINUATION_HEADER);
            frames[out] = TYPE_CONTINUATION;
            frames[out + 1] = (byte) (sequence >> 8);
            frames[out + 2] = (byte) sequence;
            // The index byte wraps to 0 after 255, which matches the low-8-bit check in
            // parseContinuation.
            frames[out + 3] = (byte) index;
            System.arraycopy(message, in, frames, out + CONTINUATION_HEADER, count);
            in += count;
            out += CONTINUATION_HEADER + count;
        }
        return frames;
    }
}
