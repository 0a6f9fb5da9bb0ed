/*
 * Holds one alarm: an id, an hour and minute, an enabled flag and a byte of packed bits.
 * setEncodedData runs its input through bitsToByte before storing it, so getData returns the
 * remapped value. toString splits that stored value with toBits and labels the top bit as the
 * switch and the lower seven as days. The flag from setEnabled is separate and is not printed.
 */
package com.melrenia.zhbraceletsdk.model;

import java.math.BigInteger;

public class DataItem {
    private int AlarmId;
    private int AlarmtHour;
    private int AlarmtMin;
    private int AlarmtData;
    private boolean wwitch;

    /**
     * Signum 1 reads the bytes as an unsigned number, so (byte) 200 gives 11001000 in radix 2.
     * Leading zeros are not emitted.
     */
    static String toRadixString(byte[] bytes, int mRadix) {
        BigInteger bi = new BigInteger(1, bytes);
        return bi.toString(mRadix);
    }

    public int getAlarmId() {
        return AlarmId;
    }

    public void setAlarmId(int alarmId) {
        AlarmId = alarmId;
    }

    public void setEnabled(boolean wwitch) {
        this.wwitch = wwitch;
    }

    public int getHour() {
        return AlarmtHour;
    }

    public void setHour(int alarmHour) {
        AlarmtHour = alarmHour;
    }

    public int getMinute() {
        return AlarmtMin;
    }

    public void setMinute(int alarmMin) {
        AlarmtMin = alarmMin;
    }

    public int getData() {
        return AlarmtData;
    }

    public void setEncodedData(int alarmData) {
        AlarmtData = bitsToByte(alarmData);
    }

    // Remaps the 8 bits: the highest bit moves to bit 7, every other bit moves one place down
    public int bitsToByte(int alarmData) {
        // Only the low 8 bits count after this cast. String position i holds bit 7-i. Bit 7 stays
        // in place and bits 0 to 6 come out in reverse order, e.g. 3 (00000011) becomes 32 + 64 =
        // 96, and 1 becomes 64.
        byte[] m = {(byte) alarmData};
        String binary = new BigInteger(1, m).toString(2);
        int bitNum = 0;
        String tmp = "";
        // Pads to 8 digits because toString(2) drops leading zeros. Without the padding, position
        // i would no longer be bit 7-i.
        if (binary.length() < 8) {
            bitNum = 8 - binary.length();
            for (int i = 0; i < bitNum; i++) {
                tmp = "0" + binary;
                binary = tmp;
                tmp = "";
            }
        }
        String c;
        double xin;
        int inNum = 0;
        for (int i = 0; i < binary.length(); i++) {
            int n = i;
            c = binary.substring(n, n + 1);
            if (Integer.valueOf(c).intValue() == 1) {
                if (i == 0) {
                    xin = 7;
                } else {
                    xin = i - 1;
                }
                inNum += (int) Math.pow(2, xin);
            }
        }
        return inNum;
    }

    public boolean isEnabled() {
        return wwitch;
    }

    /**
     * Digits are filled from the right end, so index 0 is the top bit and index 7 the lowest. For
     * example, 5 gives [0,0,0,0,0,1,0,1], and the unused leading slots stay 0.
     */
    public int[] toBits(int alarmData) {
        int[] bits = new int[8];
        String fiveDate = toRadixString(new byte[]{(byte) alarmData}, 2);
        for (int i = fiveDate.length() - 1; i >= 0; i--) {
            int n = i + 1;
            int i2 = i + 8 - fiveDate.length();
            int integer = Integer.valueOf(fiveDate.substring(i, n));
            bits[i2] = integer;
        }
        return bits;
    }

    @Override
    public String toString() {
        int[] bits = toBits(AlarmtData);
        String infoStr = "TestAlarmInfo{" +
                "AlarmId=" + AlarmId +
                ", AlarmtHour=" + AlarmtHour +
                ", AlarmtMin=" + AlarmtMin +
                ", AlarmtData=" + AlarmtData +
                ", Wwitch=" + bits[0] +
                ", Monday=" + bits[7] +
                ", Tuesday=" + bits[6] +
                ", Wednesday=" + bits[5] +
                ", Thursday=" + bits[4] +
                ", Friday=" + bits[3] +
                ", Saturday=" + bits[2] +
                ", Sunday=" + bits[1] +
                '}';
        return infoStr;
    }
}
