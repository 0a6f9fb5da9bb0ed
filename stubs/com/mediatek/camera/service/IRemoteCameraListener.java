// Stand-in part of the watch-link SDK (com.mediatek.camera.service), which no registry serves: the
// watch's remote-shutter requests that RemoteCameraController passes on to the app.
package com.mediatek.camera.service;

public interface IRemoteCameraListener {

    /** The watch asks the phone to open its camera preview. */
    void onLaunchCamera();

    /** The watch's shutter button was pressed. */
    void onTakePicture();

    /** The watch closed the remote camera. */
    void onExitCamera();
}
