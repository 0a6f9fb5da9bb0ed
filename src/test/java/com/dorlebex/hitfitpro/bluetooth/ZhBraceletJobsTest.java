/*
 * Drives the app end to end under Robolectric against a simulated ZhBracelet. Each test gets a
 * fresh ZhBraceletApp from startApp and loads the bracelet with steps, sleep, readings or presses.
 * It then starts and binds the app and checks what reached the database, the screens or the
 * bracelet's own setting bytes. The static helpers click, follow, text, waitFor and idle come from
 * ZhBraceletApp. waitFor polls where results land later, and idle or idleFor run queued
 * main-looper work. stopApp calls app.stop after every test, pass or fail.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.ZhBraceletApp.click;
import static com.dorlebex.hitfitpro.bluetooth.ZhBraceletApp.follow;
import static com.dorlebex.hitfitpro.bluetooth.ZhBraceletApp.idle;
import static com.dorlebex.hitfitpro.bluetooth.ZhBraceletApp.text;
import static com.dorlebex.hitfitpro.bluetooth.ZhBraceletApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.receiver.NotificationReceiver18;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.blood.BloodPressureOxygenActivity;
import com.dorlebex.hitfitpro.main.heartrate.HeartRateActivity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity027F;
import com.dorlebex.hitfitpro.main.sidepage.FindPhoneActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.WatchMeetingListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.WatchMeetingSettingActivity;
import com.dorlebex.hitfitpro.main.sleep.SleepActivity;
import com.melrenia.zhbraceletsdk.device.ZhBracelet;
import com.melrenia.zhbraceletsdk.service.BraceletService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

/**
 * The jobs of the 027F bracelets, from the app's start with a stand-in bracelet in range.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhBraceletJobsTest {
    /**
     * Rebuilt before each test; bracelet is the same object as app.bracelet, so anything put on it
     * before start() is what the first sync reads.
     */
    private ZhBraceletApp app;
    private ZhBracelet bracelet;
    /**
     * Read once per test instance, so y, m and d are today's date as the bracelet calls take it; m
     * is one-based because Calendar.MONTH counts from zero (March gives 2 + 1 = 3).
     */
    private final Calendar now = Calendar.getInstance();
    private final int y = now.get(Calendar.YEAR);
    private final int m = now.get(Calendar.MONTH) + 1;
    private final int d = now.get(Calendar.DAY_OF_MONTH);

    @Before
    public void startApp() {
        app = new ZhBraceletApp();
        bracelet = app.bracelet;
    }

    @After
    public void stopApp() {
        app.stop();
    }

    @Test
    public void bindingTheBraceletConnectsItAndItsDeviceCentreShowsItsFirmware() {
        app.start();
        // Before any bracelet is bound the sync icon is dimmed to 0.4 alpha; the same view is
        // expected at full alpha once bind returns.
        assertEquals(0.4f, app.main.findViewById(R.id.iv_syncData).getAlpha(), 0.01f);

        app.bind();

        assertEquals(DeviceType.DEVICE_027F, BoundDeviceManager.getInstance().getDeviceType());
        assertEquals(ZhBraceletApp.ADDRESS, BoundDeviceManager.getInstance().getDeviceAddress());
        assertEquals(1f, app.main.findViewById(R.id.iv_syncData).getAlpha(), 0.01f);
        click(app.main.findViewById(R.id.rly_main_drawer_device));
        DeviceSettingActivity027F centre = follow(app.main, DeviceSettingActivity027F.class);
        // waitFor polls until the firmware text matches, so the version may be filled in after the
        // centre opens rather than at once.
        waitFor(() -> "1.3.5".equals(text(centre, R.id.firmware_version)));
    }

    @Test
    public void theFirstSyncBringsStepsSleepAndHeartRateToTheDashboardAndDataScreens() {
        // Two hourly walks add up to 1200 + 800 = 2000, the dashboard total, while the 08:00 hour
        // alone is checked through its segment.
        bracelet.walk(y, m, d, 8, 1200);
        bracelet.walk(y, m, d, 9, 800);
        // a night from 23:30 to 06:30: 90 + 195 min light, 120 deep, 15 awake
        bracelet.sleep(y, m, d, 2, 23, 30);
        // Each call starts a state that lasts until the next one. The light and deep spans give 90
        // + 195 + 120 = 405 minutes of sleep, which the dashboard must split into 6 h and 45 min,
        // with the 15 awake minutes kept apart.
        bracelet.sleep(y, m, d, 1, 1, 0);
        bracelet.sleep(y, m, d, 3, 3, 0);
        bracelet.sleep(y, m, d, 2, 3, 15);
        bracelet.sleep(y, m, d, 3, 6, 30);
        bracelet.heartRate(y, m, d, 7, 30, 64);
        // start() returns the app so bind chains onto it; the sync that follows binding pulls
        // everything queued on the bracelet above.
        app.start().bind();

        // Only the steps are waited for; the sleep and heart-rate checks that follow expect the
        // same sync to have stored them by then.
        waitFor(() -> "2000".equals(text(app.main, R.id.tv_step)));
        assertEquals("6", text(app.main, R.id.tv_sleep_hour));
        assertEquals("45", text(app.main, R.id.tv_sleep_min));
        assertEquals(15, DatabaseManager.getInstance().findSleepByDate(DateUtils.getToday()).getAwakeSleepTime());
        assertEquals("64", text(app.main, R.id.tv_heartRate));
        // The test expects segment position 8 to hold the hour-8 walk of 1200 steps, so segment
        // order must follow the hour.
        assertEquals(1200, DatabaseManager.getInstance().findDailyStepsSegments(
                DatabaseManager.getInstance().findDailySteps(DateUtils.getToday()).getId()).get(8).getStepsCount());

        click(app.main.findViewById(R.id.ly_sleep));
        SleepActivity sleep = follow(app.main, SleepActivity.class);
        // The 120 deep minutes are expected to show as a text beginning with "2 ", the hours part.
        waitFor(() -> text(sleep, R.id.deep_sleep_duration).startsWith("2 "));
    }

    @Test
    public void aDaySyncedAgainKeepsTheBraceletsNewHeartRate() {
        bracelet.heartRate(y, m, d, 7, 30, 64);
        app.start().bind();
        // The key matches the 07:30 reading in the store's date-plus-HH:mm:ss form.
        String time = DateUtils.getToday() + " 07:30:00";
        // Waiting for the first stored reading makes sure the first sync is done before the
        // bracelet's value changes.
        waitFor(() -> DatabaseManager.getInstance().findHeartRateByDate(time) != null);

        // Same minute with a new value: the second sync has to overwrite the stored 64, not keep
        // it.
        bracelet.heartRate(y, m, d, 7, 30, 70);
        // the user syncs again later than the six seconds in which a second sync is dropped
        WatchManager.getInstance().lastSyncTime = 0;
        click(app.main.findViewById(R.id.gv_syncData));
        waitFor(() -> DatabaseManager.getInstance().findHeartRateByDate(time).getHeartRate() == 70);
    }

    @Test
    public void settingsReachTheBraceletOnConnectAndFromTheDeviceCentre() throws Exception {
        // These stored preference values are expected to come out as the sedentary and drink-water
        // bytes checked after binding.
        PrefsStore.saveBoolean(app.app, PrefKeys.SEDENTARY_ENABLED, true);
        PrefsStore.saveInt(app.app, PrefKeys.SEDENTARY_START, 18);
        PrefsStore.saveInt(app.app, PrefKeys.SEDENTARY_END, 33);
        PrefsStore.saveBoolean(app.app, PrefKeys.DRINK_WATER_ENABLED, true);
        PrefsStore.saveInt(app.app, PrefKeys.DRINK_WATER_START, 16);
        PrefsStore.saveInt(app.app, PrefKeys.DRINK_WATER_END, 35);
        // 27000 s after midnight is 7.5 h, i.e. 07:30, the hour and minute the alarm bytes carry;
        // true switches the alarm on and "1000001" sets two repeat days.
        DatabaseManager.getInstance().saveAlarm(new Alarm2(ZhBraceletApp.USER, ZhBraceletApp.ADDRESS, "", 27000, 0, true,
                "1000001", "", "", 0, System.currentTimeMillis(), 0));
        app.start().bind();

        // Only year, month and day are compared, since the time part of the clock moves while the
        // test runs; the year is sent as its offset from 2000.
        assertArrayEquals(new byte[]{(byte) (y - 2000), (byte) m, (byte) d}, java.util.Arrays.copyOf(bracelet.getClock(), 3));
        UserProfile user = DatabaseManager.getInstance().getCurrentUser();
        // The user bytes follow the stored profile in order: height, weight, age worked out from
        // the birthday, then 1 when getGender() is true and 0 otherwise.
        assertArrayEquals(new byte[]{(byte) user.getHeight(), (byte) user.getWeight(),
                (byte) DateUtils.calculateAge(user.getBirthday()), (byte) (user.getGender() ? 1 : 0)}, bracelet.getSetting(ZhBracelet.USER));
        assertArrayEquals(new byte[]{0, 0, 0x1f, 0x40}, bracelet.getSetting(ZhBracelet.STEP_GOAL));
        // one alarm: slot 0 at 07:30, its switch and two repeat days packed as DataItem packs them
        assertArrayEquals(new byte[]{1, 0, 7, 30, (byte) 0b11100000, 0}, bracelet.getSetting(ZhBracelet.ALARMS));
        assertArrayEquals(new byte[]{1, 1, 9, 0, 17, 0}, bracelet.getSetting(ZhBracelet.SEDENTARY));
        assertArrayEquals(new byte[]{1, 1, 8, 0, 18, 0}, bracelet.getSetting(ZhBracelet.DRINK_WATER));
        assertArrayEquals(new byte[]{1}, bracelet.getSetting(ZhBracelet.METRIC));
        assertArrayEquals(new byte[]{0}, bracelet.getSetting(ZhBracelet.TWENTY_FOUR_HOUR));
        assertArrayEquals(new byte[]{1}, bracelet.getSetting(ZhBracelet.RAISE_TO_WAKE));
        assertArrayEquals(new byte[]{1}, bracelet.getSetting(ZhBracelet.DO_NOT_DISTURB));

        click(app.main.findViewById(R.id.rly_main_drawer_device));
        DeviceSettingActivity027F centre = follow(app.main, DeviceSettingActivity027F.class);
        // Each tap flips a value already sent on connect: do-not-disturb and raise-to-wake go from
        // 1 to 0, and the time-format dialog's top choice sets the 24-hour byte to 1.
        click(centre.findViewById(R.id.swbtn_Disturb));
        click(centre.findViewById(R.id.swbtn_turnWristLigh));
        click(centre.findViewById(R.id.rlay_timeFormat));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_tipTop));
        // Only the last change is waited for; the two earlier ones are then checked without
        // waiting.
        waitFor(() -> bracelet.getSetting(ZhBracelet.TWENTY_FOUR_HOUR)[0] == 1);
        assertArrayEquals(new byte[]{0}, bracelet.getSetting(ZhBracelet.DO_NOT_DISTURB));
        assertArrayEquals(new byte[]{0}, bracelet.getSetting(ZhBracelet.RAISE_TO_WAKE));

        click(centre.findViewById(R.id.rlay_schedule_setting));
        WatchMeetingListActivity meetings = follow(centre, WatchMeetingListActivity.class);
        click(meetings.findViewById(R.id.fab_addAlarm));
        WatchMeetingSettingActivity meeting = follow(meetings, WatchMeetingSettingActivity.class);
        // Confirming both pickers unchanged keeps their preset date and time; leaving the editor
        // with back must store the entry and send it to the bracelet.
        click(meeting.findViewById(R.id.rlay_date_method));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        click(meeting.findViewById(R.id.rlay_hourOrMin_method));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        meeting.onBackPressed();
        waitFor(() -> bracelet.getSetting(ZhBracelet.SCHEDULE)[0] == 1);
        Calendar at = Calendar.getInstance();
        // The expected bytes are built from the stored reminder time, kept in seconds, so the test
        // needs no fixed date.
        at.setTimeInMillis(DatabaseManager.getInstance().findInactiveAlarms().get(0).getReminderTime() * 1000);
        assertArrayEquals(new byte[]{1, (byte) (at.get(Calendar.YEAR) - 2000), (byte) (at.get(Calendar.MONTH) + 1),
                (byte) at.get(Calendar.DAY_OF_MONTH), (byte) at.get(Calendar.HOUR_OF_DAY), (byte) at.get(Calendar.MINUTE)},
                bracelet.getSetting(ZhBracelet.SCHEDULE));

        // The listener service is built directly and handed a notification, without going through
        // system delivery.
        NotificationReceiver18 listener = Robolectric.buildService(NotificationReceiver18.class).create().get();
        Notification chat = new Notification.Builder(app.app, "chat").setContentTitle("Ann").setContentText("Lunch?")
                .setWhen(System.currentTimeMillis()).build();
        listener.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 7, null, 0, 0, chat,
                Process.myUserHandle(), null, System.currentTimeMillis()));
        waitFor(() -> bracelet.getTexts().size() == 1);
        // The forwarded text joins a numeric prefix, the app's WhatsApp label, the title and the
        // body, with a trailing space.
        assertEquals("6:" + app.app.getString(R.string.msgPush_clientWhatsApp) + ":Ann Lunch? ", bracelet.getTexts().get(0));
    }

    @Test
    public void heartRateAndBloodPressureAreMeasuredOnRequest() {
        app.start().bind();
        click(app.main.findViewById(R.id.ly_heart_rate));
        HeartRateActivity heart = follow(app.main, HeartRateActivity.class);
        click(heart.findViewById(R.id.rlay_detailed));
        // The pulse is set before start so the measurement has a value to report.
        bracelet.setPulse(81);
        click(heart.findViewById(R.id.btn_start));
        assertTrue(bracelet.isMeasuring());
        // Twelve simulated seconds let the timed measurement run on the main looper before it is
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // Pressing start again while measuring asks for confirmation; confirming ends the
        // measurement, which must store exactly one reading for today.
        click(heart.findViewById(R.id.btn_start));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm));
        waitFor(() -> !bracelet.isMeasuring());
        assertEquals(1, DatabaseManager.getInstance().findHeartRatesOfDay(DateUtils.getToday()).size());

        // Set before the blood screen opens so its measurement returns 126 over 84; the stored
        // value is expected as "84,126", the lower number first.
        bracelet.setBloodPressure(126, 84);
        heart.finish();
        click(app.main.findViewById(R.id.ly_blood));
        BloodPressureOxygenActivity blood = follow(app.main, BloodPressureOxygenActivity.class);
        Fragment pressure = blood.getSupportFragmentManager().findFragmentByTag(BloodPressureOxygenActivity.TAG_PRESSURE_DAY);
        click(pressure.getView().findViewById(R.id.btn_start));
        assertTrue(bracelet.isMeasuring());
        // The list gains its row once the result is in, and by then the bracelet must have stopped
        // measuring.
        waitFor(() -> ((ListView) pressure.getView().findViewById(R.id.blood_list)).getCount() == 1);
        assertEquals("84,126", DatabaseManager.getInstance().findLatestBloodType1().getValue());
        assertFalse(bracelet.isMeasuring());
    }

    @Test
    public void aDroppedLinkComesBackButUnbindingLetsTheBraceletGo() {
        app.start().bind();
        // Held across the drop so the same service instance is checked both for the lost link and
        // the regained one.
        BraceletService service = HitFitApplication.getInstance().getZhBraceletService();
        bracelet.dropLink();
        // Running queued work delivers the drop, so the service reports the link lost before any
        // reconnect.
        idle();
        assertFalse(service.isConnected());
        waitFor(() -> service.isConnected() && bracelet.isLinked());
        // Lets pending reconnect work settle before the unbind flow starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        click(app.main.findViewById(R.id.rly_main_drawer_device));
        DeviceSettingActivity027F centre = follow(app.main, DeviceSettingActivity027F.class);
        click(centre.findViewById(R.id.rlay_unpaird));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm));
        // Five simulated seconds give the unbind time to disconnect; afterwards neither side may
        // hold a link and no device may be bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(service.isConnected());
        assertFalse(bracelet.isLinked());
        assertFalse(BoundDeviceManager.getInstance().isBound());
    }

    @Test
    public void theBraceletFindsThePhoneAndWorksTheShutter() {
        app.start().bind();
        bracelet.pressFindPhone();
        idle();
        // The bracelet's find-phone press must start FindPhoneActivity from the application
        // context and set the vibrator going.
        Intent found = shadowOf(app.app).getNextStartedActivity();
        assertEquals(FindPhoneActivity.class.getName(), found.getComponent().getClassName());
        assertTrue(shadowOf((Vibrator) app.app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // A front camera is registered so the mirror screen has a camera to open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        click(app.main.findViewById(R.id.rly_main_drawer_device));
        DeviceSettingActivity027F centre = follow(app.main, DeviceSettingActivity027F.class);
        click(centre.findViewById(R.id.rlay_photo_switch));
        // Camera mode has to be on at the bracelet before the mirror opens; the shutter press must
        // then write one picture into the public Pictures folder.
        waitFor(() -> bracelet.isCameraMode());
        follow(centre, MirrorActivity.class);
        bracelet.pressShutter();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // listFiles returns null while the folder does not exist, hence the null check before the
        // count.
        waitFor(() -> pictures.listFiles() != null && pictures.listFiles().length == 1);
    }
}
