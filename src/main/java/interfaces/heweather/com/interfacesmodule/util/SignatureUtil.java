/*
 * One static method turns a parameter map and a key into a hex signature. The map passed in is
 * copied into a TreeMap and is never changed.
 */
package interfaces.heweather.com.interfacesmodule.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request: the parameters sorted by name as name=value joined with "&" (empty values and
 * "sign" itself left out), followed by the key, hashed with MD5 into lowercase hex.
 */
public class SignatureUtil {

    public static String sign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        // TreeMap orders keys by String.compareTo, so "Unit" sorts before "lang", and "lang"
        // before "location".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty() || "sign".equals(entry.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The key is appended with no separator, so {b=2, a=1} with key k is hashed from the text
        // "a=1&b=2k".
        text.append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // b & 0xff lifts a negative byte into 0 to 255, so -1 prints as "ff" and not as a
                // sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
