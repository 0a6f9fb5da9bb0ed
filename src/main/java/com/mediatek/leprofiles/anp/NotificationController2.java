/*
 * Decides whether an alert of a given type and category may be sent, by combining a client
 * configuration value for alert type 1 or 2 with a per-category bit mask of enabled alert types.
 * Category ids must first be registered through addCategories, because status writes for unknown
 * ids are dropped. updateSupportedCategories turns the registered set into bitmask bytes that
 * getSupportedCategories returns. getAllowNotify also refuses every alert while the adapter
 * reports profile 1 in connection state 2, and resetAlertStatus sets both client configs and every
 * category mask back to 0.
 */
package com.mediatek.leprofiles.anp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

class NotificationController2 {

    private static final String TAG = "[BluetoothAns]NotificationController";

    // alert type bits enabled by the remote device, keyed by category id
    private SparseArray remoteCategoryStatus = new SparseArray();
    /**
     * Client configuration values for alert types 1 and 2; isNotifyEnabled treats any nonzero
     * value as enabled.
     */
    private int newAlertClientConfig = 0;
    private int unreadAlertClientConfig = 0;

    private Context context;
    /**
     * Registered category ids; the TreeSet keeps them sorted and unique, and the loops below cast
     * each element to Byte, so callers must add Byte objects.
     */
    private TreeSet categories = new TreeSet();
    /**
     * Bitmask bytes with the lowest byte first; stays null until updateSupportedCategories runs.
     */
    private byte[] supportedCategories = null;
    BluetoothManager bluetoothManager = null;

