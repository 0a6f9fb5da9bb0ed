/*
 * Lets the user pick a height either in centimetres on one wheel or in feet and inches on two
 * wheels, starting from a height in cm passed to the constructor. onCreate sizes the window.
 * initViews finds the views and binds the wheel listeners. fillPickers then loads the wheel
 * entries, and restoreSelection positions the wheels and calls switchUnit for the unit stored
 * under PrefKeys.unitKey. Wheel listeners write the chosen height into selectedHeight, and
 * switchUnit reads it back when the tabs flip. Confirm posts a MeasureSample on the EventBus and
 * closes; the unit preference is shared state that the tabs save, the listeners and confirm
 * reread, and cancel restores.
 */
package com.dorlebex.hitfitpro.common.widget.heightweight;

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
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.MeasureSample;
import com.dorlebex.hitfitpro.common.util.DefaultFlags;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.UnitConverter;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HeightPickerDialog2 extends Dialog implements View.OnClickListener{

    private Context context;
    private NormalTextView metricTab;
    private NormalTextView imperialTab;
    private NormalTextView unitText;
    private TextView unitTextFoot;
    private TextView unitTextInch;
    private NumberPickerView metricPicker;
    private NumberPickerView imperialPicker;
    private NumberPickerView footPicker;
    private NumberPickerView inchPicker;
    private View metricLine;
    private View imperialLine;
    private ImageView cancelButton;
    private NormalButton confirmButton;
    private List<String> footValues = new ArrayList<>();
    private List<String> inchValues = new ArrayList<>();
    /**
     * Seven entries, "2" through "8"; footPicker index i means i+2 feet.
     */
    private String[] footDisplay = new String[7];
    /**
     * Twelve entries, "0" through "11"; inchPicker index equals the inches.
     */
    private String[] inchDisplay = new String[12];

    private int defaultFoot = 5;
    private int defaultInch = 9;
    // store values for picker
    private List<String> imperialValues = new ArrayList<>();
    private List<String> metricValues = new ArrayList<>();
    // store displayed values for picker
    private String[] metricDisplay = new String[213];
    /**
     * Entries for the single-inch wheel, filled from 23 upward, so index i shows i+23 inches.
     */
    private String[] imperialDisplay = new String[85];

    /**
     * Sentinel for switchUnit: while selectedHeight equals 175 it positions the wheels from
     * heightCm instead.
     */
    private int defaultHeightCm = 175;
    private int minHeightCm = 69;
    /**
     * Whole feet, not a wheel index; with inchValue it feeds updateHeight and the confirm logging.
     */
    private int footValue = 5;
    private int inchValue = 9;
    private float heightCm = defaultHeightCm;
    /**
     * selectedHeight still equal to 175 is read by switchUnit as "nothing was moved", so there a
     * real pick of exactly 175 cm is treated the same way and the passed-in height wins.
     */
    private float selectedHeight = defaultHeightCm;
    /**
     * Mirror of the unit preference, reread from PrefsStore before updateHeight uses it, so it
     * follows the current tab.
     */
    private boolean imperialSelected = false;
    /**
     * Read once when the dialog is built so cancel can undo tab clicks, which save the preference
     * at once.
     */
    private boolean defaultImperial = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.unitKey, DefaultFlags.defaultValue);

    /**
     * 会传过来个身高数值，单位是cm。
     */
    public HeightPickerDialog2(@NonNull Context context, int themeResId, float height) {
        super(context, themeResId);
        this.context = context;
        // heightCm is kept unchanged as the fallback used by confirm and cancel when
        // selectedHeight still equals it.
        heightCm = height;
        selectedHeight = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.dialog_height_weight_new, null));

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        this.setCanceledOnTouchOutside(false);
        lp.gravity = Gravity.CENTER;
        // Fixed 251 x 372 dp window, converted to pixels for this device.
        lp.height = DensityUtils.getInstance().dpToPx(372.0F, context);
        lp.width = DensityUtils.getInstance().dpToPx(251.0F, context);
        dialogWindow.setAttributes(lp);

        // initViews must run first: fillPickers and the switchUnit call it ends with use the view
        // fields set there.
        initViews();
        fillPickers();
    }

    private void initViews() {
        // Runs after onCreate's false call, so taps outside the dialog do cancel it.
        this.setCanceledOnTouchOutside(true);

        metricTab = findViewById(R.id.tv_metric);
        imperialTab = findViewById(R.id.tv_imperial);
        metricPicker = findViewById(R.id.picker_viewMetric);
        imperialPicker = findViewById(R.id.picker_viewImetric);
        footPicker = findViewById(R.id.picker_viewImetric_foot);
        inchPicker = findViewById(R.id.picker_viewImetric_inch);
        metricLine = findViewById(R.id.view_metricLine);
        imperialLine = findViewById(R.id.view_imperialLine);
        cancelButton = findViewById(R.id.iv_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        unitText = findViewById(R.id.tv_unitText);
        unitTextFoot = findViewById(R.id.tv_unitTextFoot);
        unitTextInch = findViewById(R.id.tv_unitTextInch);

        metricTab.setOnClickListener(this);
        imperialTab.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // 监听
        bindListeners();
    }

    private void bindListeners() {
        // 监听滚轮的动作
        imperialPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // 英寸转cm
                selectedHeight = UnitConverter.convertUnit(newVal+23, 7);
            }
        });
        footPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Index 0 is 2 ft, so +2 turns the index into feet.
                footValue = newVal + 2;
                // Reread here so updateHeight takes the branch for the tab now selected.
                imperialSelected = PrefsStore.getBoolean(getContext(), PrefKeys.unitKey, DefaultFlags.defaultValue);
                updateHeight();
            }
        });
        inchPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Inch wheel index and inch count are the same, 0 through 11.
                inchValue = newVal;
                imperialSelected = PrefsStore.getBoolean(getContext(), PrefKeys.unitKey, DefaultFlags.defaultValue);
                updateHeight();
            }
        });
        metricPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Index 0 is 60 cm; e.g. index 115 gives 175, which switchUnit then treats like an
                // untouched wheel.
                selectedHeight = newVal + 60;
            }
        });
    }

    private void fillPickers() {
        ///  metric value
        // Filling with values
        for (int i=60; i<=272; i++) {
            metricValues.add(String.valueOf(i));
        }
        // Setting values
        metricPicker.setDisplayedValues(metricValues.toArray(metricDisplay));
        metricPicker.setMinValue(0);
        metricPicker.setMaxValue(metricDisplay.length-1);

        /// imperial value
        // Filling with values
        for (int i=23; i<107; i++) {
            imperialValues.add(String.valueOf(i));
        }
        // Setting values
        imperialPicker.setDisplayedValues(imperialValues.toArray(imperialDisplay));
        imperialPicker.setMinValue(0);
        imperialPicker.setMaxValue(imperialDisplay.length-1);

        // fill foot value
        for (int i=2; i<9; i++) {
            footValues.add(String.valueOf(i));
        }
        footPicker.setDisplayedValues(footValues.toArray(footDisplay));
        footPicker.setMinValue(0);
        footPicker.setMaxValue(footDisplay.length-1);

        // fill inch value
        for (int i=0;i<12; i++) {
            inchValues.add(String.valueOf(i));
        }
        inchPicker.setDisplayedValues(inchValues.toArray(inchDisplay));
        inchPicker.setMinValue(0);
        inchPicker.setMaxValue(inchDisplay.length-1);

        // Wheel ranges must be set before setValue can place a selection.
        restoreSelection();
    }

    private void restoreSelection() {
        // 设置默认的选择
        try {
            // Rounds half up, e.g. 170.5 becomes 171 and metric index 111.
            int heightCmInt = new BigDecimal(heightCm).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            imperialSelected = PrefsStore.getBoolean(getContext(), PrefKeys.unitKey, DefaultFlags.defaultValue);
            metricPicker.setValue(heightCmInt - 60); // 0 mean 60cm

            float heightInch = UnitConverter.convertUnit(heightCm, 2);
            int heightInchInt;
            // Metric preference multiplies the mode-2 result by INCH_PER_CM before rounding;
            // imperial rounds it directly.
            if (imperialSelected) {
                heightInchInt = new BigDecimal(heightInch).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            } else {
                heightInchInt = new BigDecimal(heightInch*UnitConverter.INCH_PER_CM).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            }

            // Splits total inches, e.g. 69 gives footIndex 69/12-2 = 3 (5 ft) and inchIndex 9.
            int footIndex = heightInchInt / 12 - 2;
            int inchIndex = heightInchInt % 12;
            footValue = footIndex + 2;
            inchValue = inchIndex;
            // The single-inch wheel index is total minus 23, so 69 becomes 46.
            imperialPicker.setValue(heightInchInt - 23);
            footPicker.setValue(footIndex);
            inchPicker.setValue(inchIndex);
            // Leaves selectedHeight equal to heightCm, so confirm sends the passed-in height until
            // a wheel moves.
            selectedHeight = heightCm;
            Log.d("picker_0805", "not empty set default foot="+footIndex +"\tinch="+inchIndex);

        } catch (Exception e) {
            // Any exception stops the positioning where it was; switchUnit below still runs.
            e.printStackTrace();
        }
        // 默认初始化状态
        switchUnit(PrefsStore.getBoolean(getContext(), PrefKeys.unitKey, DefaultFlags.defaultValue));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_metric:
                // Saved before switching because the wheel listeners and confirm reread the
                // preference.
                PrefsStore.saveBoolean(context, PrefKeys.unitKey, false);
                switchUnit(false);
                imperialSelected = false;
                break;
            case R.id.tv_imperial:
                PrefsStore.saveBoolean(context, PrefKeys.unitKey, true);

                switchUnit(true);
                imperialSelected = true;
                break;
            case R.id.iv_cancel:
                // Puts back the preference read at construction and writes heightCm to the session
                // as text, e.g. "175.0".
                PrefsStore.saveBoolean(context, PrefKeys.unitKey, defaultImperial);
                HitFitApplication.getInstance().getSession().setHeight(heightCm+"");
                cancel();
                break;
            case R.id.btn_confirm:
                confirm();
                break;
        }
    }

    /**
     * 在两种单位之间切换。
     * @param imperial true，切换为英制的
     */
    private void switchUnit(boolean imperial) {
        if (imperial) {
            imperialTab.setTextColor(getContext().getResources().getColor(R.color.mainWhite));
            imperialLine.setVisibility(View.VISIBLE);
            metricTab.setTextColor(getContext().getResources().getColor(R.color.mainGray));
            metricLine.setVisibility(View.GONE);
            metricPicker.setVisibility(View.GONE);
            footPicker.setVisibility(View.VISIBLE);
            inchPicker.setVisibility(View.VISIBLE);
            unitTextFoot.setVisibility(View.VISIBLE);
            unitTextInch.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.GONE);
            // Text is set even though unitText was just hidden; only the foot and inch labels show
            // in this mode.
            unitText.setText(getContext().getResources().getString(R.string.commonUnit_in));
            // set choice and value
            if (selectedHeight==defaultHeightCm) {
                float f = UnitConverter.convertUnit(heightCm, 2);
                int i = new BigDecimal(f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                // Same split as restoreSelection: rounded total inches / 12 minus 2 gives the foot
                // index, remainder the inches.
                int footIndex = i / 12 - 2;
                int inchIndex = i % 12;
                footPicker.setValue(footIndex);
                inchPicker.setValue(inchIndex);
                footValue = footIndex + 2;
                inchValue = inchIndex;
                Log.d("picker_0805", "choice tab 175 foot="+footIndex +"\tinch="+inchIndex);
            } else {
                float f = UnitConverter.convertUnit(selectedHeight, 2);
                int i = new BigDecimal(f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                int footIndex = i / 12 - 2;
                int inchIndex = i % 12;
                footPicker.setValue(footIndex);
                inchPicker.setValue(inchIndex);
                footValue = footIndex + 2;
                inchValue = inchIndex;
                Log.d("picker_0805", "choice tab not 175 foot="+footIndex +"\tinch="+inchIndex);
            }
        } else {
            imperialTab.setTextColor(getContext().getResources().getColor(R.color.mainGray));
            imperialLine.setVisibility(View.GONE);
            metricTab.setTextColor(getContext().getResources().getColor(R.color.mainWhite));
            metricLine.setVisibility(View.VISIBLE);
            footPicker.setVisibility(View.GONE);
            inchPicker.setVisibility(View.GONE);
            unitTextFoot.setVisibility(View.GONE);
            unitTextInch.setVisibility(View.GONE);
            unitText.setVisibility(View.VISIBLE);
            metricPicker.setVisibility(View.VISIBLE);
            unitText.setText(getContext().getResources().getString(R.string.commonUnit_cm));
            // set choice and value
            if (selectedHeight==defaultHeightCm) {
                int i = new BigDecimal(heightCm).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                // Values under 60 land on index 0, the 60 cm entry.
                i = i < 60 ? 60 : i;
                metricPicker.setValue(i - 60);
            } else {
                int i = new BigDecimal(selectedHeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                i = i < 60 ? 60 : i;
                metricPicker.setValue(i - 60);
            }
        }
    }

    private void confirm() {
        MeasureSample sample;
        // Logs feet*12+inches and that total passed through convertUnit mode 7.
        Log.d("picker_0805", "confirm data\t"+  footValue+"\t"+inchValue+"\t"+UnitConverter.convertUnit(footValue*12+inchValue, 7));
        imperialSelected = PrefsStore.getBoolean(getContext(), PrefKeys.unitKey, DefaultFlags.defaultValue);
        // 启动后没人动过东西
        if (selectedHeight == heightCm) {
            sample = new MeasureSample(heightCm,imperialSelected, true);
        } else {
            Log.d("picker_0805",footValue+"\t"+inchValue+"\t"+UnitConverter.convertUnit(footValue*12+inchValue, 7));
            // 有人动过东西，以selectedHeight为标准
            sample = new MeasureSample(selectedHeight,imperialSelected, true);
        }
        // Posts before cancel() so the subscriber gets the sample even though the dialog then
        // closes.
        EventBus.getDefault().post(sample);
        cancel();
    }

    private void updateHeight() {
        // Imperial passes total inches through convertUnit mode 7; metric multiplies them by
        // CM_PER_INCH. E.g. 5 ft 9 in gives 69 inches either way.
        if (imperialSelected) {
            // 英寸
            Log.d("picker_0805",""+true);
            selectedHeight = UnitConverter.convertUnit(clampInches(footValue, inchValue), 7);
        } else {
            // cm
            selectedHeight = clampInches(footValue, inchValue) * UnitConverter.CM_PER_INCH;
        }
    }

    /**
     * 根据输入，算出总的英寸，并保持在英寸范围内。
     * @param feet 英尺
     * @param inch 英寸
     */
    private int clampInches(int feet, int inch) {
        // Keeps the total within 23..107 inches; e.g. 5 ft 9 in gives 69, unchanged.
        int totalInches = feet*12 + inch;
        if (totalInches < 23) {
            totalInches = 23;
        } else if (totalInches > 107) {
            totalInches = 107;
        }
        return totalInches;
    }

}
