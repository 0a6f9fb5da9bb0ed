/*
 * Lists data categories, each with an int code; no constant uses code 5, and UNKNOWN carries 99.
 */
package com.dorlebex.hitfitpro.common.event;

public enum DataType2 {
    ALL(0),
    DAILY(1),
    SLEEP(2),
    SPORT(3),
    HEARTRATE(4),
    DEVICE(6),
    UNKNOWN(99);

    private int value = 0;

    DataType2(int value) {
        this.value = value;
    }

    /**
     * Codes 0 to 4 and 6 map to constants, and 6 returns DEVICE. Any other code gives UNKNOWN.
     */
    public static DataType2 valueOf(int value) {
        switch (value) {
            case 0:
                return ALL;
            case 1:
                return DAILY;
            case 2:
                return SLEEP;
            case 3:
                return SPORT;
            case 4:
                return HEARTRATE;
            case 6:
                return DEVICE;
            default:
                // Codes 5, 99 and anything else unmatched land here, so valueOf(99) returns
                // UNKNOWN, matching UNKNOWN.value().
                return UNKNOWN;
        }
    }

    //实现转换成int类型
    public int value() {
        return this.value;
    }
}
