// Stand-in for the watch firmware-update SDK com.phy.ota.sdk (not served by any registry):
// how a firmware update goes.
package com.phy.ota.sdk.firware;

public interface UpdateFirewareCallBack {

    /** The update failed; see OTASDKUtils for the codes. */
    void onError(int errorCode);

    /** percent of the image sent, 0 to 100. */
    void onProcess(float percent);

    void onUpdateComplete();
}
