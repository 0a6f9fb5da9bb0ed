/*
 * Carries a requested count; its data type is fixed at ALL.
 */
package com.dorlebex.hitfitpro.common.event;

public class DataRequest {
    DataType2 type = DataType2.ALL;
    int count = 0;

    public DataRequest(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
