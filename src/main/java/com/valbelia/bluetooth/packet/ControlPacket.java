/*
 * Per-command reply rules for the packet registered as type 0x13. The even commands 2 to 8 and 160
 * to 168 default to expecting a reply; odd commands are one-way unless an ack override says
 * otherwise.
 */
package com.valbelia.bluetooth.packet;

import android.util.SparseArray;

public class ControlPacket extends Packet {
    private static final SparseArray<Boolean> replyExpectedCodes = new SparseArray<Boolean>() {
        {
            this.put(2, true);
            this.put(4, true);
            this.put(6, true);
            this.put(8, true);
            this.put(160, true);
            this.put(162, true);
            this.put(164, true);
            this.put(166, true);
            this.put(168, true);
        }
    };
    /**
     * Pairs each reply command with the requests it answers: reply 1 matches request 1 or 2, and
     * so on, except reply 9, which matches request 9 or 160. A reply with command 2 has no entry,
     * so it matches only a request with command 2.
     */
    private static final SparseArray<int[]> acceptedCodes = new SparseArray<int[]>() {
        {
            this.put(1, new int[]{1, 2});
            this.put(3, new int[]{3, 4});
            this.put(5, new int[]{5, 6});
            this.put(7, new int[]{7, 8});
            this.put(9, new int[]{9, 160});
            this.put(161, new int[]{161, 162});
            this.put(163, new int[]{163, 164});
            this.put(165, new int[]{165, 166});
            this.put(167, new int[]{167, 168});
        }
    };

    protected ControlPacket() {
        super(null);
    }

    protected ControlPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public ControlPacket(byte[] rawData) {
        super(rawData);
    }

    @Override
    protected boolean defaultReplyExpected() {
        return replyExpectedCodes.get(this.getCommand(), false);
    }

    @Override
    protected int[] getAcceptedCodes() {
        return acceptedCodes.get(this.getCommand());
    }
}
