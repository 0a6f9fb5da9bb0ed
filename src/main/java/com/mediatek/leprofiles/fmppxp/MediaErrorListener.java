/*
 * Stops DefaultAlerter's ring and vibration when its MediaPlayer reports an error; returning false
 * lets MediaPlayer go on to call its completion listener.
 */
package com.mediatek.leprofiles.fmppxp;

import android.media.MediaPlayer;
import android.util.Log;

class MediaErrorListener implements MediaPlayer.OnErrorListener {

    final DefaultAlerter alerter;

    MediaErrorListener(DefaultAlerter alerter) {
        this.alerter = alerter;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("DefaultAlerter", "Media Player onError:" + what);
        alerter.stopRingAndVib();
        return false;
    }

}
