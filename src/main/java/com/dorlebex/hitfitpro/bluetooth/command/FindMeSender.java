/*
 * Sends the watch-locating command by one of two paths, chosen by the ready flag. While ready is
 * set, trigger writes setting 40 with value "1" through PedometerCommands. startFind writes "0"
 * and posts a main-looper timer that clears ready after 3000 ms; from then on, trigger calls
 * findTargetDevice(2) instead, but only if refreshStatus last read a find-me status other than 2.
 * stopFind sets ready again and cancels the pending timer. Both trigger paths first pass the
 * shared 800 ms throttle.
 */
package com.dorlebex.hitfitpro.bluetooth.command;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.PedometerCommands;
import com.mediatek.leprofiles.LocalBluetoothLEManager;
import com.mediatek.leprofiles.PxpFmStatusRegister;

/**
 * 用于发送找手表指令
 */
public class FindMeSender {
    private static FindMeSender instance;
    private Handler handler=new Handler(Looper.getMainLooper());
    private boolean ready=true;
    private boolean pending=false;
    /**
     * Clears ready, which switches trigger to the findTargetDevice path.
     */
    private Runnable resetRunnable=new Runnable() {
        @Override
        public void run() {
            ready=false;
        }
    };
    /**
     * Starts at 0, so the first trigger always passes the throttle.
     */
    long lastTriggerTime;

    private boolean canFindMe=true;

    public static FindMeSender getInstance() {
        if (instance==null) {
            instance=new FindMeSender();
        }
        return instance;
    }

    public void trigger() {
        if (ready) {
            if (shouldSend()) {
                sendFindFlag(true);
            }
        }
        else{
            if (canFindMe&&shouldSend()) {
                sendFindDeviceCmd(true);
            }
        }
    }

    // Throttles repeated triggers to one per 800 ms
    private boolean shouldSend() {
        // abs also lets a send through when the clock has moved back by more than 800 ms. For
        // example, with the last send at 1000, a call at 1500 gives 500 and is dropped, while a
        // call at 1900 gives 900 and is sent.
        if (Math.abs(lastTriggerTime-System.currentTimeMillis())>800) {
            lastTriggerTime=System.currentTimeMillis();
            return true;
        }
        return false;
    }

    public void startFind() {
        pending=true;
        sendFindFlag(false);
        handler.postDelayed(resetRunnable,3000);
    }

    public void stopFind() {
        ready=true;
        if (pending){
            handler.removeCallbacks(resetRunnable);
        }
    }

    public void refreshStatus() {
        canFindMe=PxpFmStatusRegister.getInstance().getFindMeStatus()!= 2;
    }

    public void sendFindDeviceCmd(boolean enable) {
        int status=PxpFmStatusRegister.getInstance().getFindMeStatus();
        if (!enable) {
            LocalBluetoothLEManager.getInstance().findTargetDevice(0);
        }
        else{
            LocalBluetoothLEManager.getInstance().findTargetDevice(2);
        }
        Log.d("devlog1", "sendFindDeviceCmd: "+status);
    }
    public void sendFindFlag(boolean enable) {
        String opt;
        if (!enable) {
            opt="0";
        }
        else{
            opt="1";
        }
        PedometerCommands.getInstance().sendSetCommand(40,opt);
    }

}
