/*
 * Shows a centred dialog with a switch and two half-hour pickers for the heart-rate monitor
 * window, reusing the drink-water dialog layout. onCreate builds 48 labels for each picker and
 * restores the switch and both rows from preferences. Confirm stores the switch under
 * HEART_RATE_ENABLED and both row indices under HEART_RATE_START and HEART_RATE_END, then calls
 * the listener's refreshAlarmTime; cancel only closes. Preferences hold row indices 0 to 47, not
 * clock times, so every reader must map them back to times itself.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;

/**
 * Picks the heart-rate monitor window in half-hour slots, as the device centre shows it and the
 * watch senders read it: the start slot and the last slot covered (the senders add one to it).
 * Confirm saves the switch and both slots, sends the window to the watch and tells the listener.
 */
public class HeartRateDialog extends Dialog implements View.OnClickListener {
    Context context;
    RefreshAlarmListener callback;
    SwitchButton switchButton;
    NumberPickerView startPicker;
    NumberPickerView endPicker;

    public HeartRateDialog(@NonNull Context context, int themeResId, RefreshAlarmListener callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_drink_water_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        setCanceledOnTouchOutside(false);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = DensityUtils.getInstance().dpToPx(350.0f, context);
        layoutParams.width = DensityUtils.getInstance().dpToPx(251.0f, context);
        window.setAttributes(layoutParams);

        switchButton = findViewById(R.id.swbtn_sedentary);
        startPicker = findViewById(R.id.picker_disturb_start_time);
        endPicker = findViewById(R.id.picker_disturb_end_time);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);

        String[] starts = new String[48];
        String[] ends = new String[48];
        // Start row i begins at i/2 hours and (i%2)*30 minutes: row 3 shows 01:30.
        for (int i = 0; i < 48; i++) {
            starts[i] = DateUtils.padZero(i / 2) + ":" + DateUtils.padZero(i % 2 * 30);
            // End row i shows when slot i finishes, one slot later than its start: row 3 shows
            // 02:00, and row 47 wraps through % 24 to 00:00 instead of 24:00.
            ends[i] = DateUtils.padZero((i + 1) / 2 % 24) + ":" + DateUtils.padZero((i + 1) % 2 * 30);
        }
        startPicker.setDisplayedValues(starts);
        startPicker.setMinValue(0);
        startPicker.setMaxValue(47);
        // With nothing stored, both pickers select row 0, so start shows 00:00 and end shows
        // 00:30.
        startPicker.setValue(PrefsStore.getInt(context, PrefKeys.HEART_RATE_START, 0));
        endPicker.setDisplayedValues(ends);
        endPicker.setMinValue(0);
        endPicker.setMaxValue(47);
        endPicker.setValue(PrefsStore.getInt(context, PrefKeys.HEART_RATE_END, 0));
        // The switch starts off when no value has been stored.
        switchButton.setChecked(PrefsStore.getBoolean(context, PrefKeys.HEART_RATE_ENABLED, false));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            // All three values are written before the listener is called, so it sees the new
            // window.
            PrefsStore.saveBoolean(context, PrefKeys.HEART_RATE_ENABLED, switchButton.isChecked());
            PrefsStore.saveInt(context, PrefKeys.HEART_RATE_START, startPicker.getValue());
            PrefsStore.saveInt(context, PrefKeys.HEART_RATE_END, endPicker.getValue());
            WatchManager.getInstance().getDeviceIo().closeConnection();
            callback.refreshAlarmTime();
        }
        dismiss();
    }
}
