/*
 * Package-private Base64 decoding for the utils classes; bad input throws IllegalArgumentException
 * from android.util.Base64.
 */
package com.beltefen.iport.utils;

import android.util.Base64;

class Base64Decoder {
    /**
     * Standard Base64; line breaks in the text are skipped.
     */
    static byte[] decodeBase64(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
