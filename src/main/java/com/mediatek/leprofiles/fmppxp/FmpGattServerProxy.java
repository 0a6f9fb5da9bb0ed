/*
 * Exposes FmpServerImpl through the LeServer interface by passing through the GATT server
 * callback, the hard-coded service list and the server handle. If serverImpl is null, the getters
 * return null and the setters do nothing.
 */
package com.mediatek.leprofiles.fmppxp;

import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.content.Context;

import com.mediatek.leprofiles.LeServer;

import java.util.List;

public class FmpGattServerProxy implements LeServer {

    private static FmpGattServerProxy instance = null;
    FmpServerImpl serverImpl;

    private FmpGattServerProxy(Context context) {
        serverImpl = FmpServerImpl.getInstance(context);
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static final FmpGattServerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new FmpGattServerProxy(context);
        }
        return instance;
    }

    /* (non-Javadoc)
     * @see com.mediatek.leprofiles.LeServer#getGattServerCallback()
     */
    @Override
    public BluetoothGattServerCallback getGattServerCallback() {
        if (serverImpl != null) {
            return serverImpl.getGattServerCallback();
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.mediatek.leprofiles.LeServer#getHardCodeProfileServices()
     */
    @Override
    public List getHardCodeProfileServices() {
        if (serverImpl != null) {
            return serverImpl.getHardCodeProfileServices();
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.mediatek.leprofiles.LeServer#setBluetoothGattServer(android.bluetooth.BluetoothGattServer)
     */
    @Override
    public void setBluetoothGattServer(BluetoothGattServer server) {
        if (serverImpl != null) {
            serverImpl.setBluetoothGattServer(server);
        }
    }

    /**
     * A null alerter is never passed on, so it cannot replace one already set in serverImpl.
     */
    public void setCustomizedAlerter(FmpServerAlerter alerter) {
        if ((serverImpl != null) && (alerter != null)) {
            serverImpl.setCustomizedAlerter(alerter);
        }
    }
}
