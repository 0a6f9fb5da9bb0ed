/*
 * Collects device identity parameters and the MAC address into one shared instance and persists
 * them as a JSON string in preferences. The constructor restores saved values, so setContext must
 * run before the first getInstance call. The fields are then filled either from system properties
 * read through reflection or from values the caller supplies. initFromValues saves only when
 * isValid2 finds every field except mac non-empty. loadSystemProperties sets the fields without
 * validating or saving them.
 */
package com.beltefen.iport.info;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.beltefen.iport.keys.ParamKeys;
import com.beltefen.iport.utils.LogUtils;
import com.beltefen.iport.utils.PrefsHelper;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Static context used by save, restore and readMacAddress; all of them dereference it, so it
     * must be set first.
     */
    public static Context appContext;

    public static DeviceInfo instance;
    public String mac;
    public String mid;
    public String version;
    public String oem;
    public String models;
    public String token;
    public String platform;
    public String deviceType;


    private DeviceInfo() {
        restore();
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }

        return instance;
    }

    public static void setContext(Context context) {
        appContext = context;
    }


    /**
     * Serialises all eight fields to JSON under the preference key read by restore. If building
     * the JSON fails, the error is printed and nothing is saved.
     */
    private void save() {
        JSONObject json = new JSONObject();
        try {
            json.put("mac", mac);
            json.put(ParamKeys.keyMid, mid);
            json.put(ParamKeys.keyVersion, version);
            json.put(ParamKeys.keyOem, oem);
            json.put(ParamKeys.keyModels, models);
            json.put(ParamKeys.keyToken, token);
            json.put(ParamKeys.keyPlatform, platform);
            json.put(ParamKeys.keyDeviceType, deviceType);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        PrefsHelper.saveString(appContext, "key_mobile_params", json.toString());
    }

    /**
     * Tries the Wi-Fi MAC first and falls back to the Bluetooth adapter address when that is null
     * or empty. Any exception, such as one from a null context, makes it return "0" instead. The
     * result can still be empty or null when neither source provides an address.
     */
    private static String readMacAddress() {
        LogUtils.d("DeviceInfo", "getLocalMacAddress() satrt.");
        String macAddress = "";

        try {
            WifiManager wifiMan = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiMan != null) {
                WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                if (wifiInfo != null) {
                    macAddress = wifiInfo.getMacAddress();
                }
            }

            if (TextUtils.isEmpty(macAddress)) {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    macAddress = bluetoothAdapter.getAddress();
                }
            }
        } catch (Exception e) {
            return "0";
        }

        LogUtils.d("DeviceInfo", "getLocalMacAddress() mac:" + macAddress);

        return macAddress;
    }


    /**
     * Reads the ro.fota.* values through reflection on the hidden android.os.SystemProperties.get
     * and stores them along with the given mid. Any failure, including a reflection or invoke
     * error, is rethrown as ClassNotFoundException with a fixed message, and the original cause is
     * dropped. Fields assigned before the failure keep their new values. Nothing here is validated
     * or saved.
     */
    public void loadSystemProperties(String mid) throws ClassNotFoundException {
        LogUtils.d("DeviceInfo", "initInfo() ");
        try {
            ClassLoader cl = appContext.getClassLoader();
            Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);

            DeviceInfo.this.mid = mid;
            DeviceInfo.this.version = (String) get.invoke(SystemProperties, "ro.fota.version");
            DeviceInfo.this.oem = (String) get.invoke(SystemProperties, "ro.fota.oem");

            DeviceInfo.this.models = (String) get.invoke(SystemProperties, "ro.fota.device");
            DeviceInfo.this.token = (String) get.invoke(SystemProperties, "ro.fota.token");
            DeviceInfo.this.platform = (String) get.invoke(SystemProperties, "ro.fota.platform");
            DeviceInfo.this.deviceType = (String) get.invoke(SystemProperties, "ro.fota.type");
            // Writes mac through the static instance rather than this; they are the same object
            // when the method is reached via getInstance.
            instance.mac = readMacAddress();
        } catch (Exception e) {
            ClassNotFoundException e1 = new ClassNotFoundException("Fota [DeviceInfo] initPackagePath device parameters exception");
            throw e1;
        }
    }


    /**
     * Overwrites every field with the arguments plus a freshly read MAC, then persists only if
     * isValid2 passes. On failure the in-memory fields keep the rejected values and the saved copy
     * stays as it was. Returns the validation result.
     */
    public boolean initFromValues(String mid, String version, String oem, String model, String token, String platform, String deviceType) {
        LogUtils.d("DeviceInfo", "initOtherInfo() ");
        DeviceInfo.this.mac = readMacAddress();
        DeviceInfo.this.mid = mid;
        DeviceInfo.this.version = version;
        DeviceInfo.this.oem = oem;
        DeviceInfo.this.models = model;
        DeviceInfo.this.token = token;
        DeviceInfo.this.platform = platform;
        DeviceInfo.this.deviceType = deviceType;

        boolean isValid = isValid2();
        if (isValid) {
            save();
        }
        return isValid;
    }

    /**
     * Loads the JSON written by save; a missing or empty preference leaves every field untouched.
     * getString throws on a missing key, so a partial JSON assigns only the fields before that
     * key, and the exception is just printed.
     */
    public void restore() {
        String json = PrefsHelper.loadString(appContext, "key_mobile_params", "");

        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            mac = jsonObject.getString("mac");
            mid = jsonObject.getString(ParamKeys.keyMid);
            version = jsonObject.getString(ParamKeys.keyVersion);
            oem = jsonObject.getString(ParamKeys.keyOem);
            models = jsonObject.getString(ParamKeys.keyModels);
            token = jsonObject.getString(ParamKeys.keyToken);
            platform = jsonObject.getString(ParamKeys.keyPlatform);
            deviceType = jsonObject.getString(ParamKeys.keyDeviceType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks each field except mac and logs every empty one rather than stopping at the first.
     * Returns true only if none is empty.
     */
    public boolean isValid2() {
        boolean isValid = true;

        if (TextUtils.isEmpty(mid)) {
            isValid = false;
            LogUtils.d("DeviceInfo", "isValid() mid = null");
        }

        if (TextUtils.isEmpty(version)) {
            isValid = false;
            LogUtils.d("DeviceInfo", "isValid() version = null");
        }

        if (TextUtils.isEmpty(oem)) {
            isValid = false;
            LogUtils.d("DeviceInfo", "isValid() oem = null");
        }

        if (TextUtils.isEmpty(token)) {
            isValid = false;
            LogUtils.d("DeviceInfo", "isValid() token = null");
        }

        if (TextUtils.isEmpty(models)) {
            isValid = false;
            LogUtils.d("DeviceInfo", "isValid() models = null");
        }

        if (TextUtils.isEmpty(platform)) {
            isValid = false;
            LogUtils.d("DeviceInfo", "isValid() platform = null");
        }

        if (TextUtils.isEmpty(deviceType)) {
            isValid = false;
            LogUtils.d("DeviceInfo", "isValid() deviceType = null");
        }


        return isValid;
    }


    /**
     * Places each ParamKeys name directly before its quoted value with no separators, then appends
     * mac in name='value' form.
     */
    @Override
    public String toString() {
        return "DeviceInfo" + "{" +
                "" + ParamKeys.keyMid + '\'' + mid + '\'' +
                ("" + ParamKeys.keyVersion + '\'' + version + '\'') +
                ("" + ParamKeys.keyOem + '\'' + oem + '\'') +
                ("" + ParamKeys.keyModels + '\'' + models + '\'') +
                ("" + ParamKeys.keyToken + '\'' + token + '\'') +
                ("" + ParamKeys.keyPlatform + '\'' + platform + '\'') +
                ("" + ParamKeys.keyDeviceType + '\'' + deviceType + '\'') +
                ", mac='" + mac + '\'' +
                '}';
    }

}
