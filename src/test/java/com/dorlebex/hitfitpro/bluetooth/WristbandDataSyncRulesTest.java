/*
 * Checks WristbandDataSync's stride-ratio clamping and distance arithmetic with fixed heights and
 * a step count.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WristbandDataSyncRulesTest {

    @Test
    public void theStrideIsAShareOfTheHeightClampedTo30To100Centimetres() {
        assertEquals(0.7055f, WristbandDataSync.calcStrideRatio(170, true), 1e-5f);
        assertEquals(0.7021f, WristbandDataSync.calcStrideRatio(170, false), 1e-5f);
        assertEquals(0.3f, WristbandDataSync.calcStrideRatio(50, true), 1e-6f);
        assertEquals(1f, WristbandDataSync.calcStrideRatio(250, false), 1e-6f);
        // 10000 steps at 0.7055 m make 7055 m, expected here as 7.055.
        assertEquals(7.055f, WristbandDataSync.calcDistance(10000, WristbandDataSync.calcStrideRatio(170, true)), 1e-3f);
    }
}
