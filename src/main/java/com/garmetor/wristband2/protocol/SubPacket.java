package com.garmetor.wristband2.protocol;

/**
 * Sub packet format
 */

public class SubPacket {
    public static final int HEAD_LENGTH = 3;

    /**
     * Sub data type key
     */
    private byte key;
    /**
     * Length of payload, 9 bit
     */
    private int payloadLength;
    /**
     * Payload data
     */
    private byte[] payload;

    private SubPacket() {
    }

    /**
     * Build a sub packet.
     *
     * @param key:     Data type
     * @param payload: Custom data
     * @return Sub packet bytes
     */
    public static byte[] buildPacket(byte key, byte[] payload) {
        byte[] subPacket;
        if (payload != null) {
            subPacket = new byte[HEAD_LENGTH + payload.length];
            System.arraycopy(payload, 0, subPacket, HEAD_LENGTH, payload.length);
            subPacket[0] = key;
            // Length is 9 bits: bit 8 goes in byte 1, the low 8 bits in byte 2, so 300 becomes
            // 0x01, 0x2C. Payloads over 511 bytes lose their upper bits.
            subPacket[1] = (byte) ((payload.length >> 8) & 0b1);
            subPacket[2] = (byte) (payload.length & 0xFF);
        } else {
            // A null payload encodes as a zero-length sub packet.
            subPacket = new byte[]{key, 0, 0};
        }

        return subPacket;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public byte getKey() {
        return key;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "key: " + key + ", payloadLength: " +payloadLength;
    }

    /**
     * Parse the packet bytes.
     *
     * @param subPacket: Sub packet bytes
     * @return {@link SubPacket}
     */
    public static SubPacket parse(byte[] subPacket) {
        if (subPacket.length < HEAD_LENGTH) return null;

        SubPacket packet = new SubPacket();
        packet.key = subPacket[0];
        // Rebuilds the 9-bit length from bit 0 of byte 1 and all of byte 2, giving 0 to 511.
        packet.payloadLength = ((subPacket[1] << 8) & 0x100) | (subPacket[2] & 0xFF);
        // Returns null when the bytes are shorter than the declared payload, which stops the frame
        // parse loop.
        if (subPacket.length < HEAD_LENGTH + packet.payloadLength) return null;

        packet.payload = new byte[packet.payloadLength];
        System.arraycopy(subPacket, HEAD_LENGTH, packet.payload, 0, packet.payloadLength);

        return packet;
    }
}
