/*
 * Reply rules for the packet registered as type 0x06. Commands 96, 100 and 101 each answer only a
 * request with the same command.
 */
package com.valbelia.bluetooth.packet;

import android.util.SparseArray;

public class RecordPacket extends Packet {
    /**
     * Left empty, so get returns the false default for every command, and each packet is one-way
     * unless an ack override is given.
     */
    private static final SparseArray<Boolean> replyExpectedCodes = new SparseArray<Boolean>() {
    };
    private static final SparseArray<int[]> acceptedCodes = new SparseArray<int[]>() {
        {
            this.put(96, new int[]{96});
            this.put(100, new int[]{100});
            this.put(101, new int[]{101});
        }
    };

    protected RecordPacket() {
        super(null);
    }

    protected RecordPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public RecordPacket(byte[] rawData) {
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
