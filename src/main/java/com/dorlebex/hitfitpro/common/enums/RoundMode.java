package com.dorlebex.hitfitpro.common.enums;

/**
 * Two rounding directions, up or down, to choose between.
 */
public enum RoundMode {
    ROUND_UP, ROUND_DOWN
}
