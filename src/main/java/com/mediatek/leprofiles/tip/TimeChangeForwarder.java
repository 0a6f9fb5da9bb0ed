/*
 * Packs each change into a MSG_ON_TIME_CHANGED message, with the code in arg1 and the time boxed
 * in obj, so onTimeChanged runs on the handler's thread.
 */
package com.mediatek.leprofiles.tip;

import android.os.Message;
import android.util.Log;

/**
 * Forwards time changes to the server's handler while notifications are enabled.
 */
class TimeChangeForwarder implements TimeChangeListener {
	final CurrentTimeService server;

	TimeChangeForwarder(CurrentTimeService server) {
		this.server = server;
	}

	@Override
	public void onTimeChanged(long time, int code) {
		Log.d("CtsGattServer", "onTimeChanged: time = " + time + ", adjustReason = " + code);
		// Changes arriving while notifiable is false are lost, not queued.
		if (true == server.notifiable) {
			Message msg = new Message();
			msg.what = TimeMessageHandler.MSG_ON_TIME_CHANGED;
			msg.arg1 = code;
			msg.obj = (Long) time;
			server.handler.sendMessage(msg);
		} else {
			Log.d("CtsGattServer", "onTimeChanged, mNotifiable = " + server.notifiable);
		}
	}
}
