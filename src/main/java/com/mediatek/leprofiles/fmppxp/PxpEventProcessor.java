package com.mediatek.leprofiles.fmppxp;

/**
 * Handles the proximity events to show to the user.
 */
public interface PxpEventProcessor {

    /** whereLost 1: the remote device went out of range; 0: it is back in range. */
    void onRangeAlert(int whereLost);

    /** The link to the remote device was lost and not restored within the link loss timeout. */
    void onLinkLost();
}
