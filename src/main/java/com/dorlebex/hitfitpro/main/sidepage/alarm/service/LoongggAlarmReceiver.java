/*
 * Receives the alarm broadcast and re-arms repeating alarms at now plus intervalMillis, so a daily
 * one fires again 86,400,000 ms later. It then opens ClockAlarmActivity, passing the message and
 * the soundOrVibrator value as flag.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoongggAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("msg");
		long interval = intent.getLongExtra("intervalMillis", 0);
		if (interval != 0) {
			long canScheduleTime= System.currentTimeMillis()+interval;
			//重复闹钟，按间隔设置下一次响铃
			AlarmScheduler.scheduleAt(context, canScheduleTime, intent);
		}
		int flag = intent.getIntExtra("soundOrVibrator",0);
		Intent intent1 = new Intent(context, ClockAlarmActivity.class);
		intent1.putExtra("msg", msg);
		intent1.putExtra("flag", flag);
		//从广播中启动Activity需要 FLAG_ACTIVITY_NEW_TASK
		intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent1);
	}
}
