/*
 * Reads and writes app settings in one SharedPreferences file opened in MODE_MULTI_PROCESS,
 * through typed save and get pairs plus object storage. Saves go through apply(), which updates
 * the in-memory values at once and writes to disk in the background. saveObject turns an object
 * into Java-serialized bytes, Base64-encodes them and stores the text under the key; getObject
 * decodes and deserializes that text, returning null when the key is missing or reading fails. A
 * key must be read back with the type it was saved with.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Preference value read and write interface
 */
public class PrefsStore {
    public static SharedPreferences getPrefs(Context context) {
        // Every accessor, getInt included, opens this same file name, so all keys share one
        // namespace.
        return context.getSharedPreferences("dorlebex_hitfit", Context.MODE_MULTI_PROCESS);
    }

    public static void saveString(Context context, String key, String value) {
        PrefsStore.getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PrefsStore.getPrefs(context).getString(key, defaultValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        PrefsStore.getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PrefsStore.getPrefs(context).getBoolean(key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value) {
        PrefsStore.getPrefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences pres= context.getSharedPreferences("dorlebex_hitfit", Context.MODE_MULTI_PROCESS);
        return pres.getInt(key, defaultValue);
    }

    public static void saveLong(Context context, String key, long value) {
        PrefsStore.getPrefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return PrefsStore.getPrefs(context).getLong(key, defaultValue);
    }

    public static void saveObject(Context context, String key, Object object) {
        SharedPreferences sp = PrefsStore.getPrefs(context);
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Serialize object and save
        try {
            oos = new ObjectOutputStream(baos);
            // The object and everything it references must be Serializable; otherwise writeObject
            // throws, the exception is only printed and nothing is stored.
            oos.writeObject(object);
            // flush pushes buffered serialization data into baos before its bytes are read.
            oos.flush();

            String oAuth_Base64 = Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT);

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, oAuth_Base64);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(oos);
            IOUtils.closeQuietly(baos);
        }
    }

    public static Object getObject(Context context, String key) {
        SharedPreferences sp = PrefsStore.getPrefs(context);
        ObjectInputStream in = null;
        ByteArrayInputStream bais = null;

        // A missing key yields "", which isBlank treats as absent, so null is returned without
        // decoding.
        String oAuthBase64 = sp.getString(key, "");
        // Read values
        if (!CommonUtils.isBlank(oAuthBase64)) {
            // Base64.decode runs outside the try, so malformed text throws
            // IllegalArgumentException to the caller.
            byte[] base64 = Base64.decode(oAuthBase64.getBytes(), Base64.DEFAULT);
            bais = new ByteArrayInputStream(base64);

            try {
                in = new ObjectInputStream(bais);
                // Any failure to deserialize is printed and falls through to the null return.
                return in.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(in);
                IOUtils.closeQuietly(bais);
            }
        }

        return null;
    }
}
