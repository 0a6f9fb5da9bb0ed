/*
 * Reply rules for the packet registered as type 0x12: command 2 defaults to expecting a reply, and
 * a reply with command 1 matches a request of command 1 or 2. Other commands match only their own
 * command and, without an ack override, default to one-way.
 */
package com.valbelia.bluetooth.packet;

import android.util.SparseArray;

public class PairPacket extends Packet {
    private static final SparseArray<Boolean> replyExpectedCodes = new SparseArray<Boolean>() {
        {
            this.put(2, true);
        }
    };
    private static final SparseArray<int[]> acceptedCodes = new SparseArray<int[]>() {
        {
            this.put(1, new int[]{1, 2});

        }
    };

    protected PairPacket() {
        super(null);
    }

    protected PairPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public PairPacket(byte[] rawData) {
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
