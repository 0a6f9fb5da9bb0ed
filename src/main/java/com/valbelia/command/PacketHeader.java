/*
 * Builds and removes the 8-byte header placed before each frame: a magic byte, type/request/flag
 * bits, then body length, checksum and sequence number as big-endian 16-bit values. buildPacket
 * fixes type 1 and request 0.
 */
package com.valbelia.command;

@Deprecated
public class PacketHeader {
    private static int headerLength = 8;
    private static int flags = 0;

    @Deprecated
    public static byte[] buildHeader(int msgType, int req, int msgSeq, byte[] msgBody) {
        int size = 0;
        if (msgBody != null) {
            size = msgBody.length;
        }
        byte[] head = new byte[headerLength];
        int csum = 0;
        if (msgBody != null) {
            csum = CommandUtils.checksum(msgBody);
        }
        // A negative checksum is replaced by its absolute value before its low 16 bits are stored.
        if (csum < 0) {
            csum = -csum;
        }

        // magic, type/request/flags, body length, checksum, sequence number
        head[0] = (byte) 0xba;
        // Type 1, request 0 and flags 0 give 0x20.
        head[1] = (byte) (msgType << 5 | req << 4 | flags);
        head[2] = (byte) ((size >> 8) & 0xff);
        head[3] = (byte) (size & 0xff);
        head[4] = (byte) ((csum >> 8) & 0xff);
        head[5] = (byte) ((csum) & 0xff);
        head[6] = (byte) ((msgSeq >> 8) & 0xff);
        head[7] = (byte) (msgSeq & 0xff);
        return head;
    }

    @Deprecated
    public static byte[] buildPacket(int msgSeq, byte[] msgBody) {
        return buildHeader(1, 0, msgSeq, msgBody);
    }

    /**
     * Returns the bytes after the header, or null when the response is 8 bytes or shorter.
     */
    @Deprecated
    public static byte[] stripHeader(byte[] resp) {
        if (resp.length > headerLength) {
            byte[] newRes = new byte[resp.length - headerLength];
            System.arraycopy(resp, headerLength, newRes, 0, resp.length - headerLength);
            return newRes;
        } else {
            return null;
        }
    }
}
