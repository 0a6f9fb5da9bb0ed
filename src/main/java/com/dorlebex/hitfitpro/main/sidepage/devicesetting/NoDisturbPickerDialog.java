/*
 * Shows a centred dialog with two half-hour pickers for the no-disturb window and, only when built
 * with showSwitch true, the on/off switch row. onCreate fills 48 labels per picker, restores both
 * rows from NO_DISTURB_START and NO_DISTURB_END, and decides the switch state; the switch's
 * listener then enables or greys out both pickers. Confirm stores the enabled flag and both row
 * indices, makes the device call in the no-switch form, and then calls the listener's
 * refreshAlarmTime; cancel only closes.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the no-disturb window in half-hour slots: start slot i is i/2 hours and i%2*30 minutes,
 * end slot i is the last slot covered, shown as the time it ends. Confirm saves the switch and both
 * slots and tells the listener; without the switch row the window is always on.
 */
public class NoDisturbPickerDialog extends Dialog implements View.OnClickListener {
    Context context;
    RefreshAlarmListener callback;
    /**
     * False unless the four-argument constructor sets it; it decides whether the switch row shows
     * and whether the stored flag is read at all.
     */
    boolean showSwitch = false;
    SwitchButton switchButton;
    NumberPickerView startPicker;
    NumberPickerView endPicker;

    public NoDisturbPickerDialog(@NonNull Context context, int themeResId, RefreshAlarmListener callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
    }

    public NoDisturbPickerDialog(@NonNull Context context, int themeResId, boolean showSwitch, RefreshAlarmListener callback) {
        // Delegates so that both constructors set context and callback the same way.
        this(context, themeResId, callback);
        this.showSwitch = showSwitch;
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
        // The switch is still looked up and set while hidden, because the enabled state below is
        // read from it.
        findViewById(R.id.ll_sedentary).setVisibility(showSwitch ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);

        List<String> starts = new ArrayList<>();
        List<String> ends = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            starts.add(DateUtils.padZero(i / 2) + ":" + DateUtils.padZero(i % 2 * 30));
            // End row i is the end of slot i: row 0 shows 00:30, and row 47 wraps through % 24 to
            // 00:00.
            ends.add(DateUtils.padZero((i + 1) / 2 % 24) + ":" + DateUtils.padZero((i + 1) % 2 * 30));
        }
        startPicker.setDisplayedValues(starts.toArray(new String[0]));
        startPicker.setMinValue(0);
        startPicker.setMaxValue(47);
        startPicker.setValue(PrefsStore.getInt(context, PrefKeys.NO_DISTURB_START, 0));
        endPicker.setDisplayedValues(ends.toArray(new String[0]));
        endPicker.setMinValue(0);
        endPicker.setMaxValue(47);
        endPicker.setValue(PrefsStore.getInt(context, PrefKeys.NO_DISTURB_END, 0));
        // Without the switch row the window counts as on whatever is stored, so the pickers stay
        // usable; with it, an unset flag means off and both pickers start greyed out.
        boolean enabled = !showSwitch || PrefsStore.getBoolean(context, PrefKeys.NO_DISTURB_ENABLED, false);
        switchButton.setChecked(enabled);
        startPicker.setEnabled(enabled);
        endPicker.setEnabled(enabled);
        // Set after setChecked above, so the initial state doesn't pass through it; that is why
        // the pickers are enabled by hand just before.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                startPicker.setEnabled(isChecked);
                endPicker.setEnabled(isChecked);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            // Follows the same rule as the load: the no-switch form stores true every time.
            PrefsStore.saveBoolean(context, PrefKeys.NO_DISTURB_ENABLED, !showSwitch || switchButton.isChecked());
            PrefsStore.saveInt(context, PrefKeys.NO_DISTURB_START, startPicker.getValue());
            PrefsStore.saveInt(context, PrefKeys.NO_DISTURB_END, endPicker.getValue());
            if (!showSwitch) {
                // the generic device centre sends nothing itself; false means the window is on
                WatchManager.getInstance().getDeviceIo().startMeasureFlag(false);
            }
            // Called only after all three values are saved, so the listener reads the new window.
            callback.refreshAlarmTime();
        }
        dismiss();
    }
}
