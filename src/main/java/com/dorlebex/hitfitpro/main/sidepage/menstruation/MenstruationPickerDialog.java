/*
 * Dialog that lets the user pick a menstrual length of 1 to 40 days on a NumberPickerView and
 * stores it. The picker works on indices 0 to 39, so the value saved as "MENSTRUAL_LENGTH" and
 * passed to DaysSelectedListener is the index, one less than the shown day count. Confirm saves,
 * calls back and then closes; the cancel icon closes without saving.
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

public class MenstruationPickerDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {

    /**
     * Used for inflating the layout, reading resources, converting sizes and accessing PrefsStore.
     */
    Context context;
    DaysSelectedListener callback;

    ImageView cancelIcon;
    NormalTextView centerText;
    NumberPickerView picker;
    NormalTextView unitText;
    NormalButton confirmButton;

    /**
     * A picker index, not a day count; it starts at the stored value and follows each scroll.
     */
    int selectedValue;

    public MenstruationPickerDialog(@NonNull Context context, int themeResId, DaysSelectedListener callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_menstruation_picker, null);
        ButterKnife.bind(view);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A tap outside the window does not close the dialog.
        setCanceledOnTouchOutside(false);
        attributes.gravity = Gravity.CENTER;
        // A fixed 251 by 350 dp window, centered, converted to pixels for this device.
        attributes.height = DensityUtils.getInstance().dpToPx(350.0F, context);
        attributes.width = DensityUtils.getInstance().dpToPx(251.0F, context);
        window.setAttributes(attributes);

        // These lookups must come after setContentView, because findViewById searches the content
        // that was just set.
        picker = (NumberPickerView) findViewById(R.id.picker_sedentary_time);
        unitText = (NormalTextView) findViewById(R.id.tv_unitText);
        centerText = (NormalTextView) findViewById(R.id.tv_centerText);
        confirmButton = (NormalButton) findViewById(R.id.btn_confirm);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancel);

        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);

        setupPicker();
    }

    private void setupPicker() {
        List<String> nums = new ArrayList<>();
        nums.clear();
        unitText.setText(context.getResources().getString(R.string.commonUnit_day));
        // Labels "1" to "40" sit at indices 0 to 39, so index 4 shows "5".
        for (int i = 1; i < 41; i++) {      // scope: 1 ~ 40
            nums.add(String.valueOf(i));
        }
        String[] result = new String[nums.size()];
        picker.setDisplayedValues(nums.toArray(result));
        picker.setMinValue(0);
        picker.setMaxValue(result.length - 1);
        picker.setOnValueChangedListener(this);

        // Runs only from onCreate, so a reused dialog keeps the last scrolled index on reopening,
        // even after a cancel.
        selectedValue = PrefsStore.getInt(context, "MENSTRUAL_LENGTH", 0);
        picker.setValue(selectedValue);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        Log.d("picker5", "onValueChange: old " + oldVal + "  new " + newVal);
        // newVal is the index; nothing is stored until confirm.
        this.selectedValue = newVal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Saved before the callback because the activity's refreshDisplay rereads
                // "MENSTRUAL_LENGTH" instead of using the passed value.
                PrefsStore.saveInt(context, "MENSTRUAL_LENGTH", selectedValue);
                callback.onDaysSelected(selectedValue);
                dismiss();
                break;
        }
    }
}
