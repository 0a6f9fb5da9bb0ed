/*
 * Stores two on/off switch values from a "|"-separated string in preferences, and turns a goal
 * string into an IndexHolder event on the EventBus. One lazily created instance is shared.
 */
package com.dorlebex.hitfitpro.bluetooth;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.IndexHolder;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;

import org.greenrobot.eventbus.EventBus;

public class SwitchSettings {
    private static SwitchSettings instance;

    public static SwitchSettings getInstance() {
        if (instance == null) {
            instance = new SwitchSettings();
        }
        return instance;
    }

    // "first|second" switch values, "0" meaning off
    public void applySwitchConfig(String config) {
        // Any value other than "0" means on, so "1|0" stores true for the first switch and false
        // for the second. A lone "2" updates only the first switch, and a blank string stores
        // nothing.
        if (!CommonUtils.isBlank(config)) {
            String[] temp = config.split("\\|");
            if (temp.length > 1) {
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PREF_SWITCH_SECOND, !temp[1].equals("0"));
            }
            PrefsStore.saveBoolean(HitFitApplication.getInstance(), PrefKeys.PREF_SWITCH_FIRST, !temp[0].equals("0"));
        }
    }

    public void postGoalEvent(String goal) {
        // With a "|", the part after the first separator is used, e.g. "1|3" posts 3. If no second
        // field follows, nothing is posted.
        if (goal.contains("|")) {
            String[] sourceStrArray = goal.split("\\|");
            goal = sourceStrArray.length > 1 ? sourceStrArray[1] : "";
            if (!CommonUtils.isBlank(goal)) {
                int goalType = Integer.parseInt(goal);
                EventBus.getDefault().post(new IndexHolder(goalType));
            }
        } else {
            // Without a separator the whole string is parsed, and a non-numeric value throws
            // NumberFormatException to the caller.
            if (!CommonUtils.isBlank(goal)) {
                int goalType = Integer.parseInt(goal);
                EventBus.getDefault().post(new IndexHolder(goalType));
            }
        }
    }
}
