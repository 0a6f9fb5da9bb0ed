/*
 * Turns DeviceManager's current code into the note prefix that onBindSuccess stores and
 * BoundDeviceManager.resolveDeviceType reads back, and removes that prefix from version strings.
 * An instance also carries three flags read from the wristband manager.
 */
package com.dorlebex.hitfitpro.device;

import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.bean.f;

/**
 * Helpers that strip the device prefix from version strings, plus feature flags that refresh
 * only ever switches off.
 */
public class VersionFormatter {

    /**
     * Instance fields, unlike the static prefix helpers, so each VersionFormatter keeps its own
     * flags, and all three start true.
     */
    public boolean mailEnabled = true, socialEnabled = true, featureC = true;

    public static String getPrefix() {
        String prefix = "";
        switch (DeviceManager.getInstance().getDeviceCode()) {
            case 0:
                prefix = "DW_028_";
                break;

            case 1:
                prefix = "DW_020_";
                break;

            case 2:
                prefix = "DW_019MINI_";
                break;

            case 3:
                prefix = "DW_026_";
                break;

            case 4:
                prefix = "DW_M1_";
                break;

            case 5:
                prefix = "DW_027F_";
                break;

            case 8:
                prefix = "DW_027_";
                break;

            case 9:
                prefix = "DW_019PRO_";
                break;

            case 10:
                prefix = "DW_027C_";
                break;

            case 11:
                prefix = "DW_027P_";
                break;

            case 12:
                prefix = "DW_027S_";
                break;
            case 13:
                prefix = "DW_020MINI_";
                break;
            case 14:
                prefix = "DW_028G_";
                break;
            case 15:
                prefix = "DW_007B_";
                break;
            case 16:
                prefix = "DW_026P_";
                break;
            default:
                // Codes with no case, such as 6 or 7, fall back on the bound record's code, using
                // the same substring tests as resolveDeviceType and returning "DW_026P_" when none
                // match. With no record the code is blank, so the prefix stays empty.
                if (!CommonUtils.isBlank(BoundDeviceManager.getInstance().getBindedCode())) {
                    if (BoundDeviceManager.getInstance().getBindedCode().contains("iCon_Acti") || BoundDeviceManager.getInstance().getBindedCode().contains("019Lite") || BoundDeviceManager.getInstance().getBindedCode().contains("Kids")) {
                        return "DW_019MINI_";
                    } else if (BoundDeviceManager.getInstance().getBindedCode().contains("iConnect Pro")) {
                        return "DW_M1_";
                    } else {
                        return "DW_026P_";
                    }
                }
        }
        return prefix;
    }


    public static String formatVersion(String version) {
        // Removes every occurrence of the current prefix; for example, with code 8, "DW_027_V1.2"
        // becomes "V1.2". version must not be null.
        return version.replace(getPrefix(), "");
    }

    public static String format(String version) {
        // Gives the same result as formatVersion for the same input.
        return version.replace(getPrefix(), "");
    }

    public void refresh() {
        try {
            // An exception at any step is printed and skips the remaining checks, so flags cleared
            // before it stay cleared and later flags keep their values.
            f config = WristbandApplication.getWristbandManager().e();
            if (!config.a().i()) {
                mailEnabled = false;
            }
            if (!config.a().l()) {
                socialEnabled = false;
            }
            if (!config.a().j()) {
                featureC = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
