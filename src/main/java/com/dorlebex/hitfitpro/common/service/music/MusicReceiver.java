/*
 * Keeps the latest play state and track name from media-player broadcasts in static fields, which
 * the remote controller also reads, and pushes each update to the device as a text command.
 */
package com.dorlebex.hitfitpro.common.service.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MusicReceiver extends BroadcastReceiver
{
	private static boolean playing = false;
	private static String trackName = "";

	public static boolean isPlaying()
	{
		return playing;
	}

	public static String getTrackName()
	{
		return trackName;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		int command;
		// A missing extra keeps the previous value, so a broadcast carrying only a track still
		// reports the last known play state.
		if (intent.hasExtra("playing"))
			playing = intent.getBooleanExtra("playing", false);

		if (playing)
			command = 1;
		else
			command = 0;
		if (intent.hasExtra("track"))
		{
			trackName = intent.getStringExtra("track");
			if (trackName == null)
				trackName = "";
		}


		// The length field counts bytes in the default charset, not characters; a playing track
		// "Song" yields "D 0 00 31 4 Song 30 1 1 FF".
		String str = "D 0 00 31 " + trackName.getBytes().length + " " + trackName + " 30 1 " + command + " FF";

		if (str != null)
			RemoteMusicController.getInstance(context).sendCommand(str.getBytes());

	}
}
