/*
 * Exercises the device centre of the 020 watch and the settings screens it opens, checking that
 * each choice reaches the watch's settings bytes and is still shown when the centre is opened
 * again. Each test starts from a bound watch whose initial sync has landed, drives the screens
 * with clicks and picker touches, then waits on KctWatchApp.waitFor until the expected byte
 * appears. Screens that write on leaving are built as controllers, so a test can pause and stop
 * them. Reopening the centre builds a new activity, so what it shows comes from stored state, not
 * from the screen that was edited.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.KctWatchApp.click;
import static com.dorlebex.hitfitpro.bluetooth.KctWatchApp.follow;
import static com.dorlebex.hitfitpro.bluetooth.KctWatchApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.BindiningDeviceActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.receiver.NotificationReceiver18;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.GestureSettingActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.MessagePushActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmSettingActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary.Sedentary020Activity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.water.WaterActivity;
import com.valbelia.bluetooth.KctWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** The 020 watch's device centre and its settings screens, from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class KctWatchSettingsTest {
    private KctWatchApp app;
    private KctWatch watch;

    @Before
    public void startApp() {
        app = new KctWatchApp();
        watch = app.watch;
        app.start().bind();
        // Tests must not touch any screen until the initial sync has set this byte, because the
        // reminder test later expects it to change to 1.
        waitFor(() -> watch.getSettings()[KctWatch.GOAL_REMINDER + 2] == 3);
    }

    @After
    public void stopApp() {
        app.stop();
    }

    private Activity openCentre() {
        // Each call takes the next screen the drawer click starts, so a second call yields a fresh
        // centre built from stored values.
        click(app.main.findViewById(R.id.rly_main_drawer_device));
        return follow(app.main, DeviceSettingActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the picker that many rows below its centre, as a finger does. */
    private static void turn(View picker, int rows) {
        // The down event is at mid-height and the up event is rows fifths of the height below it;
        // with a height of 500 and rows 2, the down is at 250 and the up at 450.
        float y = picker.getHeight() / 2f + rows * picker.getHeight() / 5f;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, picker.getHeight() / 2f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private byte[] settings(int offset, int length) {
        // The end bound is exclusive, so settings(MONITOR, 4) covers MONITOR through MONITOR + 3.
        return Arrays.copyOfRange(watch.getSettings(), offset, offset + length);
    }

    @Test
    public void reminderModeReachesTheWatchAndStays() {
        Activity centre = openCentre();
        click(centre.findViewById(R.id.rlay_reminder_mode));
        // Picks the dialog's second option; the centre shown later must read the light-up-screen
        // label.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tipSecond));
        waitFor(() -> watch.getSettings()[KctWatch.GOAL_REMINDER + 2] == 1);

        assertEquals(centre.getString(R.string.deviceCenter_lightUpScreen), text(openCentre(), R.id.tv_reminder_mode));
    }

    @Test
    public void sedentaryWindowAndDaysReachTheWatchAndStay() {
        Activity centre = openCentre();
        click(centre.findViewById(R.id.rlay_sedentaryAlert));
        // Kept as a controller rather than built with follow, so the test can later take the
        // screen through pause and stop.
        ActivityController<Sedentary020Activity> screen = Robolectric.buildActivity(Sedentary020Activity.class,
                shadowOf(centre).getNextStartedActivity()).setup();
        click(screen.get().findViewById(R.id.btn_mon));
        click(screen.get().findViewById(R.id.rlay_sedentary_setting));
        Dialog window = ShadowDialog.getLatestDialog();
        turn(window.findViewById(R.id.picker_disturb_start_time), 2);
        click(window.findViewById(R.id.btn_confirm));
        // The screen's own label changes at once; the watch is checked only after the screen is
        // left.
        assertEquals("02:00-24:00", text(screen.get(), R.id.tv_sedentary_setting));
        screen.pause().stop();
        // The wait starts only after the screen is stopped, and the expected bytes are then
        // compared as a block.
        waitFor(() -> watch.getSettings()[KctWatch.MONITOR] == 1);

        assertArrayEquals(new byte[]{1, 2, 24, 1}, settings(KctWatch.MONITOR, 4));
        assertEquals("02:00-24:00", text(openCentre(), R.id.tv_alertTimeValue));
    }

    @Test
    public void drinkWaterWindowReachesTheWatchAndStays() {
        Activity centre = openCentre();
        click(centre.findViewById(R.id.rlay_drinking_water_setting));
        ActivityController<WaterActivity> screen = Robolectric.buildActivity(WaterActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup();
        // The switch is turned on first, so the day and the window chosen below belong to an
        // enabled setting.
        click(screen.get().findViewById(R.id.swbtn_setting));
        click(screen.get().findViewById(R.id.btn_sun));
        click(screen.get().findViewById(R.id.rlay_drinking_water_setting));
        Dialog window = ShadowDialog.getLatestDialog();
        turn(window.findViewById(R.id.picker_disturb_start_time), 1);
        click(window.findViewById(R.id.btn_confirm));
        // Unlike the sedentary test, this screen is also destroyed before the wait.
        screen.pause().stop().destroy();
        waitFor(() -> watch.getSettings()[KctWatch.SEDENTARY] == 1 && watch.getSettings()[KctWatch.SEDENTARY + 1] == 1);

        assertArrayEquals(new byte[]{1, 1, 0, 24, 0, 60}, settings(KctWatch.SEDENTARY, 6));
        assertEquals("01:00-24:00", text(openCentre(), R.id.tv_drinking_water_setting));
    }

    @Test
    public void editedAndDeletedAlarmsReachTheWatchAndStay() {
        for (int hour : new int[]{7, 9}) {
            // The time is the hour in seconds: 7 gives 25200 and 9 gives 32400.
            DatabaseManager.getInstance().saveAlarm(new Alarm2(KctWatchApp.USER, KctWatchApp.ADDRESS, "", hour * 3600L, 0,
                    true, "1000001", "", "", 0L, System.currentTimeMillis(), 0L));
        }
        Activity centre = openCentre();
        click(centre.findViewById(R.id.rlay_alarm_setting));
        ActivityController<WatchAlarmListActivity> list = Robolectric.buildActivity(WatchAlarmListActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup();
        RecyclerView rows = list.get().findViewById(R.id.rlv_alarmList);
        // First row, the 7 o'clock alarm. Turning its hour picker one row gives the 08:00 the last
        // assertion expects.
        click(rows.getChildAt(0));
        Activity editor = follow(list.get(), WatchAlarmSettingActivity.class);
        turn(editor.findViewById(R.id.num_picker_hour), 1);
        click(editor.findViewById(R.id.btn_mon));
        click(editor.findViewById(R.id.btn_addTo));
        // Pause and resume make the list show the editor's saved result. The 100 ms idle lets the
        // RecyclerView lay out its rows before the second one is read.
        list.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Deletes the second row, the 9 o'clock alarm, leaving one alarm on the watch and in the
        // list.
        click(rows.getChildAt(1).findViewById(R.id.tv_delete));
        list.pause().stop();
        // The list is stopped before the wait, so only the combined edit and delete are checked in
        // the watch's alarm block.
        waitFor(() -> watch.getSettings()[KctWatch.ALARMS] == 8);

        assertArrayEquals(new byte[]{8, 0, 0x61, 1, 1, 0}, settings(KctWatch.ALARMS, 6));
        Activity again = openCentre();
        click(again.findViewById(R.id.rlay_alarm_setting));
        RecyclerView shown = follow(again, WatchAlarmListActivity.class).findViewById(R.id.rlv_alarmList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A reopened list must show exactly one row, the edited alarm at 08:00.
        assertEquals(1, shown.getChildCount());
        assertEquals("08:00", ((TextView) shown.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void switchedOffAppsAreNotForwardedToTheWatch() {
        Activity centre = openCentre();
        click(centre.findViewById(R.id.rlay_messagePush));
        Activity push = follow(centre, MessagePushActivity.class);
        // Turns off forwarding for the first app; the second app's switch is left as it was.
        click(push.findViewById(R.id.swbtn_whatsapp));
        // The listener is built directly, and notifications reach it only through the calls below.
        NotificationReceiver18 listener = Robolectric.buildService(NotificationReceiver18.class).create().get();

        listener.onNotificationPosted(posted("com.whatsapp", "Ben", "Lunch at 12?"));
        listener.onNotificationPosted(posted("com.facebook.katana", "Cleo", "Liked your run"));

        // Only the second app's notification may arrive. Its entry joins the ticker, title and
        // text that posted() set, after the "4:" prefix.
        waitFor(() -> watch.getTexts().size() == 1);
        assertEquals(Arrays.asList("4:PhoneCleoLiked your run"), watch.getTexts());
        Activity again = openCentre();
        click(again.findViewById(R.id.rlay_messagePush));
        // A freshly opened push screen must still show the first app's switch off.
        assertFalse(((SwitchButton) follow(again, MessagePushActivity.class).findViewById(R.id.swbtn_whatsapp)).isChecked());
    }

    @Test
    public void noDisturbAndHeartRateWindowsReachTheWatchAndStay() {
        Activity centre = openCentre();
        click(centre.findViewById(R.id.rlay_noDisturb));
        Dialog noDisturb = ShadowDialog.getLatestDialog();
        // The picker is turned far; the reopened centre must show a window of 22:00 to 07:00.
        turn(noDisturb.findViewById(R.id.picker_disturb_start_time), 44);
        turn(noDisturb.findViewById(R.id.picker_disturb_end_time), 13);
        click(noDisturb.findViewById(R.id.btn_confirm));
        click(centre.findViewById(R.id.rlay_heart_rate_setting));
        Dialog heartRate = ShadowDialog.getLatestDialog();
        // Turns on the heart-rate dialog's switch before its window is set.
        click(heartRate.findViewById(R.id.swbtn_sedentary));
        turn(heartRate.findViewById(R.id.picker_disturb_start_time), 16);
        turn(heartRate.findViewById(R.id.picker_disturb_end_time), 35);
        click(heartRate.findViewById(R.id.btn_confirm));
        // The wait covers both blocks, because the two dialogs write separately.
        waitFor(() -> watch.getSettings()[KctWatch.DO_NOT_DISTURB + 1] == 22 && watch.getSettings()[KctWatch.HEART_WINDOW + 1] == 8);

        assertArrayEquals(new byte[]{1, 22, 0, 7, 0}, settings(KctWatch.DO_NOT_DISTURB, 5));
        assertArrayEquals(new byte[]{1, 8, 0, 18, 0}, settings(KctWatch.HEART_WINDOW, 5));
        Activity again = openCentre();
        // Both windows are read from a reopened centre, so they must come from stored values.
        assertEquals("22:00-07:00", text(again, R.id.tv_noDisturbValue));
        assertEquals("08:00-18:00", text(again, R.id.tv_heart_rate_setting));
    }

    @Test
    public void handAndWristFlipReachTheWatchAndStay() {
        Activity centre = openCentre();
        click(centre.findViewById(R.id.rlay_gesture_setting));
        Activity gestures = follow(centre, GestureSettingActivity.class);
        click(gestures.findViewById(R.id.rlay_wearing_method));
        // Takes the dialog's top option; the reopened gesture screen must show the right-hand
        // label.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tipTop));
        click(gestures.findViewById(R.id.swbtn_flip_hand));
        waitFor(() -> watch.getSettings()[KctWatch.GESTURES + 2] == 1);

        assertArrayEquals(new byte[]{1, 0, 1}, settings(KctWatch.GESTURES, 3));
        Activity again = openCentre();
        click(again.findViewById(R.id.rlay_gesture_setting));
        Activity shown = follow(again, GestureSettingActivity.class);
        assertEquals(shown.getString(R.string.wrist_rightHand), text(shown, R.id.tv_alertTimeValue));
        assertTrue(((SwitchButton) shown.findViewById(R.id.swbtn_flip_hand)).isChecked());
    }

    @Test
    public void cameraModeReachesTheWatch() {
        click(openCentre().findViewById(R.id.rlay_photo_switch));
        // The test passes once the watch reports camera mode; waitFor fails it after 60 s of
        // looper clock.
        waitFor(watch::isCameraMode);
    }

    @Test
    public void unbindingLeadsBackToTheBindingFlow() {
        Activity centre = openCentre();
        click(centre.findViewById(R.id.rlay_unpaird));
        // No wait follows, because click idles the looper, so the unbind, the finish and the start
        // of the binding screen are all done when it returns.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm));

        assertFalse(BoundDeviceManager.getInstance().isBound());
        assertTrue(centre.isFinishing());
        assertEquals(BindiningDeviceActivity.class.getName(),
                shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    private StatusBarNotification posted(String packageName, String title, String text) {
        // The ticker is "Phone", which shows in the text the watch is expected to receive; "push"
        // is the channel id.
        Notification notification = new Notification.Builder(app.app, "push").setContentTitle(title).setContentText(text)
                .setTicker("Phone").setWhen(System.currentTimeMillis()).build();
        // The arguments are package, op package, id 1, no tag, uid 0, pid 0, the notification, the
        // current user, no group key, and the post time.
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification, Process.myUserHandle(),
                null, System.currentTimeMillis());
    }
}
