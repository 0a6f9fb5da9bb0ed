/*
 * Reads five firmware details from the data object into private fields. They stay null when data
 * is absent or is not an object, and a missing key sets error with errorType 2.
 */
package com.dorlebex.hitfitpro.net.response;

public class FirmwareResponse extends BaseResponse {

    private String version;
    private String bluetoothName;
    private String firmware;
    private String firmwareVersion;
    private String firmwareMd5;

    public FirmwareResponse(String res) {
        super(res);
        try {
            if (dataJson != null) {
                // Keys are read in order, so fields read before a missing key keep their values.
                version = dataJson.getString("Ver");
                bluetoothName = dataJson.getString("Blu_name");
                firmware = dataJson.getString("Firmware");
                firmwareVersion = dataJson.getString("Firm_ver");
                firmwareMd5 = dataJson.getString("Firm_md5");
            }

            if("null".equals(data)){
            }

        } catch (Exception e) {
            e.printStackTrace();
            error = true;
            errorType = 2;
            exception = e;
        }
    }
}
