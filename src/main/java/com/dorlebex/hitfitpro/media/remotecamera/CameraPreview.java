/*
 * Shows a camera preview on this SurfaceView and saves JPEGs to the public DCIM/Camera folder. The
 * preview starts when both a camera and a surface exist, whichever of setCamera or surfaceCreated
 * comes second. takePicture sets the rotation, takes the shot and, in the callback, saves the
 * file, clears the busy flag and restarts the preview.
 */
package com.dorlebex.hitfitpro.media.remotecamera;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the camera preview of RemoteCamera and stores the pictures it takes in DCIM/Camera.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "AppManager/Camera";
    private Camera camera;
    /**
     * Set by the surface callbacks; the preview is started only while it is true.
     */
    private boolean surfaceReady;
    /**
     * Set before the shot and cleared in its callback, so only one picture is pending at a time.
     */
    private boolean takingPicture;

    public CameraPreview(Context context) {
        super(context);
        // Without this registration, the surface callbacks below would never arrive.
        getHolder().addCallback(this);
    }

    /**
     * Starts the preview on the given camera as soon as the surface exists; null only detaches
     * the camera, the caller stops and releases it.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        if (camera != null && surfaceReady) {
            startPreview();
        }
    }

    /**
     * Rotates the picture by the device orientation (0, 90, 180 or 270); a request while a
     * picture is still being taken is ignored.
     */
    public void takePicture(int orientation) {
        if (camera == null || takingPicture) {
            return;
        }
        takingPicture = true;
        Camera.Parameters parameters = camera.getParameters();
        // The rotation is applied to the JPEG's orientation, not to the preview.
        parameters.setRotation(orientation);
        camera.setParameters(parameters);
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera taken) {
                savePicture(data);
                // Cleared even when saving fails, since savePicture catches its own errors.
                takingPicture = false;
                // The preview stops after each picture, so it is started again.
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    private void savePicture(byte[] data) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Saving is given up if the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return;
        }
        // The name is taken from the current milliseconds, so two pictures in the same millisecond
        // would share a file.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                // Closes the stream even when the write throws.
                out.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "picture not saved: " + e);
            return;
        }
        // Reached only after a successful write; it asks the media scanner to index the new file.
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    private void startPreview() {
        try {
            // Needs the surface to exist, which is why callers check surfaceReady first.
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Log.w(TAG, "preview failed: " + e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag changes here; the preview is not stopped.
        surfaceReady = false;
    }
}
