/*
 * Base for bit-mask settings. Subclasses give the type byte, callers turn single slots on or off,
 * and toBytes sends the 32-bit mask big-endian after the type.
 */
package com.garmetor.wristband2.bean.config;

/**
 * A set of up to 32 on/off switches, one bit per slot, sent as its type byte and the 4-byte mask.
 */
public abstract class ProfileBean {
    private int switches;

    protected ProfileBean(int switches) {
        this.switches = switches;
    }

    /**
     * Turns the switch in the given slot (0 to 31) on or off.
     */
    public void a(int slot, boolean on) {
        if (on) {
            // Slot 3 sets bit 0x08. Java uses only the low five bits of a shift count, so slot 32
            // acts on slot 0.
            switches |= 1 << slot;
        } else {
            switches &= ~(1 << slot);
        }
    }

    protected abstract byte getType();

    public byte[] toBytes() {
        return new byte[]{getType(), (byte) (switches >> 24), (byte) (switches >> 16), (byte) (switches >> 8), (byte) switches};
    }
}
