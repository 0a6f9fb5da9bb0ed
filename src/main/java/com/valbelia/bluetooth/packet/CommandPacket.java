/*
 * Type 0x01 command packets. The builder always makes a packet that expects a reply, is secure and
 * is not relayed, and uses the optional sub-id as its sequence. getAcceptedCodes gives the base
 * Packet a reply-code list chosen by the packet's own command.
 */
package com.valbelia.bluetooth.packet;

import android.util.SparseArray;

/**
 * Packet type 0x01: link commands such as the handshake the connection manager sends on connect
 * (command 0x14), which the watch answers with 0x14 or 0x15.
 */
public class CommandPacket extends Packet {
    /**
     * Keyed by this packet's own command; get returns null for any command that has no entry here.
     */
    private static final SparseArray<int[]> acceptedCodes = new SparseArray<int[]>() {
        {
            // A 0x15 reply also answers a 0x14 request.
            this.put(0x15, new int[]{0x14, 0x15});
        }
    };

    protected CommandPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public CommandPacket(byte[] rawData) {
        super(rawData);
    }

    @Override
    protected int[] getAcceptedCodes() {
        return acceptedCodes.get(this.getCommand());
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int command;
        private Integer subId;

        public Builder command(int command) {
            this.command = command;
            return this;
        }

        /**
         * The id goes into the 16-bit sequence field, which the watch echoes in its reply, so the
         * reply can be told apart by getSequence().
         */
        public Builder subId(int subId) {
            this.subId = subId;
            return this;
        }

        public CommandPacket build() {
            // Payload, ack override and timeout are passed as null, and the sequence stays null
            // when subId was never called.
            return new CommandPacket(0x01, this.command, true, true, false, this.subId, null, null, null);
        }
    }
}
