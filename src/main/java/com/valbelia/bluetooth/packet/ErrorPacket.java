/*
 * Reply rules for the packet registered as type 0x0E. Commands 224 and 225 each answer only a
 * request with the same command.
 */
package com.valbelia.bluetooth.packet;

import android.util.SparseArray;

public class ErrorPacket extends Packet {
    /**
     * Empty, so get always returns the false default and every command is one-way unless an ack
     * override is given.
     */
    private static final SparseArray<Boolean> replyExpectedCodes = new SparseArray<Boolean>() {
    };
    private static final SparseArray<int[]> acceptedCodes = new SparseArray<int[]>() {
        {
            this.put(224, new int[]{224});
            this.put(225, new int[]{225});
        }
    };

    protected ErrorPacket() {
        super(null);
    }

    protected ErrorPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public ErrorPacket(byte[] rawData) {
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
