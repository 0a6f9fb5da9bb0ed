/*
 * Shows a centered, fixed-size dialog where the water reminder's start and end are each picked on
 * an hour-by-hour wheel, loaded from and saved to PrefsStore. Stored values count half hours.
 * initPickers halves them to get wheel indices. Two listeners double each new wheel index back
 * into startMinutes and endMinutes. On confirm those two fields are written back, the device
 * connection is opened, the dialog closes and the caller's RefreshAlarmListener is told to
 * refresh. On cancel the wheels are moved back to the stored values and the dialog closes without
 * saving.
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
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.RefreshAlarmListener;

import java.util.ArrayList;
import java.util.List;

public class DrinkWaterHourDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    /**
     * Used for inflation, dp conversion and PrefsStore access; callback is called only on the
     * confirm path, after the save.
     */
    Context context;
    RefreshAlarmListener callback;

    public DrinkWaterHourDialog(@NonNull Context context, int themeResId, RefreshAlarmListener callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
    }

    @BindView(R.id.v_water_hyphen)
    View hyphenView;
    @BindView(R.id.swbtn_sedentary)
    SwitchButton switchSedentary;
    @BindView(R.id.picker_disturb_start_time)
    NumberPickerView startPicker;
    @BindView(R.id.picker_disturb_end_time)
    NumberPickerView endPicker;
    @BindView(R.id.tv_unitTextStart)
    NormalTextView unitTextStart;
    @BindView(R.id.ll_sedentary)
    LinearLayout sedentaryLayout;
    @BindView(R.id.tv_centerTextStart)
    NormalTextView centerTextStart;
    @BindView(R.id.tv_unitTextEnd)
    NormalTextView unitTextEnd;
    @BindView(R.id.tv_centerTextEnd)
    NormalTextView centerTextEnd;
    @BindView(R.id.btn_confirm)
    NormalButton confirmButton;
    @BindView(R.id.iv_cancel)
    ImageView cancelButton;

    /**
     * startIndex and endIndex are wheel positions, while startMinutes and endMinutes hold the
     * pending values in the stored half-hour unit, which is what confirm writes.
     */
    int startIndex, endIndex, startMinutes, endMinutes;
    /**
     * Read in onCreate to show or hide the ll_sedentary row; false hides it.
     */
    boolean sedentaryVisible;
    /**
     * The start wheel has one label per hour, so index 7 ("07:00") becomes 14, the same half-hour
     * count that initPickers halves back to 7 on load.
     */
    NumberPickerView.OnValueChangeListener startChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("dorlebex_0311", "start oldVal=" + oldVal + "\tnewVal=" + newVal);
            // 每格一小时，按半小时序号存储，因此*2
            startMinutes = newVal * 2;
        }
    };
    /**
     * End index 0 is labelled "01:00", so a label N:00 sits at index N-1; picking "06:00" (index
     * 5) stores 10, which initPickers turns back into index 5.
     */
    NumberPickerView.OnValueChangeListener endChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("dorlebex_0311", "end oldVal=" + oldVal + "\tnewVal=" + newVal);
            // 每格一小时，按半小时序号存储，因此*2
            endMinutes = newVal * 2;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(context, R.layout.dialog_drink_water_dialog, null);
        ButterKnife.bind(contentView);
        setContentView(contentView);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only the two buttons close the dialog; a tap outside it is ignored.
        setCanceledOnTouchOutside(false);
        layoutParams.gravity = Gravity.CENTER;
        // Sizes are converted from dp, so the dialog is 251 by 350 dp on every screen density.
        layoutParams.height = DensityUtils.getInstance().dpToPx(350.0f,context);
        layoutParams.width = DensityUtils.getInstance().dpToPx(251.0f,context);
        window.setAttributes(layoutParams);

        // Fields are filled by lookup in the dialog's content; this has to follow setContentView,
        // because before it the dialog has no content to search.
        hyphenView = findViewById(R.id.v_water_hyphen);
        switchSedentary = findViewById(R.id.swbtn_sedentary);
        startPicker = findViewById(R.id.picker_disturb_start_time);
        endPicker = findViewById(R.id.picker_disturb_end_time);
        unitTextStart = findViewById(R.id.tv_unitTextStart);
        sedentaryLayout = findViewById(R.id.ll_sedentary);
        centerTextStart = findViewById(R.id.tv_centerTextStart);
        unitTextEnd = findViewById(R.id.tv_unitTextEnd);
        centerTextEnd = findViewById(R.id.tv_centerTextEnd);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.iv_cancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // initPickers uses the wheels and switch found above, so it must run after the lookups.
        initPickers();

        // Reads the same switch flag initPickers already applied, defaulting to on when nothing is
        // stored.
        boolean sedentaryEnabled = PrefsStore.getBoolean(context, PrefKeys.KEY_WATER_REMIND_ENABLED,true);
        switchSedentary.setChecked(sedentaryEnabled);
        if(sedentaryVisible){
            sedentaryLayout.setVisibility(View.VISIBLE);
        } else {
            sedentaryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the stored start and end, turns them into wheel indices by integer division, seeds the
     * pending fields, and fills both wheels with labels.
     */
    public void initPickers() {
        int start = PrefsStore.getInt(context, PrefKeys.KEY_WATER_REMIND_START,0);
        int end = PrefsStore.getInt(context, PrefKeys.KEY_WATER_REMIND_END,0);
        // Integer division rounds odd stored values down: 15 and 14 both land on index 7.
        startIndex = start / 2;
        endIndex = end / 2;

        // 预设值（按半小时序号存储）
        startMinutes = start;
        endMinutes = end;

        List<String> labels = new ArrayList<>();
        labels.clear();
        // 起始时间的范围：0～23，一小时一个
        for(int i=0; i<24; i++){
            String startTimeStr = DateUtils.padZero(i)+":"+DateUtils.padZero(0);
            labels.add(startTimeStr);
        }
        String[] disturbStartLabelArray = new String[labels.size()];
        startPicker.setDisplayedValues(labels.toArray(disturbStartLabelArray));
        startPicker.setMinValue(0);
        // The range is 0 to labels length minus one (23), so each index maps onto exactly one
        // label.
        startPicker.setMaxValue(disturbStartLabelArray.length - 1);
        startPicker.setOnValueChangedListener(startChangeListener);
        // startMinutes already holds the loaded value here, whether or not setValue notifies the
        // listener.
        startPicker.setValue(startIndex);

        // The same list is reused, so it is cleared first to keep the end labels from following
        // the start labels.
        labels.clear();
        // 终止时间的范围：1～24，一小时一个
        for(int i=1; i<=24; i++){
            String endTimeStr = DateUtils.padZero(i)+":"+DateUtils.padZero(0);
            labels.add(endTimeStr);
        }
        String[] dirturbEndLabelArray = new String[labels.size()];
        endPicker.setDisplayedValues(labels.toArray(dirturbEndLabelArray));
        endPicker.setMinValue(0);
        endPicker.setMaxValue(dirturbEndLabelArray.length -1);
        endPicker.setOnValueChangedListener(endChangeListener);
        endPicker.setValue(endIndex);

        // Reads the flag through the application context; the switch's listener takes no action
        // here.
        boolean sedentaryEnabled = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.KEY_WATER_REMIND_ENABLED,true);
        switchSedentary.setChecked(sedentaryEnabled);
        switchSedentary.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });

    }


    /**
     * The wheels report to startChangeListener and endChangeListener, so this override receives
     * nothing from them.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_confirm:
                // Writes the half-hour counts held in the fields, not the wheel indices.
                PrefsStore.saveInt(context, PrefKeys.KEY_WATER_REMIND_START, startMinutes);
                PrefsStore.saveInt(context,PrefKeys.KEY_WATER_REMIND_END, endMinutes);
                // The device connection is opened after both values are saved; the caller's
                // refresh runs last, after the dialog is dismissed.
                WatchManager.getInstance().getDeviceIo().openConnection();
                DrinkWaterHourDialog.this.dismiss();
                callback.refreshAlarmTime();
                break;
            case R.id.iv_cancel:   // 返回之前保存的值
                // The pending field is only the fallback when nothing is stored; stored values are
                // halved back to wheel indices, as in initPickers.
                int preStartValue = PrefsStore.getInt(context, PrefKeys.KEY_WATER_REMIND_START,startMinutes);
                startPicker.setValue(preStartValue / 2);
                int preEndValue = PrefsStore.getInt(context, PrefKeys.KEY_WATER_REMIND_END,endMinutes);
                endPicker.setValue(preEndValue / 2);
                DrinkWaterHourDialog.this.dismiss();
                break;
        }
    }
}
