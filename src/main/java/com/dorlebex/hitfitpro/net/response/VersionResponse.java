/*
 * Reads the integer Ver from the data object. It stays 0 when data is absent or is not an object,
 * and a missing Ver sets error with errorType 2.
 */
package com.dorlebex.hitfitpro.net.response;

public class VersionResponse extends BaseResponse {

    private int version;

    public VersionResponse(String res) {
        super(res);
        try {
            if (dataJson != null) {
                version = dataJson.getInt("Ver");
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = true;
            errorType = 2;
            exception = e;
        }
    }

    public int getVersion() {
        return version;
    }
}
