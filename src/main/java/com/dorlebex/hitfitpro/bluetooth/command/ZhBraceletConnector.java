/*
 * Starts the 027F connect by asking the bracelet service to scan for an address. When the service
 * is not bound yet, it binds it and makes one more attempt a second later.
 */
package com.dorlebex.hitfitpro.bluetooth.command;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;

/**
 * Connects the 027F bracelet through the bracelet service, which scans for the given address and
 * reconnects to it by itself. The service reports readiness through BraceletCallback.
 */
public class ZhBraceletConnector {
    private static final long BIND_WAIT = 1000;
    private static ZhBraceletConnector instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ZhBraceletConnector getInstance() {
        if (instance == null) {
            instance = new ZhBraceletConnector();
        }
        return instance;
    }

    /**
     * The service binds asynchronously, so when it is not bound yet it is bound now and the
     * connect is tried once more a second later.
     */
    public void connect(final BluetoothDevice device) {
        if (HitFitApplication.getInstance().getZhBraceletService() != null) {
            HitFitApplication.getInstance().getZhBraceletService().startScanFor(device.getAddress());
            return;
        }
        // Does nothing if a bind is already in place.
        HitFitApplication.getInstance().openBleService();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the service is still missing after the wait, the attempt is dropped without a
                // report or another try.
                if (HitFitApplication.getInstance().getZhBraceletService() != null) {
                    HitFitApplication.getInstance().getZhBraceletService().startScanFor(device.getAddress());
                }
            }
        }, BIND_WAIT);
    }
}
