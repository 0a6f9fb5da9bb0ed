/*
 * Makes the phone ring and vibrate when the watch asks for it. handleCommand with "1" starts a
 * 5-second vibration and a looping alarm, and opens FindPhoneActivity unless the "find_it"
 * preference is true. Any other value makes stopPlay end both 500 ms later on the main looper. The
 * ringing flag, guarded by the lock string, keeps repeated starts from stacking. The alarm sample
 * is loaded into the SoundPool on the first start and replayed from then on.
 */
package com.dorlebex.hitfitpro.bluetooth.command;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.main.sidepage.FindPhoneActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于查找手机
 */
public class PhoneFinder {
    static PhoneFinder instance;
    private Vibrator vibrator;
    private SoundPool soundPool;
    String lock = "lock_Phone_find";

    List<Integer> streamIds = new ArrayList<>();
    int streamId = 0;
    /**
     * Set when the first load completes and never cleared, so later alarms play without reloading.
     */
    boolean loaded = false;

    public static PhoneFinder getInstance() {
        if (instance == null) {
            instance = new PhoneFinder();
        }
        return instance;
    }

    public Vibrator getVibrator() {
        if (vibrator == null)
            vibrator = (Vibrator) HitFitApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        return vibrator;
    }

    private void vibrate() {
        // The duration is in milliseconds, so the vibration ends on its own after 5 s unless
        // stopPlay cancels it sooner.
        getVibrator().vibrate(5000);
    }

    private void playAlarm() {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // On first use the sound is loaded and then played from the completion
                    // callback, because a sample can only be played once its load has finished.
                    if (!loaded) {
                        getSoundPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                loaded = true;
                                // A loop count of -1 repeats the alarm until it is stopped; the
                                // returned stream id is kept so stopPlay can stop it.
                                streamId = getSoundPool().play(1, 1, 1, 0, -1, 1);
                                Log.d("devlog1", "startPlayMedias: " + streamId);
                            }
                        });
                        getSoundPool().load(HitFitApplication.getInstance(), R.raw.alarm, 1);
                    } else {
                        streamId = getSoundPool().play(1, 1, 1, 0, -1,
                                1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public SoundPool getSoundPool() {
        if (soundPool == null) {
            // Allows at most 5 simultaneous streams, played on the notification stream.
            soundPool = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 5);
        }
        return soundPool;
    }


    public void stopPlay() {
        try {
            // ringing is only true after startFind has created handler, so handler is never null
            // here.
            if (ringing){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same lock as startFind, so a new start cannot interleave with
                        // the reset of ringing.
                        synchronized (lock) {
                            ringing=false;
                            handler.removeCallbacks(stopRunnable);
                            getVibrator().cancel();
                            getSoundPool().stop(streamId);
                        }
                    }
                },500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopPlay();
        }
    };
    private Handler handler;
    private boolean ringing =false;

    public void startFind() {
        synchronized (lock) {
            // A repeated start while ringing does nothing, so the vibration and alarm are neither
            // restarted nor stacked.
            if (!ringing) {
                ringing = true;
                if (handler == null) handler = new Handler(Looper.getMainLooper());
                vibrate();
                playAlarm();
            }
        }
    }

    public void handleCommand(String data) {
        // data must not be null; any value other than exactly "1" stops the alarm.
        if (data.equals("1")){
            startFind();
            if (!PrefsStore.getBoolean(HitFitApplication.getInstance(), "find_it", false)) {
                Intent intent = new Intent(HitFitApplication.getInstance(), FindPhoneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HitFitApplication.getInstance().startActivity(intent);
            }
        }
        else{
            stopPlay();
        }
    }
}
