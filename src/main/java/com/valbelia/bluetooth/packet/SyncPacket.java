/*
 * Reply rules for the packet registered as type 0x19, with the same tables as the type 0x17
 * packet: commands 2 and 4 default to expecting a reply, a reply with command 1 answers request 1
 * or 2, 3 answers 3 or 4, and unlisted commands default to one-way.
 */
package com.valbelia.bluetooth.packet;

import android.util.SparseArray;

public class SyncPacket extends Packet {
    private static final SparseArray<Boolean> replyExpectedCodes = new SparseArray<Boolean>() {
        {
            this.put(2, true);
            this.put(4, true);
        }
    };
    private static final SparseArray<int[]> acceptedCodes = new SparseArray<int[]>() {
        {
            this.put(1, new int[]{1, 2});
            this.put(3, new int[]{3, 4});

        }
    };

    protected SyncPacket() {
        super(null);
    }

    protected SyncPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public SyncPacket(byte[] rawData) {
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
