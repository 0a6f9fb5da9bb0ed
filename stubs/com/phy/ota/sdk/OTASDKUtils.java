// Stand-in for the watch firmware-update SDK com.phy.ota.sdk (not served by any registry):
// sends a firmware file to the plugged-in device (see OTADevice) in blocks, reporting progress.
package com.phy.ota.sdk;

import android.content.Context;

import com.phy.ota.sdk.firware.UpdateFirewareCallBack;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class OTASDKUtils {

    public static final int ERROR_NO_DEVICE = 1;
    public static final int ERROR_FILE = 2;
    public static final int ERROR_WRITE = 3;
    public static final int ERROR_REJECTED = 4;

    private static final int BLOCK_SIZE = 256;

    private static OTADevice device;

    private final UpdateFirewareCallBack callBack;

    public OTASDKUtils(Context context, UpdateFirewareCallBack callBack) {
        this.callBack = callBack;
    }

    /** Plugs in the device that takes updates (null unplugs it). */
    public static synchronized void setDevice(OTADevice otaDevice) {
        device = otaDevice;
    }

    /** Sends the file to the device with this address; runs on the calling thread. */
    public void updateFirware(String address, String filePath) {
        OTADevice target;
        synchronized (OTASDKUtils.class) {
            target = device;
        }
        if (target == null || target.getAddress() == null || !target.getAddress().equalsIgnoreCase(address)) {
            callBack.onError(ERROR_NO_DEVICE);
            return;
        }
        byte[] image;
        try {
            image = Files.readAllBytes(new File(filePath).toPath());
        } catch (IOException | RuntimeException e) {
            callBack.onError(ERROR_FILE);
            return;
        }
        for (int offset = 0; offset < image.length; offset += BLOCK_SIZE) {
            byte[] block = new byte[Math.min(BLOCK_SIZE, image.length - offset)];
            System.arraycopy(image, offset, block, 0, block.length);
            if (!target.writeBlock(offset, block)) {
                callBack.onError(ERROR_WRITE);
                return;
            }
            callBack.onProcess((offset + block.length) * 100f / image.length);
        }
        if (!target.finish(image.length)) {
            callBack.onError(ERROR_REJECTED);
            return;
        }
        callBack.onUpdateComplete();
    }
}
