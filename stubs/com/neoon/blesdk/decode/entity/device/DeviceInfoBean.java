// Stand-in for the 019Mini watch SDK com.neoon.blesdk (not served by any registry):
// the watch's firmware version and battery.
package com.neoon.blesdk.decode.entity.device;

public class DeviceInfoBean {
    private final int deviceVersion;
    private final int deviceBatteryLevel;
    private final int deviceBatteryStatus;

    /** batteryLevel in percent. */
    public DeviceInfoBean(int deviceVersion, int deviceBatteryLevel, int deviceBatteryStatus) {
        this.deviceVersion = deviceVersion;
        this.deviceBatteryLevel = deviceBatteryLevel;
        this.deviceBatteryStatus = deviceBatteryStatus;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }

    public int getDeviceBatteryLevel() {
        return deviceBatteryLevel;
    }

    public int getDeviceBatteryStatus() {
        return deviceBatteryStatus;
    }
}
