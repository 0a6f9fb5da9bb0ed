/*
 * Builds outgoing command Packets for the wristband and decodes the content bytes of its responses
 * into numbers, flags and beans. Every method is static and stands alone with no shared state, so
 * callers may use them in any order. Builders pass two header bytes to the Packet constructor and,
 * where needed, pack values into bit fields or length-prefixed records. Response parsers check a
 * minimum content length first and throw ProtocolException when it is not met. parseSleepSummary
 * is the exception and returns an empty bean instead.
 */
package com.garmetor.wristband2.protocol2;

import android.text.TextUtils;

import com.garmetor.wristband2.exception.ProtocolException;
import com.garmetor.wristband2.bean.WristbandAlarm;
import com.garmetor.wristband2.bean.config.ContactBean;
import com.garmetor.wristband2.bean.config.DialInfoBean;
import com.garmetor.wristband2.bean.config.GoalBean;
import com.garmetor.wristband2.bean.config.ProfileBean;
import com.garmetor.wristband2.bean.config.ReminderBean;
import com.garmetor.wristband2.bean.config.SettingsBean;
import com.garmetor.wristband2.bean.config.WeatherBean;
import com.garmetor.wristband2.bean.data.SleepSummaryBean;
import com.garmetor.wristband2.bean.DialUiInfo;
import com.garmetor.wristband2.bean.f;
import com.garmetor.wristband2.bean.MessageBean;
import com.garmetor.wristband2.packet.Packet;
import com.garmetor.wristband2.utils.ByteUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CommandCodec {

    /**
     * Needs at least two content bytes. When the first byte is zero the result is 0. Otherwise the
     * second byte is returned, sign-extended to int, so 0xFF comes back as -1.
     */
    public static int parseOtaEnterResult(Packet packet) throws ProtocolException {
        byte[] content = packet.getContent();
        if (content == null || content.length < 2) {
            throw new ProtocolException("parserResponseEnterOTA", packet);
        }
        return content[0] == 0 ? 0 : content[1];
    }

    /**
     * Takes no content; buildOtaLeave uses the same first header byte with 0x2 in place of 0x01.
     */
    public static Packet buildOtaEnter() {
        return new Packet((byte) 0x1, (byte) 0x01);
    }

    /**
     * A null or empty list yields a packet with no content set. Otherwise each alarm is encoded
     * once to learn the total size, then the records are joined in list order. Each record begins
     * with its own length byte, so the receiver can split them.
     */
    public static Packet buildAlarmList(List<WristbandAlarm> alarmList) {
        Packet packet = new Packet((byte) 0x2, (byte) 0x2);
        if (alarmList == null || alarmList.size() == 0) {
            return packet;
        }

        List<byte[]> alarmBuffer = new ArrayList<>(alarmList.size());
        int alarmBufferSize = 0;
        for (int i = 0; i < alarmList.size(); i++) {
            byte[] buffer = encodeAlarm(alarmList.get(i));
            alarmBufferSize += buffer.length;
            alarmBuffer.add(buffer);
        }
        byte[] content = new byte[alarmBufferSize];
        int index = 0;
        for (byte[] bytes : alarmBuffer) {
            System.arraycopy(bytes, 0, content, index, bytes.length);
            index += bytes.length;
        }

        packet.setContent(content);
        return packet;
    }

    /**
     * Relies on f.fromBytes returning null for content it cannot read, and turns that null into a
     * ProtocolException.
     */
    public static f parseWristbandConfig(Packet packet) throws ProtocolException {
        f wristbandConfig = f.fromBytes(packet.getContent());
        if (wristbandConfig == null) {
            throw new ProtocolException("parserResponseWristbandConfig", packet);
        }
        return wristbandConfig;
    }

    public static Packet buildOtaLeave() {
        return new Packet((byte) 0x1, (byte) 0x2);
    }

    /**
     * Packs local time into 32 bits: 6 bits of year offset from 2000, 4 of month (1 to 12), then 5
     * each of day and hour, and 6 each of minute and second. Fields straddle byte borders, so each
     * byte takes the high bits of one field and the low bits of the next. Example: minute 30,
     * second 45 gives 30<<6 = 1920, whose low byte is 0x80, OR 45 = 0xAD. Year offsets above 63
     * lose their high bits in the byte cast.
     */
    public static Packet buildTimeSync() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        byte[] time = new byte[4];
        time[0] = (byte) ((year << 2) | (month >> 2));
        time[1] = (byte) ((month << 6) | (day << 1) | (hour >> 4));
        time[2] = (byte) ((hour << 4) | (minute >> 2));
        time[3] = (byte) ((minute << 6) | second);

        return new Packet((byte) 0x2, (byte) 0x1, time);
    }

    /**
     * Sends the bytes of a newly constructed SettingsBean, so only its default field values go
     * out.
     */
    public static Packet buildSettingsRequest() {
        return new Packet((byte) 0x2, (byte) 0x50, new SettingsBean().toBytes());
    }

    /**
     * The number in each buildCommandN name is the decimal form of the second header byte, e.g.
     * 0x20 is 32 and buildCommand5_34 uses 0x5 and 0x22. These builders carry no content.
     */
    public static Packet buildCommand32() {
        return new Packet((byte) 0x2, (byte) 0x20);
    }

    public static Packet buildCommand33() {
        return new Packet((byte) 0x2, (byte) 0x21);
    }

    public static Packet buildCommand56() {
        return new Packet((byte) 0x2, (byte) 0x38);
    }

    public static Packet buildCommand61() {
        return new Packet((byte) 0x2, (byte) 0x3D);
    }

    public static Packet buildCommand64() {
        return new Packet((byte) 0x2, (byte) 0x40);
    }

    public static Packet buildCommand68() {
        return new Packet((byte) 0x2, (byte) 0x44);
    }

    public static Packet buildCommand5_6() {
        return new Packet((byte) 0x5, (byte) 0x06);
    }

    public static Packet buildCommand5_34() {
        return new Packet((byte) 0x5, (byte) 0x22);
    }

    /**
     * Four content bytes are required, though only the first is read.
     */
    public static byte parseEcgStatus(Packet packet) throws ProtocolException {
        byte[] content = packet.getContent();
        if (content == null || content.length < 4) {
            throw new ProtocolException("parserResponseEcgStatus", packet);
        }
        // The first byte is the status
        return content[0];
    }

    /**
     * True only when the first content byte is zero; any other value means failure.
     */
    public static boolean parseBindOrLoginResult(Packet packet) throws ProtocolException {
        byte[] content = packet.getContent();
        if (content == null || content.length < 1) {
            throw new ProtocolException("parserResponseBindOrLogin", packet);
        }
        return content[0] == 0;
    }

    /**
     * Reads exactly the first four bytes as one int, using ByteUtils with its flag set to true;
     * any later bytes are ignored.
     */
    public static int parseSyncSize(Packet packet) throws ProtocolException {
        byte[] content = packet.getContent();
        if (content == null || content.length < 4) {
            throw new ProtocolException("parserResponseSyncSize", packet);
        }
        return ByteUtils.bytesToInt(content,0, 4, true);
    }

    public static Packet buildCommand55() {
        return new Packet((byte) 0x2, (byte) 0x37);
    }

    public static Packet buildCommand59() {
        return new Packet((byte) 0x2, (byte) 0x3B);
    }

    public static Packet buildCommand5_5() {
        return new Packet((byte) 0x5, (byte) 0x05);
    }

    public static Packet buildCommand5_33() {
        return new Packet((byte) 0x5, (byte) 0x21);
    }

    public static Packet buildSwitchRequest(boolean siwtch) {
        // The mapping is true to 0 and false to 1.
        return new Packet((byte) 0x7, (byte) 0x2, siwtch ? new byte[]{0} : new byte[] {1});
    }

    public static Packet buildCommand67() {
        return new Packet((byte) 0x2, (byte) 0x43);
    }

    public static Packet buildScreenRequest(boolean light) {
        // The flag picks the second header byte (0x12 or 0x14) and no content is sent.
        return new Packet((byte) 0x3, light ? (byte) 0x12 : (byte) 0x14);
    }

    /**
     * Record layout: a length byte counting the bytes after it (5 + label length), then four bytes
     * with the same bit packing as buildTimeSync. In those four bytes the alarm id replaces the
     * seconds. The next byte holds the enabled flag and repeat bits, and the label bytes come
     * last. Only a year above 2000 is turned into an offset, and only then is the month raised by
     * one. Smaller years and their months are packed as given.
     */
    private static byte[] encodeAlarm(WristbandAlarm alarm) {
        int year = alarm.getYear();
        int month = alarm.getMonth();
        if (year > 2000) {
            year = year - 2000;
            month++;
        }

        byte[] textBuf = null;
        int textLen = 32;
        // The label is encoded with the platform default charset and cut at 32 bytes, which can
        // split a multi-byte character. An empty or null label gives no text and a 6-byte record;
        // a label "Wake" gives 10 bytes with length byte 9.
        if (!TextUtils.isEmpty(alarm.getLabel())) {
            textBuf = alarm.getLabel().getBytes();
            textLen = textBuf.length > 32 ? 32 : textBuf.length;
        } else {
            textLen = 0;
        }

        byte[] alarmBuffer = new byte[6 + textLen];
        alarmBuffer[0] = (byte) (5 + textLen);
        alarmBuffer[1] = (byte) ((year << 2) | (month >> 2));
        alarmBuffer[2] = (byte) ((month << 6) | (alarm.getDay() << 1) | (alarm.getHour() >> 4));
        alarmBuffer[3] = (byte) ((alarm.getHour() << 4) | (alarm.getMinute() >> 2));
        // The top two bits take the minute's low bits and bits 5 to 3 take the alarm id, so ids 0
        // to 7 fit; larger ids overlap the minute bits.
        alarmBuffer[4] = (byte) ((alarm.getMinute() << 6) | (alarm.getAlarmId() << 3));
        // Bit 7 is the enabled flag; repeat is ORed in unmasked, so it must stay within the low
        // seven bits.
        int b2 = (alarm.isEnabled() ? 0x80 : 0x00) | (alarm.getRepeat());
        alarmBuffer[5] = (byte) b2;
        if (textBuf != null && textLen > 0) {
            System.arraycopy(textBuf, 0, alarmBuffer, 6, textLen);
        }

        return alarmBuffer;
    }

    public static Packet buildCommand5_1(byte type) {
        return new Packet((byte) 0x5, (byte) 0x01, new byte[]{type});
    }

    /**
     * Content under 30 bytes returns a bean with default fields instead of throwing. Otherwise six
     * 4-byte values are read at offsets 0 to 20 and three 2-byte values at 24, 26 and 28.
     */
    public static SleepSummaryBean parseSleepSummary(byte[] content) {
        SleepSummaryBean summary = new SleepSummaryBean();
        if (content == null || content.length < 30) {
            return summary;
        }

        summary.setInt32At0(ByteUtils.bytesToInt(content, 0, 4, true));
        summary.setInt32At4(ByteUtils.bytesToInt( content, 4, 4, true));
        summary.setInt32At8(ByteUtils.bytesToInt(content, 8, 4, true));
        summary.setInt32At12(ByteUtils.bytesToInt(content, 12, 4, true));
        summary.setInt32At16(ByteUtils.bytesToInt(content, 16, 4, true));
        summary.setInt32At20(ByteUtils.bytesToInt(content, 20, 4, true));
        summary.setInt16At24(ByteUtils.bytesToInt(content, 24, 2, true));
        summary.setInt16At26(ByteUtils.bytesToInt(content, 26, 2, true));
        summary.setInt16At28(ByteUtils.bytesToInt(content, 28, 2, true));

        return summary;
    }

    /**
     * Weight and height are sent in half units, weight in 9 bits and height in 10. Byte 0 holds
     * the sex flag in bit 7 and age in the low seven bits, so ages above 127 collide with the
     * flag. Example: weight 70 gives 140, so byte1 = 70 and bit 7 of byte2 is 0. Height 175 gives
     * 350, so byte2 low bits = 350>>3 = 43 and byte3 = (350<<5) & 0xFF = 0xC0.
     */
    public static Packet buildUserProfile(boolean male, int age, float weight, float height) {
        Packet command = new Packet((byte) 0x2, (byte) 0x05);
        // The float is scaled and truncated before the integer division, so 70.3 becomes 703 / 5 =
        // 140, i.e. 70.0.
        int weightInt = (int) (weight * 10) / 5;
        int heightInt = (int) (height * 10) / 5;
        byte[] content = new byte[4];
        content[0] = (byte) ((male ? 0x80 : 0x00) | (age));
        content[1] = (byte) (weightInt >> 1);
        content[2] = (byte) ((weightInt << 7) | (heightInt >> 3));
        content[3] = (byte) (heightInt << 5);
        command.setContent(content);
        return command;
    }

    /**
     * Each int is turned into bytes by ByteUtils with its flag true, and the first four bytes of
     * each fill offsets 0, 4 and 8 of a 12-byte content.
     */
    public static Packet buildTripleIntRequest(int command1, int command2, int command3) {
        Packet packet = new Packet((byte) 0x2, (byte) 0x06);
        byte[] bytes1 = ByteUtils.intToBytes(command1, true);
        byte[] bytes2 = ByteUtils.intToBytes(command2, true);
        byte[] bytes3 = ByteUtils.intToBytes(command3, true);
        byte[] content = new byte[12];
        System.arraycopy(bytes1, 0, content, 0, 4);
        System.arraycopy(bytes2, 0, content, 4, 4);
        System.arraycopy(bytes3, 0, content, 8, 4);
        packet.setContent(content);
        return packet;
    }

    /**
     * These payload builders copy the bean's own toBytes output unchanged; a null bean throws
     * NullPointerException.
     */
    public static Packet buildProfilePayload(ProfileBean profile) {
        return new Packet((byte) 0x2, (byte) 0x12, profile.toBytes());
    }

    public static Packet buildDialInfoPayload(DialInfoBean dialInfo) {
        return new Packet((byte) 0x2, (byte) 0x18, dialInfo.toBytes());
    }

    public static Packet buildContactPayload(ContactBean contact) {
        return new Packet((byte) 0x2, (byte) 0x22, contact.toBytes());
    }

    public static Packet buildWeatherPayload(WeatherBean weather) {
        return new Packet((byte) 0x2, (byte) 0x25, weather.toBytes());
    }

    public static Packet buildReminderPayload(ReminderBean reminder) {
        return new Packet((byte) 0x2, (byte) 0x28, reminder.toBytes());
    }

    public static Packet buildGoalPayload(GoalBean goal) {
        return new Packet((byte) 0x2, (byte) 0x2B, goal.toBytes());
    }

    /**
     * Fixed 35-byte layout: the low byte of each of the four ints, a length byte, then up to 30
     * text bytes in the default charset. Unused trailing bytes stay zero, so 5 + 30 fills the
     * buffer exactly.
     */
    public static Packet buildNamedRequest(int command1, int command2, int command3, int command4, String command5) {
        int len = 0;
        byte[] dataBuf = new byte[35];
        dataBuf[0] = (byte) command1;
        dataBuf[1] = (byte) command2;
        dataBuf[2] = (byte) command3;
        dataBuf[3] = (byte) command4;
        if (!TextUtils.isEmpty(command5)) {
            len = command5.getBytes().length;
        }
        if (len > 30) {
            len = 30;
        }
        dataBuf[4] = (byte) len;
        if (len > 0) {
            System.arraycopy(command5.getBytes(), 0, dataBuf, 5, len);
        }
        return new Packet((byte) 0x2, (byte) 0x36, dataBuf);
    }

    /**
     * The type byte is followed by three zero bytes, making four content bytes.
     */
    public static Packet buildCommand2_58(byte type) {
        return new Packet((byte) 0x2, (byte) 0x3A, new byte[]{type, 0, 0, 0});
    }

    /**
     * Requires six bytes and reads three 2-byte values at offsets 0, 2 and 4 with the ByteUtils
     * flag true.
     */
    public static DialUiInfo parseDialUiInfo(Packet packet) throws ProtocolException {
        byte[] content = packet.getContent();
        if (content == null || content.length < 6) {
            throw new ProtocolException("parserDialUiInfo", packet);
        }
        DialUiInfo dialUiInfo = new DialUiInfo();
        dialUiInfo.setInt16At0(ByteUtils.bytesToInt(content, 0, 2, true));
        dialUiInfo.setInt16At2(ByteUtils.bytesToInt(content, 2, 2, true));
        dialUiInfo.setInt16At4(ByteUtils.bytesToInt(content, 4, 2, true));
        return dialUiInfo;
    }

    /**
     * The flag chooses the second header byte. Content is always 32 bytes: up to 28 text bytes and
     * the rest zero. A null text throws NullPointerException.
     */
    public static Packet buildTextRequest(boolean incoming_call, String text) {
        Packet packet;
        if (incoming_call) {
            packet = new Packet((byte) 0x3, (byte) 0x11);
        } else {
            packet = new Packet((byte) 0x3, (byte) 0x13);
        }

        byte[] textBytes = new byte[32];
        textBytes[31] = 0;
        textBytes[30] = 0;
        textBytes[29] = 0;
        byte[] textBuffer = text.getBytes();
        System.arraycopy(textBuffer, 0, textBytes, 0, textBuffer.length <= 28 ? textBuffer.length : 28);
        packet.setContent(textBytes);

        return packet;
    }

    /**
     * The message type becomes the second header byte. Content text is cut at 400 bytes and its
     * length is written high byte first in two bytes. Short form: title padded to 20 bytes, then
     * length, then text; 10 text bytes give 32 bytes. Long form: title length, title (up to 64
     * bytes), length, text; title "Hi" with 10 text bytes gives 15 bytes, starting 2, 'H', 'i', 0,
     * 10.
     */
    public static Packet buildMessageRequest(MessageBean message, boolean longMsg) {
        Packet packet = new Packet((byte) 0x04, message.getType());

        byte[] messageBuf;
        byte[] titleBuf = TextUtils.isEmpty(message.getTitle()) ? null : message.getTitle().getBytes();
        byte[] contentBuf = TextUtils.isEmpty(message.getContent()) ? null : message.getContent().getBytes();
        int contentBufLen = contentBuf == null ? 0 : contentBuf.length;
        final int MAX_LENGTH_CONTENT = 400;
        if (contentBufLen > MAX_LENGTH_CONTENT) contentBufLen = MAX_LENGTH_CONTENT;
        int index = 0;
        if (!longMsg) {
            /*
            1. 旧协议数据排列
                length : 22 + content size
                description: title(20) text_len(2) text(size)
            */
            final int MAX_LENGTH_TITLE = 20;
            messageBuf = new byte[22 + contentBufLen];
            if (titleBuf != null) {
                int len = titleBuf.length > MAX_LENGTH_TITLE ? MAX_LENGTH_TITLE : titleBuf.length;
                System.arraycopy(titleBuf, 0, messageBuf, 0, len);
                // Titles shorter than 20 bytes are padded with spaces. With no title the 20 bytes
                // stay zero instead.
                if (len < MAX_LENGTH_TITLE) {
                    for (; len < MAX_LENGTH_TITLE; len++) {
                        messageBuf[len] = 0x20;
                    }
                }
            }

            messageBuf[20] = (byte) ((contentBufLen >> 8) & 0xFF);
            messageBuf[21] = (byte) (contentBufLen & 0xFF);

            if (contentBuf != null) {
                System.arraycopy(contentBuf, 0, messageBuf, 22, contentBufLen);
            }
        } else {
            /*
            2. 长消息为变长
                length : 3 + (title size) + content size
                description: size(1) title(size) text_len(2) text(size)
            */
            int titleLent = titleBuf == null ? 0 : titleBuf.length;
            final int MAX_LENGTH_TITLE = 64;
            if (titleLent > MAX_LENGTH_TITLE) titleLent = MAX_LENGTH_TITLE;
            messageBuf = new byte[3 + titleLent + contentBufLen];
            messageBuf[index++] = (byte) titleLent;
            if (titleBuf != null) {
                System.arraycopy(titleBuf, 0, messageBuf, index, titleLent);
            }
            index += titleLent;
            messageBuf[index++] = (byte) ((contentBufLen >> 8) & 0xFF);
            messageBuf[index++] = (byte) (contentBufLen & 0xFF);

            if (contentBuf != null) {
                System.arraycopy(contentBuf, 0, messageBuf, index, contentBufLen);
            }
        }

        packet.setContent(messageBuf);
        return packet;
    }

    /**
     * With vitals set, the low 16 bits of flags go into bytes 0 and 1, high byte first; otherwise
     * both stay zero. When flags is exactly bit 4 (value 16), bytes 2 and 3 are fixed at 1 and
     * interval is ignored. Otherwise byte 2 is 5 and byte 3 is the low byte of interval. Example:
     * flags 0x0110 with vitals gives 0x01, 0x10, 0x05, interval.
     */
    public static Packet buildCommand5_35(int flags, int interval, boolean vitals) {
        Packet packet = new Packet((byte) 0x5, (byte) 0x23);
        byte[] content = new byte[4];
        if (vitals) {
            content[0] = (byte) ((flags >> 8) & 0xFF);
            content[1] = (byte) (flags & 0xFF);
        }

        if (flags == (1 << 4)) {
            content[2] = 0x01;
            content[3] = 0x01;
        } else {
            content[2] = 0x05;
            content[3] = (byte) interval;
        }

        packet.setContent(content);
        return packet;
    }

    public static Packet buildFlagRequest5_32(boolean flag) {
        // One content byte: 0 for true, 1 for false.
        return new Packet((byte) 0x5, (byte) 0x20, flag ? new byte[]{0x00} : new byte[]{0x01});
    }

}
