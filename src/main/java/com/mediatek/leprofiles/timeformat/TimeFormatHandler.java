package com.mediatek.leprofiles.timeformat;

import android.os.Handler;

/**
 * Handler on which the time format observer receives its callbacks.
 */

class TimeFormatHandler extends Handler {

    /**
     * Kept for the server; the handler itself only sets the thread on which observer callbacks
     * run.
     */
    final TimeFormatServer server;

    TimeFormatHandler(TimeFormatServer s) {
        server = s;
    }
}
