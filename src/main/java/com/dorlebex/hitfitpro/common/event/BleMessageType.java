/*
 * Lists message kinds, each tied to a fixed int code, and converts between code and constant in
 * both directions.
 */
package com.dorlebex.hitfitpro.common.event;

public enum BleMessageType {
    UNKNOWN(0),
    SCAN_RESULT(1),
    CONNECT_RESULT(2),
    CONNECT_STATUS(3);

    private int value = 0;

    BleMessageType(int value) {
        this.value = value;
    }

    /**
     * Any code other than 1, 2 or 3, including 0, returns UNKNOWN.
     */
    public static BleMessageType valueOf(int value) {
        switch (value) {
            case 1:
                return SCAN_RESULT;
            case 2:
                return CONNECT_RESULT;
            case 3:
                return CONNECT_STATUS;
            default:
                return UNKNOWN;
        }
    }

    public int value() {
        return this.value;
    }
}
