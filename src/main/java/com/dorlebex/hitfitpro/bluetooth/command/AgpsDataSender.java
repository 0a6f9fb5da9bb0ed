/*
 * Relays the AGPS file to the watch in two steps: sendGpsData asks NetworkHelper.downloadEpoData
 * to fetch it and report to the main-thread handler, and on success sendFile reads the cached file
 * whole and sends it Base64-encoded.
 */
package com.dorlebex.hitfitpro.bluetooth.command;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.PedometerCommands;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Answers the watch's AGPS request (GET,19): the satellite-orbit file that
 * NetworkHelper.downloadEpoData keeps under the cache directory is fetched when missing and sent
 * Base64-encoded as "SET,19,<data>".
 */
public class AgpsDataSender {
    private static AgpsDataSender instance;

    /**
     * Bound to the main looper, so the file is read and sent on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // arg1 is 1 once the file is there, -1 when the download failed.
            if (msg.arg1 == 1) {
                sendFile();
            }
        }
    };

    public static AgpsDataSender getInstance() {
        if (instance == null) {
            instance = new AgpsDataSender();
        }
        return instance;
    }

    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    public void sendGpsData() {
        NetworkHelper.downloadEpoData(handler);
    }

    private void sendFile() {
        // The file is expected at <cache dir>/agps/gps.dat.
        File gpsFile = new File(new File(getCacheDirectory(HitFitApplication.getInstance()), "agps"), "gps.dat");
        // The buffer is sized from the file length; a missing file gives a length of 0, and
        // opening it throws FileNotFoundException, so only a log line is written and nothing is
        // sent.
        byte[] data = new byte[(int) gpsFile.length()];
        try {
            FileInputStream in = new FileInputStream(gpsFile);
            try {
                int read = 0;
                // A single read may return fewer bytes than asked for, so reading repeats until
                // the buffer is full; an early end of file leaves the rest of the buffer zero.
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w("AgpsDataSender", "no AGPS data: " + e);
            return;
        }
        // NO_WRAP keeps the encoded data on one line inside the text command.
        PedometerCommands.getInstance().sendSetCommand(19, Base64.encodeToString(data, Base64.NO_WRAP));
    }
}
