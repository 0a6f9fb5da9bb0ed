/*
 * Holds one download report. It is sent by HttpTools.reportDownResult and stored as JSON by
 * ReportManager. Every field is a String, so a fresh report and one restored from storage have the
 * same shape.
 */
package com.beltefen.iport.info;

/**
 * One download outcome for the server's reportDownResult. mid and token are taken from the
 * DeviceInfo singleton when it is made; times are in milliseconds.
 */
public class DownloadResultInfo {
    public String mid;
    public String token;
    public String deltaId;
    public String downloadStatus;
    public String downStart;
    public String downEnd;

    /**
     * For a new report; the times become decimal strings, e.g. 1500 becomes "1500".
     */
    public DownloadResultInfo(String deltaId, String downloadStatus, long downStart, long downEnd) {
        this.mid = DeviceInfo.getInstance().mid;
        this.token = DeviceInfo.getInstance().token;
        this.deltaId = deltaId;
        this.downloadStatus = downloadStatus;
        this.downStart = String.valueOf(downStart);
        this.downEnd = String.valueOf(downEnd);
    }

    /**
     * Rebuilds a stored report with its saved values, keeping the mid and token from when it was
     * made, not the current ones.
     */
    public DownloadResultInfo(String mid, String token, String deltaId, String downloadStatus, String downStart, String downEnd) {
        this.mid = mid;
        this.token = token;
        this.deltaId = deltaId;
        this.downloadStatus = downloadStatus;
        this.downStart = downStart;
        this.downEnd = downEnd;
    }

    /**
     * Leaves out mid and token.
     */
    public String describe() {
        return "DownloadResultInfo{" +
                "deltaID='" + deltaId + '\'' +
                ", downloadStatus='" + downloadStatus + '\'' +
                ", downStart='" + downStart + '\'' +
                ", downEnd='" + downEnd + '\'' +
                '}';
    }
}
