// Stand-in for the watch-link SDK's Controller (com.mediatek.wearable), which no registry serves.
// A controller owns one channel of the link: it is added to WearableManager, hears the connection
// state, sends frames through the manager's link and receives the frames routed to it (by command
// type, then by the receiver tag in the frame's second token).
package com.mediatek.wearable;

import java.util.HashSet;

public abstract class Controller {

    private final String name;
    private final int cmdType;
    private HashSet<String> receiverTags;

    public Controller(String name, int cmdType) {
        this.name = name;
        this.cmdType = cmdType;
    }

    /** Called when the controller is added to the manager. */
    public void init() {
    }

    /** Called when the controller is removed from the manager. */
    public void tearDown() {
    }

    /** Connection states as in WearableListener: 3 connected, 5 lost, 0 idle ... */
    public void onConnectionStateChange(int state) {
    }

    /** A frame routed to this controller: the sender's head tokens followed by the payload. */
    public void onReceive(byte[] data) {
    }

    /**
     * Sends head (e.g. "mtk_msctrl msctrl_apk 0 0 10 ") followed by data on this controller's
     * channel. Throws IllegalStateException when the link is not connected.
     */
    public void send(String head, byte[] data, boolean stream, boolean resend, int priority) {
        WearableManager.getInstance().send(cmdType, head, data);
    }

    public int getCmdType() {
        return cmdType;
    }

    public HashSet<String> getReceiverTags() {
        return receiverTags;
    }

    public void setReceiverTags(HashSet<String> tags) {
        receiverTags = tags;
    }

    @Override
    public String toString() {
        return name + "(" + cmdType + ")";
    }
}
