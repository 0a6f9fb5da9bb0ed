/*
 * Shows a dialog for picking a do-not-disturb window in half-hour steps, with a switch to turn it
 * on or off. onCreate inflates the layout, sizes the window, finds the views and calls
 * setupPickers, which reads the saved start and end indices from PrefsStore and fills two pickers
 * with time labels. The picker listeners only copy the chosen index into tempStart and tempEnd, so
 * nothing is stored until the confirm button. Confirm saves the switch state and, when it is on,
 * both indices, then calls the RefreshAlarmListener; cancel puts the views back to the saved
 * values and closes.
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

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DateUtils;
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

public class DisturbTimeDialog extends Dialog implements View.OnClickListener , NumberPickerView.OnValueChangeListener {
    SwitchButton switchSedentary;
    NumberPickerView pickerStartTime;
    NumberPickerView pickerEndTime;
    NormalTextView tvUnitStart;
    NormalTextView tvCenterStart;
    NormalTextView tvUnitEnd;
    NormalTextView tvCenterEnd;
    NormalButton btnConfirm;
    ImageView ivCancel;
    /**
     * startIndex and endIndex hold the indices loaded at setup, and tempStart and tempEnd hold the
     * pickers' current choice until confirm. A start index i stands for i*30 minutes after
     * midnight, while an end index i stands for (i+1)*30 minutes, because the end labels begin at
     * 00:30.
     */
    int startIndex, endIndex, tempStart, tempEnd;
    boolean timeChanged = false;
    Context context;
    RefreshAlarmListener refreshListener;
    /**
     * The listener is called only from confirm, and only when the switch is on.
     */
    public DisturbTimeDialog(@NonNull Context context, int themeResId,RefreshAlarmListener refreshListener) {
        super(context, themeResId);
        this.context = context;
        this.refreshListener = refreshListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(context, R.layout.dialog_sedentary_m1, null);
        ButterKnife.bind(contentView);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Touching outside does not close the dialog, so it ends only through confirm or cancel.
        setCanceledOnTouchOutside(false);
        lp.gravity = Gravity.CENTER;
        // The window gets a fixed size of 251 x 350 dp, converted to pixels.
        lp.height = DensityUtils.getInstance().dpToPx(350, context);
        lp.width = DensityUtils.getInstance().dpToPx(251, context);
        dialogWindow.setAttributes(lp);

        // These lookups must come after setContentView above, because the dialog searches the
        // content view that was just set.
        switchSedentary = findViewById(R.id.swbtn_sedentary);
        pickerStartTime = findViewById(R.id.picker_disturb_start_time);
        pickerEndTime = findViewById(R.id.picker_disturb_end_time);
        tvUnitStart = findViewById(R.id.tv_unitTextStart);
        tvCenterStart = findViewById(R.id.tv_centerTextStart);
        tvUnitEnd = findViewById(R.id.tv_unitTextEnd);
        tvCenterEnd = findViewById(R.id.tv_centerTextEnd);
        btnConfirm = findViewById(R.id.btn_confirm);
        ivCancel = findViewById(R.id.iv_cancel);
        btnConfirm.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        // setupPickers uses the pickers and the switch, so it must run after they are found.
        setupPickers();
        // With no saved flag the switch starts off and both pickers are disabled.
        boolean isDisturbTimeOpen = PrefsStore.getBoolean(context, PrefKeys.DISTURB_TIME_OPEN, false);
        switchSedentary.setChecked(isDisturbTimeOpen);
        pickerStartTime.setEnabled(isDisturbTimeOpen);
        pickerEndTime.setEnabled(isDisturbTimeOpen);
    }

    private void setupPickers() {
        // Both indices default to 0, which shows a start of 00:00 and an end of 00:30.
        int start = PrefsStore.getInt(context, PrefKeys.DISTURB_START_INDEX, 0);
        int end = PrefsStore.getInt(context, PrefKeys.DISTURB_END_INDEX, 0);
        startIndex = start;
        endIndex = end;
        tempStart = start;
        tempEnd = end;
        List<String> tempData = new ArrayList<>();
        tempData.clear();
        // Builds 48 start labels from 00:00 to 23:30; for example, i=19 gives hr 9 and min 30,
        // which is "09:30".
        for (int i = 0; i < 48; i++) {
            int hr = i / 2;
            int min = i % 2 * 30;
            String hrStr = DateUtils.formatTwoDigits(hr);
            String minStr = DateUtils.formatTwoDigits(min);
            tempData.add(hrStr + ":" + minStr);
        }

        String[] data = new String[tempData.size()];
        pickerStartTime.setDisplayedValues(tempData.toArray(data));
        pickerStartTime.setMinValue(0);
        pickerStartTime.setMaxValue(data.length - 1);
        pickerStartTime.setOnValueChangedListener(startChangeListener);
        // The picker position equals the saved index, because position 0 is 00:00.
        pickerStartTime.setValue(startIndex);

        tempData.clear();
        // End labels are shifted one step, running from 00:30 (i=1) up to 24:00 (i=48), so end
        // position k shows (k+1)*30 minutes.
        for (int i = 1; i <= 48; i++) {
            int hr = i / 2;
            int min = i % 2 * 30;
            String hrStr = DateUtils.formatTwoDigits(hr);
            String minStr = DateUtils.formatTwoDigits(min);
            tempData.add(hrStr + ":" + minStr);
        }
        data = new String[tempData.size()];
        pickerEndTime.setDisplayedValues(tempData.toArray(data));
        pickerEndTime.setMinValue(0);
        pickerEndTime.setMaxValue(data.length - 1);
        pickerEndTime.setOnValueChangedListener(endChangeListener);
        pickerEndTime.setValue(endIndex);
        // The switch only enables or disables the pickers; its value is written to prefs only on
        // confirm.
        switchSedentary.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton v, boolean isChecked) {
                pickerStartTime.setEnabled(isChecked);
                pickerEndTime.setEnabled(isChecked);
            }
        });
    }

    NumberPickerView.OnValueChangeListener startChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("acme_0311", "start oldVal=" + oldVal + "\tnewVal=" + newVal);
            // Only the temporary value changes here; the saved index stays the same until confirm.
            tempStart = newVal;
        }
    };

    NumberPickerView.OnValueChangeListener endChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("acme_0311", "end oldVal=" + oldVal + "\tnewVal=" + newVal);
            tempEnd = newVal;
        }
    };

    /**
     * The dialog's own listener method does nothing, because each picker has its own listener
     * above.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // When the switch is off, only the flag is saved; the stored indices are kept and
                // the refresh listener is not called.
                if (switchSedentary.isChecked()) {
                    PrefsStore.saveBoolean(context, PrefKeys.DISTURB_TIME_OPEN, true);
                    PrefsStore.saveInt(context, PrefKeys.DISTURB_START_INDEX, tempStart);
                    PrefsStore.saveInt(context, PrefKeys.DISTURB_END_INDEX, tempEnd);
                    refreshListener.refreshAlarmTime();
                } else {
                    PrefsStore.saveBoolean(context, PrefKeys.DISTURB_TIME_OPEN, false);
                }
                // Rebuilds the window label from the stored values, adding one to the end index
                // because of the shifted end labels. For example, start 44 and stored end 13 give
                // "22:00-07:00". The label is only logged.
                int start = PrefsStore.getInt(context, PrefKeys.DISTURB_START_INDEX, 0);
                //单位为半小时、从0开始递增
                int end = PrefsStore.getInt(context, PrefKeys.DISTURB_END_INDEX, 0) + 1;
                int hStart = start / 2;
                String hStartStr = DateUtils.formatTwoDigits(hStart);
                int minuteStart = start % 2 * 30;
                String minuteStartStr = DateUtils.formatTwoDigits(minuteStart);
                int hEnd = end / 2;
                String hEndStr = DateUtils.formatTwoDigits(hEnd);
                int minuteEnd = end % 2 * 30;
                String minuteEndStr = DateUtils.formatTwoDigits(minuteEnd);
                String timeZone = hStartStr + ":" + minuteStartStr+"-"+hEndStr+":"+minuteEndStr;
                Log.v("XYZ_TEST","btn_confirm timeZone ="+timeZone);
                dismiss();
                break;
            case R.id.iv_cancel:
                // Puts the switch and both picker positions back to what is saved, so any
                // unconfirmed moves are dropped from the views.
                switchSedentary.setChecked(PrefsStore.getBoolean(context, PrefKeys.DISTURB_TIME_OPEN, false));
                pickerStartTime.setValue(PrefsStore.getInt(context, PrefKeys.DISTURB_START_INDEX, tempStart));
                pickerEndTime.setValue(PrefsStore.getInt(context, PrefKeys.DISTURB_END_INDEX, tempStart));
                // Builds the same logged label as confirm does, from the saved indices.
                int start2 = PrefsStore.getInt(context, PrefKeys.DISTURB_START_INDEX, 0);
                //单位为半小时、从0开始递增
                int end2 = PrefsStore.getInt(context, PrefKeys.DISTURB_END_INDEX, 0) + 1;
                int hStart2 = start2 / 2;
                String hStartStr2 = DateUtils.formatTwoDigits(hStart2);
                int minuteStart2 = start2 % 2 * 30;
                String minuteStartStr2 = DateUtils.formatTwoDigits(minuteStart2);
                int hEnd2 = end2 / 2;
                String hEndStr2 = DateUtils.formatTwoDigits(hEnd2);
                int minuteEnd2 = end2 % 2 * 30;
                String minuteEndStr2 = DateUtils.formatTwoDigits(minuteEnd2);
                String timeZone2 = hStartStr2 + ":" + minuteStartStr2+"-"+hEndStr2+":"+minuteEndStr2;
                Log.v("XYZ_TEST","iv_cancel timeZone ="+timeZone2);
                dismiss();
                break;
        }
    }

}
