// Stand-in for the watch firmware-update SDK com.phy.ota.sdk (not served by any registry):
// the device hook. The watch in update mode implements it and is plugged in with
// OTASDKUtils.setDevice; it receives the firmware image block by block.
package com.phy.ota.sdk;

public interface OTADevice {

    /** The device's Bluetooth address in update mode. */
    String getAddress();

    /** One block of the image, starting at offset; false when the device refuses it. */
    boolean writeBlock(int offset, byte[] block);

    /** The whole image (totalLength bytes) was sent; false when the device rejects it. */
    boolean finish(int totalLength);
}
