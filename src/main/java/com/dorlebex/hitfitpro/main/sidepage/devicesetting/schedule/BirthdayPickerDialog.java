/*
 * Lets the user pick a year, month and day in a centered dialog with three scrolling columns, and
 * hands the chosen date to a TimeSelectListener. The selection is kept as three strings. A
 * constructor fills them from a given date, or from today when the year is 0. onCreate builds the
 * columns, and syncPickerValues then moves each column to the stored value. Each column's change
 * listener writes the new value back into its string. On confirm, onClick parses the three strings
 * to ints for onDateCallBack and closes the dialog.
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

/**
 * 日期选择器
 */
public class BirthdayPickerDialog extends Dialog implements View.OnClickListener{

    /**
     * The selection as decimal strings. The constructors set them, the picker listeners overwrite
     * them, and onClick parses them back, so a padded value such as "03" reaches the listener as
     * 3.
     */
    private String year = "";
    private String month = "";
    private String day = "";
    /**
     * First year shown in the year column. The selected year is the picker index plus baseYear,
     * and syncPickerValues subtracts it to turn a year back into an index.
     */
    private int baseYear;
    NumberPickerView yearPicker;
    NumberPickerView dayPicker;
    NumberPickerView monthPicker;
    boolean initialized = false;
    private Context context;
    TimeSelectListener listener;

    public BirthdayPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        resetToToday();
    }

    private void resetToToday() {
        Calendar cal = Calendar.getInstance();
        year = String.valueOf(cal.get(Calendar.YEAR));
        month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Month and day are taken as 1-based numbers and stored unpadded, so 5 and 7 become "5" and
     * "7"; the pickers' own listeners add padding only after the user scrolls.
     */
    public BirthdayPickerDialog(Context context, int themeResId, TimeSelectListener listener, int year, int month, int day) {
        this(context, themeResId);
        this.listener = listener;
        if (0 != year){
            this.year = String.valueOf(year);
            this.month = String.valueOf(month);
            this.day = String.valueOf(day);
        }else {
            resetToToday();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPickers must run before syncPickerValues, because the picker fields stay null until
        // they are found in the inflated view.
        View inflate = View.inflate(context, R.layout.dialog_birthday, null);
        setContentView(inflate);
        initPickers(inflate);
        syncPickerValues();
        initialized = true;
    }

    private void initPickers(View contentView) {
        // Tapping outside closes the dialog without a callback, the same as the cancel icon.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // The window is fixed at 243 by 313 dp, converted to pixels for the screen density.
        wl.height = DensityUtils.getInstance().dpToPx(313f,context);
        wl.width = DensityUtils.getInstance().dpToPx(243f,context);
        window.setAttributes(wl);

        yearPicker = contentView.findViewById(R.id.picker_year);
        dayPicker = contentView.findViewById(R.id.picker_day);
        monthPicker = contentView.findViewById(R.id.picker_month);

        //年份
        int currentYear = DateUtils.getCurrentYear();
        // The year column runs from the earlier of the saved year and the current year up to the
        // nine years after the current year, so index 0 is that first year.
        baseYear = Math.min(Integer.parseInt(year), currentYear);
        List<String> yearList = new ArrayList<>();
        // For example, with a current year of 2024 and a saved year of 1990, baseYear is 1990 and
        // the array holds 2024 + 10 - 1990 = 44 entries, "1990" through "2033".
        String[] yearStr = new String[currentYear + 10 - baseYear];
        for (int i = 0; i < yearStr.length; i++) {
            yearList.add(i, String.valueOf(i + baseYear));
        }
        yearStr = yearList.toArray(yearStr);
        yearPicker.setDisplayedValues(yearStr);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(yearStr.length - 1);

        //月份
        String[] months = context.getResources().getStringArray(R.array.yuefen);
        monthPicker.setDisplayedValues(months);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(months.length - 1);

        //日
        List<String> dayList = new ArrayList<>();
        // Every month gets the same 31 entries, "01" to "31"; index i - 1 stands for day i.
        for (int i = 1; i < 32; i++) {
            if (i <= 9)
                dayList.add(String.valueOf("0" + i));
            else
                dayList.add(String.valueOf(i));
        }
        String[] days = new String[dayList.size()];
        days = dayList.toArray(days);
        dayPicker.setDisplayedValues(days);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(days.length - 1);

        yearPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Index to year is the reverse of the offset in syncPickerValues, for example
                // index 3 with a first year of 2024 gives "2027".
                year = String.valueOf(newVal + baseYear);
            }
        });
        monthPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Indexes 0 to 8 give "01" to "09"; indexes 9 to 11 give "10" to "12".
                if (newVal <= 8)
                    month = String.valueOf("0" + (newVal + 1));
                else
                    month = String.valueOf(newVal + 1);
            }
        });
        dayPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Same mapping as the month column: index 8 gives "09" and index 30 gives "31".
                if (newVal <= 8)
                    day = String.valueOf("0" + (newVal + 1));
                else
                    day = String.valueOf(newVal + 1);
            }
        });

        Button confirm = contentView.findViewById(R.id.btn_confirm);
        ImageView cancel = contentView.findViewById(R.id.iv_cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void syncPickerValues(){
        // A saved year more than nine years after the current year gives an index outside the
        // year column.
        yearPicker.setValue(Integer.parseInt(year) -baseYear);
        // Month and day go from 1-based to 0-based, so month "3" selects index 2, which the month
        // listener would turn back into "03".
        monthPicker.setValue(Integer.parseInt(month) - 1);
        dayPicker.setValue(Integer.parseInt(day) - 1);
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the date only when a listener was supplied and closes the dialog either
        // way. Cancel closes it without any callback.
        switch(v.getId()){
            case R.id.btn_confirm:
                if (null != listener){
                    listener.onDateCallBack(Integer.parseInt(year),Integer.parseInt(month),Integer.parseInt(day));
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
