// Stand-in for the watch-link SDK's FotaOperator (com.mediatek.ctrl.fota.common), which no registry
// serves. It sends a firmware file to the watch over its own channel of the link and reports the
// progress to the registered callbacks.
// App to watch, after the head "mtk_fota fota_apk 0 0 <len> ": "DATA <type> <index> <count> "
// followed by up to 1024 raw bytes of the file, one frame per chunk, then "END <type> <size>".
package com.mediatek.ctrl.fota.common;

import android.content.Context;
import android.util.Log;

import com.mediatek.wearable.Controller;
import com.mediatek.wearable.WearableManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FotaOperator {

    private static final String TAG = "FotaOperator";
    private static final int CHUNK_SIZE = 1024;
    private static FotaOperator instance;

    private final List<IFotaOperatorCallback> callbacks =
            new CopyOnWriteArrayList<IFotaOperatorCallback>();
    private final Controller channel = new FotaChannel();

    private FotaOperator() {
        WearableManager.getInstance().addController(channel);
    }

    public static synchronized FotaOperator getInstance(Context context) {
        if (instance == null) {
            instance = new FotaOperator();
        }
        return instance;
    }

    public void registerFotaCallback(IFotaOperatorCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterFotaCallback(IFotaOperatorCallback callback) {
        callbacks.remove(callback);
    }

    /** Sends the file at path as firmware of the given type; returns when it is handed over. */
    public void sendFotaFirmwareData(int type, String path) {
        File file = new File(path);
        long size = file.length();
        int count = (int) Math.max(1, (size + CHUNK_SIZE - 1) / CHUNK_SIZE);
        int lastPercent = -1;
        try (InputStream in = new FileInputStream(file)) {
            byte[] chunk = new byte[CHUNK_SIZE];
            for (int index = 0; index < count; index++) {
                int read = readFully(in, chunk);
                byte[] prefix = ("DATA " + type + " " + index + " " + count + " ")
                        .getBytes(StandardCharsets.UTF_8);
                byte[] payload = new byte[prefix.length + read];
                System.arraycopy(prefix, 0, payload, 0, prefix.length);
                System.arraycopy(chunk, 0, payload, prefix.length, read);
                sendPayload(payload);
                // 100 is only reported once the END frame went out.
                int percent = (index + 1) * 99 / count;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    reportProgress(percent);
                }
            }
            sendPayload(("END " + type + " " + size).getBytes(StandardCharsets.UTF_8));
            reportProgress(100);
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "firmware transfer failed", e);
            for (IFotaOperatorCallback callback : callbacks) {
                callback.onStatus("failed: " + e.getMessage());
            }
        }
    }

    private static int readFully(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int read = in.read(buffer, total, buffer.length - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        return total;
    }

    private void sendPayload(byte[] payload) {
        channel.send("mtk_fota fota_apk 0 0 " + payload.length + " ", payload, true, false, 0);
    }

    private void reportProgress(int percent) {
        for (IFotaOperatorCallback callback : callbacks) {
            callback.onProgress(percent);
        }
    }

    /** The operator's channel on the link. */
    private static class FotaChannel extends Controller {

        FotaChannel() {
            super("FotaController", 9);
            HashSet<String> tags = new HashSet<String>();
            tags.add("fota_apk");
            setReceiverTags(tags);
        }
    }
}
