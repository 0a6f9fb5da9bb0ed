/*
 * Carries an integer event type and an optional Device record; the oxygen day fragment acts only
 * on events whose type is 2.
 */
package com.dorlebex.hitfitpro.main.blood.event;

import com.dorlebex.hitfitpro.common.model.Device;

public class BloodEvent {

    int type;
    Device record;

    public BloodEvent(int type) {
        this.type = type;
    }


    public BloodEvent(int type, Device record) {
        this.type = type;
        this.record = record;
    }

    public BloodEvent() {
    }

    public int getType() {
        return type;
    }

    public Device getData() {
        return record;
    }
}
