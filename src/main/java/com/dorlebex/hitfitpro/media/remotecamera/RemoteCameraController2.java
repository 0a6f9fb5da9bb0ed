/*
 * Bridges camera requests from the text-channel watch into the app. setCameraMode turns the
 * watch's on/off value into the camera-screen event on the EventBus, and sendMessage writes the
 * app's confirmation back on the text channel through PedometerCommands.
 */
package com.dorlebex.hitfitpro.media.remotecamera;

import com.dorlebex.hitfitpro.bluetooth.PedometerCommands;
import com.dorlebex.hitfitpro.common.event.CountHolder;

import org.greenrobot.eventbus.EventBus;

/**
 * Camera mode of the text-channel watches: the watch switches the phone's camera screen on (1) or
 * off (0), and the app confirms on the same channel.
 */
public class RemoteCameraController2 {
    private static RemoteCameraController2 instance;

    /**
     * Creates the one controller on the first call; every later call returns that same object.
     */
    public static RemoteCameraController2 getInstance() {
        if (instance == null) {
            instance = new RemoteCameraController2();
        }
        return instance;
    }

    /**
     * Posts the camera-screen event that the other watch families post for the same request: 2
     * opens the camera, 0 closes it.
     */
    public void setCameraMode(int mode) {
        // Only 1 opens the camera: 1 posts 2, and any other value, such as 0 or 5, posts 0.
        EventBus.getDefault().post(new CountHolder(mode == 1 ? 2 : 0));
    }

    public void sendMessage(String message) {
        PedometerCommands.getInstance().sendText(message);
    }
}
