/*
 * Full-screen activity that shows a live camera preview and takes pictures on request, reporting
 * its state back through RemoteCameraController. It starts only when RemoteCameraListener has a
 * request pending. In onResume it opens the camera and reports success or failure. From then on,
 * RemoteCameraListener calls back into it to take a picture or to exit. An accelerometer listener
 * posts tilt angles to a handler, which keeps a static orientation value used when a picture is
 * taken. Leaving the activity ends it: onPause finishes it, releases the camera and clears the
 * shared listener flags.
 */
package com.dorlebex.hitfitpro.media.remotecamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.mediatek.camera.service.RemoteCameraController;

public class RemoteCamera extends Activity implements RemoteCameraListener.Callback {
    private CameraPreview preview;
    /**
     * Points at the running instance from onCreate; nothing here clears it.
     */
    static public Context sContext;
    private Camera camera;
    @SuppressLint("HandlerLeak")
    private final Handler orientationHandler;
    private final OrientationListener orientationListener;
    /**
     * Written by the handler and read by onTakePicture; it keeps its last value when a reading
     * falls on a bucket boundary.
     */
    static int orientation;
    private int cameraCount;
    private final String tag = "AppManager/Camera";
    private RemoteCameraController controller = RemoteCameraController
            .getInstance();

    /**
     * Set when the exit comes through onExitCamera, so that onPause skips sending the destroy
     * notice once and then resets it.
     */
    private boolean closedByDialer = false;

    /**
     * Set by finish() so that onPause does not finish a second time.
     */
    private boolean finishing = false;

    public RemoteCamera() {
        orientationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 123 matches the what code OrientationListener sends.
                    case 123:
                        int degrees = msg.arg1;
                        Log.i(tag, "Sensor Change orientation:" + String.valueOf(degrees));
                        // The tilt angle is bucketed into four orientations in reverse order: 90
                        // degrees of tilt gives 270 and 270 gives 90. Exact boundaries such as 45
                        // or 0, and the -1 sent for a flat device, match no branch and keep the
                        // previous value.
                        if (degrees > 45 && degrees < 135) {
                            orientation = 270;
                        } else if (degrees > 135 && degrees < 225) {
                            orientation = 180;
                        } else if (degrees > 225 && degrees < 315) {
                            orientation = 90;
                        } else if ((degrees > 315 && degrees < 360) || (degrees > 0 && degrees < 45)) {
                            orientation = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        orientationListener = new OrientationListener(orientationHandler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(tag, "onCreate");
        super.onCreate(savedInstanceState);
        // Starting without a pending request closes at once and skips the setup below, since
        // finish() does not stop onCreate.
        if (!RemoteCameraListener.pending && !finishing) {
            finish();
            return;
        }
        finishing = false;
        sContext = this;
        RemoteCameraListener.setActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SensorManager sensorManager = (SensorManager) HitFitApplication.getInstance()
                .getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        // Passing the handler delivers sensor callbacks on its thread, the one that constructed
        // the activity.
        sensorManager.registerListener(orientationListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI,
                orientationHandler);
        // hide title bar of Android
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // hide status bar of Android. You could do this by using a theme too.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature above has to run before setContentView, so the preview is attached
        // only after the window is set up.
        preview = new CameraPreview(this);
        setContentView(preview);
        cameraCount = Camera.getNumberOfCameras();

        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            }
        }
    }

    @Override
    protected void onResume() {
        Log.i(tag, "onResume");
        int i = 0;
        super.onResume();
        boolean isCantOpenCameraMyself = false;
        // one retry after a short wait if opening the camera throws
        for (; i < 2; i++) {
            try {
                // Camera.open() returns null when there is no back-facing camera; that counts as
                // failure at once with no retry.
                camera = Camera.open();
                if (camera == null) {
                    Log.i(tag, "Can't open the camera");
                    isCantOpenCameraMyself = true;
                }
                break;
            } catch (Exception e) {
                Log.i(tag, "onResume, i = " + i + ", e = " + e);
                // On the first exception the thread waits one second and tries again; a second
                // exception gives up.
                if (i == 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }

                } else {
                    isCantOpenCameraMyself = true;
                    break;
                }
            }
        }

        // On failure the controller is told the start failed, the pending request is cleared and
        // the activity closes.
        if (isCantOpenCameraMyself) {
            closedByDialer = false;
            controller.sendOnStart(false);
            RemoteCameraListener.pending = false;
            this.finish();
            return;
        }

        // On success the preview gets the camera, the controller is told the start worked, and the
        // shared flags show a live preview with no exit pending.
        if (preview != null) {
            preview.setCamera(camera);
            controller.sendOnStart(true);
            RemoteCameraListener.previewing = true;
            RemoteCameraListener.exitRequested = false;
            RemoteCameraListener.pending = false;
        }
    }

    /**
     * The camera is detached in order: preview callback cleared, preview unhooked, preview
     * stopped, then released. Nulling it lets later calls skip this step. The sensor listener is
     * unregistered on every call.
     */
    public void finish() {
        Log.i(tag, "finish");
        finishing = true;
        if (camera != null) {
            camera.setPreviewCallback(null);
            preview.setCamera(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        SensorManager sensorManager = (SensorManager) HitFitApplication.getInstance()
                .getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(orientationListener);
        RemoteCameraListener.exitRequested = false;
        super.finish();
    }

    /**
     * Going to the background always ends the camera session. The destroy notice is sent unless
     * the exit came from onExitCamera.
     */
    protected void onPause() {
        super.onPause();
        Log.i(tag, "onPause: isNotifiedToCloseByBTDialer is:" + closedByDialer);
        if (!finishing) {
            this.finish();
        }

        if (closedByDialer) {
            closedByDialer = false;
        } else {
            controller.sendOnDestory();
        }
        RemoteCameraListener.setActivity(null);
        RemoteCameraListener.previewing = false;
        RemoteCameraListener.exitRequested = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy: isNotifiedToCloseByBTDialer is:" + closedByDialer);
    }

    @Override
    public void onExitCamera() {
        // This flag makes the next onPause skip sendOnDestory, since the exit request came from
        // outside.
        closedByDialer = true;
        RemoteCameraListener.exitRequested = true;
        this.finish();
    }

    @Override
    public void onTakePicture() {
        if (preview != null) {
            // Uses the last bucketed orientation, so the picture matches how the device was held.
            preview.takePicture(orientation);
        }
    }

    class OrientationListener implements SensorEventListener {
        private final Handler handler;

        public OrientationListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            Log.i(tag, "Sensor Change event:");
            // Readings are negated so that, with the device level, x and y describe tilt. The
            // angle is computed only when the horizontal part is large enough: (x² + y²) × 4 ≥ z².
            // Otherwise -1 is sent.
            float x = -event.values[0];
            float y = -event.values[1];
            float z = -event.values[2];
            float magnitude = x * x + y * y;
            int orientation = -1;
            if (magnitude * 4 >= z * z) {
                float oneEightyOverPi = 57.29578f;
                float angle = (float) Math.atan2(-y,
                        x) * oneEightyOverPi;
                // Example: values[0] = 9.8 gives x = -9.8 and y = 0. atan2 gives 180 degrees, so
                // 90 - 180 = -90, normalised to 270; the handler then maps it to 90.
                orientation = 90 - Math.round(angle);
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (handler != null) {
                // The angle travels in arg1, with what set to 123, so the handler updates the
                // orientation on its own thread.
                handler.obtainMessage(123, orientation, 0).sendToTarget();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
