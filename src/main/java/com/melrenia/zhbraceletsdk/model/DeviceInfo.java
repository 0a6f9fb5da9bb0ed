package com.melrenia.zhbraceletsdk.model;

/**
 * Plain settings holder. Values are stored as given, with no range checks.
 */
public class DeviceInfo {

    //volume
    private int volume;
    //backlight
    private int brightness;
    //time
    private int screenTimeout;
    private boolean vibration;

    private String deviceName;

    private boolean autoSleep;

    private boolean raiseToWake;

    /**
     * Leaves the numbers at 0, the name null and the flags false.
     */
    public DeviceInfo() {
    }

    /**
     * The parameter names differ from the fields: time sets screenTimeout, backlight sets
     * brightness, message sets deviceName and push sets vibration.
     */
    public DeviceInfo(int time, int backlight, int volume, String message, boolean push, boolean autoSleep, boolean raiseToWake) {
        setScreenTimeout(time);
        setBrightness(backlight);
        setVolume(volume);
        setDeviceName(message);
        setVibration(push);
        setAutoSleep(autoSleep);
        setRaiseToWake(raiseToWake);
    }

    public int getScreenTimeout() {
        return screenTimeout;
    }

    public void setScreenTimeout(int screenTimeout) {
        this.screenTimeout = screenTimeout;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    public int getBrightness() {

        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setAutoSleep(boolean autoSleep) {
        this.autoSleep = autoSleep;
    }

    public int getVolume() {

        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setRaiseToWake(boolean raiseToWake) {
        this.raiseToWake = raiseToWake;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isVibration() {
        return vibration;
    }

    public boolean isAutoSleep() {
        return autoSleep;
    }

    public boolean isRaiseToWake() {
        return raiseToWake;
    }

}
