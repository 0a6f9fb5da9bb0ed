/*
 * Checks rules the text-protocol handlers apply to watch replies, fed as split field arrays. Each
 * array starts with a command word and a code, followed by one record per entry with its fields
 * separated by '|'. Each test builds a TextWatchApp for a given family and note, and tearDown
 * stops it. The tests cover how the bound device type follows the stored note, the cut-off for old
 * synced records, how awake time follows from the sleep window, and the replacement of a re-synced
 * heart rate.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.dao.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.mediatek.wearable.WearableManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TextProtocolRulesTest {

    /**
     * The watch writes dates without padding, for example 2030-3-5; steps and sleep are looked up
     * by the padded form, while heart rates keep the watch's form in their time key.
     */
    private static final SimpleDateFormat WATCH_DATE = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH);
    private static final SimpleDateFormat PADDED_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    private TextWatchApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theNoteNamesTheFamilyAndTheWatchNameOnlyStandsInWithoutOne() {
        app = new TextWatchApp("028", "DW_028_V1.0.3");
        // A 028 note binds the 028 type and makes WatchCommandSender the device IO.
        assertEquals(DeviceType.DEVICE_028, BoundDeviceManager.getInstance().getDeviceType());
        assertTrue(WatchManager.getInstance().getDeviceIo() instanceof WatchCommandSender);

        // With the defaults cleared, a device saved with an empty note resolves to DEVICE_M1.
        DatabaseManager.getInstance().clearDefaultDevices();
        DatabaseManager.getInstance().saveDevice(new Activity2("AA:BB:CC:00:00:02", TextWatchApp.USER, "iConnect Pro",
                "DemoWatch", "", true, null, null, "", 0L, 0L, 0L));
        BoundDeviceManager.getInstance().reloadBindedDeviceInfo();
        assertEquals(DeviceType.DEVICE_M1, BoundDeviceManager.getInstance().getDeviceType());

        // Choosing device code 12 and binding the selected watch writes the note "DW_027S_", and
        // the bound type follows that note.
        DeviceManager.getInstance().setDeviceCode(12);
        DeviceManager.getInstance().onDeviceSelected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:00:27:05"));
        DeviceManager.getInstance().onBindSuccess();
        assertEquals("DW_027S_", DatabaseManager.getInstance().findDefaultDevice().getNote());
        assertEquals(DeviceType.DEVICE_027S, BoundDeviceManager.getInstance().getDeviceType());
    }

    @Test
    public void recordsOlderThan31DaysAreLeftOut() {
        app = new TextWatchApp("028", "DW_028_");
        // The wearable manager is connected to the app's address and the main looper run before
        // any reply is fed in.
        WearableManager.getInstance().setRemoteDevice(TextWatchApp.ADDRESS);
        WearableManager.getInstance().connect();
        shadowOf(Looper.getMainLooper()).idle();
        // the sleep window as the watch's device information left it
        HitFitApplication.getInstance().getSession().setSleepStartTime("22:00");
        HitFitApplication.getInstance().getSession().setSleepEndTime("07:00");
        Calendar day = Calendar.getInstance();
        String today = WATCH_DATE.format(day.getTime());
        String todayPadded = PADDED_DATE.format(day.getTime());
        // Forty days back lies past the 31-day limit, so these records must be dropped.
        day.add(Calendar.DATE, -40);
        String old = WATCH_DATE.format(day.getTime());
        String oldPadded = PADDED_DATE.format(day.getTime());
        WristbandCommands handler = WatchManager.getInstance().getDeviceIo();

        // Each reply holds one old record and one of today; only today's may be stored.
        handler.onDailySteps(new String[]{"GET", "10", old + "|4000|30000|1500|40", today + "|5000|40000|2000|50"});
        handler.onDailySleeps(new String[]{"GET", "12", old + "|02:00|05:00", today + "|02:00|05:00"});
        handler.onHeartRateRecords(new String[]{"GET", "14", old + " 08:00:00|70", today + " 08:00:00|72"});

        DatabaseManager db = DatabaseManager.getInstance();
        assertNull(db.findDailySteps(oldPadded));
        assertEquals(5000, db.findDailySteps(todayPadded).getTotalSteps());
        assertNull(db.findSleepByDate(oldPadded));
        assertNotNull(db.findSleepByDate(todayPadded));
        // The heart-rate key keeps the unpadded date, so the old reading is looked up by that
        // form.
        assertNull(db.findHeartRateByDate(old + " 08:00:00"));
        assertEquals(72, db.findHeartRateByDate(today + " 08:00:00").getHeartRate());
    }

    @Test
    public void eachNightIsAwakeForWhatItsSleepLeavesOfTheWindow() {
        app = new TextWatchApp("019PRO", "DW_019PRO_");
        UserProfile session = HitFitApplication.getInstance().getSession();
        session.setSleepStartTime("22:00");
        session.setSleepEndTime("07:00");
        // Each record carries two h:mm durations that add up to the night's sleep; the two nights
        // arrive newest first.
        String[] nights = {"GET", "12", "2030-3-5|02:30|04:30", "2030-3-4|01:40|05:00"};

        // Both handlers get the same nights in turn, and each must store the same awake times.
        for (BluetoothDataHandler handler : new BluetoothDataHandler[]{new BluetoothDataHandler2(), new BraceletDataHandler()}) {
            handler.onDailySleeps(nights);
            // The 22:00 to 07:00 window is 540 minutes; 02:30 and 04:30 give 150 + 270 = 420
            // asleep, so 120 awake.
            assertEquals(540 - 420, DatabaseManager.getInstance().findSleepByDate("2030-03-05").getAwakeSleepTime());
            // 01:40 and 05:00 give 100 + 300 = 400 asleep, so 540 - 400 = 140 awake.
            assertEquals(540 - 400, DatabaseManager.getInstance().findSleepByDate("2030-03-04").getAwakeSleepTime());
        }
    }

    @Test
    public void aHeartRateSyncedAgainReplacesTheStoredReading() {
        app = new TextWatchApp("019PRO", "DW_019PRO_");
        String time = WATCH_DATE.format(Calendar.getInstance().getTime()) + " 08:00:00";

        // Each of the three handlers must replace the stored reading, not keep the first one.
        for (BluetoothDataHandler handler : new BluetoothDataHandler[]{new WatchCommandSender(), new BluetoothDataHandler2(), new BraceletDataHandler()}) {
            handler.onHeartRateRecords(new String[]{"GET", "14", time + "|72"});
            handler.onHeartRateRecords(new String[]{"GET", "14", time + "|80"});
            assertEquals(80, DatabaseManager.getInstance().findHeartRateByDate(time).getHeartRate());
        }
    }
}
