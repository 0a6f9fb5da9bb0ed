/*
 * Turns the watch's remote-camera callbacks into actions on the RemoteCamera screen. The static
 * flags pending and previewing are shared with that screen and decide whether a launch request is
 * ignored. onLaunchCamera sets pending and starts the activity. Exit and take-picture callbacks go
 * to the screen last passed to setActivity. While no screen is set, an exit is dropped and a
 * take-picture only logs a warning.
 */
package com.dorlebex.hitfitpro.media.remotecamera;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mediatek.camera.service.IRemoteCameraListener;

/**
 * Takes the watch's remote-camera requests from RemoteCameraController: opening the camera starts
 * the RemoteCamera screen, and closing it or taking a picture is handed to that screen while it is
 * shown.
 */
public class RemoteCameraListener implements IRemoteCameraListener {
    /** An open request was made and RemoteCamera has not opened the camera yet. */
    public static boolean pending = false;
    /** RemoteCamera shows the preview. */
    public static boolean previewing = false;
    /** The watch asked to close the camera. */
    public static boolean exitRequested = false;

    /**
     * Static, so every listener instance and the RemoteCamera screen see the same registration;
     * null means there is no screen to forward to.
     */
    private static Callback activity;

    private final Context context;

    public interface Callback {
        void onExitCamera();

        void onTakePicture();
    }

    public RemoteCameraListener(Context context) {
        // Keeps the application context because the listener outlives any one screen; that context
        // is not an activity, which is why the intent below needs FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    public static void setActivity(RemoteCamera remoteCamera) {
        activity = remoteCamera;
    }

    /**
     * A request while the camera is already open or opening is ignored.
     */
    public void onLaunchCamera() {
        if (pending || previewing) {
            return;
        }
        pending = true;
        Intent intent = new Intent(context, RemoteCamera.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onExitCamera() {
        // Clears pending even when no screen is registered, so that while previewing is false the
        // next launch request starts the screen again.
        pending = false;
        if (activity != null) {
            activity.onExitCamera();
        }
    }

    public void onTakePicture() {
        if (activity != null) {
            activity.onTakePicture();
        } else {
            Log.w("RemoteCameraListener", "take picture without an open camera");
        }
    }
}
