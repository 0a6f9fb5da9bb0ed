/*
 * Plain holder filled through the three setters; only the first two values can be read back,
 * through a() and b().
 */
package com.garmetor.wristband2.bean;

/**
 * The wristband's watch-face UI version: three 16-bit values (by their offset in the report); the
 * first two name the UI a watch face is built for.
 */
public class DialUiInfo {
    private int int16At0;
    private int int16At2;
    private int int16At4;

    public void setInt16At0(int value) {
        int16At0 = value;
    }

    public void setInt16At2(int value) {
        int16At2 = value;
    }

    public void setInt16At4(int value) {
        int16At4 = value;
    }

    /**
     * The value at offset 0; used together with b() to identify the UI a watch face is built for.
     */
    public int a() {
        return int16At0;
    }

    public int b() {
        return int16At2;
    }
}
