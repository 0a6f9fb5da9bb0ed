/*
 * Copies a device's battery level and status out of a DeviceInfoBean once, at construction. Both
 * are plain ints, so later changes to the bean are not seen, and only the level has a getter.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.entity;

import com.neoon.blesdk.decode.entity.device.DeviceInfoBean;

public class DeviceBatteryInfo {
    int batteryLevel;
    int batteryStatus;
    DeviceInfoBean deviceInfo;

    public DeviceBatteryInfo(DeviceInfoBean deviceInfoBean) {
        this.deviceInfo = deviceInfoBean;
        this.batteryLevel = deviceInfoBean.getDeviceBatteryLevel();
        this.batteryStatus = deviceInfoBean.getDeviceBatteryStatus();
    }

    public int getBatteryLevel() {
        return this.batteryLevel;
    }
}
