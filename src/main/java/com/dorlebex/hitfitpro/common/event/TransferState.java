/*
 * Lists transfer states, each with an int code, and converts codes back to constants; no constant
 * uses code 5, and UNKNOWN carries 99.
 */
package com.dorlebex.hitfitpro.common.event;

public enum TransferState {
    STOP(0),
    SENDING(1),
    PAUSE(2),
    FINISH(3),
    INITING(4),
    TIMEOUT(6),
    FAIL(7),
    DOWNLOAD(8),
    SYNCDATA(9),
    UNKNOWN(99);

    private int value = 0;

    TransferState(int value) {
        this.value = value;
    }

    public static TransferState valueOf(int value) {
        switch (value) {
            case 0:
                return STOP;
            case 1:
                return SENDING;
            case 2:
                return PAUSE;
            case 3:
                return FINISH;
            case 4:
                return INITING;
            case 6:
                return TIMEOUT;
            case 7:
                return FAIL;
            case 8:
                return DOWNLOAD;
            case 9:
                return SYNCDATA;
            default:
                // Codes 5 and 99, and any code outside 0 to 9, land here, so valueOf(99) gives
                // UNKNOWN, matching UNKNOWN.value().
                return UNKNOWN;
        }
    }

    //实现转换成int类型
    public int value() {
        return this.value;
    }
}
