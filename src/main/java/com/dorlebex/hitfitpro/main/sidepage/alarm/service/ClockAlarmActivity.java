/*
 * Alerts the user when an alarm fires. Depending on the flag extra, it loops a ringtone (1),
 * vibrates (0) or does both (2), and it shows a SimpleDialog with the alarm message. Pressing the
 * dialog's confirm button stops the sound and vibration and finishes the screen. onDestroy stops
 * whatever is still running if the screen goes away another way.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.service;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import com.dorlebex.hitfitpro.R;

//播放铃声或震动以提醒用户
public class ClockAlarmActivity extends Activity {
	private Vibrator vibrator;
	private MediaPlayer alarmPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clock_alarm);
		String msg = getIntent().getStringExtra("msg");
		int flag = getIntent().getIntExtra("flag", 0);

		startAlarm(msg, flag);

	}

	@Override
	protected void onDestroy() {
		if (alarmPlayer != null) {
			alarmPlayer.stop();
			alarmPlayer.release();
			alarmPlayer = null;
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
		super.onDestroy();
	}

	private void startAlarm(String message, final int flag) {
		// 响声
		if (flag == 1 || flag == 2) {
			// The player loops until the dialog button stops it, so it has to be released there or when the screen is destroyed.
			alarmPlayer = MediaPlayer.create(ClockAlarmActivity.this, R.raw.in_call_alarm);
			alarmPlayer.setLooping(true);
			alarmPlayer.start();
		}
		// 震动
		if(flag == 0 || flag == 2) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// Repeat index 0 restarts the pattern from its first entry, so vibration continues
			// until cancel is called.
			vibrator.vibrate(new long[]{100,10,100,600}, 0);
		}
		final SimpleDialog dialog = new SimpleDialog(this, R.style.Dialog);
		dialog.show();
		dialog.setTitle(getResources().getString(R.string.alarmCenter_alarmAlerts));
		dialog.setMessage(message);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.confirmButton == v ||dialog.cancelButton==v) {
					if(flag == 1 || flag == 2){
						// Setting the player to null here lets onDestroy skip a second stop and
						// release after finish.
						alarmPlayer.stop();
						alarmPlayer.release();
						alarmPlayer = null;
					}
					if(flag == 0 || flag == 2){
						vibrator.cancel();
					}
					dialog.dismiss();
					finish();
				}
			}
		});

	}


}
