/*
 * Turns audio focus changes into DefaultAlerter actions: a transient or full loss pauses ring and
 * vibration, a full gain replays them, and a change of 0 or a transient gain stops them and
 * releases the player.
 */
package com.mediatek.leprofiles.fmppxp;

import android.media.AudioManager;
import android.util.Log;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final DefaultAlerter alerter;

    AudioFocusListener(DefaultAlerter alerter) {
        this.alerter = alerter;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("DefaultAlerter", "onAudioFocusChange:" + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                alerter.pauseRingAndVib();
                break;
            case 0:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                alerter.stopRingAndVib();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                alerter.replayRingAndVib();
                break;
            default:
                break;
        }
    }
}
