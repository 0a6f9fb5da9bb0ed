/*
 * Per-command reply rules for the packet registered as type 0x02. Commands 45 and 47 default to
 * expecting a reply, and every other command is built or parsed as one-way unless an ack override
 * is given. A reply with command 44 answers request 44 or 45, and 46 answers 46 or 47; the rest
 * accept only their own command.
 */
package com.valbelia.bluetooth.packet;

import android.util.SparseArray;

public class ConfigPacket extends Packet {
    private static final SparseArray<Boolean> replyExpectedCodes = new SparseArray<Boolean>() {
        {
            // Read through defaultReplyExpected during construction, so for a received packet this
            // table, not the wire's reply bit, decides replyExpected.
            this.put(45, true);
            this.put(47, true);
        }
    };
    private static final SparseArray<int[]> acceptedCodes = new SparseArray<int[]>() {
        {
            this.put(1, new int[]{1});
            this.put(32, new int[]{32});
            this.put(33, new int[]{33});
            this.put(34, new int[]{34});
            this.put(35, new int[]{35});
            this.put(36, new int[]{36});
            this.put(37, new int[]{37});
            this.put(38, new int[]{38});
            this.put(39, new int[]{39});
            this.put(39, new int[]{39});
            this.put(40, new int[]{40});
            this.put(41, new int[]{41});
            this.put(44, new int[]{44, 45});
            this.put(46, new int[]{46, 47});
            this.put(48, new int[]{48});
            this.put(49, new int[]{49});
            this.put(50, new int[]{50});
            this.put(51, new int[]{51});

        }
    };

    protected ConfigPacket() {
        super(null);
    }

    protected ConfigPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public ConfigPacket(byte[] rawData) {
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
