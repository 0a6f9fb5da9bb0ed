/*
 * Collects a night's sleep summary one field at a time as a parser reads the report. Each setter
 * stores the value found at the byte offset its name gives.
 */
package com.garmetor.wristband2.bean.data;

/**
 * A night's sleep summary as the wristband reports it: six 32-bit and three 16-bit values, named
 * by their offset in the report.
 */
public class SleepSummaryBean {
    private int int32At0;
    private int int32At4;
    private int int32At8;
    private int int32At12;
    private int int32At16;
    private int int32At20;
    /**
     * The three 16-bit values follow the six 32-bit ones, so the report covers 6 × 4 + 3 × 2 = 30
     * bytes, from offset 0 to 29.
     */
    private int int16At24;
    private int int16At26;
    private int int16At28;

    public void setInt32At0(int value) {
        int32At0 = value;
    }

    public void setInt32At4(int value) {
        int32At4 = value;
    }

    public void setInt32At8(int value) {
        int32At8 = value;
    }

    public void setInt32At12(int value) {
        int32At12 = value;
    }

    public void setInt32At16(int value) {
        int32At16 = value;
    }

    public void setInt32At20(int value) {
        int32At20 = value;
    }

    public void setInt16At24(int value) {
        int16At24 = value;
    }

    public void setInt16At26(int value) {
        int16At26 = value;
    }

    public void setInt16At28(int value) {
        int16At28 = value;
    }
}
