/*
 * Drives the M1 band's settings through the real screens and checks each change twice: once on the
 * WristbandDevice fields the band received, and once on a newly built device centre, which can
 * show the value only if it was stored. WristbandApp supplies the running app and its band. Every
 * test opens the centre from the main screen's drawer, so the intent MainActivity started is what
 * builds it. Each UI step goes through click, which drains the main looper so that work the screen
 * posted has run before the next step or assertion.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.WristbandApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.service.notification.StatusBarNotification;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.receiver.NotificationReceiver18;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivityM1;
import com.dorlebex.hitfitpro.main.sidepage.MessagePushHTActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmListActivity;
import com.garmetor.wristband2.device.WristbandDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The M1 band's device centre and its dialogs, from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HitFitApplication.class)
public class WristbandSettingsTest {
    private WristbandApp app;
    private WristbandDevice band;

    /**
     * Waiting here means no test sends settings before the band is connected and its clock field
     * has been filled in.
     */
    @Before
    public void startApp() throws Exception {
        app = new WristbandApp(true).start();
        band = app.band;
        waitFor(() -> band.isConnected() && band.clock != null);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /**
     * Clicks the drawer entry and builds the activity MainActivity asked for.
     * getNextStartedActivity consumes that intent, so each call gives a new centre built from what
     * was stored; the tests rely on this to check that a change stays.
     */
    private DeviceSettingActivityM1 openCentre() {
        MainActivity main = app.main.get();
        click(main.findViewById(R.id.rly_main_drawer_device));
        return Robolectric.buildActivity(DeviceSettingActivityM1.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Draining the main looper after the click runs the handlers, dialogs and activity starts the
     * click posted, before the caller looks for them.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the picker that many rows below its centre, as a finger does. */
    private static void turn(View picker, int rows) {
        // The release point lies rows fifths of the view's height below its centre: for a picker
        // 100 px high and rows 16, y = 50 + 16 × 20 = 370. Only a down at the centre and an up at
        // y are sent, both at x 10 and time 0, with no move events between them.
        float y = picker.getHeight() / 2f + rows * picker.getHeight() / 5f;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, picker.getHeight() / 2f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /**
     * One click per switch is expected to leave 0 in the first slot of each band field. The second
     * centre's unchecked switches show the values were kept, not only sent.
     */
    @Test
    public void wristLightAndAutoHeartRateReachTheBandAndStay() throws Exception {
        DeviceSettingActivityM1 centre = openCentre();
        click(centre.findViewById(R.id.swbtn_turnWristLigh));
        click(centre.findViewById(R.id.swbtn_autoHeartRate));
        waitFor(() -> band.wristLight[0] == 0 && band.heartRateMonitor[0] == 0);

        DeviceSettingActivityM1 again = openCentre();
        assertFalse(((SwitchButton) again.findViewById(R.id.swbtn_turnWristLigh)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.swbtn_autoHeartRate)).isChecked());
    }

    @Test
    public void sedentaryWindowReachesTheBandAndStays() throws Exception {
        click(openCentre().findViewById(R.id.rlay_sedentaryAlert));
        // The latest dialog is taken, so the click on the alert row must have opened it just
        // before.
        Dialog window = ShadowDialog.getLatestDialog();
        click(window.findViewById(R.id.swbtn_sedentary));
        turn(window.findViewById(R.id.picker_disturb_start_time), 16);
        turn(window.findViewById(R.id.picker_disturb_end_time), 35);
        click(window.findViewById(R.id.btn_confirm));
        waitFor(() -> band.sedentary[0] == 1);

        // Only the first three slots are compared. The first is the switch and the others are
        // minutes of the day, as the centre's text shows: 480 = 8 × 60 is 08:00 and 1080 = 18 × 60
        // is 18:00.
        assertArrayEquals(new int[]{1, 480, 1080}, java.util.Arrays.copyOf(band.sedentary, 3));
        assertEquals("08:00-18:00", text(openCentre(), R.id.tv_alertTimeValue));
    }

    @Test
    public void drinkWaterWindowReachesTheBandAndStays() throws Exception {
        click(openCentre().findViewById(R.id.rlay_drinking_water_setting));
        Dialog window = ShadowDialog.getLatestDialog();
        // The drink-water dialog uses the same swbtn_sedentary switch id as the sedentary one.
        click(window.findViewById(R.id.swbtn_sedentary));
        turn(window.findViewById(R.id.picker_disturb_start_time), 18);
        turn(window.findViewById(R.id.picker_disturb_end_time), 39);
        click(window.findViewById(R.id.btn_confirm));
        waitFor(() -> band.drinkWater[0] == 1);

        // Same layout as the sedentary window: 540 = 9 × 60 for 09:00 and 1200 = 20 × 60 for
        // 20:00.
        assertArrayEquals(new int[]{1, 540, 1200}, java.util.Arrays.copyOf(band.drinkWater, 3));
        assertEquals("09:00-20:00", text(openCentre(), R.id.tv_drinking_water_setting));
    }

    @Test
    public void switchedOffAppsAreNotForwardedToTheBand() throws Exception {
        DeviceSettingActivityM1 centre = openCentre();
        click(centre.findViewById(R.id.rlay_messagePush));
        Activity push = Robolectric.buildActivity(MessagePushHTActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        // This click turns WhatsApp off, as the unchecked switch at the end confirms. The listener
        // is then driven directly with built notifications.
        click(push.findViewById(R.id.swbtn_whatsapp));
        NotificationReceiver18 listener = Robolectric.buildService(NotificationReceiver18.class).create().get();

        listener.onNotificationPosted(posted("com.whatsapp", "Ben", "Lunch at 12?"));
        listener.onNotificationPosted(posted("com.facebook.katana", "Cleo", "Liked your run"));

        // Of the two posts only the non-WhatsApp one may arrive, so exactly one message is
        // expected. Only its prefix is checked, and the message itself serves as the failure text.
        waitFor(() -> band.messages.size() == 1);
        assertTrue(band.messages.get(0), band.messages.get(0).startsWith("7|"));
        DeviceSettingActivityM1 again = openCentre();
        click(again.findViewById(R.id.rlay_messagePush));
        Activity shown = Robolectric.buildActivity(MessagePushHTActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertFalse(((SwitchButton) shown.findViewById(R.id.swbtn_whatsapp)).isChecked());
    }

    @Test
    public void alarmSwitchedOffInTheListReachesTheBandAndStays() throws Exception {
        // The alarm is stored before the centre opens so the list reads it. After its row switch
        // is clicked, the band is expected to get it at 07:30 and off.
        DatabaseManager.getInstance().saveAlarm(new Alarm2(WristbandApp.USER, WristbandApp.ADDRESS, "", 27000, 0, true,
                "1000001", "", "", 0, System.currentTimeMillis(), 0));
        DeviceSettingActivityM1 centre = openCentre();
        click(centre.findViewById(R.id.rlay_alarm_setting));
        Activity list = Robolectric.buildActivity(WatchAlarmListActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        // Advancing the looper 100 ms runs work the list posted with a delay up to then, so row 0
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rows = list.findViewById(R.id.rlv_alarmList);
        click(rows.getChildAt(0).findViewById(R.id.swbtn_closeAlarm));
        // Exactly one alarm entry must reach the band, and only the start of its text is compared.
        waitFor(() -> band.alarms.size() == 1 && band.alarms.get(0).startsWith("0 07:30 1100000 off"));

        DeviceSettingActivityM1 again = openCentre();
        click(again.findViewById(R.id.rlay_alarm_setting));
        Activity shown = Robolectric.buildActivity(WatchAlarmListActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView shownRows = shown.findViewById(R.id.rlv_alarmList);
        assertFalse(((SwitchButton) shownRows.getChildAt(0).findViewById(R.id.swbtn_closeAlarm)).isChecked());
    }

    /**
     * Builds a posted notification for the given package on channel push, with a ticker and the
     * current time. Id 1, uid 0 and pid 0 are the same on every call.
     */
    private StatusBarNotification posted(String packageName, String title, String text) {
        Notification notification = new Notification.Builder(app.app, "push").setContentTitle(title).setContentText(text)
                .setTicker("Phone").setWhen(System.currentTimeMillis()).build();
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification, Process.myUserHandle(),
                null, System.currentTimeMillis());
    }
}
