package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.TextWatchApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.dorlebex.hitfitpro.common.receiver.NotificationCache;
import com.dorlebex.hitfitpro.common.receiver.NotificationReceiver18;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.media.remotecamera.RemoteCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneToWatchJobsTest {

    private TextWatchApp app;

    @After
    public void tearDown() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void watchOpensTheCameraTakesAPictureAndClosesIt() {
        // start(true).synced() returns the app only once it is connected and synced, so the watch
        // commands below find a ready app.
        app = new TextWatchApp("028", "DW_028_").start(true).synced();
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

        app.watch.camera("LAUNCH");
        // LAUNCH makes the app start the camera screen; waitFor polls until that start is
        // recorded, and the screen is then built from the recorded intent.
        waitFor(() -> shadowOf(app.app).peekNextStartedActivity() != null);
        ActivityController<RemoteCamera> camera = Robolectric.buildActivity(RemoteCamera.class,
                shadowOf(app.app).getNextStartedActivity()).setup();
        assertEquals("START 1", app.watch.getCameraState());
        app.watch.camera("CAPTURE");
        // The capture must write exactly one file into DCIM/Camera; listFiles returns null when
        // the folder is missing, which fails the test.
        assertEquals(1, pictures.listFiles().length);
        app.watch.camera("EXIT");

        assertTrue(camera.get().isFinishing());
        camera.pause();
        // The state the watch last received stays START 1 through the exit and the pause of the
        // finishing screen.
        assertEquals("START 1", app.watch.getCameraState());
    }

    @Test
    public void watchDrivesTheMusicAndHearsTheTitle() {
        app = new TextWatchApp("028", "DW_028_").start(true).synced();
        AudioManager audio = (AudioManager) app.app.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 5, so the two music commands must produce a media-next key as the first
        // dispatched key event and one volume step up to 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        app.watch.music(7);
        app.watch.music(5);
        app.app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("track", "Blue Train").putExtra("playing", true));
        // The broadcast is delivered on the main looper; idle runs the receiver, which must pass
        // the title and playing flag to the watch.
        shadowOf(Looper.getMainLooper()).idle();

        List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(0).getKeyCode());
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Blue Train", app.watch.getNowPlaying());
        assertTrue(app.watch.isPlaying());
    }

    @Test
    public void notificationsCallsAndMessagesReachTheWatch() {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        // rows is static and outlives a test, so it is cleared before this test's messages are
        // added.
        SmsInbox.rows.clear();
        // Message 11 is already in the inbox when the app starts, so it counts as old and must
        // never be sent.
        SmsInbox.rows.add(new Object[]{11L, "+41790000001", "old message"});
        app = new TextWatchApp("028", "DW_028_").start(true).synced();
        NotificationReceiver18 listener = Robolectric.buildService(NotificationReceiver18.class).create().get();

        listener.onNotificationPosted(chat(42, "Anna", "See you at six"));
        // The watch keeps notifications by id; this one must start with the code 10004 and the
        // chat package.
        assertTrue(app.watch.getNotifications().get(42).startsWith("10004\ncom.whatsapp\n"));
        app.watch.notificationEvent("ACTION 0 42");
        // The watch's action makes the app start a service; that intent is handed to the listener
        // by hand, and after idle the notification cache must be empty.
        listener.onStartCommand(shadowOf(app.app).getNextStartedService(), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NotificationCache.getInstance().getList().isEmpty());
        app.watch.notificationEvent("BLOCK 10004");
        // BLOCK with the same code as the chat notification must turn off the saved push switch
        // for WhatsApp.
        assertFalse(PrefsStore.getBoolean(app.app, PrefKeys.PUSH_WHATSAPP, true));

        TelephonyManager phone = (TelephonyManager) app.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+41790000002");
        shadowOf(Looper.getMainLooper()).idle();
        // A ringing call must add exactly one call notification, prefixed 10001, and going idle
        // must remove it again.
        assertEquals(1, calls(app.watch.getNotifications().values()));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls(app.watch.getNotifications().values()));

        // The new message goes to index 0 because the inbox lists newest first; notifyChange wakes
        // the app's observer.
        SmsInbox.rows.add(0, new Object[]{12L, "+41790000003", "new message"});
        app.app.getContentResolver().notifyChange(Uri.parse("content://sms"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10000\ncom.android.mms\n+41790000003\n+41790000003\nnew message",
                app.watch.getNotifications().get(12));
        // Only the newest message is sent: id 12 with the number in both sender fields, while the
        // old id 11 never appears.
        assertNull(app.watch.getNotifications().get(11));
    }

    private static int calls(Collection<String> shown) {
        int calls = 0;
        for (String notification : shown) {
            // Call notifications are recognised by their 10001 prefix; every other notification
            // counts as zero.
            calls += notification.startsWith("10001\n") ? 1 : 0;
        }
        return calls;
    }

    private StatusBarNotification chat(int id, String title, String text) {
        Notification notification = new Notification.Builder(app.app, "chat")
                .setContentTitle(title).setContentText(text).setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setWhen(System.currentTimeMillis()).build();
        return new StatusBarNotification("com.whatsapp", "com.whatsapp", id, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    /** The phone's SMS store: _id, address and body of each message, newest first. */
    public static class SmsInbox extends ContentProvider {
        /**
         * Shared by every instance the provider framework creates and by every test, so each test
         * must set it up itself.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The query ignores projection, selection and sort order and always returns every row
            // in list order with these three columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address", "body"});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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
}
