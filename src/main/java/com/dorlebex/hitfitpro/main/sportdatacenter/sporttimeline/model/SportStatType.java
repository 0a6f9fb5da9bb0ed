/*
 * Fourteen constant names covering totals, a sport count, active days, pace average and extremes,
 * and maxima; they carry no data of their own.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model;

/**
 * Aggregates DatabaseManager.queryStatistic computes over sport records; the name is also the
 * key of the value in the result maps.
 */
public enum SportStatType {
    TOTAL_STEPS,
    TOTAL_DISTANCE,
    TOTAL_CALORIE,
    TOTAL_ALTITUDE,
    TOTAL_SPORT_TIME,
    COUNT_SPORT,
    ACTIVE_DAY,
    AVG_PACE,
    MAX_PACE,
    MIN_PACE,
    MAX_DISTANCE,
    MAX_ALTITUDE,
    MAX_STEPS,
    MAX_SPORT_TIME
}
