/*
 * Encodes and decodes the command frame that wraps sub packets: a command id byte, a byte whose
 * high nibble holds the protocol version, then the sub packets back to back.
 */
package com.garmetor.wristband2.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Command request/response frame.
 */

public class CommandFrame {
    private byte cmdId;
    private int version;
    private List<SubPacket> subPackets;

    private CommandFrame() {
    }

    /**
     * Build a frame bytes.
     *
     * @param cmdId: Command id.
     * @param subPackets: One or more sub packets.
     * @return Bytes
     */
    public static byte[] buildFrame(byte cmdId, byte[] subPackets) {
        // Two header bytes precede the sub packets; for example, cmdId 5 with a 3-byte empty sub
        // packet gives a 5-byte frame, whose second byte is 0 because the version is 0.
        byte[] frame = new byte[subPackets.length + 2];
        frame[0] = cmdId;
        frame[1] = (byte) ((getProtocolVersion() << 4) & 0xFF);
        System.arraycopy(subPackets, 0, frame, 2, subPackets.length);
        return frame;
    }

    public byte getCmdId() {
        return cmdId;
    }

    public List<SubPacket> getSubPackets() {
        return subPackets;
    }

    public static int getProtocolVersion() {
        return 0;
    }

    @Override
    public String toString() {
        return "cmdId: " + cmdId + ", version: " + version;
    }

    /**
     * Parse the frame bytes to a frame instance.
     *
     * @param frame: Frame bytes
     * @return {@link CommandFrame}
     */
    public static CommandFrame parse(byte[] frame) {
        if (frame.length < 2) return null;

        CommandFrame commandFrame = new CommandFrame();
        commandFrame.cmdId = frame[0];
        commandFrame.version = (frame[1] >> 4) & 0xF;
        commandFrame.subPackets = new ArrayList<>();

        // Parses a sub packet from each remaining tail and advances by its 3-byte head plus
        // payload; a 12-byte frame with payloads of 4 and 0 goes from 10 to 3 to 0. A short or
        // truncated tail returns the packets parsed so far, so a 2-byte frame yields an empty
        // list.
        int remain = frame.length - 2;
        do {
            byte[] subPacketBytes = new byte[remain];
            System.arraycopy(frame, frame.length - remain, subPacketBytes, 0, subPacketBytes.length);
            SubPacket subPacket = SubPacket.parse(subPacketBytes);
            if (subPacket == null) return commandFrame;

            commandFrame.subPackets.add(subPacket);
            remain -= (3 + subPacket.getPayloadLength());
        } while (remain > 0);

        return commandFrame;
    }
}
