/*
 * Checks the two layouts that buildMessageRequest gives a message. The fixed layout has a
 * space-padded 20-byte title, and the sized layout has a length-prefixed title; both carry the
 * text behind a two-byte big-endian length and cut it at 400 bytes.
 */
package com.garmetor.wristband2.protocol2;

import static org.junit.Assert.assertEquals;

import com.garmetor.wristband2.bean.MessageBean;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class CommandCodecTest {

    private static MessageBean message(String title, String content) {
        MessageBean message = new MessageBean();
        message.a((byte) 12);
        message.b(title);
        message.a(content);
        return message;
    }

    private static String repeat(char c, int count) {
        char[] chars = new char[count];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    @Test
    public void messagesTakeAFixedOrASizedTitleAndTextCutAt400Bytes() {
        byte[] fixed = CommandCodec.buildMessageRequest(message("Ann", repeat('x', 450)), false).getContent();
        assertEquals(22 + 400, fixed.length);
        assertEquals("Ann" + repeat(' ', 17), new String(fixed, 0, 20, StandardCharsets.UTF_8));
        // In the fixed layout, bytes 0-19 hold the title, bytes 20-21 the text length high byte
        // first, and the text starts at byte 22, so 450 x's give 22 + 400 = 422 bytes.
        assertEquals(400, (fixed[20] & 0xFF) << 8 | fixed[21] & 0xFF);

        byte[] sized = CommandCodec.buildMessageRequest(message(repeat('t', 70), "Hi"), true).getContent();
        // In the sized layout, one title-length byte comes first, then the title cut from 70 to 64
        // bytes, then two text-length bytes, then the text: 1 + 64 + 2 + 2 = 69.
        assertEquals(3 + 64 + 2, sized.length);
        assertEquals(64, sized[0]);
        assertEquals(2, (sized[65] & 0xFF) << 8 | sized[66] & 0xFF);
        assertEquals("Hi", new String(sized, 67, 2, StandardCharsets.UTF_8));
    }
}
