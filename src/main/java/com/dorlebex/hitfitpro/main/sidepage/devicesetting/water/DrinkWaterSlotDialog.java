/*
 * Shows a centered dialog with an on/off switch and two half-hour wheels for the water reminder,
 * using the same preference keys as DrinkWaterHourDialog. Here the stored values are the wheel
 * indices themselves, each step 30 minutes, so no scaling happens between PrefsStore, the wheels
 * and startMinutes/endMinutes. Turning the switch enables or disables both wheels. Confirm saves
 * the switch and both indices, opens the device connection, closes, refreshes the caller and shows
 * a success toast. Cancel restores the switch, the wheels and the pending fields from storage
 * before closing.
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
import android.widget.TextView;
import android.widget.Toast;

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

public class DrinkWaterSlotDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    Context context;
    RefreshAlarmListener callback;
    /**
     * When true, onCreate shows the ll_sedentary row; only the four-argument constructor sets it.
     */
    boolean showLayoutFlag = false; // 是否显示sedentaryLayout

    /**
     * Leaves showLayoutFlag false, so this form hides the ll_sedentary row.
     */
    public DrinkWaterSlotDialog(@NonNull Context context, int themeResId, RefreshAlarmListener callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
    }

    public DrinkWaterSlotDialog(@NonNull Context context, int themeResId, boolean showLayoutFlag, RefreshAlarmListener callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
        this.showLayoutFlag = showLayoutFlag;
    }

    @BindView(R.id.tv_title)
    TextView titleView;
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
     * startMinutes and endMinutes are the pending half-hour indices written on confirm; 15 means
     * "07:30" on the start wheel.
     */
    int startIndex, endIndex, startMinutes, endMinutes;
    boolean enabled = false;
    /**
     * The index is kept as is: start index 15 is labelled "07:30" and is saved as 15.
     */
    NumberPickerView.OnValueChangeListener startChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("dorlebex_0311", "start oldVal=" + oldVal + "\tnewVal=" + newVal);
            // 一次半小时，值并不等于实际时间，而是序号。
            startMinutes = newVal;
        }
    };
    /**
     * End index k is labelled k+1 half hours, so index 16 ("08:30") is saved as 16.
     */
    NumberPickerView.OnValueChangeListener endChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("dorlebex_0311", "end oldVal=" + oldVal + "\tnewVal=" + newVal);
            // 半小时一格
            endMinutes = newVal;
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
        // Only the buttons close the dialog; touches outside it are ignored.
        setCanceledOnTouchOutside(false);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = DensityUtils.getInstance().dpToPx(350.0f,context);
        layoutParams.width = DensityUtils.getInstance().dpToPx(251.0f,context);
        window.setAttributes(layoutParams);

        // These lookups fill the fields from the dialog's content and only work after
        // setContentView.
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
        // titleView is non-null only from here on, which setTitle relies on.
        titleView = findViewById(R.id.tv_title);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // initPickers sets the switch and its listener; the lines below set the switch again and
        // apply the wheel enabling directly.
        initPickers();

        // The default is off here but on in initPickers; this read runs later, so with nothing
        // stored the dialog opens switched off and wins.
        boolean sedentaryEnabled = PrefsStore.getBoolean(context, PrefKeys.KEY_WATER_REMIND_ENABLED,false);
        switchSedentary.setChecked(sedentaryEnabled);
        if(showLayoutFlag){
            sedentaryLayout.setVisibility(View.VISIBLE);
        } else {
            sedentaryLayout.setVisibility(View.GONE);
        }
        // Set directly, so the wheels match the switch even if setChecked does not fire the change
        // listener.
        startPicker.setEnabled(sedentaryEnabled);
        endPicker.setEnabled(sedentaryEnabled);
    }

    /**
     * Stored values are used unchanged as wheel indices and as the pending fields.
     */
    private void initPickers() {
        int start = PrefsStore.getInt(context, PrefKeys.KEY_WATER_REMIND_START,0);
        int end = PrefsStore.getInt(context, PrefKeys.KEY_WATER_REMIND_END,0);
        startIndex = start;
        endIndex = end;

        // 预设值（按半小时序号存储）
        startMinutes = start;
        endMinutes = end;

        List<String> labels = new ArrayList<>();
        labels.clear();
        // 起始时间的范围：0～47，一小时两个
        for(int i=0; i<48; i++){
            // Index i is i half hours: the hour is i/2 and the minutes are 30 when i is odd, so
            // i=15 gives "07:30" and i=47 gives "23:30".
            int hour = i/2 %24;
            int minutes = i % 2 * 30;
            String startTimeStr = DateUtils.padZero(hour)+":"+DateUtils.padZero(minutes);
            labels.add(startTimeStr);
        }
        String[] dirturbStartLabelArray = new String[labels.size()];
        startPicker.setDisplayedValues(labels.toArray(dirturbStartLabelArray));
        startPicker.setMinValue(0);
        startPicker.setMaxValue(dirturbStartLabelArray.length - 1);
        startPicker.setOnValueChangedListener(startChangeListener);
        // startMinutes is already seeded with the stored value, so the pending value is right even
        // if setValue does not notify the listener.
        startPicker.setValue(startIndex);

        labels.clear();
        // 终止时间的范围：1～48，一小时两个
        for(int i=1; i<=48; i++){
            // For the end wheel i=1 gives "00:30", and i=48 wraps through %24 to "00:00", so end
            // index 47 is labelled midnight.
            int hour = i /2 % 24;
            int minutes = i % 2 * 30;
            String endTimeStr = DateUtils.padZero(hour) + ":"+DateUtils.padZero(minutes);
            labels.add(endTimeStr);
        }
        String[] dirturbEndLabelArray = new String[labels.size()];
        endPicker.setDisplayedValues(labels.toArray(dirturbEndLabelArray));
        endPicker.setMinValue(0);
        endPicker.setMaxValue(dirturbEndLabelArray.length -1);
        endPicker.setOnValueChangedListener(endChangeListener);
        endPicker.setValue(endIndex);

        // Default on here; onCreate sets the switch again afterwards with default off.
        boolean sedentaryEnabled = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.KEY_WATER_REMIND_ENABLED,true);
        switchSedentary.setChecked(sedentaryEnabled);
        switchSedentary.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The wheels can only be turned while the switch is on; their pending values are
                // kept while it is off.
                startPicker.setEnabled(isChecked);
                endPicker.setEnabled(isChecked);
            }
        });

    }


    /**
     * The wheels are wired to startChangeListener and endChangeListener, so nothing reaches this
     * override from them.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_confirm:
                // 保存开关状态，同时保存开始时间、结束时间（半小时序号）
                PrefsStore.saveBoolean(context, PrefKeys.KEY_WATER_REMIND_ENABLED, switchSedentary.isChecked());
                PrefsStore.saveInt(context, PrefKeys.KEY_WATER_REMIND_START, startMinutes);
                PrefsStore.saveInt(context,PrefKeys.KEY_WATER_REMIND_END, endMinutes);
                // The device connection is opened only after the flag and both indices are stored;
                // the caller is refreshed after dismissal.
                WatchManager.getInstance().getDeviceIo().openConnection();
                DrinkWaterSlotDialog.this.dismiss();
                callback.refreshAlarmTime();
                // The success toast is shown after dismissal, through the context held by this
                // dialog.
                Toast.makeText(context,context.getResources().getString(R.string.commonUI_success),Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_cancel:   // 重新读取之前保存的值
                // Uses the same off default as onCreate.
                switchSedentary.setChecked(PrefsStore.getBoolean(context, PrefKeys.KEY_WATER_REMIND_ENABLED,false));
                int preStartValue = PrefsStore.getInt(context, PrefKeys.KEY_WATER_REMIND_START,startMinutes);
                startPicker.setValue(preStartValue);
                // The pending fields are reset too, so if the same dialog is shown again, confirm
                // writes the stored values rather than the abandoned choice.
                startMinutes = preStartValue;
                int preEndValue = PrefsStore.getInt(context, PrefKeys.KEY_WATER_REMIND_END,endMinutes);
                endPicker.setValue(preEndValue);
                endMinutes = preEndValue;
                DrinkWaterSlotDialog.this.dismiss();
                break;
        }
    }

    /**
     * Sets the text only once onCreate has found titleView; an earlier call does nothing. A String
     * argument picks this overload over Dialog.setTitle(CharSequence).
     */
    public void setTitle(String title){
        if(titleView != null) {
            titleView.setText(title);
        }
    }
    

}
