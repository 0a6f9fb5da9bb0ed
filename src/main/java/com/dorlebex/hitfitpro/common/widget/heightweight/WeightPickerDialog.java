/*
 * Lets the user pick a weight on either a kg wheel or a lbs wheel, starting from a kg value passed
 * to the constructor. onCreate sizes the window, and initViews finds the views and binds the wheel
 * listeners. fillPickers loads the entries, and restoreWeight positions both wheels from the
 * session weight or the passed value, then calls switchUnit for the stored unit preference. Any
 * wheel move stores kg in selectedWeight and sets weightMoved. Confirm posts a MeasureSample with
 * that value, or with the passed weight if nothing moved. The tabs persist the unit preference;
 * cancel restores the value read when the dialog was built.
 */
package com.dorlebex.hitfitpro.common.widget.heightweight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.MeasureSample;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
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

public class WeightPickerDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private NormalTextView metricTab;
    private NormalTextView imperialTab;
    private NormalTextView unitText;
    private NumberPickerView metricPicker;
    private NumberPickerView imperialPicker;
    private View metricLine;
    private View imperialLine;
    private ImageView cancelButton;
    private NormalButton confirmButton;

    // store values for picker
    private List<String> imperialValues = new ArrayList<>();
    private List<String> metricValues = new ArrayList<>();
    // store displayed values for picker
    private String[] metricDisplay = new String[122];
    /**
     * 265 entries, 66 through 330 lbs; index i shows i+66.
     */
    private String[] imperialDisplay = new String[265];

    /**
     * The weight in kg; the constructor overwrites the 70.
     */
    private float weightKg = 70f;
    private int defaultWeightKg = 70;
    /**
     * Wheel position used when the session has no weight, before restoreWeight overwrites it from
     * weightKg.
     */
    private int defaultWeightLbs = 154;
    /**
     * Only read once weightMoved is true; until then the passed-in weightKg is used.
     */
    private float selectedWeight = defaultWeightKg;
    /**
     * Set on the first wheel change and not reset in this class; once true, switchUnit and confirm
     * use selectedWeight.
     */
    private boolean weightMoved = false;
    private boolean imperialSelected = false;
    /**
     * Read at construction so cancel can undo tab clicks, which save the preference at once.
     */
    private boolean defaultImperial = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.unitKey, DefaultFlags.defaultValue);

    /**
     * 会传过来个体重数值，单位是kg。
     */
    public WeightPickerDialog(@NonNull Context context, int themeResId, float height) {
        super(context, themeResId);
        this.context = context;
        // The height parameter carries the weight in kg.
        weightKg = height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates a different layout from the height dialog, though with the same view ids.
        setContentView(View.inflate(context, R.layout.dialog_height_weight, null));

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        this.setCanceledOnTouchOutside(false);
        lp.gravity = Gravity.CENTER;
        lp.height = DensityUtils.getInstance().dpToPx(372.0F, context);
        lp.width = DensityUtils.getInstance().dpToPx(251.0F, context);
        dialogWindow.setAttributes(lp);

        initViews();
        fillPickers();
    }

    private void initViews() {
        // Runs after onCreate's false call, so taps outside the dialog do cancel it.
        this.setCanceledOnTouchOutside(true);

        metricTab = findViewById(R.id.tv_metric);
        imperialTab = findViewById(R.id.tv_imperial);
        unitText = findViewById(R.id.tv_unitText);
        metricPicker = findViewById(R.id.picker_viewMetric);
        imperialPicker = findViewById(R.id.picker_viewImetric);
        metricLine = findViewById(R.id.view_metricLine);
        imperialLine = findViewById(R.id.view_imperialLine);
        cancelButton = findViewById(R.id.iv_cancel);
        confirmButton = findViewById(R.id.btn_confirm);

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
                // 磅转kg
                selectedWeight = UnitConverter.convertUnit(newVal+66, 8);
                weightMoved = true;
            }
        });
        metricPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Index 0 is 30 kg, e.g. index 40 gives 70.
                selectedWeight = newVal + 30;
                weightMoved = true;
            }
        });

    }

    private void fillPickers() {
        ///  metric value
        // Filling with values
        for (int i=30; i<=150; i++) {
            metricValues.add(String.valueOf(i));
        }
        // Setting values
        metricPicker.setDisplayedValues(metricValues.toArray(metricDisplay));
        metricPicker.setMinValue(0);
        // Max index comes from the list size, 120, which is 150 kg.
        metricPicker.setMaxValue(metricValues.size()-1);

        /// imperial value
        // Filling with values
        for (int i=66; i<=330; i++) {
            imperialValues.add(String.valueOf(i));
        }
        // Setting values
        imperialPicker.setDisplayedValues(imperialValues.toArray(imperialDisplay));
        imperialPicker.setMinValue(0);
        imperialPicker.setMaxValue(imperialValues.size()-1);

        restoreWeight();
    }

    private void restoreWeight() {
        // A blank session weight means no stored history, so the wheels start from the passed
        // weightKg.
        if (CommonUtils.isBlank(HitFitApplication.getInstance().getSession().getWeight())) {
            // 初始化默认值，滚轮显示70kg和154lbs
            metricPicker.setValue(defaultWeightKg - 30);
            imperialPicker.setValue(defaultWeightLbs - 66);

            // 设置默认的选择
            try {
                // Rounded half up, e.g. 70.4 kg becomes 70 and index 40.
                int weightKgInt = new BigDecimal(weightKg).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                metricPicker.setValue(weightKgInt - 30); // 0 mean 30kgs
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 默认值应该是154bls（70kg）
            try {
                // Converted with mode 3, rounded, then offset by 66 into a lbs wheel index.
                float weightLbs = UnitConverter.convertUnit(weightKg, 3);
                int weightLbsInt = new BigDecimal(weightLbs).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                imperialPicker.setValue(weightLbsInt-66); // 0 mean 66lbs

            } catch (Exception e) {
                e.printStackTrace();
            }
            unitText.setText(R.string.commonUnit_kg);

        } else {
            // 用户有历史记录，直接读取出来
            try {
                // This local shadows the field, so the field keeps the constructor value that
                // confirm sends when no wheel moved.
                float weightKg = Float.parseFloat(HitFitApplication.getInstance().getSession().getWeight());

                int weightKgInt = new BigDecimal(weightKg).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                metricPicker.setValue(weightKgInt - 30);

                // Converts the rounded kg, not the parsed value, before placing the lbs wheel.
                float weightLbs = UnitConverter.convertUnit(weightKgInt, 3);
                int weightLbsInt = new BigDecimal(weightLbs).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                imperialPicker.setValue(weightLbsInt - 66);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // switchUnit then repositions the visible wheel from weightKg, or from selectedWeight
        // after a move, overriding the session-based position.
        switchUnit(PrefsStore.getBoolean(getContext(), PrefKeys.unitKey, DefaultFlags.defaultValue));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_metric:
                // Saved before switching because confirm rereads the preference.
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
                // Puts back the preference read at construction; unlike the height dialog, nothing
                // is written to the session.
                PrefsStore.saveBoolean(context, PrefKeys.unitKey, defaultImperial);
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
            imperialPicker.setVisibility(View.VISIBLE);
            metricPicker.setVisibility(View.GONE);
            unitText.setText(getContext().getResources().getString(R.string.commonUnit_lbs));
            // set choice and value
            if (!weightMoved) {
                float f = UnitConverter.convertUnit(weightKg, 3);
                // Capped at 330 lbs so the index stays at most 264, the last entry.
                f = f > 330 ? 330 : f;
                int i = new BigDecimal(f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                imperialPicker.setValue(i - 66);
            } else {
                float f = UnitConverter.convertUnit(selectedWeight, 3);
                f = f > 330 ? 330 : f;
                int i = new BigDecimal(f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                imperialPicker.setValue(i - 66);
            }
        } else {
            imperialTab.setTextColor(getContext().getResources().getColor(R.color.mainGray));
            imperialLine.setVisibility(View.GONE);
            metricTab.setTextColor(getContext().getResources().getColor(R.color.mainWhite));
            metricLine.setVisibility(View.VISIBLE);
            imperialPicker.setVisibility(View.GONE);
            metricPicker.setVisibility(View.VISIBLE);
            unitText.setText(getContext().getResources().getString(R.string.commonUnit_kg));
            // set choice and value
            if (!weightMoved) {
                // Rounded half up, then offset by 30, e.g. 70 kg is index 40.
                int i = new BigDecimal(weightKg).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                metricPicker.setValue(i - 30);
            } else {
                int i = new BigDecimal(selectedWeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                metricPicker.setValue(i - 30);
            }
        }
    }

    private void confirm() {
        MeasureSample sample;
        // Reread so the sample carries the unit of the tab last chosen.
        imperialSelected = PrefsStore.getBoolean(getContext(), PrefKeys.unitKey, DefaultFlags.defaultValue);
        // 启动后没人动过东西
        if (!weightMoved) {
            // The third argument is false here, where the height dialog passes true.
            sample = new MeasureSample(weightKg,imperialSelected, false);
        } else {
            // 有人动过东西，以selectedWeight为标准
            sample = new MeasureSample(selectedWeight,imperialSelected, false);
        }
        // Posts before cancel() so the subscriber gets the sample even though the dialog then
        // closes.
        EventBus.getDefault().post(sample);
        cancel();
    }

}
