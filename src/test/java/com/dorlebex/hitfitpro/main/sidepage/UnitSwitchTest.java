/*
 * Checks the drawer's unit row. With metric units stored and one day of steps saved, the dashboard
 * shows kilometres; each tap of the row flips the stored unit preference, and the dashboard's
 * distance and unit label follow it.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.DailySteps;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's unit row; that the watch gets the unit is checked with the stand-in watch in KctWatchTest. */
@RunWith(RobolectricTestRunner.class)
public class UnitSwitchTest {

    @Test
    public void drawerRowSwitchesTheStoredUnitAndTheDashboardDistance() {
        SidePageApp app = new SidePageApp();
        // The unit is stored as false before start(), so the dashboard opens in kilometres.
        PrefsStore.saveBoolean(app.app, PrefKeys.SETTING_UNIT, false);
        DatabaseManager.getInstance().saveDailySteps(new DailySteps(SidePageApp.USER, "", DateUtils.getCurrentDate(),
                2026, 1, 1, 12000, 400f, 10000, 90));
        app.start();
        assertEquals("10.00 km", distance(app.main));

        SidePageApp.click(app.main.findViewById(R.id.rly_main_drawer_unit_system_switch));
        // This read and the later one use opposite defaults, so each passes only if the preference
        // was really written, not merely because the key is missing.
        assertTrue(PrefsStore.getBoolean(app.app, PrefKeys.SETTING_UNIT, false));
        // 10 km in miles: 10 × 0.621371 ≈ 6.21.
        assertEquals("6.21 mi", distance(app.main));
        assertEquals("mi", text(app.main, R.id.tv_unitValue));

        SidePageApp.click(app.main.findViewById(R.id.rly_main_drawer_unit_system_switch));
        assertFalse(PrefsStore.getBoolean(app.app, PrefKeys.SETTING_UNIT, true));
        assertEquals("10.00 km", distance(app.main));
    }

    private static String distance(Activity main) {
        // Joins number and unit, so "10.00" and "km" become "10.00 km".
        return text(main, R.id.tv_totalDistance) + " " + text(main, R.id.tv_distanceUnit);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
