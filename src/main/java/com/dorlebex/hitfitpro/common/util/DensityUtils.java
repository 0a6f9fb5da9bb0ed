/*
 * Converts dp and sp lengths to whole pixels from a Context's display metrics, rounding half up by
 * adding 0.5 before the int cast. The instance method works from densityDpi, and the static ones
 * from density or scaledDensity.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

public class DensityUtils {

    private static DensityUtils instance;

    public static DensityUtils getInstance() {
        if (instance == null) {
            instance = new DensityUtils();
        }
        return instance;
    }

    public  int dpToPxFromDpi(float dp, Context context) {
        int px = 0;
        try {
            int dpi = context.getResources().getDisplayMetrics().densityDpi;
            // Scales by dpi/160 and rounds, so 10dp at 480 dpi gives 10*3+0.5 = 30.5, truncated to
            // 30; any exception leaves 0 as the result.
            px = (int) (dp * (dpi / 160f) + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return px;
    }

    public static int spToPx(float sp, Context context) {
        // A null context falls back to Resources.getSystem(), whereas dpToPx and getDensity
        // dereference the context directly and need a non-null one.
        float fontScale = (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics().scaledDensity;
        float px = fontScale * sp;
        Log.d("8888", "sp2px: "+px);
        return (int) (px + .5f);
    }
    public static int dpToPx(float dp, Context context) {
        float density = getDensity(context);
        float px = dp * density;
        return (int) (px + 0.5f);
    }
    public static float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }
}
