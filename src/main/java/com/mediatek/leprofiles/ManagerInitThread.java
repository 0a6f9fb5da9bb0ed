/*
 * Gathers the GATT servers that the manager created during initialization, plus any customized
 * servers, and hands them to the LeServerHub, then starts it on a thread with its own Looper. The
 * server fields must be set before this thread starts, and customized servers count only if added
 * before run reads them.
 */
package com.mediatek.leprofiles;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

class ManagerInitThread extends Thread {

    final LocalBluetoothLEManager manager;
    private final Context context;

    ManagerInitThread(final LocalBluetoothLEManager manager, final Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        // Gives this thread a Looper, so code that needs one during start() can run here; loop()
        // at the end then dispatches messages until the looper quits.
        Looper.prepare();
        ArrayList<LeServer> leServers = new ArrayList<LeServer>();
        if (manager.fmpGattServer != null) {
            leServers.add(manager.fmpGattServer);
        }
        if (manager.ctsGattServer != null) {
            leServers.add(manager.ctsGattServer);
        }
        if (manager.anpGattServer != null) {
            leServers.add(manager.anpGattServer);
        }
        if (manager.timeFormatServer != null) {
            leServers.add(manager.timeFormatServer);
        }
        // set customer leServers
        if (manager.customizedLeServers != null
                && !manager.customizedLeServers.isEmpty()) {
            Log.d("[refactorPxp][LocalBluetoothLEManager]", "mCustomerLeServers size = "
                    + manager.customizedLeServers.size());
            leServers.addAll(manager.customizedLeServers);
        }
        // Until this assignment runs, leServerHub stays null and onBluetoothStatusChange does
        // nothing.
        manager.leServerHub = LeServerHub.getInstance(context);
        if (manager.leServerHub != null) {
            manager.leServerHub.setLeServers(leServers);
            manager.leServerHub.start();
        }
        Looper.loop();
    }

}
