// Stand-in for the watch-link SDK's RemoteCameraController (com.mediatek.camera.service), which no
// registry serves. The watch uses the phone as a remote camera on this channel.
// Watch to app: "<sender> rcam_apk 0 <len> " followed by "LAUNCH", "CAPTURE" or "EXIT".
// App to watch, after the head "mtk_rcam rcam_apk 0 0 <len> ": "START 1" (preview open), "START 0"
// (camera could not be opened) or "DESTROY" (preview closed).
package com.mediatek.camera.service;

import android.util.Log;

import com.mediatek.wearable.Controller;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;

public class RemoteCameraController extends Controller {

    private static final String TAG = "RemoteCameraController";
    private static RemoteCameraController instance;
    private static volatile IRemoteCameraListener listener;

    private RemoteCameraController() {
        super("RemoteCameraController", 9);
        HashSet<String> tags = new HashSet<String>();
        tags.add("rcam_apk");
        setReceiverTags(tags);
    }

    public static synchronized RemoteCameraController getInstance() {
        if (instance == null) {
            instance = new RemoteCameraController();
        }
        return instance;
    }

    public static void setListener(IRemoteCameraListener cameraListener) {
        listener = cameraListener;
    }

    public void sendOnStart(boolean started) {
        sendPayload(started ? "START 1" : "START 0");
    }

    public void sendOnDestory() {
        sendPayload("DESTROY");
    }

    @Override
    public void onReceive(byte[] data) {
        super.onReceive(data);
        String[] parts = new String(data, StandardCharsets.UTF_8).split(" ");
        IRemoteCameraListener current = listener;
        if (parts.length < 5 || current == null) {
            return;
        }
        if ("LAUNCH".equals(parts[4])) {
            current.onLaunchCamera();
        } else if ("CAPTURE".equals(parts[4])) {
            current.onTakePicture();
        } else if ("EXIT".equals(parts[4])) {
            current.onExitCamera();
        }
    }

    private void sendPayload(String payload) {
        byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
        try {
            send("mtk_rcam rcam_apk 0 0 " + bytes.length + " ", bytes, false, false, 0);
        } catch (IllegalStateException e) {
            Log.w(TAG, "not sent: " + e.getMessage());
        }
    }
}
