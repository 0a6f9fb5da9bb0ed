/*
 * Device and system queries: keyguard and screen state from system services, contact display-name
 * lookup by phone number, free storage at a path, active network status, and a reverse key lookup
 * over the ReceiverRegistry map. Each query method reads its answer from the platform or the
 * registry at call time. Failures in the contact lookup fall back to returning the number passed
 * in.
 */
package com.dorlebex.hitfitpro.common.util;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.util.Log;

import com.dorlebex.hitfitpro.common.receiver.ReceiverRegistry;

import java.util.Iterator;
import java.util.Map;

public class SystemUtils {
    private static int DEFAULT_CODE = 0x9000;

	private  static int lastValue;
	private static int lastStatus;

    /**
     * Finds the key mapped to the given value
     */
	public static String findKeyByValue(CharSequence value)
	{
		// Scans entries in the map's iteration order and returns the first key whose non-null
		// value equals the argument, or null when none does; equality is the stored value's own
		// equals.
		Iterator it = ReceiverRegistry.getInstance().getMap().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();

			if(entry.getValue() == null)
				continue;

			if (entry.getValue().equals(value)) {
				return entry.getKey().toString();
			}
		}
		return null;
	}

    /**
     * Whether the screen is locked
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        Boolean lock = keyguardManager.inKeyguardRestrictedInputMode();
        Log.i("AppManager/Util", "isScreenOn(), isScreenOn=" + lock);
        return lock;
    }

    /**
     * Whether the screen is on, as reported by PowerManager
     */
	public static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		Boolean isScreenOn = pm.isScreenOn();
		Log.i("AppManager/Util", "isScreenOn(), isScreenOn=" + isScreenOn);
		return isScreenOn;
	}
	/**
     * Get the contact name for a phone number
	 */
	public static String getContactName(Context context,
                                         String phoneNumber) {
        if (phoneNumber == null) {
            return null;
        }
		if (phoneNumber.equals("")) {
			return null;
		}

		try {
			Uri uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(phoneNumber));

			ContentResolver contentResolver = context.getContentResolver();

			Cursor cursor = contentResolver.query(
					uri,
					new String[] {
							ContactsContract.PhoneLookup.DISPLAY_NAME, }, null, null, null);
			// With no matching contact the number itself is returned unchanged.
			if (cursor != null && cursor.moveToFirst()) {
				String firstName = cursor.getString(0);
				phoneNumber = firstName;
			}

			// If query returned null, this close throws and the catch still returns the original
			// number; a missing contacts permission also ends in that catch.
			cursor.close();
			Log.i("AppManager/Util", "getContactName(), contactName="
					+ phoneNumber);
			return phoneNumber;
		} catch (Exception e) {
			Log.i("AppManager/Util", "getContactName Exception");
			return phoneNumber;
		}
	}


    /**
     * Get the currently available storage space
     */
    public static long getAvailableStorageKb(String path) {
        StatFs statFs = new StatFs(path);
        // Both values are held as long before multiplying, so large volumes do not overflow int:
        // 4096-byte blocks × 1,000,000 free blocks give 4,000,000 KB.
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return blockSize * availableBlocks / 1024;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the service is missing or there is no active network.
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnected()) {
                // Both isConnected and the detailed state must report connected.
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
