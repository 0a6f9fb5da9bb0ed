/*
 * Returns the current display width in pixels from a Context's resources, through a lazily created
 * shared instance.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;

public class ScreenUtils {

    private static ScreenUtils instance;

    public static ScreenUtils getInstance() {
        if (instance == null) {
            instance = new ScreenUtils();
        }
        return instance;
    }

    public  int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
