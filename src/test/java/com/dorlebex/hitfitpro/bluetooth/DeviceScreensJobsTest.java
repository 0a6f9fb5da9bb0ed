/*
 * Runs jobs from the device centre and the personalised-dial screen against a TextWatchApp whose
 * watch records settings, names and dial elements. open taps a row on MainActivity and builds the
 * screen it starts; pushFirstFace picks a list's first face, confirms and waits for 100%.
 * assertKept re-encodes each shipped asset at PNG quality 50 and compares the bytes with what the
 * watch stored. One test starts the app unconnected and waits out the transfer timeout instead.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.TextWatchApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.PersonalizedialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensJobsTest {

    private TextWatchApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void deviceCentreRenamesTheWatchAndSetsTheSedentaryAlert() {
        app = new TextWatchApp("028", "DW_028_").start(true).synced();
        DeviceSettingActivity centre = open(R.id.rly_main_drawer_device, DeviceSettingActivity.class);

        centre.findViewById(R.id.rlay_edtBlueTooth).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edt_userName)).setText("Runner");
        // Checked right after the click: the new name reaches the watch and the session without
        // waiting.
        rename.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Runner", app.watch.getName());
        assertEquals("Runner", HitFitApplication.getInstance().getSession().getBluetoothDeviceName());
        // A main-looper turn between taps lets the next click through.
        shadowOf(Looper.getMainLooper()).idle();

        centre.findViewById(R.id.rlay_sedentaryAlert).performClick();
        Dialog sedentary = ShadowDialog.getLatestDialog();
        ((SwitchButton) sedentary.findViewById(R.id.swbtn_sedentary)).setChecked(true);
        sedentary.findViewById(R.id.btn_confirm).performClick();
        // The alert setting arrives asynchronously, so it is polled.
        waitFor(() -> "30".equals(app.watch.getSetting(12)));
    }

    @Test
    public void shippedAnalogThenDigitalFaceReachTheWatchImageForImage() throws IOException {
        app = new TextWatchApp("028", "DW_028_").start(true).synced();
        PersonalizedialActivity dials = open(R.id.rly_main_drawer_dial, PersonalizedialActivity.class);
        String complete = dials.getString(R.string.dial_progressComplete);

        Dialog progress = pushFirstFace(dials, R.id.rv_luminous);
        // Dial 1's five elements come from asset folder 0, tagged 1 to 5 in the listed order.
        assertKept("1", 0, "preview", "clock_bg", "hour_hand", "minute_hand", "second_hand");
        assertEquals(complete, ((TextView) progress.findViewById(R.id.tv_cancel)).getText().toString());

        progress = pushFirstFace(dials, R.id.rv_big_numbers);
        assertEquals("33,2621485,7274541,4653183,9306239,0", app.watch.getSetting(36));
        // Thirteen parts, tags 1 to 13, from asset folder 32 under dial 33.
        assertKept("33", 32, "preview", "clock_bg", "zero", "one", "two", "three", "four", "five", "six", "seven",
                "eight", "nine", "colon");
        assertEquals(complete, ((TextView) progress.findViewById(R.id.tv_cancel)).getText().toString());
    }

    @Test
    public void withTheWatchNotConnectedTheScreenSaysSoAndAFaceChosenAnywayReachesNothing() {
        // start(false) leaves the watch unconnected, and opening the dial screen then shows the
        // no-connection dialog, dismissed by back.
        app = new TextWatchApp("028", "DW_028_").start(false);
        PersonalizedialActivity dials = open(R.id.rly_main_drawer_dial, PersonalizedialActivity.class);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(dials.getString(R.string.dial_noConnect),
                ((TextView) offer.findViewById(R.id.tv_tipMessageMain)).getText().toString());
        offer.onBackPressed();

        ((RecyclerView) dials.findViewById(R.id.rv_luminous)).getChildAt(0).findViewById(R.id.iv_item_dial).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        TextView state = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel);
        // no reply comes: the transfer times out after 120 s
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return dials.getString(R.string.dial_progressTimeout).equals(state.getText().toString());
        });
        // Not a single command was received over the whole attempt.
        assertTrue(app.watch.getReceived().isEmpty());
    }

    @Test
    public void deviceCentreOpensTheDialsAndTheFaceReachesTheWatch() {
        app = new TextWatchApp("028", "DW_028_").start(true).synced();
        DeviceSettingActivity centre = open(R.id.rly_main_drawer_device, DeviceSettingActivity.class);
        centre.findViewById(R.id.rlay_personalizeDial).performClick();

        // Built from the intent the centre's dial row started, rather than from the drawer.
        pushFirstFace(Robolectric.buildActivity(PersonalizedialActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get(), R.id.rv_luminous);
        // The fifth tag is the last of the luminous face's five elements, so its presence means
        // the whole face arrived.
        assertNotNull(app.watch.getDialElement("1,5"));
    }

    /** The watch keeps each element (tags from 1 in send order) as the PNG the app makes of the shipped image. */
    private void assertKept(String dial, int folder, String... parts) throws IOException {
        // Tags start at 1 while the array starts at 0, hence parts[tag - 1]; the part name labels
        // a failing comparison.
        for (int tag = 1; tag <= parts.length; tag++) {
            Bitmap image = BitmapFactory.decodeStream(
                    app.app.getAssets().open("watch_faces/" + folder + "/" + parts[tag - 1] + ".png"));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value does not change the pixels; byte equality
            // holds only if the app encodes the same bitmap the same way.
            image.compress(Bitmap.CompressFormat.PNG, 50, png);
            assertArrayEquals(parts[tag - 1], png.toByteArray(), app.watch.getDialElement(dial + "," + tag));
        }
    }

    /** Picks the list's first face, confirms, and waits until the progress dialog reads 100%. */
    private static Dialog pushFirstFace(PersonalizedialActivity dials, int list) {
        RecyclerView faces = dials.findViewById(list);
        faces.getChildAt(0).findViewById(R.id.iv_item_dial).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        // 300 ms of looper time lets the progress dialog that follows the confirm appear before it
        // is taken as the latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> "100%".equals(((TextView) progress.findViewById(R.id.tv_progressText)).getText().toString()));
        return progress;
    }

    private <T extends Activity> T open(int row, Class<T> screen) {
        app.main.get().findViewById(row).performClick();
        // Taps on the current MainActivity and builds the next started screen with the intent it
        // issued.
        return Robolectric.buildActivity(screen, shadowOf(app.main.get()).getNextStartedActivity()).setup().get();
    }
}
