package com.dorlebex.hitfitpro.bluetooth;

import static com.dorlebex.hitfitpro.bluetooth.TextWatchApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The device centre of a text-protocol watch (028), reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class TextWatchSettingsTest {
    private TextWatchApp app;

    @After
    public void tearDown() {
        app.stop();
    }

    private DeviceSettingActivity openCentre() {
        MainActivity main = app.main.get();
        main.findViewById(R.id.rly_main_drawer_device).performClick();
        return Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void sedentaryIntervalReachesTheWatchAndStays() {
        app = new TextWatchApp("028", "DW_028_").start(true).synced();
        openCentre().findViewById(R.id.rlay_sedentaryAlert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.swbtn_sedentary).performClick();
        View picker = dialog.findViewById(R.id.picker_sedentary_time);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, picker.getHeight() / 2f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, picker.getHeight() * 0.9f, 0));
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "90".equals(app.watch.getSetting(12)));

        assertEquals("90", ((TextView) openCentre().findViewById(R.id.tv_alertTimeValue)).getText().toString());
    }
}
