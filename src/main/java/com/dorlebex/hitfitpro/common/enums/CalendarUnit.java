/*
 * Three period lengths, day, week and month, to pick from.
 */
package com.dorlebex.hitfitpro.common.enums;

public enum CalendarUnit {
    DAY, WEEK, MONTH
}
