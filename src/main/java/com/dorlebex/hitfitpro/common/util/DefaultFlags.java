/*
 * Holds build-variant switches and setting defaults as static fields, and sets the
 * variant-dependent ones in one step. applyFlags picks a branch by an application-id string. It
 * writes PrefKeys.isRelease, PrefKeys.isSwissFit, NetworkHelper.serverUrl,
 * MainActivity.DOOR_PERMISSION and the two timex fields, so callers must run it before reading any
 * of these. The boolean setting defaults are plain static initializers and need no call.
 */
package com.dorlebex.hitfitpro.common.util;

import com.dorlebex.hitfitpro.main.MainActivity;

public class DefaultFlags {
    private static DefaultFlags instance;
    /**
     * Boxed and null until applyFlags runs, so unboxing it earlier throws NullPointerException;
     * every branch sets it to the same value as timexBuild.
     */
    public static Boolean timexFlag;
    public static Boolean timexBuild;
    /**
     * Defaults of stored settings; the names for one setting share its one default.
     */
    public static boolean IMPERIAL_DEFAULT = false;
    /**
     * Copies IMPERIAL_DEFAULT once, when the class is initialized, so assigning IMPERIAL_DEFAULT
     * at run time leaves this field and the next three unchanged.
     */
    public static boolean DEFAULT_IMPERIAL = IMPERIAL_DEFAULT;
    public static boolean defaultValue = IMPERIAL_DEFAULT;
    public static boolean defaultOn = IMPERIAL_DEFAULT;
    public static Boolean defaultBoolean = IMPERIAL_DEFAULT;
    public static boolean FAHRENHEIT_DEFAULT = false;
    public static boolean HR_WARN = false;
    public static boolean FIND_WRIST = true;
    private DefaultFlags(){};
    /**
     * Creates the single instance lazily on the first call; the object keeps no state of its own
     * and only gives access to applyFlags.
     */
    public static DefaultFlags getInstance() {
        if (instance == null) {
            instance = new DefaultFlags();
        }
        return instance;
    }

    public void applyFlags(){
        // The literal does not end in ".debug", so this always stores false.
        MainActivity.DOOR_PERMISSION = "com.dorlebex.timex2".endsWith(".debug");
        // The switch subject is a fixed literal, so of the six branches only the
        // com.dorlebex.timex2 case is taken. Each release id has a .debug twin whose branch sets
        // isRelease to false and otherwise matches it, apart from the property lookup in the
        // timex2 release branch.
        switch ("com.dorlebex.timex2") {
            case "com.dorlebex.hitfitpro":
                PrefKeys.isRelease = true;
                PrefKeys.isSwissFit = false;
                NetworkHelper.serverUrl = "https://api.example/fit_v2/index.php/Api/api";
                timexFlag = false;
                timexBuild = false;
                break;
            case "com.dorlebex.hitfitpro.debug":
                PrefKeys.isRelease = false;
                PrefKeys.isSwissFit = false;
                NetworkHelper.serverUrl = "https://api.example/fit_v2/index.php/Api/api";
                timexFlag = false;
                timexBuild = false;
                break;

            case "com.dorlebex.swissfitpro":
                PrefKeys.isRelease = true;
                PrefKeys.isSwissFit = true;
                NetworkHelper.serverUrl = "https://api.example/fit_pro/index.php/Api/api";
                timexFlag = false;
                timexBuild = false;
                break;
            case "com.dorlebex.swissfitpro.debug":
                PrefKeys.isRelease = false;
                PrefKeys.isSwissFit = true;
                NetworkHelper.serverUrl = "https://api.example/fit_pro/index.php/Api/api";
                timexFlag = false;
                timexBuild = false;
                break;

            case "com.dorlebex.timex2":
                PrefKeys.isRelease = true;
                PrefKeys.isSwissFit = false;
                // Only this branch lets a system property named hitfit.serverUrl override the
                // endpoint; without that property the value equals the one set by the timex2 debug
                // branch.
                NetworkHelper.serverUrl = System.getProperty("hitfit.serverUrl", "https://api.example/watch_v2/index.php/Api/api");
                timexFlag = true;
                timexBuild = true;
                break;
            case "com.dorlebex.timex2.debug":
                PrefKeys.isRelease = false;
                PrefKeys.isSwissFit = false;
                NetworkHelper.serverUrl = "https://api.example/watch_v2/index.php/Api/api";
                timexFlag = true;
                timexBuild = true;
                break;
        }
    }

}
