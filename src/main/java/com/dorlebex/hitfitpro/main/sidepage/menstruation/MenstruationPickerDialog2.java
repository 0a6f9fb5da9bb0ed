/*
 * Shows a centred, fixed-size dialog with a wheel picker of day counts from 1 to 40, preselects
 * the picker index stored under PERIOD_LENGTH, and tracks the index as the wheel turns. The
 * confirm button writes that index back to preferences and hands it to the DaysSelectedListener.
 * The cancel icon closes the dialog without saving or calling back. onCreate must run first,
 * because it looks up the views that setupPicker fills.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation;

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

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.ArrayList;
import java.util.List;

public class MenstruationPickerDialog2 extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {

    ImageView cancelIcon;
    NumberPickerView pickerView;
    NormalTextView unitText;
    NormalTextView centerText;
    NormalButton confirmButton;
    Context context;
    DaysSelectedListener callback;
    int periodLength;


    public MenstruationPickerDialog2(@NonNull Context context, int themeResId, DaysSelectedListener callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(context, R.layout.dialog_menstruation_picker, null);
        ButterKnife.bind(rootView);
        setContentView(rootView);

        //Set the parameters of the window in the dialog box.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Tapping outside the dialog does not close it, so the user has to choose either the
        // cancel icon or the confirm button.
        setCanceledOnTouchOutside(false);
        layoutParams.gravity = Gravity.CENTER;
        // Sizes are given in dp and converted to pixels, so the dialog is 350 by 251 dp on any
        // screen density.
        layoutParams.height = DensityUtils.getInstance().dpToPx(350.0F, context);
        layoutParams.width = DensityUtils.getInstance().dpToPx(251.0F, context);
        window.setAttributes(layoutParams);

        // The views are looked up on the dialog after setContentView. Calling findViewById before
        // the layout is attached would return null.
        pickerView = (NumberPickerView) findViewById(R.id.picker_sedentary_time);
        unitText = findViewById(R.id.tv_unitText);
        centerText = findViewById(R.id.tv_centerText);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelIcon = findViewById(R.id.iv_cancel);
        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);

        // This runs last because setupPicker writes to pickerView and unitText, which are only set
        // by the lookups above.
        setupPicker();
    }

    private void setupPicker() {
        List<String> mPeriods = new ArrayList<>();
        mPeriods.clear();
        unitText.setText(context.getResources().getString(R.string.commonUnit_day));
        // The loop runs from 1 through 40 inclusive, so the wheel shows the strings "1" to "40" at
        // indices 0 to 39.
        for (int i = 1; i < 40 + 1; i++) {
            mPeriods.add(String.valueOf(i));
        }

        String[] displayValues = new String[mPeriods.size()];
        // The target array is already the right size, so toArray fills displayValues itself, and
        // both names refer to the same 40 strings.
        String[] stringArray = mPeriods.toArray(displayValues);

        pickerView.setDisplayedValues(displayValues);
        pickerView.setMinValue(0);
        pickerView.setMaxValue(stringArray.length - 1);
        pickerView.setOnValueChangedListener(this);
        // The stored value is used as a picker index, not as a day count. A stored 4 selects "5",
        // and the default 0 selects "1".
        periodLength = PrefsStore.getInt(context, "PERIOD_LENGTH", 0);
        pickerView.setValue(periodLength);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        Log.d("dorlebex5", "onValueChange: old " + oldVal + "  new " + newVal);
        // newVal is the wheel index, so picking "7" stores 6.
        periodLength = newVal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // The value is saved before the callback runs, so a listener that reads
                // PERIOD_LENGTH already sees the new index.
                PrefsStore.saveInt(context, "PERIOD_LENGTH", periodLength);
                callback.onDaysSelected(periodLength);
                dismiss();
                break;
        }
    }
}
