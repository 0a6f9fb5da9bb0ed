/*
 * Lets the user pick an hour and a minute in a centered two-column dialog, and hands them to a
 * TimeSelectListener through onMinCallBack. The selection is kept as two strings. The constructor
 * starts them at the current time, and the longer constructor can replace them with given values.
 * onCreate builds 24 hour rows and 60 minute rows, and syncPickerValues then scrolls each column
 * to the stored value. Each column's listener writes the picked value back into its string, and
 * confirm parses both strings to ints before closing the dialog.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HourMinutePickerDialog extends Dialog implements View.OnClickListener{

    /**
     * These "01" starting values are always replaced in the constructor by resetToNow, so they
     * never reach the pickers.
     */
    private String hour = "01";
    private String minute = "01";
    NumberPickerView hourPicker;
    NumberPickerView minutePicker;
    boolean initialized = false;
    private Context context;
    TimeSelectListener listener;

    public HourMinutePickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        resetToNow();
    }

    private void resetToNow() {
        Calendar cal = Calendar.getInstance();
        hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        minute = String.valueOf(cal.get(Calendar.MINUTE));
    }

    /**
     * When hasTime is false, the given hour and min are ignored and the dialog opens at the
     * current time. Otherwise both are passed through DateUtils.padZero and then stored as
     * strings.
     */
    public HourMinutePickerDialog(Context context, int themeResId,
                                  TimeSelectListener listener,
                                  boolean hasTime,
                                  int hour,
                                  int min) {
        this(context, themeResId);
        this.listener = listener;
        if (hasTime){
            this.hour = String.valueOf(DateUtils.padZero(hour));
            this.minute = String.valueOf(DateUtils.padZero(min));
        }else {
            resetToNow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = View.inflate(context, R.layout.dialog_schedule_min, null);
        setContentView(inflate);
        initPickers(inflate);
        // The pickers are only found in initPickers, so syncPickerValues has to come after it.
        syncPickerValues();
        initialized = true;
    }

    private void initPickers(View contentView) {
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.height = DensityUtils.getInstance().dpToPx(313f,context);
        wl.width = DensityUtils.getInstance().dpToPx(243f,context);
        window.setAttributes(wl);

        // The layout's day column shows minutes and its month column shows hours.
        minutePicker = contentView.findViewById(R.id.picker_day);
        hourPicker = contentView.findViewById(R.id.picker_month);

        //小时
        List<String> hourList = new ArrayList<>();
        // Index i shows hour i, zero-padded to two digits, so the index itself is the hour; this
        // differs from the date dialog's index + 1.
        for (int i = 0; i < 24; i++) {
            if (i <= 9)
                hourList.add(String.valueOf("0" + i));
            else
                hourList.add(String.valueOf(i));
        }
        String[] hours = new String[hourList.size()];
        hours = hourList.toArray(hours);
        hourPicker.setDisplayedValues(hours);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(hours.length - 1);

        //分
        List<String> minuteList = new ArrayList<>();
        // Same scheme for minutes: 60 rows, "00" to "59", and the index equals the minute.
        for (int i = 0; i < 60; i++) {
            if (i <= 9)
                minuteList.add(String.valueOf("0" + i));
            else
                minuteList.add(String.valueOf(i));
        }
        String[] minutes = new String[minuteList.size()];
        minutes = minuteList.toArray(minutes);
        minutePicker.setDisplayedValues(minutes);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minutes.length - 1);

        hourPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Indexes 0 to 8 become "00" to "08". From 9 up the value is stored unpadded, for
                // example "9" or "23", and either form parses to the same int.
                if (newVal <= 8)
                    hour = String.valueOf("0" + newVal);
                else
                    hour = String.valueOf(newVal);
            }
        });
        minutePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (newVal <= 8)
                    minute = String.valueOf("0" + newVal);
                else
                    minute = String.valueOf(newVal);
            }
        });

        Button confirm = contentView.findViewById(R.id.btn_confirm);
        ImageView cancel = contentView.findViewById(R.id.iv_cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void syncPickerValues(){
        // The stored strings parse straight to indexes, so "07" selects index 7. A 24-hour value
        // from Calendar.HOUR_OF_DAY lines up with this 0 to 23 column.
        hourPicker.setValue(Integer.parseInt(hour));
        minutePicker.setValue(Integer.parseInt(minute));
    }

    @Override
    public void onClick(View v) {
        // Confirm sends hour and minute as ints when a listener is set, then closes the dialog.
        // Cancel only closes it. Tapping outside also closes it without a callback.
        switch(v.getId()){
            case R.id.btn_confirm:
                if (null != listener){
                    listener.onMinCallBack(Integer.parseInt(hour),Integer.parseInt(minute));
                }
                this.dismiss();
                break;
            case R.id.iv_cancel:
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
