/*
 * Keeps an in-memory copy of the one watch stored as the default device: its address, its finished
 * flag, and a DeviceType worked out from the record's note or code. reloadBindedDeviceInfo reads
 * that record from DatabaseManager. When a record exists, it also pushes the matching numeric code
 * into DeviceManager, which routes connection calls by that code. reset clears the stored defaults
 * and reloads, which leaves the type DEVICE_UNKNOWN and no record. getDeviceAddress reloads lazily
 * whenever the cached address is empty.
 */
package com.dorlebex.hitfitpro.device;

import android.util.Log;

import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.constants.DeviceType;

public class BoundDeviceManager {

    /**
     * Created on the first getInstance call, and the constructor already queries the database, so
     * that first call can also create DeviceManager when a record exists.
     */
    private static BoundDeviceManager instance;

    private int deviceCode;

    /**
     * Starts empty, so the first getDeviceAddress call reloads; a reload that finds no record
     * leaves this value unchanged.
     */
    private String deviceAddress = "";
    /**
     * Copied from the record's finished flag and kept as it was when a reload finds no record;
     * isBound still turns false then because boundRecord becomes null.
     */
    private boolean bound = false;

    private DeviceType deviceType = DeviceType.DEVICE_UNKNOWN;

    /**
     * The default record from the last reload, or null when there was none; getBindedCode reads
     * its code.
     */
    private Activity2 boundRecord = null;

    BoundDeviceManager() {
        reloadBindedDeviceInfo();
    }

    public static BoundDeviceManager getInstance() {
        if (instance == null) {
            instance = new BoundDeviceManager();
        }
        return instance;
    }

    /**
     * The address is blanked before the reload, because a reload that finds no record does not
     * touch the address and would otherwise keep the old one cached.
     */
    public void reset() {
        DatabaseManager.getInstance().clearDefaultDevices();
        BoundDeviceManager.getInstance().setDeviceAddress("");
        reloadBindedDeviceInfo();
    }

    public void reloadBindedDeviceInfo() {
        Activity2 m_bindedDevice = DatabaseManager.getInstance().findDefaultDevice();
        if (m_bindedDevice == null) {
            deviceType = DeviceType.DEVICE_UNKNOWN;
            boundRecord = null;
              Log.d("devlog1" ,"reloadBindedDeviceInfo: null");
        } else {
            // The record's name slot holds the Bluetooth address; onBindSuccess creates records
            // and looks them up by address in that slot.
            deviceAddress = m_bindedDevice.getName();
            bound = m_bindedDevice.isFinished();
            Log.v("DEV_TEST", "deviceAddress =" + deviceAddress);
            Log.v("DEV_TEST", "bindedStatus =" + bound);
            deviceType = resolveDeviceType(m_bindedDevice.getNote(), m_bindedDevice.getCode());
              Log.d("devlog1" ,"reloadBindedDeviceInfo: " + m_bindedDevice.getNote());
            // Sets DeviceManager's routing code directly, so both singletons agree after every
            // successful reload; for example, a note "DW_M1_1.0" resolves to DEVICE_M1 and sets
            // code 4.
            DeviceManager.getInstance().setDeviceCode(toDeviceCode(deviceType));
            boundRecord = m_bindedDevice;
        }
    }

    /**
     * Codes run from 0 to 16 but skip 6 and 7. DEVICE_028, DEVICE_018S, DEVICE_019, DEVICE_UNKNOWN
     * and any other unlisted type reach default and get 0, so they share the code-0 routes.
     * Placing default in the middle of the switch does not change which case matches.
     */
    public int toDeviceCode(DeviceType type2) {
        switch (type2) {
            case DEVICE_026P:
                return 16;
            case DEVICE_028G:
                return 14;
            case DEVICE_020:
                return 1;
            case DEVICE_026:
                return 3;
            case DEVICE_027C:
                return 10;
            case DEVICE_M1:
                return 4;
            case DEVICE_007B:
                return 15;
            default:
                return 0;
            case DEVICE_027:
                return 8;

            case DEVICE_027S:
                return 12;

            case DEVICE_019_PRO:
                return 9;

            case DEVICE_019_MINI:
                return 2;
            case DEVICE_020MINI:
                return 13;
            case DEVICE_027P:
                return 11;
            case DEVICE_027F:
                return 5;
        }
    }

