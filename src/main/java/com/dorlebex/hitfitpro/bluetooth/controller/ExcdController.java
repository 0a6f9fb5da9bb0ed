/*
 * Wearable Controller registered under the name "EXCDController" that forwards every received
 * payload to the rest of the app as a broadcast. Setup, teardown and connection changes keep the
 * base behaviour unchanged.
 */
package com.dorlebex.hitfitpro.bluetooth.controller;

import android.content.Context;
import android.content.Intent;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.mediatek.wearable.Controller;

public class ExcdController extends Controller {
    private static ExcdController instance;
    private Context context;

    private ExcdController() {
        super("EXCDController", 9);
        // Keeps the application context, so the process-wide singleton holds no reference to an
        // activity.
        context = HitFitApplication.getInstance().getApplicationContext();
    }

    public static ExcdController getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new ExcdController();
            return instance;
        }
    }


    @Override
    public void init() {
        super.init();
    }

    @Override
    public void tearDown() {
        super.tearDown();
    }

    @Override
    public void onConnectionStateChange(int state) {
        super.onConnectionStateChange(state);
    }

    @Override
    public void send(String action, byte[] data, boolean requireEncrypted, boolean priority, int flag) {
        try {
            super.send(action, data, requireEncrypted, priority, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReceive(byte[] data) {
        super.onReceive(data);
        final Intent intent = new Intent();
        // Receivers must register for this action string exactly as written.
        intent.setAction("com.dorlebex.hitfitpro.ACTOIN_QUERY_SMARTWATCH_SYNC_DATA");
        // A null payload still sends the broadcast, just without EXTRA_DATA.
        if (data != null) {
            intent.putExtra("EXTRA_DATA", data);
        }
        context.sendBroadcast(intent);
    }
}
