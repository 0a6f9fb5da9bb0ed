/*
 * Builds the firmware request from the bound device code, cut at its first hyphen, and a ver fixed
 * at 4; setBluName can replace the derived name before toJson.
 */
package com.dorlebex.hitfitpro.protocol.command;

import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;

/** 发送给服务器，获取设备的 固件版本信息 */

public class FirmwareRequest extends BaseRequest{

    private String keyVer = "Ver";
    private String keyBluName = "Blu_name";
    private int ver;
    private String bluName;


    public FirmwareRequest() {
        action = "firmware";
        bluName = BoundDeviceManager.getInstance().getBindedCode();
        // For example ABC-12 becomes ABC, while a blank code or one with no hyphen is kept
        // unchanged.
        if(!CommonUtils.isBlank(bluName) && bluName.contains("-")){
            bluName = bluName.split("-")[0];
        }
        ver = 4;
    }

    @Override
    public String toJson() {
        String jsonFormatStr = "";
        try {
            json.put(keyVer, ver);
            json.put(keyBluName, bluName);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonFormatStr;
    }

    /**
     * Overrides the name derived in the constructor.
     */
    public void setBluName(String bluName) {
        this.bluName = bluName;
    }
}
