package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.TextWatchApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileOutputStream;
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
        rename.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Runner", app.watch.getName());
        assertEquals("Runner", HitFitApplication.getInstance().getSession().getBluetoothDeviceName());
        shadowOf(Looper.getMainLooper()).idle();

        centre.findViewById(R.id.rlay_sedentaryAlert).performClick();
        Dialog sedentary = ShadowDialog.getLatestDialog();
        ((SwitchButton) sedentary.findViewById(R.id.swbtn_sedentary)).setChecked(true);
        sedentary.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "30".equals(app.watch.getSetting(12)));
    }

    @Test
    public void localWatchFaceIsCutIntoChunksAndTheWatchRepliesDriveItToTheEnd() throws IOException {
        app = new TextWatchApp("028", "DW_028_");
        writeFaces();
        app.start(true).synced();
        PersonalizedialActivity dials = open(R.id.rly_main_drawer_dial, PersonalizedialActivity.class);

        Dialog progress = pushFirstLuminousFace(dials);

        for (int tag = 1; tag <= 5; tag++) {
            assertNotNull(app.watch.getDialElement("1," + tag));
        }
        assertEquals(dials.getString(R.string.dial_progressComplete),
                ((TextView) progress.findViewById(R.id.tv_cancel)).getText().toString());
    }

    @Test
    public void deviceCentreOpensTheDialsAndTheFaceReachesTheWatch() throws IOException {
        app = new TextWatchApp("028", "DW_028_");
        writeFaces();
        app.start(true).synced();
        DeviceSettingActivity centre = open(R.id.rly_main_drawer_device, DeviceSettingActivity.class);
        centre.findViewById(R.id.rlay_personalizeDial).performClick();

        pushFirstLuminousFace(Robolectric.buildActivity(PersonalizedialActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get());
        assertNotNull(app.watch.getDialElement("1,5"));
    }

    private void writeFaces() throws IOException {
        String[] parts = {"preview", "clock_bg", "hour_hand", "minute_hand", "second_hand"};
        for (int face = 0; face < 5; face++) {
            File dir = new File(app.app.getFilesDir(), "watch_faces/" + face);
            dir.mkdirs();
            for (String part : parts) {
                Bitmap image = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
                image.eraseColor(0xFF203040 + face);
                try (FileOutputStream out = new FileOutputStream(new File(dir, part + ".png"))) {
                    image.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }

    /** Picks the first luminous face, confirms, and waits until the progress dialog reads 100%. */
    private static Dialog pushFirstLuminousFace(PersonalizedialActivity dials) {
        RecyclerView luminous = dials.findViewById(R.id.rv_luminous);
        luminous.getChildAt(0).findViewById(R.id.iv_item_dial).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> "100%".equals(((TextView) progress.findViewById(R.id.tv_progressText)).getText().toString()));
        return progress;
    }

    private <T extends Activity> T open(int row, Class<T> screen) {
        app.main.get().findViewById(row).performClick();
        return Robolectric.buildActivity(screen, shadowOf(app.main.get()).getNextStartedActivity()).setup().get();
    }
}