    /**
     * The note decides, and the code (the watch's name) only when there is no note. Notes are
     * matched by substring in this order, so an earlier, shorter prefix wins. For example,
     * "DW_020MINI_" does not contain "DW_020_" and so reaches its own check. Any unmatched note
     * becomes DEVICE_026P.
     */
    private DeviceType resolveDeviceType(String deviceType2, String code) {

        // The note branch runs when the code is blank or a note exists, so a note always outranks
        // the code. The code branch runs only for a non-blank code with a blank note, and when
        // both are blank the result is DEVICE_UNKNOWN.
        if (CommonUtils.isBlank(code) || !CommonUtils.isBlank(deviceType2)) {
            if (CommonUtils.isBlank(deviceType2)) {
                return DeviceType.DEVICE_UNKNOWN;
            }
            // The note is upper-cased before each check, so "dw_028p_x" still matches at the
            // DW_028P_ test; both the 028 and 028P prefixes give DEVICE_028.
            if (deviceType2.toUpperCase().contains("DW_028_")) {
                return DeviceType.DEVICE_028;
            }
            if (deviceType2.toUpperCase().contains("DW_028P_")) {
                return DeviceType.DEVICE_028;
            }
            if (deviceType2.toUpperCase().contains("DW_018S_")) {
                return DeviceType.DEVICE_018S;
            }
            if (deviceType2.toUpperCase().contains("DW_019_")) {
                return DeviceType.DEVICE_019;
            }
            if (deviceType2.toUpperCase().contains("DW_027_")) {
                return DeviceType.DEVICE_027;
            }

            if (deviceType2.toUpperCase().contains("DW_027S_")) {
                return DeviceType.DEVICE_027S;
            }
            if (deviceType2.toUpperCase().contains("DW_019PRO_")) {
                return DeviceType.DEVICE_019_PRO;
            }

            if (deviceType2.toUpperCase().contains("DW_019MINI_")) {
                return DeviceType.DEVICE_019_MINI;
            }
            if (deviceType2.toUpperCase().contains("DW_007B_")) {
                return DeviceType.DEVICE_007B;
            }
            if (deviceType2.toUpperCase().contains("DW_027F_")) {
                return DeviceType.DEVICE_027F;
            }
            if (deviceType2.toUpperCase().contains("DW_027C_")) {
                return DeviceType.DEVICE_027C;
            }
            if (deviceType2.toUpperCase().contains("DW_027P_")) {
                return DeviceType.DEVICE_027P;
            }

            if (deviceType2.toUpperCase().contains("DW_028G_")) {
                return DeviceType.DEVICE_028G;
            }
            if (deviceType2.toUpperCase().contains("DW_020_")) {
                return DeviceType.DEVICE_020;
            }
            if (deviceType2.toUpperCase().contains("DW_020MINI_")) {
                return DeviceType.DEVICE_020MINI;
            }

            if (deviceType2.toUpperCase().contains("DW_026_")) {
                return DeviceType.DEVICE_026;
            }
            if (deviceType2.toUpperCase().contains("DW_M1_")) {
                return DeviceType.DEVICE_M1;
            } else if (deviceType2.toUpperCase().contains("DW_026P_")) {
                return DeviceType.DEVICE_026P;
            } else {
                return DeviceType.DEVICE_026P;
            }
        } else {
            // Unlike notes, codes are tested with case-sensitive substring checks, and a code that
            // matches none of the four substrings gives DEVICE_026P.
            if (code.contains("iCon_Acti") || code.contains("019Lite") || code.contains("Kids")) {
                return DeviceType.DEVICE_019_MINI;
            } else if (code.contains("iConnect Pro")) {
                return DeviceType.DEVICE_M1;
            } else {
                return DeviceType.DEVICE_026P;
            }
        }
    }

    /**
     * Returns "" when there is no record; if the record's code is null, the concatenation turns it
     * into the text "null".
     */
    public String getBindedCode() {
        if (boundRecord != null) {
            return boundRecord.getCode() + "";
        }
        return "";
    }

    public String getDeviceAddress() {
        // Each call that finds an empty address queries the database again, and with no default
        // record it keeps returning the empty string.
        if (deviceAddress == null || deviceAddress.equals("")) {
            reloadBindedDeviceInfo();
        }
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setDeviceCode(int deviceCode) {
        this.deviceCode = deviceCode;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * True while a default device record is loaded and marked finished.
     */
    public boolean isBound() {
        return boundRecord != null && bound;
    }
}
