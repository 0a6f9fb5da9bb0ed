/*
 * The key is one static field shared by all callers. setKeyFromHex replaces it, and decryptFile
 * streams a file through an AES decrypt Cipher built with it. The key must be set before
 * decrypting, and every setKeyFromHex first clears the old key.
 */
package com.beltefen.iport.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts an encrypted update package with the AES key the server hands over as hex
 * (AES/ECB/PKCS5Padding; 32 hex digits for AES-128, 64 for AES-256).
 */
public class AesFileCipher {
    private static byte[] key;

    /**
     * A null or malformed hex key leaves no key, so the next decryptFile fails.
     */
    public static void setKeyFromHex(String hex) {
        // Cleared first, so bad hex leaves no key at all instead of the previous one.
        key = null;
        if (hex == null || hex.length() % 2 != 0) {
            return;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Character.digit takes upper and lower case; e.g. "0a1F" gives the bytes 0x0a and
            // 0x1f.
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return;
            }
            // The length is not checked here; a key that is not 16, 24 or 32 bytes makes
            // cipher.init throw, and decryptFile returns false.
            bytes[i] = (byte) (high << 4 | low);
        }
        key = bytes;
    }

    /**
     * Writes the plain package to outPath; false on any failure.
     */
    public static boolean decryptFile(String inPath, String outPath) {
        if (key == null) {
            return false;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            InputStream in = new FileInputStream(inPath);
            OutputStream out = new FileOutputStream(outPath);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // update may hold back a partial block and return null or nothing; the held
                    // bytes come out of doFinal.
                    byte[] plain = cipher.update(buffer, 0, read);
                    if (plain != null) {
                        out.write(plain);
                    }
                }
                // a wrong key shows here as bad padding
                out.write(cipher.doFinal());
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (Exception e) {
            // Any exception, whether from the key, the padding or the files, is logged and becomes
            // false.
            LogUtils.log("AesFileCipher", "decryptFile() exception:" + e.toString());
            return false;
        }
    }
}