    public NotificationController2(Context context) {
        this.context = context;
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * A write for an id that was never added through addCategories is silently ignored.
     */
    public void setRemoteCategoryStatus(byte categoryId, int status) {
        if (categories.contains(Byte.valueOf(categoryId))) {
            Log.d(TAG, "setRemoteCategoryStatus: " + (int) categoryId + " : " + status);
            remoteCategoryStatus.put(categoryId, status);
        }
    }

    public void setClientConfig(int alertType, int configValue) {
        setLocalStatus(alertType, configValue);
    }

    public int getClientConfig(int alertType) {
        return getLocalStatus(alertType);
    }

    /**
     * With no adapter the connection check is skipped and the answer comes from isNotifyEnabled
     * alone.
     */
    public boolean getAllowNotify(byte categoryId, int alertType) {
        BluetoothAdapter bluetoothAdapter =  bluetoothManager.getAdapter();
        boolean isOpp = false;
        if (bluetoothAdapter != null) {
            isOpp = (bluetoothAdapter.getProfileConnectionState(1) == 2);
        }
        if (!isOpp) {
            return isNotifyEnabled(categoryId, alertType);
        } else {
            Log.d(TAG, "getAllowNotify() is null, donot notify");
            return false;
        }
    }

    /**
     * Categories stay registered; only their masks are zeroed, and append overwrites an existing
     * key as put would.
     */
    public void resetAlertStatus() {
        this.newAlertClientConfig = 0;
        this.unreadAlertClientConfig = 0;
        for (Object category : categories) {
            byte categoryId = ((Byte) category).byteValue();
            remoteCategoryStatus.append(categoryId, 0);
        }
    }

    private boolean isNotifyEnabled(byte categoryId, int alertType) {
        int remoteStatus = 0;
        remoteStatus = getRemoteCategoryStatus(categoryId);
        int clientConfig = 0;
        clientConfig = getLocalStatus(alertType);
        Log.d(TAG, "isNotifyEnabled(), clientConfig:" + clientConfig + ", remoteStatus:" + remoteStatus + ", type:" + alertType);
        // The alert type is both the client config key and the bit tested in the mask: type 1
        // tests bit 0, type 2 tests bit 1. Example: config 1 for type 2 with status 3 gives 3 & 2
        // = 2, so true; with status 1 it gives 0, so false.
        return (clientConfig != 0) && ((remoteStatus & alertType) != 0);
    }

    /**
     * A category with no stored entry reads as 0, so every alert type is disabled for it.
     */
    public int getRemoteCategoryStatus(byte categoryId) {
        Integer status = (Integer) remoteCategoryStatus.get(categoryId);
        if (status != null) {
            return status;
        }
        Log.e(TAG, "getRemoteCategoryStatus: status = null");
        return 0;
    }

    // alert type 1 is new alert, 2 is unread alert
    public int getLocalStatus(int alertType) {
        switch(alertType) {
            case 1 :
                        return newAlertClientConfig;
            case 2 :
                        return unreadAlertClientConfig;
        }
        // Alert types other than 1 and 2 always read as 0, so isNotifyEnabled returns false for
        // them.
        return 0;
    }

    public void setLocalStatus(int alertType, int clientConfig) {
        switch(alertType) {
            case 1 :
                        this.newAlertClientConfig = clientConfig;
                        return;
            case 2 :
                        this.unreadAlertClientConfig = clientConfig;
                        return;
            default:
                        return;
        }
    }

    public void setAlertEnabled(int alertType, byte categoryId, boolean enable) {
        // -1 applies the change to every known category
        if (categoryId == -1) {
            Iterator iterator = this.categories.iterator();

            while (iterator.hasNext()) {
                byte cat = ((Byte) iterator.next()).byteValue();
                updateRemoteStatus(alertType, cat, enable);
            }
        } else if (this.categories.contains(Byte.valueOf(categoryId))) {
            updateRemoteStatus(alertType, categoryId, enable);
        } else {
            Log.w(TAG, "setAlertEnabled undefined categoryId = " + (int) categoryId);
        }
    }

    private void updateRemoteStatus(int alertType, byte categoryId, boolean enable) {
        int status = getRemoteCategoryStatus(categoryId);
        if (enable) {
            status |= alertType;
        } else {
            // XOR with 0xFFFFFFFF flips every bit, so only the alert type's bits are cleared; for
            // example, status 3 with type 2 becomes 3 & ~2 = 1.
            status &= (alertType ^ 0xFFFFFFFF);
        }
        // Goes through setRemoteCategoryStatus, which checks registration again before storing.
        setRemoteCategoryStatus(categoryId, status);
    }

    public void addCategories(Set categorySet) {
        if (categorySet != null) {
            this.categories.addAll(categorySet);
        }
    }

    /**
     * Sets bit n for each registered id n, then splits the mask into bytes, lowest first. Example:
     * ids {0, 3, 9} give 1 + 8 + 512 = 0x209, stored as [0x09, 0x02].
     */
    public void updateSupportedCategories() {
        if (this.categories != null) {
            long category = 0L;

            Byte mask;

            for (Iterator iterator = this.categories.iterator(); iterator.hasNext(); category += 1L << mask.byteValue()) {
                mask = (Byte) iterator.next();
            }

            ArrayList list = new ArrayList();
            long mask1 = 255L;

            while (category > 0L) {
                list.add(Byte.valueOf((byte) (int) (category & mask1)));
                category >>= 8;
            }

            int length = list.size();
            // At least two bytes are always allocated, and unused bytes stay 0: with no categories
            // the result is [0, 0], and {1} gives [0x02, 0x00].
            if (length <= 2) {
                this.supportedCategories = new byte[2];
            } else {
                this.supportedCategories = new byte[length];
            }

            for (int i = 0; i < length; ++i) {
                this.supportedCategories[i] = ((Byte) list.get(i)).byteValue();
            }
        } else {
            this.supportedCategories = null;
        }

    }

    /**
     * Returns the stored array itself, so a caller that changes it changes the stored value;
     * before the first update a new two-byte zero array is returned.
     */
    public byte[] getSupportedCategories() {
        if (this.supportedCategories != null) {
            return this.supportedCategories;
        } else {
            Log.e(TAG, "mSupportedCategory is null!!!");
            return new byte[2];
        }
    }
}
