/*
 * Converts metric values for display according to the stored imperial preference, which each
 * method re-reads from PrefsStore through the application instance, so a settings change takes
 * effect on the next call. convertUnit scales a value by a factor picked from a unit code, the
 * distance, speed and pace helpers cover kilometres and miles, and temperature text uses a
 * separate Fahrenheit flag. In metric mode the conversion methods return their input unchanged.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;

import java.math.BigDecimal;

public class UnitConverter {
    /**
     * INCH_PER_CM and CM_PER_INCH are reciprocals, as are LB_PER_KG and KG_PER_LB.
     */
    public static float INCH_PER_CM = 0.3937008f; // cm -> inch
    public static float CM_PER_INCH = 2.54f; // inch -> cm

    static float LB_PER_KG = 2.2046225f; // kg -> lb
    static float KG_PER_LB = 0.4535924f; // lb -> kg

    static float FOOT_PER_METER = 3.28084f; // meter -> foot
    public static float MILE_PER_KM = 0.6213712f; // km -> mile
    static float FOOT_PER_CM = 0.0328084f; // cm -> foot

    public static int isImperial(Context context) {
        // Returns 1 for imperial and 0 for metric; callers compare with 1.
        return PrefsStore.getBoolean(context, PrefKeys.KEY_IMPERIAL_UNIT, DefaultFlags.IMPERIAL_DEFAULT) ? 1 : 0;
    }

    public static double roundOrDefault(double value, int scale, double newValue) {
        // Truncates toward zero on the decimal text of the value: 2.349 at scale 2 gives 2.34, and
        // a zero result returns newValue instead.
        double newVal = new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();
        if (newVal == 0) {
            newVal = newValue;
        }
        return newVal;
    }

    public static double roundTwoOrDefault(double value,double defaultValue){
        // 0.009 truncates to 0.00 and so returns defaultValue.
        return roundOrDefault(value,2, defaultValue);
    }

    public static float convertUnit(float value, int unitType) {
        boolean sysImperial=isImperial(HitFitApplication.getInstance())==1;
        if (!sysImperial) {
            return value;
        } else {
            // Codes with no case, such as 0, 1 or 9, leave the value unchanged; codes 7 and 8
            // multiply toward metric and, like the rest, apply only in imperial mode. Example:
            // code 3 turns 70 kg into about 154.32 lb.
            switch (unitType) {
                case 2: // cm -> inch
                    value *= INCH_PER_CM;
                    break;

                case 3: // kg -> lb
                    value *= LB_PER_KG;
                    break;

                case 4: // meter -> foot
                    value *= FOOT_PER_METER;
                    break;

                case 5: // cm -> foot
                    value *= FOOT_PER_CM;
                    break;

                case 6: // km -> mile
                    value *= MILE_PER_KM;
                    break;

                case 7: // inch -> cm
                    value *= CM_PER_INCH;
                    break;

                case 8: // lb -> kg
                    value *= KG_PER_LB;
                    break;
            }


            return value;
        }
    }


    public static String getDistanceUnit() {
        boolean sysImperial=isImperial(HitFitApplication.getInstance())==1;
        if (sysImperial) {
            return HitFitApplication.getInstance().getResources().getString(R.string.commonUnit_mi);
        } else {
            return HitFitApplication.getInstance().getResources().getString(R.string.commonUnit_km);
        }
    }

    public static String getSpeedUnit() {
        boolean sysImperial=isImperial(HitFitApplication.getInstance())==1;
        if (sysImperial) {
            return HitFitApplication.getInstance().getResources().getString(R.string.commonUnit_unitMiH);
        } else {
            return HitFitApplication.getInstance().getResources().getString(R.string.commonUnit_kmPerHour);
        }
    }

    /**
     * Divides the value by MILE_PER_KM when imperial units are enabled
     */
    public static double perKmToPerUserDistance(double value) {
        boolean sysImperial=isImperial(HitFitApplication.getInstance())==1;
        if (sysImperial) {
            // Pace is per distance, so it divides rather than multiplies: 300 s/km becomes about
            // 482.8 s/mi.
            value /= MILE_PER_KM;
        }
        return value;
    }

    public static double kmToUserDistance(double value) {
        boolean sysImperial=isImperial(HitFitApplication.getInstance())==1;
        if (sysImperial) {
            // 10 km becomes about 6.21 mi.
            value *= MILE_PER_KM;
        }
        return value;
    }

    public static String getTemperatureText(int value) {
        boolean isEmperial = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.KEY_FAHRENHEIT, DefaultFlags.FAHRENHEIT_DEFAULT);
        if (!isEmperial) {
            return value + "°C";
        } else {
            // The Fahrenheit flag is separate from the imperial unit flag, so the two settings can
            // differ.
            return celsiusToFahrenheit(value) + "°F";
        }
    }

    // C to F
    static int celsiusToFahrenheit(int c) {
        // The cast truncates toward zero: 25 gives 77, 37 gives 98 from 98.6, and -10 gives 14.
        return (int) (c * 1.8f + 32);
    }
}
