/*
 * Shared holder for the latest version details and a string-keyed policy map; it is the type
 * UpdateCallback.onVersionInfo receives.
 */
package com.beltefen.iport.info;

import java.util.HashMap;

public class VersionInfo {
    private static VersionInfo instance;

    private VersionInfo() {

    }

    public static VersionInfo getInstance() {
        if (instance == null) {
            synchronized (VersionInfo.class) {
                instance = new VersionInfo();
            }
        }

        return instance;
    }

    public String versionName;
    public long fileSize;
    public String deltaId;
    public String md5sum;
    public String deltaUrl;
    public String description;
    public String releaseNotes;

    /**
     * Initialised empty for each instance, so it is never null after construction.
     */
    public HashMap<String, PolicyMapInfo> policyMap = new HashMap<>();

    /**
     * Covers only the scalar version fields; description, releaseNotes and policyMap are left out.
     */
    @Override
    public String toString() {
        return "VersionInfo{" + "\n" +
                "versionName='" + versionName + '\'' + "\n" +
                ", fileSize=" + fileSize + "\n" +
                ", deltaID='" + deltaId + '\'' + "\n" +
                ", md5sum='" + md5sum + '\'' + "\n" +
                ", deltaUrl='" + deltaUrl + '\'' + "\n" +
                '}';
    }
}
