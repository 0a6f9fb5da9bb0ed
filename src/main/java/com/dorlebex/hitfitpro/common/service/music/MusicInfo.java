/*
 * Holds one snapshot of player state (track name, stream volume and play flag) with a readable
 * dump.
 */
package com.dorlebex.hitfitpro.common.service.music;

public class MusicInfo
{
	String songName = null;
	int volume = 0;
	boolean playStatus = false;

	@Override
	public String toString()
	{
		return "MusicInfo[songname=" + this.songName + " volume=" + this.volume + " playstatus=" + this.playStatus + "]";
	}
}
