/*
 * Reply rules for the packet registered as type 0xFE: command 242 defaults to expecting a reply,
 * and a reply with command 241 matches a request of command 241 or 242.
 */
package com.valbelia.bluetooth.packet;

import android.util.SparseArray;

public class DebugPacket extends Packet {
    private static final SparseArray<Boolean> replyExpectedCodes = new SparseArray<Boolean>() {
        {
            this.put(242, true);
        }
    };
    private static final SparseArray<int[]> acceptedCodes = new SparseArray<int[]>() {
        {
            this.put(241, new int[]{241, 242});
        }
    };

    protected DebugPacket() {
        super(null);
    }

    protected DebugPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public DebugPacket(byte[] rawData) {
        super(rawData);
    }

    /**
     * Any command other than 242 gets false here, which makes the packet one-way when it is built
     * or parsed without an ack override.
     */
    @Override
    protected boolean defaultReplyExpected() {
        return replyExpectedCodes.get(this.getCommand(), false);
    }

    @Override
    protected int[] getAcceptedCodes() {
        return acceptedCodes.get(this.getCommand());
    }
}
