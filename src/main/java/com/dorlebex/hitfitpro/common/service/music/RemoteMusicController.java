/*
 * Bridges the wearable link and the phone's media playback. In working mode 0, link state 3 makes
 * it send "E FF" and start a MusicReceiver, which forwards track changes back through sendCommand;
 * state 5 stops the receiver. Incoming device frames are parsed in onReceive and turned into media
 * keys, volume steps, next or previous calls, or a status reply built from the receiver's static
 * state. Outgoing payloads pass through sendCommand, which adds the channel header, and send,
 * which keeps failures from escaping.
 */
package com.dorlebex.hitfitpro.common.service.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.MediaControlHelper;
import com.mediatek.wearable.Controller;
import com.mediatek.wearable.WearableManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class RemoteMusicController extends Controller
{
	/**
	 * Single shared instance; the first context given to getInstance is kept, and later contexts
	 * are ignored.
	 */
	private static RemoteMusicController instance = null;
	private AudioManager audioManager;
	private Context context;
	private final MusicReceiver musicReceiver;
	private String receiverPackage = null;

	private RemoteMusicController(Context context)
	{
		super("RemoteMusicController", 9);
		this.musicReceiver = new MusicReceiver();
		HashSet<String> localHashSet = new HashSet<String>();
		localHashSet.add("msctrl_apk");
		super.setReceiverTags(localHashSet);
		this.context = context;
		if (this.context != null)
			this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static RemoteMusicController getInstance(Context ctx)
	{
		if (instance != null)
			return instance;
		instance = new RemoteMusicController(ctx);
		return instance;
	}

	/**
	 * Targets the player in receiverPackage when one is set, otherwise broadcasts the key to any
	 * media-button receiver.
	 */
	private void sendMediaKey(int paramInt)
	{
		if (receiverPackage != null && receiverPackage != "")
			sendMediaKeyToReceiver(paramInt);
		else
			sendMediaKeyBroadcast(paramInt);
	}

	private void sendMediaKeyBroadcast(int paramInt)
	{
		Intent localIntent1 = new Intent("android.intent.action.MEDIA_BUTTON");
		// A key press is sent as two events, action 0 (down) then action 1 (up), in separate
		// ordered broadcasts so receivers see a full press.
		localIntent1.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, paramInt, 0));
		Intent localIntent2 = new Intent("android.intent.action.MEDIA_BUTTON");
		localIntent2.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, paramInt, 0));
		this.context.sendOrderedBroadcast(localIntent1, null, null, null, -1, null, null);
		this.context.sendOrderedBroadcast(localIntent2, null, null, null, -1, null, null);
	}

	private void sendMediaKeyToReceiver(int paramInt)
	{
		boolean bFound = false;
		ComponentName comp = null;

		// Looks for a media-button receiver in the chosen package; if none is found, the key falls
		// back to the general broadcast instead of being dropped.
		List localList = this.context.getPackageManager().queryBroadcastReceivers(new Intent("android.intent.action.MEDIA_BUTTON"),
				96);
		ResolveInfo localResolveInfo = null;
		Iterator localIterator = localList.iterator();


		while (localIterator.hasNext())
		{
			localResolveInfo = (ResolveInfo) localIterator.next();
			if (localResolveInfo == null)
				continue;
			comp = new ComponentName(localResolveInfo.activityInfo.packageName, localResolveInfo.activityInfo.name);
			if (receiverPackage.equals(comp.getPackageName()))
			{
				bFound = true;
				break;
			}
		}

		if (!bFound)
			sendMediaKeyBroadcast(paramInt);
		else
		{
			Intent localIntent1 = new Intent("android.intent.action.MEDIA_BUTTON");
			localIntent1.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, paramInt, 0));
			Intent localIntent2 = new Intent("android.intent.action.MEDIA_BUTTON");
			localIntent2.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, paramInt, 0));
			// localResolveInfo still holds the matched entry because the loop breaks on the match.
			localIntent1.setComponent(new ComponentName(localResolveInfo.activityInfo.packageName, localResolveInfo.activityInfo.name));
			localIntent2.setComponent(new ComponentName(localResolveInfo.activityInfo.packageName, localResolveInfo.activityInfo.name));
			context.sendOrderedBroadcast(localIntent1, null, null, null, -1, null, null);
			context.sendOrderedBroadcast(localIntent2, null, null, null, -1, null, null);
		}
	}

	@Override
	public void init()
	{
		super.init();
	}

	@Override
	public void onConnectionStateChange(int state)
	{
		super.onConnectionStateChange(state);
		if (WearableManager.getInstance().getWorkingMode() == 0)
		{
			// State 3 sends "E FF" to the device, then registers for the metadata and play-state
			// broadcasts of several music players.
			if (state == 3)
			{
				this.sendCommand("E FF".getBytes());
				IntentFilter localIntentFilter = new IntentFilter();
				localIntentFilter.addAction("com.amazon.mp3.metachanged");
				localIntentFilter.addAction("com.andrew.apollo.metachanged");
				localIntentFilter.addAction("com.android.music.metachanged");
				localIntentFilter.addAction("com.android.music.playstatechanged");
				localIntentFilter.addAction("com.htc.music.metachanged");
				localIntentFilter.addAction("com.miui.player.metachanged");
				localIntentFilter.addAction("com.rdio.android.metachanged");
				localIntentFilter.addAction("com.real.IMP.metachanged");
				localIntentFilter.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
				localIntentFilter.addAction("com.sec.android.app.music.metachanged");
				localIntentFilter.addAction("com.sonyericsson.music.metachanged");
				localIntentFilter.addAction("com.oppo.music.service.meta_changed");
				localIntentFilter.addAction("com.oppo.music.service.playstate_changed");
				localIntentFilter.addAction("com.lge.music.metachanged");
				if (context != null)
					this.context.registerReceiver(this.musicReceiver, localIntentFilter);
			}
			else if (state == 5)
				if (context != null)
				{
					// Unregistering a receiver that is not registered throws, so the exception is
					// ignored; this lets state 5 arrive repeatedly or without an earlier state 3.
					try
					{
						this.context.unregisterReceiver(this.musicReceiver);
					}
					catch (Exception localException)
					{
					}
				}
		}
	}

	@Override
	public void onReceive(byte[] data)
	{
		super.onReceive(data);
		String localObject = new String(data);
		// Frames are space-separated tokens, and the fifth token is the command code; a short
		// frame or a non-number there is logged and dropped. For example, a fifth token of 5
		// raises the music stream (stream 3) by one step.
		String[] parts = ((String) localObject).split(" ");
		SystemClock.uptimeMillis();
		int j;
		try
		{
			j = Integer.valueOf(parts[4]).intValue();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			return;
		}
		switch (j)
		{
			case 1:
				sendMediaKey(209);
				return;
			default:
				return;
			case 3:
				MediaControlHelper.getInstance().handleButton(HitFitApplication.getInstance());
				return;
			case 4:
				MediaControlHelper.getInstance().handleButton(HitFitApplication.getInstance());
				return;
			case 5:
				if (audioManager == null)
					return;
				audioManager.adjustStreamVolume(3, 1, 9);
				return;
			case 6:
				if (audioManager == null)
					return;
				audioManager.adjustStreamVolume(3, -1, 9);
				return;
			case 7:
				MediaControlHelper.getInstance().next(HitFitApplication.getInstance());
				return;
			case 8:
				MediaControlHelper.getInstance().previous(HitFitApplication.getInstance());
				return;
			case 9:
				// Command 9 echoes the sixth token as an id in the reply; id 7 with a playing
				// track "Song" at volume 4 gives "9 7 00 31 4 Song 30 1 1 32 1 4 FF".
				String id = parts[5];
				MusicInfo info = new MusicInfo();
				info.songName = MusicReceiver.getTrackName();
				info.playStatus = MusicReceiver.isPlaying();

				if (audioManager != null)
					info.volume = audioManager.getStreamVolume(3);
				int i = 0;
				if (info.playStatus)
					i = 1;

				sendCommand(("9 " + id + " 00 31 " + info.songName.getBytes().length + " " + info.songName + " 30 1 " + i + " 32 1 " + info.volume
						+ " FF").getBytes());
				return;
		}

	}

	@Override
	public void send(String str, byte[] data, boolean bFlag1, boolean bFlag2, int priority)
	{
		try
		{
			// Errors from the base send are printed and swallowed, so a failed transmit never
			// reaches callers such as the broadcast receiver.
			super.send(str, data, bFlag1, bFlag2, priority);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return;
	}

	protected void sendCommand(byte[] bytes)
	{
		// Prefixes the payload with a header naming the channel tag and the payload's byte length;
		// a 5-byte payload gets "mtk_msctrl msctrl_apk 0 0 5 ".
		String str = "mtk_msctrl " + "msctrl_apk" + " 0 " + "0 " + bytes.length + " ";
		send(str, bytes, true, false, 0);
	}

	@Override
	public void tearDown()
	{
		super.tearDown();
	}
}
