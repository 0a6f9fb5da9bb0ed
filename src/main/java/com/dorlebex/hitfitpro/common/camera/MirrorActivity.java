/*
 * Shows a live camera preview on the SurfaceView, saves a JPEG when the shutter button is tapped
 * or a CountHolder event arrives, and switches the watch out of camera mode when destroyed. The
 * camera is opened in onResume and released in onPause, while the surface callbacks set and clear
 * surfaceHolder. Whichever of the two becomes ready second starts the preview, so the two may
 * arrive in either order. The takingPicture flag holds a capture open from takePicture until the
 * picture callback, and no other capture can start during that time.
 */
package com.dorlebex.hitfitpro.common.camera;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.event.CountHolder;
import com.dorlebex.hitfitpro.common.util.PrefsStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Remote shutter screen, opened once the watch is in camera mode: shows the front camera (the
 * back one when there is none) like a mirror and takes a picture on the shutter button or when
 * the watch asks (CountHolder 1); the watch leaving camera mode (CountHolder 0) closes it.
 * Pictures go to the public Pictures folder. Leaving the screen takes the watch out of camera
 * mode.
 */
public class MirrorActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "MirrorActivity";
    /**
     * Null whenever no camera is held; every use checks this, so a camera that failed to open just
     * makes the shutter do nothing.
     */
    private Camera camera;
    /**
     * Set by openCamera and read again by displayOrientation, so both always describe the same
     * camera.
     */
    private int cameraId;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed; the preview can only be bound to
     * the surface while this is set.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Blocks a second capture while one is pending, because the camera is still busy with the
     * first.
     */
    private boolean takingPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);
        // Keeps the display lit while the phone sits as a mirror waiting for a shutter press from
        // the watch.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_mirror);
        // Preview cannot start until the surface exists; surfaceCreated supplies the holder.
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_takePhoto).setOnClickListener(this);
        // The watch answers the switch into camera mode with its own camera event; the time saved
        // here lets DeviceDataHandler drop that echo instead of opening this screen again.
        PrefsStore.saveLong(this, "temp", System.currentTimeMillis());
        // Events arrive on the main thread, matching the lifecycle calls that touch camera.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopened on every resume because onPause always releases the camera.
        openCamera();
    }

    @Override
    protected void onPause() {
        // Released before super.onPause so the camera is free for other apps while this screen is
        // hidden.
        releaseCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no late watch event can call takePicture or finish during
        // teardown.
        EventBus.getDefault().unregister(this);
        // The watch is only told to leave camera mode when WatchManager has a device IO; otherwise
        // the call is skipped.
        if (WatchManager.getInstance().getDeviceIo() != null) {
            WatchManager.getInstance().getDeviceIo().setCameraMode(false);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_takePhoto) {
            takePicture();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraEvent(CountHolder event) {
        // Count 1 captures and 0 closes; any other count is ignored.
        if (event.getCount() == 1) {
            takePicture();
        } else if (event.getCount() == 0) {
            finish();
        }
    }

    private void openCamera() {
        // Guard so a repeated resume never opens a second camera.
        if (camera != null) {
            return;
        }
        // Falls back to index 0 when no front camera exists. For example, with a back camera at 0
        // and a front camera at 1 the loop picks 1; with only a back camera it stays 0.
        cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        // Camera.open throws a RuntimeException when the camera is in use or missing (including
        // zero cameras); the catch leaves camera null.
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(displayOrientation());
            // If the surface is not created yet, surfaceCreated starts the preview later.
            if (surfaceHolder != null) {
                startPreview();
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "camera not available", e);
            camera = null;
        }
    }

    /**
     * Rotates the preview so it looks upright for the current display rotation; the front camera's
     * sum is negated to undo its mirroring. Example: a front camera with orientation 270 at
     * rotation 90 gives (270+90)%360 = 0, then (360-0)%360 = 0. A back camera with orientation 90
     * at rotation 0 gives (90-0+360)%360 = 90.
     */
    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void startPreview() {
        try {
            // setPreviewDisplay can throw IOException; on failure the camera stays open with a
            // blank preview.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "preview failed", e);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Preview is stopped before release, and camera is nulled so openCamera will open it
            // again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Reset here because a released camera delivers no picture callback, and a flag left true
        // would lock the shutter after resume.
        takingPicture = false;
    }

    private void takePicture() {
        if (camera == null || takingPicture) {
            return;
        }
        takingPicture = true;
        // Only the JPEG callback is given; the shutter and raw stages are skipped.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // The capture stops the preview, so it is restarted here after saving, but only
                // while a camera is still held.
                savePicture(data);
                takingPicture = false;
                if (camera != null) {
                    camera.startPreview();
                }
            }
        });
    }

    private void savePicture(byte[] data) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Names come from the local time to the second with Locale.US, so the digits stay ASCII in
        // any device language; two shots in the same second share a name and the later overwrites
        // the earlier.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        try {
            // The mkdirs result is not checked; if the folder is missing, FileOutputStream throws
            // and the catch logs it.
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            // The media scan broadcast makes gallery apps list the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // On any failure the error is only logged and no toast is shown.
            Log.e(TAG, "saving picture failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Camera may have opened before the surface existed, so the preview starts here in that
        // case.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The holder is cleared and the preview stopped, but the camera stays held until onPause.
        surfaceHolder = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
