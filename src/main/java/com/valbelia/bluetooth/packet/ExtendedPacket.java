/*
 * Reply rules for the packet registered as type 0x0A. Beyond the table lookups used by the other
 * packet types, it forces the flags of three commands, matches replies to one request of another
 * type, and reads a subtype from the first payload byte. updateFlags runs inside the base
 * constructors, so its forced values are the ones written into the outgoing header's reply bit.
 */
package com.valbelia.bluetooth.packet;

import android.util.SparseArray;

public class ExtendedPacket extends Packet {
    private static final SparseArray<Boolean> replyExpectedCodes = new SparseArray<Boolean>() {
        {
            this.put(161, true);
            this.put(162, true);
            this.put(163, true);
            this.put(164, true);
            this.put(165, true);
            this.put(167, true);
            this.put(168, true);
            this.put(169, true);
            this.put(170, true);
            this.put(171, true);
            this.put(172, true);
            this.put(177, true);
            this.put(178, true);
            this.put(175, true);
            this.put(173, true);
            this.put(183, true);
            this.put(186, true);
        }
    };
    /**
     * Keys are plain commands below 256 and are looked up by the command alone.
     */
    private static final SparseArray<int[]> acceptedCodes = new SparseArray<int[]>() {
        {
            this.put(160, new int[]{160, 161, 162, 164, 163, 165, 182, 183, 173, 186, 173, 175});
            this.put(166, new int[]{166, 167, 168, 169, 170, 171, 172, 177, 178});
            this.put(179, new int[]{179});
            this.put(181, new int[]{181});
        }
    };

    @Override
    protected void updateFlags(Boolean replyExpected) {
        // The argument is ignored for 179, 180 and 181, so even an explicit ack override cannot
        // change their flags; 179 and 181 end with both replyExpected and oneWay false, unlike the
        // base rule, which sets them opposite.
        switch(this.getCommand()) {
        case 179:
        case 181:
            this.replyExpected = false;
            this.oneWay = false;
            return;
        case 180:
            this.replyExpected = true;
            this.oneWay = false;
            return;
        default:
            super.updateFlags(replyExpected);
        }
    }

    protected ExtendedPacket() {
        super(null);
    }

    protected ExtendedPacket(int type, int command, boolean replyExpected, boolean secure, boolean relayed, Integer sequence, byte[] payload, Boolean ackOverride, Long timeoutMs) {
        super(type, command, replyExpected, secure, relayed, sequence, payload, ackOverride, timeoutMs);
    }

    public ExtendedPacket(byte[] rawData) {
        super(rawData);
    }

    @Override
    protected boolean defaultReplyExpected() {
        return replyExpectedCodes.get(this.getCommand(), false);
    }

    @Override
    protected boolean isReplyTo(Packet req) {
        // A request of type 17 with command 5 is answered by an extended packet with command 182,
        // or with command 160 whose subtype is 6, even though the types differ.
        if (req.getType() == 17 && req.getCommand() == 5) {
            if (this.getCommand() != 182) {
                return this.getCommand() == 160 && this.getSubtype() == 6;
            } else {
                return true;
            }
        } else if (req.getType() != this.getType()) {
            return false;
        } else {
            int[] codes = this.getAcceptedCodes();
            // Unlike the base class, a command with no accepted list matches every request of the
            // same type whatever its command; for example a reply with command 180 matches any
            // type-10 request.
            if (codes == null) {
                return true;
            } else if (codes.length == 0) {
                return true;
            } else {
                for (int code : codes) {
                    if (req.getCommand() == code) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    @Override
    protected int[] getAcceptedCodes() {
        // The list is selected by the command alone; the subtype does not take part in the lookup.
        return acceptedCodes.get(this.getCommand());
    }

    public int getSubtype() {
        // Only commands 160 and 166 carry a subtype. An empty payload falls through to the
        // default, and -65536 lies outside 0..255, so it never equals a real subtype such as the 6
        // checked in isReplyTo.
        switch(this.getCommand()) {
        case 160:
        case 166:
            byte[] payload = this.getPayload();
            if (payload.length > 0) {
                return payload[0] & 255;
            }
        default:
            return -65536;
        }
    }
}
