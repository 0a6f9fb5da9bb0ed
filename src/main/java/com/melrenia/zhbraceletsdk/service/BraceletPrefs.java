/*
 * Wraps one private SharedPreferences file for the bracelet service. Each setter writes a single
 * key and each getter reads it back with a default, so values stored in one session can be read in
 * later ones. BleCommands.screenSettingRequest reads the screen sizes and the sync flag from here.
 */
package com.melrenia.zhbraceletsdk.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The bracelet's saved address and the last values sent to it or reported by it, kept in the
 * app's private preferences so they survive a restart.
 */
class BraceletPrefs {

    private static final String NAME = "zh_bracelet";

    private final SharedPreferences preferences;

    BraceletPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    String getAddress() {
        return preferences.getString("address", "");
    }

    void saveAddress(String address) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value even before it is on disk.
        preferences.edit().putString("address", address).apply();
    }

    void setTargetValue(int value) {
        preferences.edit().putInt("target_value", value).apply();
    }

    void setHeight(int height) {
        preferences.edit().putInt("height", height).apply();
    }

    void setWeight(int weight) {
        preferences.edit().putInt("weight", weight).apply();
    }

    void setAge(int age) {
        preferences.edit().putInt("age", age).apply();
    }

    void setMale(boolean male) {
        preferences.edit().putBoolean("male", male).apply();
    }

    void setSwitchB(boolean value) {
        preferences.edit().putBoolean("switch_b", value).apply();
    }

    void setSwitchC(boolean value) {
        preferences.edit().putBoolean("switch_c", value).apply();
    }

    void setSwitchD(boolean value) {
        preferences.edit().putBoolean("switch_d", value).apply();
    }

    void setSwitchE(boolean value) {
        preferences.edit().putBoolean("switch_e", value).apply();
    }

    int getScreenShape() {
        // The screen values default to 0 until a setter has stored them, so a screen setting sent
        // before then carries zeros.
        return preferences.getInt("screen_shape", 0);
    }

    void setScreenShape(int shape) {
        preferences.edit().putInt("screen_shape", shape).apply();
    }

    int getScreenWidth() {
        return preferences.getInt("screen_width", 0);
    }

    void setScreenWidth(int width) {
        preferences.edit().putInt("screen_width", width).apply();
    }

    int getScreenHeight() {
        return preferences.getInt("screen_height", 0);
    }

    void setScreenHeight(int height) {
        preferences.edit().putInt("screen_height", height).apply();
    }

    int getTimeWidth() {
        return preferences.getInt("time_width", 0);
    }

    void setTimeWidth(int width) {
        preferences.edit().putInt("time_width", width).apply();
    }

    int getTimeHeight() {
        return preferences.getInt("time_height", 0);
    }

    void setTimeHeight(int height) {
        preferences.edit().putInt("time_height", height).apply();
    }

    // 1 after a screensaver transfer the band confirmed, 0 after a failed one.
    int getSyncSuccess() {
        return preferences.getInt("sync_success", 0);
    }

    void setSyncSuccess(int success) {
        // Any int is stored here, but BleCommands sends it as a single byte.
        preferences.edit().putInt("sync_success", success).apply();
    }
}
