/*
 * Shows a dialog for picking the sedentary reminder interval, from 30 to 300 minutes in 30-minute
 * steps. onCreate inflates the layout, sizes the window, finds the views and calls setupPicker.
 * setupPicker fills the picker, registers the dialog itself as its listener and moves the picker
 * to the saved value. Each picker move recomputes selectedMinutes. Confirm saves it under
 * SEDENTARY_FREQUENCY, calls the RefreshAlarmListener, shows a success toast and closes; cancel
 * closes without saving.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary;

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
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.RefreshAlarmListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 僵直频率设置
 */
public class SedentaryFrequencyDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    SwitchButton switchSedentary;
    NumberPickerView pickerSedentaryTime;
    NormalTextView tvUnit;
    NormalTextView tvCenter;
    NormalButton btnConfirm;
    ImageView ivCancel;
    LinearLayout llaySwitch;
    RefreshAlarmListener refreshListener;
    Context context;
    /**
     * The interval in minutes. It starts as the saved value (30 if nothing is saved), and after
     * any picker move it is a multiple of 30.
     */
    int selectedMinutes;
    View contentView;

    public SedentaryFrequencyDialog(@NonNull Context context, int themeResId,RefreshAlarmListener listener) {
        super(context, themeResId);
        this.context = context;
        this.refreshListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(context, R.layout.dialog_sedentary_frequency_picker, null);
        ButterKnife.bind(contentView);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Touching outside does not close the dialog; only confirm or cancel end it.
        setCanceledOnTouchOutside(false);
        lp.gravity = Gravity.CENTER;
        lp.height = DensityUtils.getInstance().dpToPx(350, context);
        lp.width = DensityUtils.getInstance().dpToPx(251, context);

        dialogWindow.setAttributes(lp);
        llaySwitch = findViewById(R.id.llay_switch);
        switchSedentary = findViewById(R.id.swbtn_sedentary);
        pickerSedentaryTime = findViewById(R.id.picker_sedentary_time);
        tvUnit = findViewById(R.id.tv_unitText);
        tvCenter = findViewById(R.id.tv_centerText);
        btnConfirm = findViewById(R.id.btn_confirm);
        ivCancel = findViewById(R.id.iv_cancel);
        btnConfirm.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        setupPicker();
    }

    private void setupPicker() {
        List<String> tempPickerData = new ArrayList<>();
        tempPickerData.clear();
        tvUnit.setText(context.getResources().getString(R.string.commonUnit_min));
        // Builds ten labels, "30" through "300"; the loop stops when i reaches 330.
        for (int i = 30; i < 330; i += 30) {
            tempPickerData.add(String.valueOf(i));
        }
        String[] data = new String[tempPickerData.size()];
        pickerSedentaryTime.setDisplayedValues(tempPickerData.toArray(data));
        pickerSedentaryTime.setMinValue(0);
        pickerSedentaryTime.setMaxValue(data.length - 1);
        pickerSedentaryTime.setOnValueChangedListener(this);
        selectedMinutes = PrefsStore.getInt(context, PrefKeys.SEDENTARY_FREQUENCY, 30);
        // Turns minutes into a picker position with (minutes - 30) / 30; for example, 120 gives
        // position 3.
        pickerSedentaryTime.setValue((selectedMinutes - 30) / 30);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        Log.d("acme5", "onValueChange: old " + oldVal + "  new " + newVal);
        // Turns a position back into minutes; for example, position 3 gives 3*30+30 = 120.
        selectedMinutes = newVal * 30 + 30;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The value is saved even if the picker was never moved, in which case the loaded
                // value is written back.
                PrefsStore.saveInt(context, PrefKeys.SEDENTARY_FREQUENCY, selectedMinutes);
                refreshListener.refreshAlarmTime();
                Toast.makeText(context, context.getResources().getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }
}
