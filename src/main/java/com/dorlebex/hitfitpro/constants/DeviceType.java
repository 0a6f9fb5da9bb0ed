/*
 * Maps watch model constants to the integer codes 0 to 19 and back. value() returns the code
 * stored at construction, and valueOf(int) turns a code back into its constant.
 */
package com.dorlebex.hitfitpro.constants;

public enum DeviceType {
    DEVICE_UNKNOWN(0),
    DEVICE_018S(1),
    DEVICE_019(2),
    DEVICE_028(3),
    DEVICE_027(4),
    DEVICE_G703(5),
    DEVICE_019_PRO(6),
    DEVICE_020(7),
    DEVICE_019_MINI(8),
    DEVICE_026(9),
    DEVICE_M1(10),
    DEVICE_027F(11),
    DEVICE_027C(12),
    DEVICE_028P(13),
    DEVICE_027S(14),
    DEVICE_027P(15),
    DEVICE_028G(16),
    DEVICE_020MINI(17),
    DEVICE_007B(18),
    DEVICE_026P(19);

    /**
     * Code for the model; each constant's code equals its position in the declaration list, so
     * DEVICE_018S is 1 and DEVICE_026P is 19.
     */
    private int value = 0;

    DeviceType(int value) {
        this.value = value;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with a lookup by code. Any code outside 0 to
     * 19, such as -1 or 20, falls back to DEVICE_UNKNOWN instead of throwing, so an unmapped code
     * and 0 give the same constant.
     */
    public static DeviceType valueOf(int value) {
        switch (value) {
            case 0:
                return DEVICE_UNKNOWN;
            case 1:
                return DEVICE_018S;
            case 2:
                return DEVICE_019;
            case 3:
                return DEVICE_028;
            case 4:
                return DEVICE_027;
            case 5:
                return DEVICE_G703;
            case 6:
                return DEVICE_019_PRO;
            case 7:
                return DEVICE_020;
            case 8:
                return DEVICE_019_MINI;
            case 9:
                return DEVICE_026;
            case 10:
                return DEVICE_M1;
            case 11:
                return DEVICE_027F;
            case 12:
                return DEVICE_027C;
            case 13:
                return DEVICE_028P;
            case 14:
                return DEVICE_027S;
            case 15:
                return DEVICE_027P;
            case 16:
                return DEVICE_028G;
            case 17:
                return DEVICE_020MINI;
            case 18:
                return DEVICE_007B;
            case 19:
                return DEVICE_026P;
        }
        return DEVICE_UNKNOWN;
    }

    public int value() {
        return this.value;
    }
}
