/*
 * Reply rules for the packet registered as type 0x07: command 113 defaults to expecting a reply,
 * and a reply with command 112 answers a request of command 112 or 113. Any other command defaults
 * to one-way without an ack override and must match the request's command exactly.
 */
package com.valbelia.bluetooth.packet;

import android.util.SparseArray;

public class SettingPacket extends Packet {
    private static final SparseArray<Boolean> replyExpectedCodes = new SparseArray<Boolean>() {
        {
            this.put(113, true);
        }
    };
    private static final SparseArray<int[]> acceptedCodes = new SparseArray<int[]>() {
        {
            this.put(112, new int[]{112, 113});

        }
    };

    protected SettingPacket() {
        super(null);
    }

    protected SettingPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public SettingPacket(byte[] rawData) {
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
