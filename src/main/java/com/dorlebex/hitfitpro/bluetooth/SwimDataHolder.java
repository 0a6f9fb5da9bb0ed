package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Swim data holder.
 * Keeps the items after the first two of the latest data that has more than two items.
 */
public class SwimDataHolder {

    /**
     * Static and shared across instances. Each instance overwrites it rather than keeping data of
     * its own.
     */
    public static List<String> entries = new ArrayList<>();

    public SwimDataHolder(String[] raw) {
        for (int i = 0; i < raw.length; i++) {
            Log.d("fitapp_bt_swim_", raw[i]);
        }

        // Input with two or fewer items leaves the previous entries untouched instead of clearing
        // them.
        if (raw.length > 2) {
            Log.d("fitapp_bt_swim_", ">2");
            entries.clear();
            for (int i = 2; i < raw.length; i++) {
                entries.add(raw[i]);
            }
        }

        for (int i = 0; i < entries.size(); i++) {
            Log.d("fitapp_bt_swim_", entries.size() + "\t" + entries.get(i));
        }

    }

}
