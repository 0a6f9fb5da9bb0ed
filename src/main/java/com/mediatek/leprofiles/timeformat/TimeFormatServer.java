/*
 * Singleton GATT server for a single read-and-notify time format characteristic backed by the
 * system 12/24-hour setting. Construction registers a TimeFormatObserver that delivers through a
 * TimeFormatHandler, then caches the current format. getHardCodeProfileServices builds the service
 * and stores the characteristic, and setBluetoothGattServer supplies the server through which the
 * callback responds and the observer notifies. Connection, enable and device state live in package
 * fields that TimeFormatServerCallback writes and the observer reads.
 */
package com.mediatek.leprofiles.timeformat;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.provider.Settings;
import android.util.Log;

import com.mediatek.leprofiles.BleGattUuid;
import com.mediatek.leprofiles.LeServer;

import java.util.ArrayList;
import java.util.List;

/**
 * TimeFormatGattServer - BLE GATT Server Implementation for Time Format.
 */

class TimeFormatServer implements LeServer {

    private Context mContext = null;

    /** Observer for changes of Time Format Settings */
    private ContentObserver mObserver = null;

    /** Current Time Format */
    int mCurrentFormat = 0;

    /**
     * Set true when the client writes notify-enable to the configuration descriptor; cleared by a
     * disable write or on disconnect.
     */
    boolean mIsEnabled = false;

    /**
     * Only the most recently connected device is kept, and a disconnect of any device clears it.
     */
    BluetoothDevice mDevice = null;

    /**
     * Null until getHardCodeProfileServices runs; the observer sends nothing while it is null.
     */
    BluetoothGattCharacteristic mTimeFormatCharacteristic = null;

    /**
     * Set by setBluetoothGattServer; while it is null the callbacks send no responses.
     */
    BluetoothGattServer mGattServer;

    private static TimeFormatServer mInstance = null;

    private final BluetoothGattServerCallback mCallback = new TimeFormatServerCallback(this);

    @Override
    public BluetoothGattServerCallback getGattServerCallback() {
        return mCallback;
    }

    /**
     * get the Instance of TimeFormatGattServer.
     * @param context the context of the application
     * @return the server instance
     */
    public static final TimeFormatServer getInstance(Context context) {
        // Later calls return the first instance and ignore their context argument.
        if (null == mInstance) {
            mInstance = new TimeFormatServer(context);
        }
        return mInstance;
    }

    /**
     * Constructor of TimeFormatGattServer.
     * @param context the context of the application
     */
    private TimeFormatServer(Context context) {

        mContext = context;
        // The observer is created before initFormat runs because initFormat registers it.
        mObserver = new TimeFormatObserver(this, new TimeFormatHandler(this));

        /* init Current Format */
        initFormat();
    }

    /**
     * Maps the setting string: "12" gives 0 and "24" gives 1; any other value, a missing setting,
     * or a null context or resolver also gives 0.
     */
    final int getTimeFormat() {
        int format = 0;

        if (mContext != null) {
            ContentResolver resolver = mContext.getContentResolver();
            if (resolver != null) {
                String strTimeFormat = Settings.System.getString(resolver,
                        Settings.System.TIME_12_24);
                if ("12".equals(strTimeFormat)) {
                    format = 0;
                } else if ("24".equals(strTimeFormat)) {
                    format = 1;
                }
            }
        }
        return format;
    }

    final int getCurrentFormat() {
        return mCurrentFormat;
    }

    private void initFormat() {
        /* Register Observer */
        if (mContext != null) {
            // Registers with descendants included; change callbacks are then delivered through the
            // TimeFormatHandler passed to the observer.
            mContext.getContentResolver()
                    .registerContentObserver(
                            Settings.System.getUriFor(Settings.System.TIME_12_24), true, mObserver);
        }
        mCurrentFormat = getTimeFormat();
        Log.d("TimeFormatGattServer", "init time format is " + mCurrentFormat);
    }

    /*
     * Time format characteristic supports read and notify.
     */
    @Override
    public List getHardCodeProfileServices() {

        List<BluetoothGattService> gattServiceList = new ArrayList<BluetoothGattService>();

        /* BLE GATT Service */
        BluetoothGattService timeFormatService =
                new BluetoothGattService(BleGattUuid.Service.TIME_FORMAT_SERVICE,
                        BluetoothGattService.SERVICE_TYPE_PRIMARY);

        /* Time Format Characteristic */
        mTimeFormatCharacteristic =
                new BluetoothGattCharacteristic(BleGattUuid.Char.TIME_FORMAT,
                        BluetoothGattCharacteristic.PROPERTY_READ
                                | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                        BluetoothGattCharacteristic.PERMISSION_READ);
        // The stored value starts at 0 whatever the cached format is; each read request overwrites
        // it with the current format before answering.
        mTimeFormatCharacteristic.setValue(0, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

        BluetoothGattDescriptor desc =
                new BluetoothGattDescriptor(BleGattUuid.Desc.CLIENT_CHARACTERISTIC_CONFIG,
                        BluetoothGattDescriptor.PERMISSION_READ
                                | BluetoothGattDescriptor.PERMISSION_WRITE);
        // The descriptor's own value starts as disabled; descriptor reads are answered from
        // mIsEnabled rather than from this value.
        desc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

        mTimeFormatCharacteristic.addDescriptor(desc);

        timeFormatService.addCharacteristic(mTimeFormatCharacteristic);

        gattServiceList.add(timeFormatService);

        return gattServiceList;
    }

    /**
     * public function for server callback.
     */
    @Override
    public void setBluetoothGattServer(BluetoothGattServer gattServer) {
        mGattServer = gattServer;
    }

}
