package com.mediatek.leprofiles.tip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Handle the android.intent.action.TIMEZONE_CHANGED and
 * "android.intent.action.TIME_SET" actions
 */
class TimeChangeReceiver extends BroadcastReceiver {
	final TimeChangeObserver observer;

	TimeChangeReceiver(TimeChangeObserver observer) {
		super();
		this.observer = observer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int code = 0;

		if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
			Log.d("DefaultTimeChangeObserver", "Receive Time Zone Change");
			code = 5;
		} else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
			Log.d("DefaultTimeChangeObserver", "Receive Time Set");
			code = 1;
		}

		// TimeZone or (DST) time has changed, cancel and re-schedule task to
		// detect the new timezone time
		observer.cancelDstTimer();
		observer.scheduleDstTimer();

		// Get the new time since epoch
		long nowUtc = System.currentTimeMillis();
		observer.listener.onTimeChanged(nowUtc, code);
	}
}
