/*
 * Modal dialog that lets the user pick a sedentary-reminder interval from 30 to 300 minutes and
 * turn the reminder on or off. onCreate sizes the window, looks up the views and calls initPicker,
 * which fills the picker, restores the saved interval and wires the switch. The switch state is
 * saved as soon as it flips. The interval is saved, and a value sent to the watch, only when the
 * confirm button is pressed. Both paths call the listener so the host can redraw.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the confirm and cancel views and as the picker's value-change
 * listener.
 */
public class SedentaryPickerDialog extends Dialog implements View.OnClickListener,NumberPickerView.OnValueChangeListener{
    Context context;
    View contentView;
    SwitchButton alarmSwitch;
    NumberPickerView timePicker;
    NormalTextView unitText;
    NormalTextView centerText;
    NormalButton confirmButton;
    ImageView cancelIcon;
    LinearLayout switchLayout;
    /**
     * Chosen interval in minutes: loaded from preferences in initPicker, replaced on each picker
     * change, then saved and sent on confirm; if the picker is never moved, the loaded value is
     * what confirm uses.
     */
    int minutes;
    /**
     * Called without a null check from both the switch listener and the confirm branch, so it must
     * be non-null.
     */
    RefreshAlarmListener listener;
    public SedentaryPickerDialog(@NonNull Context context, int themeResId,RefreshAlarmListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = View.inflate(context, R.layout.dialog_sedentary_picker, null);
        ButterKnife.bind(contentView);
        setContentView(contentView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        // Taps outside the window don't dismiss it.
        setCanceledOnTouchOutside(false);
        //position dialog
        layoutParams.gravity = Gravity.CENTER;
        // Fixed 251 by 350 dp window, converted to pixels for the current screen density so it
        // keeps the same physical size on any device.
        layoutParams.height = DensityUtils.getInstance().dpToPx(350.0f, context);
        layoutParams.width = DensityUtils.getInstance().dpToPx(251.0f, context);
        dialogWindow.setAttributes(layoutParams);

        switchLayout = (LinearLayout) findViewById(R.id.llay_switch);
        alarmSwitch = (SwitchButton) findViewById(R.id.swbtn_sedentary);
        timePicker = (NumberPickerView) findViewById(R.id.picker_sedentary_time);
        unitText = (NormalTextView) findViewById(R.id.tv_unitText);
        centerText = (NormalTextView) findViewById(R.id.tv_centerText);
        confirmButton = (NormalButton) findViewById(R.id.btn_confirm);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancel);

        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);

        // Must run after the lookups above, since initPicker writes to unitText, timePicker and
        // alarmSwitch.
        initPicker();

        // Set after initPicker has attached the switch listener; if that listener also fires for a
        // programmatic setChecked, it re-saves the same value and calls the host.
        boolean isOn = PrefsStore.getBoolean(context, PrefKeys.SEDENTARY_SWITCH, false);
        alarmSwitch.setChecked(isOn);

    }


    private void initPicker() {
        List<String> displayValues = new ArrayList<>();
        displayValues.clear();
        unitText.setText(context.getResources().getString(R.string.commonUnit_min));
        // 30 to 300 minutes in steps of 30
        for (int i = 30; i < 330 ;i += 30){
            displayValues.add(String.valueOf(i));
        }

        // Indices 0 to 9 map onto the ten strings 30 to 300, so the picker's value is an index,
        // not a number of minutes.
        String[] dis = new String[displayValues.size()];
        timePicker.setDisplayedValues(displayValues.toArray(dis));
        timePicker.setMinValue(0);
        timePicker.setMaxValue(dis.length - 1);
        timePicker.setOnValueChangedListener(this);

        //Load time from PrefStore
        minutes = PrefsStore.getInt(context, PrefKeys.SEDENTARY_INTERVAL,30);
        // Converts stored minutes back to an index: 90 gives (90-30)/30 = 2, which displays 90;
        // the default 30 gives index 0.
        timePicker.setValue((minutes-30)/30);

        // A switch flip is saved at once and survives a later cancel; it sends nothing to the
        // watch, which only happens on confirm.
        alarmSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                //save checked state to Pref
                PrefsStore.saveBoolean(context, PrefKeys.SEDENTARY_SWITCH, isChecked);
                //refresh alarm time
                listener.refreshAlarmTime();
            }
        });
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        Log.d("appdebug5", "onValueChange: old " +oldVal + "  new "+newVal);
        // Inverse of the index mapping in initPicker: index 4 gives 30 + 4*30 = 150 minutes.
        minutes = 30 + newVal*30;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                //save minutes in pref
                PrefsStore.saveInt(context,PrefKeys.SEDENTARY_INTERVAL, minutes);

                // The watch receives the interval as a decimal string, or "0" when the switch is
                // off; the stored interval is kept either way so the picker restores it next time.
                if (alarmSwitch.isChecked()){
                    WatchManager.getInstance().getDeviceIo().setObject(minutes+"");
                }else {
                    WatchManager.getInstance().getDeviceIo().setObject( "0");
                }

                // Runs after the preferences are written so the host reads the new values.
                listener.refreshAlarmTime();

                dismiss();
                break;
            // Cancel only closes: a picker change since opening is neither saved nor sent, though
            // a switch change already was saved.
            case R.id.iv_cancel:
                dismiss();
                break;
            default:break;
        }
    }
}
