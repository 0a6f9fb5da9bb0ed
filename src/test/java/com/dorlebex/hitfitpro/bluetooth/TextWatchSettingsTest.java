/*
 * Tests the device centre of a text-protocol watch. Each test opens DeviceSettingActivity from the
 * main drawer, changes one setting through its dialog and waits for the watch to hold the new
 * value. It then opens a new centre to check that the value is still shown, proving it was kept
 * and not just sent. The app is always built with start(true) and synced(), so settings go out
 * after the first sync has finished.
 */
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
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        // The activity is built from the intent the drawer click started, as the system would do
        // when handling that click.
        return Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void sedentaryIntervalReachesTheWatchAndStays() {
        app = new TextWatchApp("028", "DW_028_").start(true).synced();
        openCentre().findViewById(R.id.rlay_sedentaryAlert).performClick();
        // Idling the looper lets the click's work show the dialog before ShadowDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The interval picker only matters once the alert switch is turned on.
        dialog.findViewById(R.id.swbtn_sedentary).performClick();
        View picker = dialog.findViewById(R.id.picker_sedentary_time);
        // A drag from the picker's middle down to 90% of its height scrolls the picker; the wait
        // below shows it ends on 90.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, picker.getHeight() / 2f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, picker.getHeight() * 0.9f, 0));
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The watch holds the sedentary interval as setting 12.
        waitFor(() -> "90".equals(app.watch.getSetting(12)));

        // A newly opened centre reads the stored value, so this check shows the interval was kept.
        assertEquals("90", ((TextView) openCentre().findViewById(R.id.tv_alertTimeValue)).getText().toString());
    }

    /** Picks the no-disturb window in the centre's dialog: start and end as the pickers' half-hour slots. */
    private void pickNoDisturb(int startSlot, int endSlot) {
        openCentre().findViewById(R.id.rlay_noDisturb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPickerView) dialog.findViewById(R.id.picker_disturb_start_time)).setValue(startSlot);
        ((NumberPickerView) dialog.findViewById(R.id.picker_disturb_end_time)).setValue(endSlot);
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noDisturbWindowReachesTheWatchAndStays() {
        app = new TextWatchApp("028", "DW_028_").start(true).synced();
        String ok = app.app.getString(R.string.deviceCenter_noDisturbOk);
        pickNoDisturb(44, 2); // 22:00-01:30, sent end first
        // Setting 50 holds end hour, end minute, start hour and start minute, so 22:00-01:30 is
        // "1,30,22,0"; the app also shows its success toast.
        waitFor(() -> "1,30,22,0".equals(app.watch.getSetting(50)) && ok.equals(ShadowToast.getTextOfLatestToast()));
        // The toast is cleared so that the second wait needs a new toast rather than the first
        // one.
        ShadowToast.reset();
        pickNoDisturb(17, 23); // 08:30-12:00
        waitFor(() -> "12,0,8,30".equals(app.watch.getSetting(50)) && ok.equals(ShadowToast.getTextOfLatestToast()));
        // The centre shows the stored window as zero-padded HH:mm-HH:mm.
        assertEquals("08:30-12:00", ((TextView) openCentre().findViewById(R.id.tv_noDisturbValue)).getText().toString());
    }

    @Test
    public void noDisturbWindowReachesA019ProThroughItsOwnSender() {
        app = new TextWatchApp("019PRO", "DW_019PRO_").start(true).synced();
        // A window that runs past midnight must reach a 019PRO as the same setting 50 value a 028
        // receives.
        pickNoDisturb(44, 2);
        waitFor(() -> "1,30,22,0".equals(app.watch.getSetting(50)));
    }
}
