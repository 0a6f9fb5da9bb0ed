/*
 * Drives the 027F device centre as a user would and checks what reaches the bracelet the app is
 * bound to. Each test opens the centre from the main drawer, works a dialog or a follow-on screen,
 * waits until the bracelet holds the expected setting, and then compares its bytes. The window
 * tests open the centre a second time, so the text they check is loaded from what was saved rather
 * than left over from the dialog. Wheel pickers are moved with synthetic touch events, not by
 * setting their values. The push test posts notifications straight to the listener service to
 * check the per-app switch.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.ZhBraceletApp.click;
import static com.dorlebex.hitfitpro.bluetooth.ZhBraceletApp.follow;
import static com.dorlebex.hitfitpro.bluetooth.ZhBraceletApp.text;
import static com.dorlebex.hitfitpro.bluetooth.ZhBraceletApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.receiver.NotificationReceiver18;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity027F;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.MessagePushActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmSettingActivity;
import com.melrenia.zhbraceletsdk.device.ZhBracelet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The 027F bracelet's device centre: its sedentary and drink-water dialogs and its alarms. */
@RunWith(RobolectricTestRunner.class)
public class ZhBraceletSettingsTest {
    private ZhBraceletApp app;
    private ZhBracelet bracelet;

    @Before
    public void startApp() {
        // The bracelet is taken from the helper before start().bind(), so every test watches the
        // same object the app binds to.
        app = new ZhBraceletApp();
        bracelet = app.bracelet;
        app.start().bind();
    }

    @After
    public void stopApp() {
        app.stop();
    }

    /**
     * Every call clicks the drawer row again and follows the activity it starts, so a second call
     * gives a new centre that loads its values afresh.
     */
    private DeviceSettingActivity027F openCentre() {
        click(app.main.findViewById(R.id.rly_main_drawer_device));
        return follow(app.main, DeviceSettingActivity027F.class);
    }

    /** Taps the picker that many rows below its centre, as a finger does. */
    private static void turn(View picker, int rows) {
        // One row is a fifth of the picker's height. The press lands on the centre and the release
        // lands that many rows away: rows 2 on a 500-pixel picker releases at 250 + 200 = 450. A
        // negative count releases above the centre.
        float y = picker.getHeight() / 2f + rows * picker.getHeight() / 5f;
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, picker.getHeight() / 2f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static void pickWindow(Dialog dialog, int startSlot, int endSlot) {
        click(dialog.findViewById(R.id.swbtn_sedentary));
        // The row count is the target slot minus the picker's current value, so the tap reaches
        // the wanted slot wherever the dialog opened. The assertions pair start slots 20 and 16
        // with 10:00 and 08:00, and end slots 35 and 39 with 18:00 and 20:00.
        turn(dialog.findViewById(R.id.picker_disturb_start_time), startSlot - ((NumberPickerView) dialog.findViewById(R.id.picker_disturb_start_time)).getValue());
        turn(dialog.findViewById(R.id.picker_disturb_end_time), endSlot - ((NumberPickerView) dialog.findViewById(R.id.picker_disturb_end_time)).getValue());
        click(dialog.findViewById(R.id.btn_confirm));
    }

    @Test
    public void sedentaryWindowReachesTheBraceletAndStays() {
        click(openCentre().findViewById(R.id.rlay_sedentaryAlert));
        pickWindow(ShadowDialog.getLatestDialog(), 20, 35);
        // Byte 2 carries the window's start hour. Waiting on it, and not just on a non-null
        // setting, holds the test until the window from this dialog has arrived.
        waitFor(() -> bracelet.getSetting(ZhBracelet.SEDENTARY) != null && bracelet.getSetting(ZhBracelet.SEDENTARY)[2] == 10);

        assertArrayEquals(new byte[]{1, 1, 10, 0, 18, 0}, bracelet.getSetting(ZhBracelet.SEDENTARY));
        assertEquals("10:00-18:00", text(openCentre(), R.id.tv_alertTimeValue));
    }

    @Test
    public void drinkWaterWindowReachesTheBraceletAndStays() {
        click(openCentre().findViewById(R.id.rlay_drinking_water_setting));
        pickWindow(ShadowDialog.getLatestDialog(), 16, 39);
        waitFor(() -> bracelet.getSetting(ZhBracelet.DRINK_WATER) != null && bracelet.getSetting(ZhBracelet.DRINK_WATER)[2] == 8);

        assertArrayEquals(new byte[]{1, 1, 8, 0, 20, 0}, bracelet.getSetting(ZhBracelet.DRINK_WATER));
        assertEquals("08:00-20:00", text(openCentre(), R.id.tv_drinking_water_setting));
    }

    @Test
    public void addedAlarmReachesTheBracelet() {
        DeviceSettingActivity027F centre = openCentre();
        click(centre.findViewById(R.id.rlay_alarm_setting));
        WatchAlarmListActivity list = follow(centre, WatchAlarmListActivity.class);
        click(list.findViewById(R.id.fab_addAlarm));
        WatchAlarmSettingActivity editor = follow(list, WatchAlarmSettingActivity.class);
        NumberPickerView hour = editor.findViewById(R.id.num_picker_hour);
        // The wheel moves two rows down when the hour is below 20 and two rows up otherwise, so
        // the hour always changes from the editor's starting value.
        turn(hour, hour.getValue() < 20 ? 2 : -2);
        click(editor.findViewById(R.id.btn_addTo));
        int minute = ((NumberPickerView) editor.findViewById(R.id.num_picker_minute)).getValue();
        waitFor(() -> bracelet.getSetting(ZhBracelet.ALARMS) != null && bracelet.getSetting(ZhBracelet.ALARMS)[2] == hour.getValue());

        // Only the first four bytes are compared: byte 2 holds the hour and byte 3 the minute,
        // which was read after the save without being turned.
        assertArrayEquals(new byte[]{1, 0, (byte) hour.getValue(), (byte) minute}, Arrays.copyOf(bracelet.getSetting(ZhBracelet.ALARMS), 4));
    }

    @Test
    public void switchedOffAppsAreNotPushedToTheBracelet() {
        DeviceSettingActivity027F centre = openCentre();
        click(centre.findViewById(R.id.rlay_messagePush));
        // This switches off forwarding for the first app only. The second app's notification is
        // still expected to arrive.
        click(follow(centre, MessagePushActivity.class).findViewById(R.id.swbtn_whatsapp));
        NotificationReceiver18 listener = Robolectric.buildService(NotificationReceiver18.class).create().get();

        listener.onNotificationPosted(posted("com.whatsapp", "Ann", "Lunch?"));
        listener.onNotificationPosted(posted("com.facebook.katana", "Cleo", "Liked your run"));

        waitFor(() -> bracelet.getTexts().size() == 1);
        // The one pushed text is "7:", then the app label from resources and ":", then the title
        // and body, each followed by a space.
        assertEquals("7:" + app.app.getString(R.string.msgPush_clientFacebook) + ":Cleo Liked your run ", bracelet.getTexts().get(0));
    }

    private StatusBarNotification posted(String packageName, String title, String text) {
        // The notification is built with the given title and text on channel id push. It is
        // wrapped with notification id 1, no tag, uid and pid 0, this process's user and the
        // current time, so the listener sees it as posted by the given package.
        Notification notification = new Notification.Builder(app.app, "push").setContentTitle(title).setContentText(text)
                .setWhen(System.currentTimeMillis()).build();
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification, Process.myUserHandle(),
                null, System.currentTimeMillis());
    }
}
