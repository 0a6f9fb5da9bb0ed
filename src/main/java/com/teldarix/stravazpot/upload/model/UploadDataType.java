/*
 * Lists the upload file formats, each carrying the string sent for it; gzip variants send the
 * plain format followed by .gz.
 */
package com.teldarix.stravazpot.upload.model;

/**
 * Format of the uploaded file; toString is the value of the data_type part.
 */
public enum UploadDataType {
    FIT("fit"),
    FIT_GZ("fit.gz"),
    TCX("tcx"),
    TCX_GZ("tcx.gz"),
    GPX("gpx"),
    GPX_GZ("gpx.gz");

    private String rawValue;

    UploadDataType(String rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public String toString() {
        return rawValue;
    }
}
