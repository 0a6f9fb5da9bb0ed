/*
 * Maps each constant to its stored code; valueOf(int) scans the constants in declaration order and
 * returns the first match.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model;

/**
 * Sport types with the code stored in sport records. The first six are the phone-tracked types
 * and their ordinal is their code. Code 6 is ALL in the data centre (its selection "every type");
 * the watches store basketball under the same code, so valueOf(6) gives ALL.
 */
public enum SportType {
    WALK(0),
    RUN(1),
    BIKE(2),
    HIKE(3),
    RUNINDOOR(4),
    TRAILRUN(5),
    ALL(6),
    /**
     * Declared after ALL with the same code, so a lookup by code never returns it.
     */
    BASKETBALL(6),
    TENNIS(7),
    BADMINTON(8),
    ELLIPTICAL(11),
    YOGA(12),
    FOOTBALL(13),
    SWIM(18);

    private final int code;

    SportType(int code) {
        this.code = code;
    }

    /**
     * Returns the code, not the ordinal; the two differ from BASKETBALL on, so SWIM has ordinal 13
     * but code 18.
     */
    public int value() {
        return code;
    }

    /**
     * The first type with the code, or null for a code no type has.
     */
    public static SportType valueOf(int code) {
        for (SportType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        // For example, 9 has no constant and gives null.
        return null;
    }
}
