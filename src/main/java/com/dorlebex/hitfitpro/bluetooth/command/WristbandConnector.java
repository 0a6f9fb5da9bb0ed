/*
 * Forwards wristband2 link changes to DeviceManager: the first connect subscribes once to the
 * manager's connection-state stream on the main thread, and each connect or disconnect then only
 * asks the manager. The connected flag makes a disconnect reported only after a connect was.
 */
package com.dorlebex.hitfitpro.bluetooth.command;

import android.bluetooth.BluetoothDevice;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.bean.ConnectionState;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Connects the wristbands of the wristband2 SDK (M1, M2, 026P) and hands their link state to
 * DeviceManager.
 */
public class WristbandConnector {
    private static WristbandConnector instance;

    /**
     * Created on the first connect and kept for the life of the instance, so later connects do not
     * subscribe twice.
     */
    private Disposable stateDisposable;
    private boolean connected = false;

    public static WristbandConnector getInstance() {
        if (instance == null) {
            instance = new WristbandConnector();
        }
        return instance;
    }

    public void connect(BluetoothDevice device) {
        if (stateDisposable == null) {
            stateDisposable = WristbandApplication.getWristbandManager().observeConnectionState()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ConnectionState>() {
                        @Override
                        public void accept(ConnectionState state) {
                            onConnectionState(state);
                        }
                    });
        }
        WristbandApplication.getWristbandManager().connect(HitFitApplication.getInstance(), device);
    }

    public void disconnect() {
        WristbandApplication.getWristbandManager().disconnect();
    }

    private void onConnectionState(ConnectionState state) {
        // Each CONNECTED state is reported, even when it repeats.
        if (state == ConnectionState.CONNECTED) {
            connected = true;
            DeviceManager.getInstance().handleConnected();
        } else if (state == ConnectionState.DISCONNECTED && connected) {
            connected = false;
            DeviceManager.getInstance().handleDisconnected();
        }
    }
}
