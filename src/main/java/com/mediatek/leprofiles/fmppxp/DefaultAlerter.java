/*
 * Plays a looping alarm sound from an asset together with a repeating vibration when alert is
 * called with level 1 or 2, stops them on level 0, and ends them by itself after 30 seconds
 * through an AlertTimeoutTask on a Timer. The asset descriptor opened in the constructor is reused
 * for each new MediaPlayer. AudioFocusListener and MediaErrorListener call back into the pause,
 * replay and stop methods, and all of these share the mediaPlayer and vibrator fields, which are
 * null whenever nothing is playing or vibrating.
 */
package com.mediatek.leprofiles.fmppxp;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

class DefaultAlerter implements FmpServerAlerter {

    /**
     * Starting at index 0, the vibrator waits 500 ms, vibrates 500 ms and repeats this until it is
     * cancelled.
     */
    private static final long[] VIBRATE_PATTERN = { 500, 500 };

    /** An alert that nobody stops ends by itself after this time. */
    private static final long ALERT_TIMEOUT_MS = 30000;

    private final Timer timer = new Timer();

    private final Context context;
    private AssetFileDescriptor alertSound;

    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    /**
     * The most recently scheduled timeout; it is kept so that a later alert can cancel it.
     */
    private TimerTask timeoutTask;

    private final AudioFocusListener focusListener = new AudioFocusListener(this);

    DefaultAlerter(Context context) {
        Log.v("DefaultAlerter", "DefaultAlerter");
        this.context = context;

        AssetManager am = context.getAssets();
        try {
            alertSound = am.openFd("music/Alarm_Beep_03.ogg");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling the previous task first means a repeated alert restarts the 30-second window, so
     * an older countdown cannot cut the new alert short.
     */
    private void scheduleTimeout() {
        Log.v("DefaultAlerter", "setTimerTask");
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        timeoutTask = new AlertTimeoutTask(this);
        timer.schedule(timeoutTask, ALERT_TIMEOUT_MS);
    }

    /**
     * The pending timeout stays scheduled; when it fires, stopRingAndVib finds both fields null
     * and only logs.
     */
    private boolean stopAlert() {
        Log.v("DefaultAlerter", "stopAlert");
        if (null == timeoutTask) {
            Log.e("DefaultAlerter", "mTimerTask is null!");
        }

        stopRingAndVib();
        return true;
    }

    /**
     * The player is kept so that replayRingAndVib can resume it, but the vibrator is dropped and
     * must be fetched again.
     */
    final void pauseRingAndVib() {
        Log.d("DefaultAlerter", "pauseRingAndVib");
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Resumes a paused player if one exists; vibration restarts with a new service handle either
     * way.
     */
    final void replayRingAndVib() {
        Log.d("DefaultAlerter", "replayRingAndVib");
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_PATTERN, 0);
    }

    /**
     * Nulling both fields makes repeated calls do nothing; audio focus is abandoned only when a
     * player existed.
     */
    final void stopRingAndVib() {
        Log.d("DefaultAlerter", "stopRingAndVib");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(focusListener);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    private void applyRingAndVib() {
        Log.d("DefaultAlerter", "applyRingAndVib: ");

        // Ends any running alert first, so at most one player and one vibration are active.
        stopRingAndVib();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(alertSound.getFileDescriptor(),
                    alertSound.getStartOffset(), alertSound.getLength());
            mediaPlayer.setLooping(true);
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            am.setStreamVolume(AudioManager.STREAM_ALARM, 10, 0);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setOnErrorListener(new MediaErrorListener(this));
            mediaPlayer.prepare();
            // Focus is requested after prepare and before start, and later focus changes reach
            // focusListener.
            am.requestAudioFocus(focusListener, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            Log.e("DefaultAlerter", "Media Player IllegalStateException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("DefaultAlerter", "Media Player IOException");
            e.printStackTrace();
        }

        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_PATTERN, 0);
    }

    @Override
    public final boolean alert(int alertLevel) {
        Log.d("DefaultAlerter", "alert: level = " + alertLevel);
        switch (alertLevel) {
            case 0: // no alert
                return stopAlert();
            case 1: // mild alert
            case 2: // high alert
                applyRingAndVib();
                // Scheduled after the ring starts, so every mild or high alert gets a fresh
                // timeout.
                scheduleTimeout();

                return true;
            default:
                Log.e("DefaultAlerter", "Invalid level");
                return false;
        }
    }
}
