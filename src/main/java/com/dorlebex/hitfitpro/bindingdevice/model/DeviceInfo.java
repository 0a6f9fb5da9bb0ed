/*
 * Plain serializable value holder for one bindable watch model, filled through its setters and
 * written whole into preferences by HitFitApplication.setDeviceInfo through PrefsStore.saveObject.
 */
package com.dorlebex.hitfitpro.bindingdevice.model;

import java.io.Serializable;

/**
 * A watch model offered for binding: its name, device code (type), DeviceType value
 * (prototype), firmware, list order and icon. The model picked for binding is stored under the
 * pref key "DEVICE_INFO".
 */
public class DeviceInfo implements Serializable {
    private String name;
    private int type;
    private int prototype;
    private String firmware;
    private int sortno;
    private String iconUrl;
    private boolean open;

    public DeviceInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPrototype() {
        return prototype;
    }

    public void setPrototype(int prototype) {
        this.prototype = prototype;
    }

    /**
     * Firmware and open have setters but no getters, so within this class they are read only by
     * toString.
     */
    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public int getSortno() {
        return sortno;
    }

    public void setSortno(int sortno) {
        this.sortno = sortno;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public String toString() {
        // Lists every field, including the two without getters, so a logged instance shows the
        // whole stored state.
        return "DeviceInfo{name=" + name + ", type=" + type + ", prototype=" + prototype + ", firmware="
                + firmware + ", sortno=" + sortno + ", iconUrl=" + iconUrl + ", open=" + open + "}";
    }
}
