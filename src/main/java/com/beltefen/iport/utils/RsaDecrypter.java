/*
 * Decrypts Base64 RSA ciphertext with a Base64 PKCS#8 private key and decodes the plaintext as
 * UTF-8.
 */
package com.beltefen.iport.utils;

import java.security.PrivateKey;

import javax.crypto.Cipher;

public class RsaDecrypter {
    private static String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * Any failure, including a bad key, wrong padding or ciphertext longer than one RSA block, is
     * printed and returns null instead of throwing.
     */
    public static String decryptWithPrivateKey(String keyData,String srcData) {
        try {
            PrivateKey privKey = PrivateKeyLoader.loadPrivateKey(keyData);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, privKey);
            byte[] srcBytes = Base64Decoder.decodeBase64(srcData);
            byte[] decryptBytes = cipher.doFinal(srcBytes);
            return new String(decryptBytes,"UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
     }
}
