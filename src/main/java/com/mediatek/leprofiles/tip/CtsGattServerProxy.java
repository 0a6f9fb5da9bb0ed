/*
 * Hands out the shared CurrentTimeService singleton as a LeServer, creating it on the first call.
 */
package com.mediatek.leprofiles.tip;

import android.content.Context;

import com.mediatek.leprofiles.LeServer;

/**
 * Proxy for CtsGattServer
 */
public class CtsGattServerProxy {
	public static final LeServer getInstance(Context context) {
		return CurrentTimeService.getInstance(context);
	}
}
