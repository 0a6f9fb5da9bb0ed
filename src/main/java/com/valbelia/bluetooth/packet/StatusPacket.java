/*
 * Reply rules for the packet registered as type 0x03. Commands 50, 52 and 54 default to expecting
 * a reply. A reply with command 49, 51 or 53 answers a request with its own command or the next
 * one up, while 48 and 55 answer only themselves. Commands without an entry default to one-way and
 * match only an equal request command.
 */
package com.valbelia.bluetooth.packet;

import android.util.SparseArray;

public class StatusPacket extends Packet {
    private static final SparseArray<Boolean> replyExpectedCodes = new SparseArray<Boolean>() {
        {
            this.put(50, true);
            this.put(52, true);
            this.put(54, true);
        }
    };
    private static final SparseArray<int[]> acceptedCodes = new SparseArray<int[]>() {
        {
            this.put(48, new int[]{48});
            this.put(49, new int[]{49, 50});
            this.put(51, new int[]{51, 52});
            this.put(53, new int[]{53, 54});
            this.put(55, new int[]{55});
        }
    };

    protected StatusPacket() {
        super(null);
    }

    protected StatusPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public StatusPacket(byte[] rawData) {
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
