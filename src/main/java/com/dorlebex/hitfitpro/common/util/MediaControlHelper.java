/*
 * Drives the active media player by sending synthetic media key events through AudioManager.
 * handleButton serves a single control press: it records the press time and fetches and caches the
 * AudioManager. It then sends a play/pause toggle if music is playing, or a play key otherwise;
 * previous and next send skip keys directly. Each key goes out as a down event, a 200 ms pause and
 * an up event. Every call therefore blocks its thread for at least 200 ms, and the toggle path
 * waits a further 800 ms. The AudioManager cached in the shared instance is reused by all later
 * calls.
 */
package com.dorlebex.hitfitpro.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;

public class MediaControlHelper {
    public static MediaControlHelper instance;
    private AudioManager audioManager = null;
    /**
     * Uptime in milliseconds of the most recent handleButton call.
     */
    private long lastKeyTime = 0;

    public static MediaControlHelper getInstance() {
        if (instance == null) {
            instance = new MediaControlHelper();
        }
       return instance;
    }

    public void handleButton(Context context) {
        lastKeyTime = SystemClock.uptimeMillis();
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // With no audio service the press is dropped and audioManager stays null, so the next
            // press tries the lookup again.
            if (audioManager == null) {
                return;
            }
        }
        // A toggle is sent only while music is active; otherwise an explicit play key is sent, so
        // a press during silence can only start playback.
        if (audioManager.isMusicActive()) {
            togglePlayPause(context);
        } else {
            playMedia(context);
        }
    }

    /**
     * Depends on the AudioManager cached by handleButton and returns at once if none is cached.
     */
    private void togglePlayPause(Context context) {
        if (audioManager == null) {
            return;
        }

        try {
            // Synthetic key press: fixed times, device id 248, scan code 226 on press, flagged as from system
            audioManager.dispatchMediaKeyEvent(new KeyEvent(65535L, 200L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0, 0, 248, 226, KeyEvent.FLAG_FROM_SYSTEM));
            Thread.sleep(200);
            audioManager.dispatchMediaKeyEvent(new KeyEvent(65535L, 200L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0, 0, 248, 0, KeyEvent.FLAG_FROM_SYSTEM));
            //判断是否暂停，不是则再次执行一遍
            Thread.sleep(800);
            // If music is still active after the 800 ms wait, a pause key, not a toggle, is sent
            // by broadcast as a second route, so this retry cannot restart playback.
            if (audioManager.isMusicActive()) {
                broadcastMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one press of the given key code as two ordered MEDIA_BUTTON broadcasts, down then up,
     * each stamped with the current uptime. They go out from the application context with no
     * permission, result receiver or handler, and with RESULT_OK as the initial code.
     */
    private void broadcastMediaKey(int key) {
        Intent keyIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        keyIntent.putExtra(
                Intent.EXTRA_KEY_EVENT,
                new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        KeyEvent.ACTION_DOWN, key, 0));
        Intent keyIntent2 = new Intent(Intent.ACTION_MEDIA_BUTTON);
        keyIntent2.putExtra(
                Intent.EXTRA_KEY_EVENT,
                new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        KeyEvent.ACTION_UP, key, 0));
        HitFitApplication.getInstance().sendOrderedBroadcast(keyIntent, null, null, null, Activity.RESULT_OK, null, null);
        HitFitApplication.getInstance().sendOrderedBroadcast(keyIntent2, null, null, null, Activity.RESULT_OK, null, null);
    }

    /**
     * Same down, pause, up sequence as the toggle path, but with the play key and no follow-up
     * check.
     */
    private void playMedia(Context context) {
        if (audioManager == null) {
            return;
        }

        try {
            audioManager.dispatchMediaKeyEvent(new KeyEvent(65535L, 200L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY, 0, 0, 248, 226, KeyEvent.FLAG_FROM_SYSTEM));
            Thread.sleep(200);
            audioManager.dispatchMediaKeyEvent(new KeyEvent(65535L, 200L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY, 0, 0, 248, 0, KeyEvent.FLAG_FROM_SYSTEM));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up the AudioManager only when none is cached yet, then sends a previous-track key
     * press; next mirrors this with the next-track key.
     */
    public void previous(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        try {
            audioManager.dispatchMediaKeyEvent(new KeyEvent(65535L, 200L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0, 0, 248, 226, KeyEvent.FLAG_FROM_SYSTEM));
            Thread.sleep(200);
            audioManager.dispatchMediaKeyEvent(new KeyEvent(65535L, 200L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS, 0, 0, 248, 0, KeyEvent.FLAG_FROM_SYSTEM));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void next(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        try {
            audioManager.dispatchMediaKeyEvent(new KeyEvent(65535L, 200L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT, 0, 0, 248, 226, KeyEvent.FLAG_FROM_SYSTEM));
            Thread.sleep(200);
            audioManager.dispatchMediaKeyEvent(new KeyEvent(65535L, 200L, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT, 0, 0, 248, 0, KeyEvent.FLAG_FROM_SYSTEM));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
