/*
 * Created by CurrentTimeService on its constructing thread's Looper. It unpacks each
 * MSG_ON_TIME_CHANGED into onTimeChanged, taking the time from obj and the reason from arg1, and
 * only logs any other message.
 */
package com.mediatek.leprofiles.tip;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Message handler class
 */
class TimeMessageHandler extends Handler {
	final CurrentTimeService server;

	public static final int MSG_ON_TIME_CHANGED = 4;

	TimeMessageHandler(CurrentTimeService server) {
		this.server = server;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ON_TIME_CHANGED: {
			Log.d("CtsGattServer", "MSG_ON_TIME_CHANGED");
			long time = (Long) msg.obj;
			int adjustReason = msg.arg1;
			server.onTimeChanged(time, adjustReason);
			break;
		}

		default:
			Log.e("CtsGattServer", "mHanderThread, unknown message type");
			break;
		}
	}
}
