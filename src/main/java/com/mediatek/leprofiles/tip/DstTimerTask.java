/*
 * Timer task that, when it fires, reports the current UTC time with change code 9 to the
 * observer's listener, the same call the broadcast receiver makes.
 */
package com.mediatek.leprofiles.tip;

import android.util.Log;

import java.util.TimerTask;

/**
 * A DST timer task to track the DST
 */
class DstTimerTask extends TimerTask {
	final TimeChangeObserver observer;
	
	DstTimerTask(TimeChangeObserver observer) {
		super();
		this.observer = observer;
	}

	@Override
	public void run() {
		Log.v("DefaultTimeChangeObserver", "TimeTask timeout, DST Offset");
		long nowUtc = System.currentTimeMillis();
		this.observer.listener.onTimeChanged(nowUtc, 9);
	}
}
