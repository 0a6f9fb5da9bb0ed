// Stand-in for the native library behind JniUtils (not served anywhere). Its strings are hidden
// and are not reproduced here: getStrM gives the system property "beltefen.jni.<key>" instead,
// e.g. -Dbeltefen.jni.param=<password of the keystore a run puts at /assets/adcn.bks>, or null.
package com.beltefen.iport.utils;

public class JniUtils {
    public static String getStrM(String key) {
        return System.getProperty("beltefen.jni." + key);
    }
}
