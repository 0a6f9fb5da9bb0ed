/*
 * Reaches two developer screens with a TextWatchApp whose watch records every command it receives.
 * The first opens TestBluetoothIOActivity from MainActivity's back-door row, shown only while the
 * static DOOR_PERMISSION is true, and checks that it adds today's step record and sends a raw
 * command. The second builds TestAct directly, sends pedometer commands and pushes a watch face
 * assembled from PNGs written into the cache. tearDown ends whichever screen was built, clears the
 * static flag and stops the app.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.TextWatchApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBluetoothIOActivity;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.test.TestAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeveloperScreensTest {

    private TextWatchApp app;
    /**
     * Assigned right after a screen is built, so tearDown ends it; stays null when a test fails
     * before then.
     */
    private ActivityController<?> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        // The flag is static and outlives the test, so it is cleared for tests that expect the row
        // hidden.
        MainActivity.DOOR_PERMISSION = false;
        app.stop();
    }

    @Test
    public void backDoorRowOpensTheBluetoothTestScreenWhichInjectsRecordsAndSendsRawCommands() {
        app = new TextWatchApp("028", "DW_028_");
        // Set before start, so the MainActivity built during start sees it.
        MainActivity.DOOR_PERMISSION = true;
        app.start(true).synced();
        View backDoor = app.main.get().findViewById(R.id.rlay_back_door_yo);
        assertEquals(View.VISIBLE, backDoor.getVisibility());

        backDoor.performClick();
        Intent next = shadowOf(app.main.get()).getNextStartedActivity();
        ActivityController<TestBluetoothIOActivity> controller = Robolectric.buildActivity(TestBluetoothIOActivity.class, next).setup();
        screen = controller;
        TestBluetoothIOActivity testScreen = controller.get();

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // Absent before the tap and present after, with no waiting: the button stores the record
        // synchronously.
        assertNull(DatabaseManager.getInstance().findDailySteps(today));
        testScreen.findViewById(R.id.main2_btn_get_daily_steps).performClick();
        assertNotNull(DatabaseManager.getInstance().findDailySteps(today));

        // Counted before the tap, so the first new command lands at index sent.
        int sent = app.watch.getReceived().size();
        testScreen.findViewById(R.id.main2_tv_1).performClick();
        waitFor(() -> app.watch.getReceived().size() > sent);
        assertEquals("GET,10", app.watch.getReceived().get(sent));
        assertEquals("KCT_PEDOMETER kct_pedometer 0 0 6 \tGET,10",
                ((TextView) testScreen.findViewById(R.id.main2_tv_2)).getText().toString());
    }

    @Test
    public void testScreenSendsRawPedometerCommandsAndAWatchFaceFromTheCacheWithItsProgress() throws IOException {
        app = new TextWatchApp("028", "DW_028_").start(true).synced();
        File dialDir = new File(app.app.getCacheDir(), "dial");
        dialDir.mkdirs();
        // Five 6 by 6 images, one per part name; the pushed face becomes elements tagged 1 to 5 of
        // dial 1.
        for (String part : new String[]{"preview", "clock_bg", "hour_hand", "minute_hand", "second_hand"}) {
            Bitmap image = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
            image.eraseColor(0xFF405060);
            try (FileOutputStream out = new FileOutputStream(new File(dialDir, part + ".png"))) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ActivityController<TestAct> controller = Robolectric.buildActivity(TestAct.class).setup();
        screen = controller;
        TestAct testScreen = controller.get();

        int sent = app.watch.getReceived().size();
        // ButterKnife takes one click per main-looper turn
        for (int button : new int[]{R.id.button2, R.id.button3, R.id.button6}) {
            testScreen.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits for the last command's effect, so all three have been received before the slice is
        // checked.
        waitFor(() -> "18,30,6,30".equals(app.watch.getSetting(50)));
        List<String> received = app.watch.getReceived();
        assertEquals(List.of("GET,50", "GET,51,1", "SET,50,18,30,6,30"), received.subList(sent, sent + 3));

        testScreen.findViewById(R.id.button8).performClick();
        TextView printArea = testScreen.findViewById(R.id.print_area);
        // Read straight after the click, before the watch has replied to anything.
        assertEquals("进度 0 %", printArea.getText().toString());
        // Waits for the fifth element and for the watch to go idle, so no reply is still pending
        // when the text is read.
        waitFor(() -> app.watch.getDialElement("1,5") != null && app.watch.isIdle());
        for (int tag = 1; tag <= 5; tag++) {
            assertNotNull(app.watch.getDialElement("1," + tag));
        }
        // four replies report progress; the fifth, to the last element, finishes the transfer
        assertEquals("进度 80 %", printArea.getText().toString());
    }
}
