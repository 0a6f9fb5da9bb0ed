/*
 * Schedules wake-up alarms through AlarmManager. Each alarm's broadcast goes to
 * LoongggAlarmReceiver and carries the id, message, sound mode and repeat interval as extras.
 * schedule builds today's time from hour and minute, and nextTriggerTime moves it to the next
 * matching day. On KitKat and later it sets a single exact alarm, and repetition comes from the
 * receiver calling scheduleAt with the same intent after each firing. The alarm id is also the
 * PendingIntent request code, so scheduling the same id again replaces the earlier pending alarm.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

public class AlarmScheduler {
    /**
     * Re-arms an already built alarm intent at an absolute wall-clock time. Because the same
     * intent is reused, the next broadcast carries the same id, message, sound mode and interval,
     * which keeps a repeating chain going.
     */
    public static void scheduleAt(Context context, long trigger, Intent intent ) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int id = intent.getIntExtra("id", 0);
        PendingIntent pi = PendingIntent.getBroadcast(context,
                id,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        long interval = intent.getLongExtra("intervalMillis", 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setWindow(AlarmManager.RTC_WAKEUP, trigger, 0, pi);
        }
    }

    /**
     *
     * @param context
     * @param timeType 0：一次性，1：天重复，2：周重复
     * @param hour 小时
     * @param minute 分钟
     * @param id 闹钟id
     * @param weekType 星期几，1~7分别对应周一到周日，0表示不按星期
     * @param msg
     * @param soundOrVibrator 0：震动，1：响铃，2：响铃并震动
     */
    public static void schedule(Context context, int timeType,int hour ,int minute,int id,int weekType,String msg,int soundOrVibrator) {
        // 获得闹钟实例
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // 获得闹钟时间
        Calendar calendar = Calendar.getInstance();
        // Keeps today's date and sets the time to hour:minute and second 10. The result may
        // already lie in the past, which nextTriggerTime handles by moving it forward.
        calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH), hour, minute,10);
        long interval=0;
        if (timeType==0){
            interval=0;
        }else if (timeType==1){
            // One day is 86,400,000 ms and one week is 604,800,000 ms, both within int range. Any
            // timeType other than 1 or 2 leaves the interval at 0, which the receiver treats as
            // non-repeating.
            interval=1000*60*60*24;
        }else if (timeType==2){
            interval=1000*60*60*24*7;
        }
        // The action names the broadcast; the class makes it explicit, since a manifest receiver gets no implicit one.
        Intent intent = new Intent("com.loonggg.alarm.clock");
        intent.setClass(context, LoongggAlarmReceiver.class);
        intent.putExtra("intervalMillis", interval);
        intent.putExtra("msg", msg);
        intent.putExtra("id", id);
        intent.putExtra("soundOrVibrator", soundOrVibrator);
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A window length of 0 asks for delivery at the exact time. Only one firing is set
            // here, because the receiver schedules the next one.
            am.setWindow(AlarmManager.RTC_WAKEUP, nextTriggerTime(weekType, calendar.getTimeInMillis()), 0, pi);
        }else {
            if (timeType==0){
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            }else {
                am.setRepeating(AlarmManager.RTC_WAKEUP, nextTriggerTime(weekType, calendar.getTimeInMillis()), interval, pi);
            }
        }
    }

    /**
     * Returns time moved forward to the next moment the alarm should fire. Calendar numbers Sunday
     * as 1 through Saturday as 7, so the chain below remaps today to Monday 1 through Sunday 7 to
     * match weekType.
     */
    private static long nextTriggerTime(int weekType,long time){
        long convertedTime = 0;
        if (weekType!=0){//周重复的闹钟
            Calendar calendar = Calendar.getInstance();
            int weekId = calendar.get(Calendar.DAY_OF_WEEK);
            if (1 == weekId) {
                weekId = 7;
            } else if (2 == weekId) {
                weekId = 1;
            } else if (3 == weekId) {
                weekId = 2;
            } else if (4 == weekId) {
                weekId = 3;
            } else if (5 == weekId) {
                weekId = 4;
            } else if (6 == weekId) {
                weekId = 5;
            } else if (7 == weekId) {
                weekId = 6;
            }

            // On the same weekday, today's time is kept unless it has passed, and then a week is
            // added. Otherwise the day gap is added, wrapping into next week when the target day
            // is earlier. For example, on a Wednesday (weekId 3), weekType 5 adds 2 days, while
            // weekType 1 adds 1 - 3 + 7 = 5 days and lands on Monday.
            if (weekType == weekId) {
                //当天响铃
                if (time <= System.currentTimeMillis()) {
                    //时间已经过去，设下一周响铃
                    convertedTime = time + 1000 * 60 * 60 * 24 * 7;
                } else {
                    convertedTime = time;
                }
            } else if (weekType > weekId) {
                //在这周里剩下的时间内响一次
                convertedTime = time + (weekType - weekId) * 24 * 3600 * 1000;
            } else if (weekType < weekId) {
                //获取离当天最近的响铃时间
                convertedTime = time + (weekType - weekId + 7) * 24 * 3600 * 1000;
            }
        }else {//非重复的闹钟
            // Without a weekday, the alarm fires at the next occurrence of that clock time: today
            // if it is still ahead, otherwise tomorrow.
            if(time<=System.currentTimeMillis()){
                //时间已经过去，设下一天响
                convertedTime = time+1000 * 60 * 60 * 24;
            }else {
                convertedTime = time;
            }
        }
        return convertedTime;
    }
}
