/*
 * Shows a centred dialog with one picker of reminder intervals, reusing the sedentary-frequency
 * layout, and stores the chosen interval in minutes under DRINK_WATER_FREQUENCY. initPicker fills
 * ten labels and selects the row of the stored value. The picker's change listener keeps
 * frequencyMinutes in step with the chosen row, and confirm saves that field and calls the
 * listener's refreshAlarmTime. The view fields are filled in onCreate, so initPicker and onClick
 * rely on onCreate having run first.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.water;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.RefreshAlarmListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the drink-water reminder interval in 30-minute steps from 30 to 300 minutes.
 */
public class DrinkWaterFrequencyDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    Context context;
    RefreshAlarmListener callback;

    public DrinkWaterFrequencyDialog(@NonNull Context context, int themeResId, RefreshAlarmListener callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback; // 确认之后，通知外部刷新数据。
    }

    @BindView(R.id.llay_switch)
    LinearLayout switchLayout;
    @BindView(R.id.swbtn_sedentary)
    SwitchButton switchSedentary;
    @BindView(R.id.picker_sedentary_time)
    NumberPickerView sedentaryPicker;
    @BindView(R.id.tv_unitText)
    NormalTextView unitText;
    @BindView(R.id.tv_centerText)
    NormalTextView centerText;
    @BindView(R.id.btn_confirm)
    NormalButton confirmButton;
    @BindView(R.id.iv_cancel)
    ImageView cancelButton;

    /**
     * Real minutes here, unlike the drink-water dialogs; always a multiple of 30 when set from the
     * picker.
     */
    int frequencyMinutes;
    View contentView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(context, R.layout.dialog_sedentary_frequency_picker, null);
        ButterKnife.bind(contentView);
        setContentView(contentView);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Touches outside are ignored, so only the two buttons close the dialog.
        setCanceledOnTouchOutside(false);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = DensityUtils.getInstance().dpToPx(350.0f,context);
        layoutParams.width = DensityUtils.getInstance().dpToPx(251.0f,context);
        window.setAttributes(layoutParams);

        // Each field is looked up from the dialog's content here, so every view used by initPicker
        // and onClick is set before they run.
        switchLayout = findViewById(R.id.llay_switch);
        switchSedentary = findViewById(R.id.swbtn_sedentary);
        sedentaryPicker = findViewById(R.id.picker_sedentary_time);
        unitText = findViewById(R.id.tv_unitText);
        centerText = findViewById(R.id.tv_centerText);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.iv_cancel);

        // Both buttons go to onClick, which tells them apart by id.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Must run after the view lookups, since unitText and the picker are used inside.
        initPicker();
    }

    private void initPicker() {
        // Builds ten labels, 30 to 300; the bound 330 stops the loop right after 300, giving rows
        // 0 to 9.
        List<String> mValues = new ArrayList<String>();
        mValues.clear();
        unitText.setText(context.getResources().getString(R.string.commonUnit_min));
        // 30～300分钟，每30分钟一个
        for (int t = 30; t < 330 ; t+=30) {
            String disturbLabel = String.valueOf(t);
            mValues.add(disturbLabel);
        }
        String[] values = new String[mValues.size()];
        // toArray fills the array that was sized beforehand, so values.length is the row count
        // that sets the picker's maximum.
        sedentaryPicker.setDisplayedValues(mValues.toArray(values));
        sedentaryPicker.setMinValue(0);
        sedentaryPicker.setMaxValue(values.length - 1);
        sedentaryPicker.setOnValueChangedListener(this);
        // Loaded into the field, so confirming without moving the picker saves the stored value
        // back unchanged, even one that isn't a multiple of 30; the default 30 maps to row 0.
        frequencyMinutes = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_FREQUENCY,30);
        // Maps minutes to a row: 90 gives (90-30)/30 = 2; a stored value not a multiple of 30
        // rounds down, and values below 30 or above 300 fall outside the 0-9 rows.
        sedentaryPicker.setValue((frequencyMinutes-30)/30);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        Log.d("dorlebex5", "onValueChange: old " + oldVal + "  new " + newVal);
        // Inverse of the load mapping: row 2 gives 2*30+30 = 90 minutes.
        frequencyMinutes = (newVal*30 + 30);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_confirm:
                // Only the preference is saved; refreshing is left to the callback, and no device
                // sync is started here.
                PrefsStore.saveInt(context, PrefKeys.DRINK_WATER_FREQUENCY, frequencyMinutes);
                // Called after the save, so the listener reads the new interval.
                callback.refreshAlarmTime();
                DrinkWaterFrequencyDialog.this.dismiss();
                break;
            case R.id.iv_cancel:
                // Cancel neither saves nor resets frequencyMinutes; the next initPicker reloads it
                // from preferences.
                DrinkWaterFrequencyDialog.this.dismiss();
                break;
        }
    }
}
