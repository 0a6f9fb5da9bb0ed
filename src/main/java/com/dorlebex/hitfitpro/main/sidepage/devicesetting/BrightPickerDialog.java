/*
 * Shows a centred, fixed-size dialog with one picker for the screen-on time, reusing the
 * sedentary-frequency layout with its switch row hidden. onCreate fills the picker with labels "3"
 * to "10" and selects the stored row. Confirm writes the picker's row index, not the seconds,
 * under BRIGHT_SCREEN_TIME, then calls the listener's refreshAlarmTime and closes; cancel only
 * closes.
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
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;

/**
 * Picks how long the screen stays lit, 3 to 10 seconds. The stored value is the offset from 3, so
 * row i is i + 3 seconds; confirm saves it and tells the listener.
 */
public class BrightPickerDialog extends Dialog implements View.OnClickListener {
    Context context;
    RefreshAlarmListener callback;
    NumberPickerView picker;

    public BrightPickerDialog(@NonNull Context context, int themeResId, RefreshAlarmListener callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sedentary_frequency_picker);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Touches outside are ignored, so only confirm or cancel close the dialog.
        setCanceledOnTouchOutside(false);
        layoutParams.gravity = Gravity.CENTER;
        // Given in dp and converted, so the dialog keeps the same physical size across screen
        // densities.
        layoutParams.height = DensityUtils.getInstance().dpToPx(350.0f, context);
        layoutParams.width = DensityUtils.getInstance().dpToPx(251.0f, context);
        window.setAttributes(layoutParams);

        findViewById(R.id.llay_switch).setVisibility(View.GONE);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        picker = findViewById(R.id.picker_sedentary_time);
        String[] seconds = new String[8];
        // Row i shows i + 3, so row 0 is "3" and row 7, the last, is "10".
        for (int i = 0; i < seconds.length; i++) {
            seconds[i] = String.valueOf(i + 3);
        }
        picker.setDisplayedValues(seconds);
        picker.setMinValue(0);
        picker.setMaxValue(seconds.length - 1);
        // With nothing stored this selects row 0, which shows 3 seconds.
        picker.setValue(PrefsStore.getInt(context, PrefKeys.BRIGHT_SCREEN_TIME, 0));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            PrefsStore.saveInt(context, PrefKeys.BRIGHT_SCREEN_TIME, picker.getValue());
            // Runs after the save, so the listener reads the new value.
            callback.refreshAlarmTime();
        }
        dismiss();
    }
}
