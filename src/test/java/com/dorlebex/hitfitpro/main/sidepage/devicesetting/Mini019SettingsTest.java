/*
 * Runs the 019Mini's setting screens, opened from the drawer's device centre, against the
 * Mini019Watch from Mini019Rig. The watch's received settings are read back as string arrays by
 * call name, with "#0" for the first slot. setUp gives every test a fresh app with the watch
 * already bound. The local click idles the rig after each tap so a setting has been sent before
 * the test looks. Most tests check the watch's array, then open a new centre to see that the value
 * was kept.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.BindiningDeviceActivity;
import com.dorlebex.hitfitpro.bluetooth.Mini019Rig;
import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.receiver.NotificationReceiver18;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity019Mini;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmSettingActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.WatchScheduleListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.WatchScheduleSettingActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary.Sedentary019miniActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.water.Water019MiniActivity;
import com.neoon.watch.Mini019Watch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The 019Mini's device centre and its settings screens, from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class Mini019SettingsTest {
    /**
     * The watch bound in setUp for the current test.
     */
    private Mini019Watch watch;

    @Before
    public void setUp() throws Exception {
        Mini019Rig.freshApp();
        watch = Mini019Rig.boundWatch();
        Mini019Rig.idle();
    }

    /**
     * Each call opens a new centre, which is how the tests tell a stored value from one held only
     * by the screen that set it.
     */
    private static DeviceSettingActivity019Mini openCentre() {
        return Mini019Rig.openFromMain(R.id.rly_main_drawer_device, DeviceSettingActivity019Mini.class);
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // Builds the screen from the intent the previous one started and runs it through setup, so
        // it is created, started and resumed like a real launch.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void click(View view) {
        // Idling after the click lets work posted by the tap, including the send to the watch,
        // finish before the next step.
        view.performClick();
        Mini019Rig.idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the picker that many rows below its centre, as a finger does. */
    private static void turn(View picker, int rows) {
        // The up point lies rows fifths of the picker's height below its centre; for a 500 px
        // picker and 2 rows the finger goes down at 250 and up at 250 + 2 × 100 = 450, and
        // negative rows land above the centre.
        float y = picker.getHeight() / 2f + rows * picker.getHeight() / 5f;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, picker.getHeight() / 2f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void timeFormatAndWristLightReachTheWatchAndStay() {
        DeviceSettingActivity019Mini centre = openCentre();
        click(centre.findViewById(R.id.rlay_timeFormat));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tipTop));
        click(centre.findViewById(R.id.swbtn_turnWristLigh));

        // The top time-format choice and the wrist switch are both expected to read "0" in these
        // fields of what was sent.
        assertEquals("0", watch.getSetting("setDeviceUserInfo")[5]);
        assertEquals("0", watch.getSetting("setDeviceConfigInfo")[1]);
        DeviceSettingActivity019Mini again = openCentre();
        // A new centre must show the 24-hour label and an unchecked wrist switch, so both values
        // were stored and not only sent.
        assertEquals(again.getString(R.string.deviceCenter_time24), text(again, R.id.tv_timeFormat));
        assertFalse(((SwitchButton) again.findViewById(R.id.swbtn_turnWristLigh)).isChecked());
    }

    @Test
    public void sedentaryReminderReachesTheWatchAndStays() {
        DeviceSettingActivity019Mini centre = openCentre();
        click(centre.findViewById(R.id.rlay_sedentaryAlert));
        Sedentary019miniActivity screen = follow(centre, Sedentary019miniActivity.class);
        click(screen.findViewById(R.id.swbtn_closeAlarm));
        click(screen.findViewById(R.id.rlay_sedentary_frequency_setting));
        Dialog frequency = ShadowDialog.getLatestDialog();
        // Two rows from the picker's start value are expected to give the 90-minute interval that
        // the watch and the centre both show.
        turn(frequency.findViewById(R.id.picker_sedentary_time), 2);
        click(frequency.findViewById(R.id.btn_confirm));
        // Monday alone sets only the second character of the day string.
        click(screen.findViewById(R.id.btn_mon));
        click(screen.findViewById(R.id.rl_sedentary_save));

        assertArrayEquals(new String[]{"1", "0100000", "0", "0", "1", "0", "90"}, watch.getSetting("setSedentaryReminderInfo"));
        assertEquals("90", text(openCentre(), R.id.tv_alertTimeValue));
    }

    @Test
    public void drinkWaterReminderReachesTheWatchAndStays() {
        DeviceSettingActivity019Mini centre = openCentre();
        click(centre.findViewById(R.id.rlay_drinking_water_setting));
        Water019MiniActivity screen = follow(centre, Water019MiniActivity.class);
        click(screen.findViewById(R.id.swbtn_closeAlarm));
        click(screen.findViewById(R.id.rlay_sedentary_frequency_setting));
        Dialog frequency = ShadowDialog.getLatestDialog();
        // One row from the start value gives 60 minutes here, and Saturday alone sets only the
        // last day character.
        turn(frequency.findViewById(R.id.picker_sedentary_time), 1);
        click(frequency.findViewById(R.id.btn_confirm));
        click(screen.findViewById(R.id.btn_sat));
        click(screen.findViewById(R.id.rl_water_save));

        assertArrayEquals(new String[]{"1", "0000001", "0", "0", "1", "0", "60"}, watch.getSetting("setDrinkReminderInfo"));
        DeviceSettingActivity019Mini again = openCentre();
        click(again.findViewById(R.id.rlay_drinking_water_setting));
        assertEquals("60 min", text(follow(again, Water019MiniActivity.class), R.id.tv_sedentary_frequency_setting));
    }

    @Test
    public void addedAlarmReachesTheWatchAndStays() {
        DeviceSettingActivity019Mini centre = openCentre();
        click(centre.findViewById(R.id.rlay_alarm_setting));
        WatchAlarmListActivity list = follow(centre, WatchAlarmListActivity.class);
        click(list.findViewById(R.id.fab_addAlarm));
        WatchAlarmSettingActivity editor = follow(list, WatchAlarmSettingActivity.class);
        NumberPickerView hour = editor.findViewById(R.id.num_picker_hour);
        NumberPickerView minute = editor.findViewById(R.id.num_picker_minute);
        // The hour moves one row, and the expected hour and minute are read back from the pickers,
        // so the test does not depend on their starting values.
        turn(hour, 1);
        // Wednesday alone gives "0001000" in the sent alarm.
        click(editor.findViewById(R.id.btn_wed));
        click(editor.findViewById(R.id.btn_addTo));

        assertArrayEquals(new String[]{"1", "0", "0001000", String.valueOf(hour.getValue()), String.valueOf(minute.getValue()), "0"},
                watch.getSetting("setAlarmReminderInfo#0"));
        DeviceSettingActivity019Mini again = openCentre();
        click(again.findViewById(R.id.rlay_alarm_setting));
        RecyclerView rows = follow(again, WatchAlarmListActivity.class).findViewById(R.id.rlv_alarmList);
        // Lets the list lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void addedScheduleReachesTheWatchAndStays() {
        DeviceSettingActivity019Mini centre = openCentre();
        click(centre.findViewById(R.id.rlay_schedule_setting));
        WatchScheduleListActivity list = follow(centre, WatchScheduleListActivity.class);
        click(list.findViewById(R.id.fab_addAlarm));
        WatchScheduleSettingActivity editor = follow(list, WatchScheduleSettingActivity.class);
        click(editor.findViewById(R.id.rlay_date_method));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        click(editor.findViewById(R.id.rlay_hourOrMin_method));
        Dialog time = ShadowDialog.getLatestDialog();
        // The expected HH:mm text and the full date-time string are both built from the saved
        // reminder time, kept in seconds, so no fixed date is needed.
        turn(time.findViewById(R.id.picker_month), 1);
        click(time.findViewById(R.id.btn_confirm));
        click(editor.findViewById(R.id.rl_schedule_save));

        Alarm2 saved = DatabaseManager.getInstance().findInactiveAlarms().get(0);
        assertEquals(text(editor, R.id.tv_hourOrMinValue), DateUtils.formatDate(saved.getReminderTime() * 1000, "HH:mm"));
        assertArrayEquals(new String[]{"1", "0", DateUtils.formatTimestamp(saved.getReminderTime() * 1000, "yyyy-MM-dd HH:mm"), "0"},
                watch.getSetting("setScheduleReminderInfo#0"));
        DeviceSettingActivity019Mini again = openCentre();
        click(again.findViewById(R.id.rlay_schedule_setting));
        RecyclerView rows = follow(again, WatchScheduleListActivity.class).findViewById(R.id.rlv_alarmList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, rows.getChildCount());
    }

    @Test
    public void deletingARowLeavesTheSwitchOfTheNextRowAsItWas() {
        // The two rows with 0 in the fifth argument are expected in the alarm list and the two
        // with 1 in the schedule list.
        String user = DatabaseManager.getInstance().getCurrentUserId();
        // Schedules are set a day ahead in seconds so neither has passed; the one an hour later is
        // the switched-on row.
        long tomorrow = System.currentTimeMillis() / 1000 + 86400;
        // each list shows the switched-on row first and the switched-off row below it
        DatabaseManager.getInstance().saveAlarm(new Alarm2(user, Mini019Rig.ADDRESS, "", 7 * 3600L, 0, true, "1000001", "", "", 0L, 0L, 0L));
        DatabaseManager.getInstance().saveAlarm(new Alarm2(user, Mini019Rig.ADDRESS, "", 8 * 3600L, 0, false, "1000001", "", "", 0L, 0L, 0L));
        DatabaseManager.getInstance().saveAlarm(new Alarm2(user, Mini019Rig.ADDRESS, "", tomorrow + 3600, 1, true, "", "", "", 0L, 0L, 0L));
        DatabaseManager.getInstance().saveAlarm(new Alarm2(user, Mini019Rig.ADDRESS, "", tomorrow, 1, false, "", "", "", 0L, 0L, 0L));
        DeviceSettingActivity019Mini centre = openCentre();
        click(centre.findViewById(R.id.rlay_alarm_setting));
        RecyclerView alarms = follow(centre, WatchAlarmListActivity.class).findViewById(R.id.rlv_alarmList);
        // Both lists are opened from the same centre before either is used.
        click(centre.findViewById(R.id.rlay_schedule_setting));
        RecyclerView schedules = follow(centre, WatchScheduleListActivity.class).findViewById(R.id.rlv_alarmList);

        for (RecyclerView rows : new RecyclerView[]{alarms, schedules}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Deletes the top row, the switched-on one, in each list; the row that moves up must
            // still read off afterwards.
            click(rows.getChildAt(0).findViewById(R.id.tv_delete));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(DatabaseManager.getInstance().getEnabledAlarms().get(0).getStatus());
        assertFalse(DatabaseManager.getInstance().findInactiveAlarms().get(0).getStatus());
    }

    @Test
    public void cameraModeStartsOnTheWatchAndOpensTheMirror() {
        // Granted first, so the photo switch goes straight to camera mode with no permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceSettingActivity019Mini centre = openCentre();
        click(centre.findViewById(R.id.rlay_photo_switch));

        assertArrayEquals(new String[]{"1"}, watch.getSetting("setCameraModeStatus"));
        assertEquals(MirrorActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unbindingLeadsBackToTheBindingFlow() {
        DeviceSettingActivity019Mini centre = openCentre();
        click(centre.findViewById(R.id.rlay_unpaird));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm));

        assertFalse(BoundDeviceManager.getInstance().isBound());
        assertEquals(BindiningDeviceActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void noDisturbWindowReachesTheWatchAndStays() {
        click(openCentre().findViewById(R.id.rlay_noDisturb));
        Dialog window = ShadowDialog.getLatestDialog();
        // Turns the window on before its times are picked.
        click(window.findViewById(R.id.swbtn_sedentary));
        // Turning the pickers 44 and 13 rows from their start values is expected to land on 22:00
        // and 07:00, as sent and as shown.
        turn(window.findViewById(R.id.picker_disturb_start_time), 44);
        turn(window.findViewById(R.id.picker_disturb_end_time), 13);
        click(window.findViewById(R.id.btn_confirm));

        assertArrayEquals(new String[]{"1", "22", "0", "7", "0"}, watch.getSetting("setDeviceNightModeInfo"));
        assertEquals("22:00-07:00", text(openCentre(), R.id.tv_noDisturbValue));
    }

    @Test
    public void switchedOffAppsAreNotForwardedToTheWatch() throws InterruptedException {
        DeviceSettingActivity019Mini centre = openCentre();
        click(centre.findViewById(R.id.rlay_messagePush));
        // Switching WhatsApp off here must stop its notifications while other apps still pass.
        click(follow(centre, MessagePushActivity.class).findViewById(R.id.swbtn_whatsapp));
        NotificationReceiver18 listener = Robolectric.buildService(NotificationReceiver18.class).create().get();

        listener.onNotificationPosted(posted("com.whatsapp", "Ben", "Lunch at 12?"));
        listener.onNotificationPosted(posted("com.facebook.katana", "Cleo", "Liked your run"));
        // await polls until one message arrives; only the Facebook one may reach the watch.
        Mini019Rig.await(() -> watch.getMessages().size() == 1);

        // The message text doubles as the failure message, so a wrong forward shows what arrived.
        assertTrue(watch.getMessages().get(0)[2], watch.getMessages().get(0)[2].contains("Liked your run"));
        DeviceSettingActivity019Mini again = openCentre();
        click(again.findViewById(R.id.rlay_messagePush));
        // The WhatsApp switch must still read off on a newly opened push screen.
        assertFalse(((SwitchButton) follow(again, MessagePushActivity.class).findViewById(R.id.swbtn_whatsapp)).isChecked());
    }

    private static StatusBarNotification posted(String packageName, String title, String text) {
        // Builds a notification as an app with that package would post it, on the "push" channel
        // with a ticker, wrapped with id 1 for the current user.
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "push").setContentTitle(title)
                .setContentText(text).setTicker("Phone").setWhen(System.currentTimeMillis()).build();
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification, Process.myUserHandle(),
                null, System.currentTimeMillis());
    }
}
