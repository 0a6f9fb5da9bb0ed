/*
 * Drives the phone-alarm feature end to end under Robolectric. The drawer opens the alarm list,
 * and two alarms are added through the setting, label and ringtone screens. The test then checks
 * the database rows, the list rows, the AlarmManager schedule and the ringing screen. SongStore
 * acts as the media store, so the ringtone and local-music screens have exactly one song to offer,
 * and addAlarm is the shared path for filling in one alarm. Each screen is built from the intent
 * the previous screen started, so the order of taps matters: an activity exists only once the tap
 * that starts it has been followed.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.main.sidepage.alarm.service.ClockAlarmActivity;
import com.dorlebex.hitfitpro.main.sidepage.alarm.ui.AlarmListActivity;
import com.dorlebex.hitfitpro.main.sidepage.alarm.ui.AlarmSettingActivity;
import com.dorlebex.hitfitpro.main.sidepage.alarm.ui.LabelActivity;
import com.dorlebex.hitfitpro.main.sidepage.alarm.ui.LocalMusicActivity;
import com.dorlebex.hitfitpro.main.sidepage.alarm.ui.RingtoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneAlarmTest {

    /** The media store: one song, and one alarm tone for RingtoneManager's alarm query. */
    public static class SongStore extends ContentProvider {
        /**
         * Returning true reports the provider ready; it has nothing to load.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only a query whose selection mentions "is_alarm" gets the alarm tone titled "Beep";
            // every other query, such as the local-music listing, gets "Morning Song".
            boolean alarm = selection != null && selection.contains("is_alarm");
            // With no projection the row carries just the title and data columns, so a caller that
            // asks for everything still finds both.
            String[] columns = projection != null ? projection
                    : new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA};
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String title = alarm ? "Beep" : "Morning Song";
                // Each requested column is filled by its name: _ID gets 1, DATA the song path,
                // TITLE_KEY the lower-cased title, and any other column the title itself; for
                // example, an alarm query projecting _ID and TITLE gets the row 1, "Beep".
                row[i] = columns[i].equals(MediaStore.Audio.Media._ID) ? (Object) 1
                        : columns[i].equals(MediaStore.Audio.Media.DATA) ? "/sdcard/Music/morning.mp3"
                        : columns[i].equals(MediaStore.Audio.Media.TITLE_KEY) ? title.toLowerCase() : title;
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            // Exactly one row comes back whatever the URI or selection, which is why the song list
            // later waits for an item count of 1.
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The store is read-only for the test: type lookups, inserts, deletes and updates all
            // report that nothing was done.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Adds an alarm from the list's add button: the pickers turned by the given rows, the days' buttons, a label. */
    private static ActivityController<AlarmSettingActivity> addAlarm(ActivityController<AlarmListActivity> list, int hour, int minute,
                                                 String label, int... days) {
        // The add button only records a start intent; the setting screen exists once it is built
        // from that intent below.
        SidePageApp.click(list.get().findViewById(R.id.fab_addAlarm));
        ActivityController<AlarmSettingActivity> setting = Robolectric.buildActivity(AlarmSettingActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup();
        AlarmSettingActivity screen = setting.get();
        // The pickers are tapped that many rows below their centre rather than set directly, so
        // the value goes through the screen's own touch handling; the test expects 7 and 30 rows
        // on a fresh screen to give 07:30.
        SidePageApp.turn(screen.findViewById(R.id.num_picker_hour), hour);
        SidePageApp.turn(screen.findViewById(R.id.num_picker_minute), minute);
        for (int day : days) {
            SidePageApp.click(screen.findViewById(day));
        }
        SidePageApp.click(screen.findViewById(R.id.rlay_label));
        // The label is typed and confirmed on the label screen, which is built from the setting
        // screen's started intent.
        LabelActivity labelScreen = SidePageApp.follow(screen, LabelActivity.class);
        ((EditText) labelScreen.findViewById(R.id.edt_userEmail)).setText(label);
        SidePageApp.click(labelScreen.findViewById(R.id.btn_confirm));
        // Pausing and resuming runs the setting screen's resume path, after which the label
        // confirmed on the other screen must be on show.
        setting.pause().resume();
        assertEquals(label, ((TextView) screen.findViewById(R.id.tv_label)).getText().toString());
        // The controller is returned, not just the activity, so callers can cycle the screen's
        // lifecycle again, as the ringtone step does.
        return setting;
    }

    @Test
    public void alarmsAddedFromTheDrawerAreStoredListedScheduledAndRingWithTheirLabel() {
        // start() runs the start page into MainActivity, whose drawer row opens the alarm list.
        SidePageApp app = new SidePageApp().start();
        // External storage is reported as mounted before any screen reads the song store.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers SongStore under the media store's authority, so MediaStore URIs queried
        // through the content resolver reach it.
        Robolectric.setupContentProvider(SongStore.class, MediaStore.AUTHORITY);
        // Every data source is given 60000 ms of length and no preparation delay;
        // ShadowMediaPlayer rejects a data source it has no media info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        SidePageApp.click(app.main.findViewById(R.id.iv_alarmEnter));
        // MainActivity only records the intent; the list screen is built from it once its target
        // class has been checked.
        Intent open = shadowOf(app.main).getNextStartedActivity();
        assertEquals(AlarmListActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<AlarmListActivity> list = Robolectric.buildActivity(AlarmListActivity.class, open).setup();
        // First alarm: 07:30 on Monday and Wednesday, labelled "Run".
        ActivityController<AlarmSettingActivity> setting = addAlarm(list, 7, 30, "Run", R.id.btn_mon, R.id.btn_wed);
        AlarmSettingActivity screen = setting.get();

        SidePageApp.click(screen.findViewById(R.id.rlay_ringtone));
        RingtoneActivity ringtones = SidePageApp.follow(screen, RingtoneActivity.class);
        SidePageApp.click(ringtones.findViewById(R.id.rlay_localRingtone));
        LocalMusicActivity music = SidePageApp.follow(ringtones, LocalMusicActivity.class);
        RecyclerView songs = music.findViewById(R.id.rlv_localMusic);
        // The song list fills off the main thread, so the looper runs until the adapter holds
        // SongStore's single row.
        SidePageApp.waitFor(() -> songs.getAdapter().getItemCount() == 1);
        // Robolectric does not lay the list out by itself; measuring it and laying it out in a
        // 1000 by 1000 box creates the row view that getChildAt(0) returns.
        songs.measure(0, 0);
        songs.layout(0, 0, 1000, 1000);
        SidePageApp.click(songs.getChildAt(0));
        SidePageApp.click(music.findViewById(R.id.iv_back));
        // Back from the music screen, the setting screen is paused and resumed so the picked
        // song's title is shown for the assertion.
        setting.pause().resume();
        assertEquals("Morning Song", ((TextView) screen.findViewById(R.id.tv_ringTitle)).getText().toString());
        SidePageApp.click(screen.findViewById(R.id.btn_addTo));
        assertTrue(screen.isFinishing());
        // The list goes through stop and restart before the second add, taking the same path as
        // when the user comes back to it.
        list.pause().stop().restart().resume();
        // Second alarm: 09:45 on Saturday and Sunday, labelled "Swim"; no ringtone is picked for
        // it.
        screen = addAlarm(list, 9, 45, "Swim", R.id.btn_sat, R.id.btn_sun).get();
        SidePageApp.click(screen.findViewById(R.id.btn_addTo));

        // Alarms come back in the order they were added. The repeat string lists Monday and
        // Wednesday as "1,3", and the reminder time is seconds after midnight: 7 × 3600 + 30 × 60
        // = 27000 for 07:30, and 9 × 3600 + 45 × 60 = 35100 for 09:45.
        List<Alarm2> stored = DatabaseManager.getInstance().findPhoneAlarms();
        assertEquals(2, stored.size());
        assertEquals("Run", stored.get(0).getMessage());
        assertEquals("1,3", stored.get(0).getRepeat());
        assertEquals(7 * 3600 + 30 * 60, stored.get(0).getReminderTime());
        assertEquals("Morning Song", stored.get(0).getRingtoneName());
        assertEquals(9 * 3600 + 45 * 60, stored.get(1).getReminderTime());

        // The list is cycled again so it shows both stored alarms, then laid out by hand so that
        // both rows exist as child views.
        list.pause().stop().restart().resume();
        RecyclerView rows = list.get().findViewById(R.id.rlv_alarmList);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(2, rows.getChildCount());
        assertEquals("07:30", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_alarmTime)).getText().toString());
        assertEquals("Mon Wed", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_alarmDays)).getText().toString());
        assertEquals("Swim", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_alarmLabel)).getText().toString());

        // The alarm service's shadow holds what the app scheduled. Each entry becomes "day-of-week
        // hour:minute"; for example, a Monday 07:30 alarm gives Calendar.MONDAY followed by "
        // 7:30".
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.app.getSystemService(Context.ALARM_SERVICE));
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // Every trigger must lie after the current time.
            assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
            times.add(at.get(Calendar.DAY_OF_WEEK) + " " + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        }
        // One schedule per repeat day: all four expected strings must be present, and nothing
        // else, since the list has exactly four entries.
        assertTrue(times.toString(), times.containsAll(List.of(Calendar.MONDAY + " 7:30", Calendar.WEDNESDAY + " 7:30",
                Calendar.SATURDAY + " 9:45", Calendar.SUNDAY + " 9:45")) && times.size() == 4);

        // The earliest schedule is fired, and its time is kept first. Firing takes it out of the
        // shadow's list, so the count of four below shows that the app scheduled a replacement.
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        Calendar firstAt = Calendar.getInstance();
        firstAt.setTimeInMillis(first.getTriggerAtMs());
        alarms.fireAlarm(first);
        SidePageApp.idle();
        // The ring screen is started from the application context, so its intent is read from the
        // application's shadow rather than an activity's.
        Intent ring = shadowOf(app.app).getNextStartedActivity();
        assertEquals(ClockAlarmActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals(4, alarms.getScheduledAlarms().size());
        long week = 7L * 24 * 3600 * 1000;
        // One schedule must lie at least a week minus one minute ahead: the fired day's next
        // occurrence. The minute allows for time passing while the test runs.
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(a -> a.getTriggerAtMs() > System.currentTimeMillis() + week - 60000));

        // Building the ring screen from the fired intent is expected to start the vibrator and
        // show a dialog carrying the alarm's label.
        ClockAlarmActivity clock = Robolectric.buildActivity(ClockAlarmActivity.class, ring).setup().get();
        Vibrator vibrator = (Vibrator) clock.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The earliest alarm is the one that rang: a trigger at 7 o'clock means the
        // Monday/Wednesday "Run" alarm, otherwise "Swim".
        assertEquals(firstAt.get(Calendar.HOUR_OF_DAY) == 7 ? "Run" : "Swim",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Confirming the dialog must stop the vibration and finish the ring screen.
        SidePageApp.click(dialog.findViewById(R.id.dialog_confirm));
        assertFalse(shadowOf(vibrator).isVibrating());
        assertTrue(clock.isFinishing());
    }
}
