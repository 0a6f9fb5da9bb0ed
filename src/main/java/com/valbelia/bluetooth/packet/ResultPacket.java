/*
 * Reply rules for the packet registered as type 0x09: command 145 defaults to expecting a reply, a
 * reply with command 144 answers a request of 144 or 145, and 146 answers only 146. Commands
 * without an entry default to one-way and match only their own command.
 */
package com.valbelia.bluetooth.packet;

import android.util.SparseArray;

public class ResultPacket extends Packet {
    private static final SparseArray<Boolean> replyExpectedCodes = new SparseArray<Boolean>() {
        {
            this.put(145, true);
        }
    };
    private static final SparseArray<int[]> acceptedCodes = new SparseArray<int[]>() {
        {
            this.put(144, new int[]{144, 145});
            this.put(146, new int[]{146});
        }
    };

    protected ResultPacket() {
        super(null);
    }

    protected ResultPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public ResultPacket(byte[] rawData) {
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
