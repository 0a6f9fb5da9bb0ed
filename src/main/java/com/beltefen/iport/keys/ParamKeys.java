/*
 * Defines the key names used for the device parameters, each built once from a fixed byte array
 * rather than written as a string literal.
 */
package com.beltefen.iport.keys;

public class ParamKeys {
    /**
     * The arrays are public and mutable, but the key strings are built at class load, so changing
     * an array afterward does not change them.
     */
    public static final byte[] midBytes = new byte[]{0x6d, 0x69, 0x64};
    public static final byte[] versionBytes = new byte[]{0x76, 0x65, 0x72, 0x73, 0x69, 0x6f, 0x6e};
    public static final byte[] oemBytes = new byte[]{0x6f, 0x65, 0x6d};
    public static final byte[] modelsBytes = new byte[]{0x6d, 0x6f, 0x64, 0x65, 0x6c, 0x73};
    public static final byte[] tokenBytes = new byte[]{0x74, 0x6f, 0x6b, 0x65, 0x6e};
    public static final byte[] platformBytes = new byte[]{0x70, 0x6c, 0x61, 0x74, 0x66, 0x6f, 0x72, 0x6d};
    public static final byte[] deviceTypeBytes = new byte[]{0x64, 0x65, 0x76, 0x69, 0x63, 0x65, 0x54, 0x79, 0x70, 0x65};

    /**
     * new String(byte[]) decodes with the platform default charset. Every byte is below 0x80, so
     * any ASCII-compatible charset gives the same text.
     */
    public static final String keyMid = new String(midBytes);
    public static final String keyVersion = new String(versionBytes);
    public static final String keyOem = new String(oemBytes);
    public static final String keyModels = new String(modelsBytes);
    public static final String keyToken = new String(tokenBytes);
    public static final String keyPlatform = new String(platformBytes);
    public static final String keyDeviceType = new String(deviceTypeBytes);

}
