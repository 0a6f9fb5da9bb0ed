/*
 * Shared mutable holder for a status code and message, created on the first getInstance call and
 * reused afterward.
 */
package com.beltefen.iport.info;

public class StatusInfo {

    private static StatusInfo instance;
    private StatusInfo(){

    }
    public static StatusInfo getInstance() {
        if (instance == null) {
            synchronized (VersionInfo.class) {
                instance = new StatusInfo();
            }
        }

        return instance;
    }
    public int statusCode;
    public String statusMessage;

}
