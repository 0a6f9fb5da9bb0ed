/*
 * Checks that run before a download starts: the Wi-Fi-only flag from FeatureConfig, and whether
 * the target volume has room for the package size held in VersionInfo.
 */
package com.beltefen.iport.config;

import com.beltefen.iport.info.VersionInfo;

import java.io.File;

/**
 * The conditions a download must meet before it starts.
 */
public class DownloadConfig {
    public static final DownloadConfig instance = new DownloadConfig();

    private DownloadConfig() {
    }

    public boolean isWifiOnly() {
        return FeatureConfig.getInstance().wifiOnly;
    }

    /**
     * True when the folder the package goes to (or its nearest existing parent) has more free
     * space than the package size the server gave.
     */
    public boolean isStorageEnough(String path) {
        // Walks up to the first folder that exists; e.g. files/ota/delta.bin with no ota folder
        // measures files. The test is strictly greater, so space exactly equal to the size counts
        // as not enough.
        File dir = new File(path).getAbsoluteFile().getParentFile();
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        return dir != null && dir.getUsableSpace() > VersionInfo.getInstance().fileSize;
    }
}
