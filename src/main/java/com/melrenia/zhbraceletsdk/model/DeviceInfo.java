/*
 * Bundles a battery reading, a numeric type, a version number and name, and three support flags.
 * The seven-argument constructor assigns each value through its setter, and every getter returns
 * exactly what was stored. The object therefore mirrors whatever its creator passed in.
 */
package com.melrenia.zhbraceletsdk.model;

/**
 * Plain device information holder. Values are stored as given, with no range checks.
 */
public class DeviceInfo {

    //battery level
    private int battery;
    //device type
    private int type;
    //firmware version number
    private int versionCode;
    private boolean supportBlood;

    /**
     * Null until set, as the no-argument constructor leaves it, and getVersionName then returns
     * null.
     */
    private String versionName;

    private boolean supportScreensaver;

    private boolean supportWeather;

    /**
     * Leaves the numbers at 0, the version name null and the flags false.
     */
    public DeviceInfo() {
    }

    /**
     * Parameter order is versionCode, type, battery, the reverse of the field order. Three
     * adjacent int parameters accept swapped arguments without complaint, so check call sites
     * against this order.
     */
    public DeviceInfo(int versionCode, int type, int battery, String versionName, boolean supportBlood, boolean supportScreensaver, boolean supportWeather) {
        setVersionCode(versionCode);
        setType(type);
        setBattery(battery);
        setVersionName(versionName);
        setSupportBlood(supportBlood);
        setSupportScreensaver(supportScreensaver);
        setSupportWeather(supportWeather);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setSupportBlood(boolean supportBlood) {
        this.supportBlood = supportBlood;
    }

    public int getType() {

        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSupportScreensaver(boolean supportScreensaver) {
        this.supportScreensaver = supportScreensaver;
    }

    public int getBattery() {

        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setSupportWeather(boolean supportWeather) {
        this.supportWeather = supportWeather;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isSupportBlood() {
        return supportBlood;
    }

    public boolean isSupportScreensaver() {
        return supportScreensaver;
    }

    public boolean isSupportWeather() {
        return supportWeather;
    }

}
