/*
 * Builds the device_list request. The int given to setVersion is added under Ver by toJson, and it
 * is 0 if never set, before the shared JSON is serialized.
 */
package com.dorlebex.hitfitpro.protocol.command;

/** 获取服务器的设备列表 */
public class DeviceListRequest extends BaseRequest {

    private String keyVer = "Ver";
    private int version;

    public DeviceListRequest() {
        action = "device_list";
    }

    public void setVersion(int version){
        this.version = version;
    }

    @Override
    public String toJson() {
        super.toJson();
        String jsonFormatStr = "";
        try {
            json.put(keyVer, version);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonFormatStr;
    }
}
