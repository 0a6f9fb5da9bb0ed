/*
 * Builds the device_ver request, adding the id from setId under Id to the shared JSON; an id that
 * was never set goes out as 0.
 */
package com.dorlebex.hitfitpro.protocol.command;

/** 发送给服务器，获取设备版本信息 */

public class DeviceVersionRequest extends BaseRequest{

    private String keyId = "Id";
    private int id ;


    public DeviceVersionRequest() {
        action = "device_ver";
    }


    public void setId(int id){
        this.id = id ;
    }

    @Override
    public String toJson() {
        String jsonFormatStr = "";
        try {
            json.put(keyId, id);
            jsonFormatStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonFormatStr;
    }
}
