/*
 * Gives the packet registered for type 0x08 its per-command rules through two static tables that
 * the base class reads: the reply-expected default, used while flags are set during construction,
 * and the list of request commands a received packet may answer.
 */
package com.valbelia.bluetooth.packet;

import android.util.SparseArray;

public class AckPacket extends Packet {
    private static final SparseArray<Boolean> replyExpectedCodes = new SparseArray<Boolean>() {
        {
            this.put(129, true);
        }
    };
    /**
     * A reply with command 128 matches a request of command 128 or 129; any other command has no
     * list, so the base match needs equal commands.
     */
    private static final SparseArray<int[]> acceptedCodes = new SparseArray<int[]>() {
        {
            this.put(128, new int[]{128, 129});
        }
    };

    protected AckPacket() {
        super(null);
    }

    protected AckPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public AckPacket(byte[] rawData) {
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
