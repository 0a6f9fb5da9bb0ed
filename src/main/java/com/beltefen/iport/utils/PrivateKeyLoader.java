/*
 * Turns a Base64 string holding a PKCS#8-encoded RSA private key into a PrivateKey; a bad encoding
 * or key is thrown to the caller.
 */
package com.beltefen.iport.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

class PrivateKeyLoader {
    public static PrivateKey loadPrivateKey(String key64) throws Exception {
        byte[] keyBytes = Base64Decoder.decodeBase64(key64);
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        return kf.generatePrivate(spec);
    }
}
