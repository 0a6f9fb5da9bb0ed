/*
 * Checks that formatRounded, at two decimals, gives the exact digits of floats made from whole
 * metres. It must cut down only digits a value truly has, whether the pattern comes from a
 * PrefKeys constant or a literal string.
 */
package com.dorlebex.hitfitpro.common.util;

import static org.junit.Assert.assertEquals;

import com.dorlebex.hitfitpro.common.enums.RoundMode;

import org.junit.Test;

/** Rules of the shown figures: distances cut down to two decimals, whatever the float's binary noise. */
public class CommonUtilsRulesTest {

    @Test
    public void formatRoundedShowsWholeMetresExactlyAndCutsRealFractionsDown() {
        // The callers divide whole metres by 1000f: 4100 / 1000f is 4.0999999... as a double.
        assertEquals("3.60", CommonUtils.formatRounded(2, 3600 / 1000f, RoundMode.ROUND_DOWN, PrefKeys.DISTANCE_FORMAT));
        assertEquals("4.10", CommonUtils.formatRounded(2, 4100 / 1000f, RoundMode.ROUND_UP, PrefKeys.NUMBER_FORMAT));
        // A literal pattern string is accepted in place of a PrefKeys constant and gives the same
        // two-decimal result.
        assertEquals("2.10", CommonUtils.formatRounded(2, 2100 / 1000f, RoundMode.ROUND_DOWN, "#,##0.00"));
        // 1609 m in miles as UnitConverter converts it: 0.99979... mi truly has more decimals, cut down.
        assertEquals("0.99", CommonUtils.formatRounded(2, 1609 / 1000f * UnitConverter.MILE_PER_KM, RoundMode.ROUND_DOWN, "#,##0.00"));
        // 3599 / 1000f is 3.599, so ROUND_DOWN gives 3.59 and not 3.60.
        assertEquals("3.59", CommonUtils.formatRounded(2, 3599 / 1000f, RoundMode.ROUND_DOWN, "#,##0.00"));
    }
}
