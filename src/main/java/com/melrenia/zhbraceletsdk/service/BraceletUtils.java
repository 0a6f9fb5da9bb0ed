/*
 * Static helpers for the bracelet protocol: CRC-8 checks over received frames, bit packing and
 * unpacking, date decoding from frame bytes, string and version formatting, and arithmetic
 * formulas. Each of the two CRC step functions is folded over a frame's payload by its own
 * verifier, and checkDevice accepts a frame when either one matches. A date that cannot be decoded
 * comes back as a fixed fallback string, and isValidDate rejects that string.
 */
package com.melrenia.zhbraceletsdk.service;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class BraceletUtils {
    // One CRC-8 step with polynomial 0x97.
    static byte crc8Poly97Step(byte b, byte b2) {
        // Shifts left eight times and XORs in 0x97 whenever the top bit before the shift was set;
        // the byte cast drops the carry.
        byte b3 = (byte) (b ^ b2);
        for (int i = 0; i < 8; i++) {
            byte b4 = (byte) (b3 << 1);
            b3 = (b3 & 128) != 0 ? (byte) (b4 ^ 151) : b4;
        }
        return b3;
    }

    static float calcCalories(float f, float f2, int i) {
        // A plain product of all three inputs and the constants: f 170, f2 60 and i 10000 give
        // about 433.3.
        return (float) (f2 * 1.036d * f * 0.41d * i * 1.0E-5d);
    }

    static float calcDistance(float f, int i) {
        // Reduces to f × i × 0.0000041, so f 170 and i 10000 give 6.97.
        return (float) (f * 41.0f * i * 1.0E-5d * 10.0d * 0.001d);
    }

    /**
     * Each term is truncated to int on its own: i 100, i2 0 and i3 0 give 141 − 87 + 0 = 54. An i
     * of 0 returns 0 whatever the other values are.
     */
    static int calcDiffIndex(int i, int i2, int i3) {
        if (i == 0) {
            return 0;
        }
        return ((int) (((((double) i) * 0.0318d) + 5.12d) / 0.05852d)) - ((int) (((((double) i2) * 0.0318d) + 5.12d) / 0.05852d)) + i3;
    }

    // Hours from 20 to 24 count as evening, all others as the following day.
    static int minutesBetweenTimes(String startTime, String endTime) {
        String[] split = startTime.split(":");
        int startHour = (Integer.valueOf(split[0]).intValue() < 20 || Integer.valueOf(split[0]).intValue() > 24) ? 24 + Integer.valueOf(split[0]).intValue() : Integer.valueOf(split[0]).intValue();
        int startMinute = Integer.valueOf(split[1]).intValue();
        String[] split2 = endTime.split(":");
        // Both times become minutes under the same hour rule: 22:30 to 06:15 gives 1815 − 1350 =
        // 465. A negative difference is clamped to 0.
        int minutes = ((((Integer.valueOf(split2[0]).intValue() < 20 || Integer.valueOf(split2[0]).intValue() > 24) ? 24 + Integer.valueOf(split2[0]).intValue() : Integer.valueOf(split2[0]).intValue()) * 60) + Integer.valueOf(split2[1]).intValue()) - ((startHour * 60) + startMinute);
        return minutes < 0 ? 0 : minutes;
    }

    static int averageOfList(List<Integer> mList) {
        int sum = 0;
        // An empty list returns 0 instead of dividing by zero; the result truncates, so 1 and 2
        // give 1.
        if (mList.size() <= 0) {
            return 0;
        }
        for (int i = 0; i < mList.size(); i++) {
            sum += mList.get(i).intValue();
        }
        return sum / mList.size();
    }

    static String formatVersion(int firmwareVersion, int appVersion) {
        // The app number splits into its tens plus one and its units, so 3 and 25 give "3.3.5".
        return String.valueOf(firmwareVersion) + "." + String.valueOf(appVersion / 10 + 1) + "." + String.valueOf(appVersion % 10);
    }

    static String nextDay(String day) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = simpleDateFormat.parse(day);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Field 5 is Calendar.DATE, and adding one day rolls over month and year ends. A
            // string that does not parse gives an empty string.
            calendar.add(5, 1);
            return simpleDateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    // Year, month and day are bit fields in bytes 13 and 14; invalid values give "2018-08-08".
    static String parseDateFromBytes(byte[] data) {
        // Year is bits 1–6 of byte 13. Month takes bit 0 of byte 13 as its high bit and the top
        // three bits of byte 14 below it. Day is the low five bits of byte 14. Bytes 0x25 and 0x4F
        // give year 18, month 8|2 = 10 and day 15.
        int year = (data[13] & 126) >> 1;
        int monthLow = (data[14] & 224) >> 5;
        int monthHigh = (data[13] & 1) << 3;
        int day = data[14] & 31;
        return (year < 17 || (monthHigh | monthLow) <= 0 || day <= 0) ? "2018-08-08" : "20" + year + "-" + (((monthHigh | monthLow) < 10 ? "0" : "") + (monthHigh | monthLow)) + "-" + ((day < 10 ? "0" : "") + day);
    }

    static String toRadixString(byte[] data, int radix) {
        // Signum 1 reads the bytes as an unsigned number, and the result carries no leading zeros.
        return new BigInteger(1, data).toString(radix);
    }

    // Packs the top 5, 6 and 5 bits of the three bytes into two bytes.
    static byte[] packTwoBytes(byte secondByte, byte timeByteL, byte timeByteR) {
        // Each shift is masked because a negative byte is sign-extended when it is shifted.
        byte b = (byte) ((secondByte >> 3) & 31);
        byte b2 = (byte) ((timeByteL >> 2) & 63);
        return new byte[]{(byte) (((b2 >> 3) & 31) | (b << 3)), (byte) (((b2 & 7) << 5) | ((timeByteR >> 3) & 31))};
    }

    static int[] toBitArray(byte bits) {
        int[] bitArray = new int[8];
        byte[] bytes = {bits};
        String radixString = toRadixString(bytes, 2);
        for (int length = radixString.length() - 1; length >= 0; length--) {
            // The binary string has no leading zeros, so its digits are right-aligned into the 8
            // slots with the most significant bit at index 0: 0x05 gives "101" and then
            // [0,0,0,0,0,1,0,1].
            bitArray[(bitArray.length + length) - radixString.length()] = Integer.valueOf(radixString.substring(length, length + 1)).intValue();
        }
        return bitArray;
    }

    // One CRC-8 step with polynomial 0x92.
    static byte crc8Poly92Step(byte b, byte b2) {
        byte b3 = (byte) (b ^ b2);
        for (int i = 0; i < 8; i++) {
            byte b4 = (byte) (b3 << 1);
            b3 = (b3 & 128) != 0 ? (byte) (b4 ^ 146) : b4;
        }
        return b3;
    }

    static int calcDiffIndexScaled(int i, int i2, int i3) {
        if (i == 0) {
            return 0;
        }
        // Scales the result by 0.4/0.62 and truncates, so 54 becomes 34.
        return (int) (calcDiffIndex(i, i2, i3) * 0.4d / 0.62d);
    }

    static String truncateToBytes(String content) {
        String s = "";
        char[] charArray = content.toCharArray();
        // Counting starts at 14, and the character that would push the total past 250 ends the
        // string, leaving at most 236 bytes of text. Byte size follows the platform default
        // charset, so 300 ASCII characters keep 236.
        int length = 14;
        for (int i = 0; i < charArray.length; i++) {
            length += String.valueOf(charArray[i]).getBytes().length;
            if (length > 250) {
                return s;
            }
            s = String.valueOf(s) + String.valueOf(charArray[i]);
        }
        return s;
    }

    static boolean isNoneInRange(List<Integer> list) {
        // Only a list of exactly 288 entries is scanned; any other list, null included, returns
        // true.
        if (list != null && list.size() == 288) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).intValue() > 0 && list.get(i).intValue() < 45) {
                    return false;
                }
            }
        }
        return true;
    }

    static boolean verifyChecksum(byte[] rawArray) {
        // Byte 4 holds the expected CRC. Byte 3, read unsigned, minus 5 is the payload length
        // counted from byte 13, so a byte 3 of 20 covers bytes 13 to 27. The array must reach that
        // far, or indexing throws.
        byte b = rawArray[4];
        int i = (rawArray[3] & 255) - 5;
        byte b2 = 0;
        for (int i2 = 13; i2 < 13 + i; i2++) {
            b2 = crc8Poly97Step(rawArray[i2], b2);
        }
        return b == b2;
    }

    // The device check frame is genuine when its CRC matches under either polynomial.
    static boolean checkDevice(byte[] data) {
        return verifyChecksum(data) || verifyChecksumAlt(data);
    }

    // A day of heart rates is usable when it has all 288 slots and no reading between 1 and 44.
    static boolean isValidData(List<Integer> list) {
        return list != null && list.size() == 288 && isNoneInRange(list);
    }

    static boolean isValidDate(String time) {
        // Rejects null and the fallback string that parseDateFromBytes returns for a date it
        // cannot decode.
        return (time == null || time.equals("2018-08-08")) ? false : true;
    }

    static boolean verifyChecksumAlt(byte[] rawPacket) {
        // Same frame layout as verifyChecksum, but folded with the 0x92 step.
        byte b = rawPacket[4];
        int i = (rawPacket[3] & 255) - 5;
        byte b2 = 0;
        for (int i2 = 13; i2 < 13 + i; i2++) {
            b2 = crc8Poly92Step(rawPacket[i2], b2);
        }
        return b == b2;
    }

    static int countPackets(byte[] rawArray) {
        // Counts 20-byte chunks plus one, so 45 bytes give 3 and an exact 40 bytes also give 3.
        return (rawArray.length / 20) + 1;
    }

    static boolean isValidDateTime(String time) {
        // Rejects null and one fixed placeholder date-time string.
        return (time == null || time.equals("2018-08-08 12:00:00")) ? false : true;
    }

    static int remainderLength(byte[] rawArray) {
        // A 45-byte array leaves 5, and an exact multiple of 20 leaves 0.
        return rawArray.length % 20;
    }
}
