/*
 * Pins three rules of the Kct command protocol. A frame's checksum byte is the CRC-8 of its body,
 * and the assembler drops a frame whose checksum doesn't match. The history request body has a
 * fixed layout. The parser reads the sport state reply's fields from separate bytes.
 */
package com.valbelia.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbelia.bluetooth.packet.Packet;
import com.valbelia.bluetooth.util.ChecksumUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KctProtocolRulesTest {

    @Test
    public void framesCarryTheCrc8OfTheirBodyAndAFrameWithAnotherIsDropped() {
        assertEquals(0xd0, ChecksumUtil.computeChecksum("123456789".getBytes(StandardCharsets.US_ASCII)));

        byte[] frame = BleCommands.buildRequestInfo();
        // The body starts at byte 8 and its checksum sits in byte 5, masked so it compares as
        // unsigned.
        assertEquals(ChecksumUtil.computeChecksum(Arrays.copyOfRange(frame, 8, frame.length)), frame[5] & 0xff);
        assertTrue(new Packet.PacketAssembler().feed(frame) instanceof Packet);
        frame[5] ^= 1;
        // Flipping one bit of the checksum makes feed return the raw bytes instead of a Packet.
        assertTrue(new Packet.PacketAssembler().feed(frame) instanceof byte[]);
    }

    @Test
    public void historyRequestCarriesTheDateAndTheTimeOfDay() {
        byte[] frame = BleCommands.buildBirthday(2, "2024-03-05-14-07-09");
        // The body ends with the type 2 and then one byte each for the year's last two digits,
        // month, day, hour, minute and second, parsed from the dash-separated string.
        assertArrayEquals(new byte[]{10, 0, (byte) 160, 0, 7, 2, 24, 3, 5, 14, 7, 9}, Arrays.copyOfRange(frame, 8, frame.length));
    }

    @Test
    public void sportStateReplyReadsErrorCodeModeAndTimesFromTheirOwnBytes() {
        byte[] frame = {(byte) 0xba, 0, 0, 9, 0, 0, 0, 1, 0x01, 0, 0x19, 0, 4, 0x01, 0x02, 7, 3};
        List<Object> results = new ArrayList<>();
        CommandParser.getInstance().parse(RuntimeEnvironment.getApplication(), frame,
                (code, success, args) -> results.addAll(Arrays.asList(args)));
        // The callback collects every arg. 0x0102 (258) comes from bytes 13 and 14, high byte
        // first, and 7 and 3 come from bytes 15 and 16.
        assertEquals(Arrays.<Object>asList(0x0102, 7, 3), results);
    }
}
