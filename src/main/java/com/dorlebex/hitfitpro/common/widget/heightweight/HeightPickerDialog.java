/*
 * A centered dialog for choosing a height on one of two wheels, centimetres or inches, with only
 * one wheel shown at a time. Both wheels store their choice in selectedHeight. updateUnit rounds
 * that value, or initialHeight if no wheel has moved, to place the wheel it shows. A unit-tab
 * click writes the unit preference at once, and the cancel icon puts back the value read when the
 * dialog was built. Confirm posts a MeasureSample on the default EventBus and closes the dialog.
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class HeightPickerDialog extends Dialog implements View.OnClickListener{

	private NormalTextView tvMetric;
	private NormalTextView tvImperial;
	private NumberPickerView pickerImperial;
	private NumberPickerView pickerMetric;
	private View viewImperialLine;
	private View viewMetricLine;
	private ImageView ivCancel;
	private NormalButton btnConfirm;
	private NormalTextView tvUnit;

	private List<String> imperialValues = new ArrayList<>();
	private List<String> metricValues = new ArrayList<>();
	/**
	 * Sized to match the loops in initPickers exactly (80..249 gives 170 entries, 31..97 gives
	 * 67), so toArray fills these arrays directly.
	 */
	private String[] metricDisplay = new String[170];
	private String[] imperialDisplay = new String[67];
	/**
	 * selectedHeight stays NaN until a wheel is moved; while it is NaN, initialHeight is used
	 * instead.
	 */
	private int defaultHeightCm = 175;
	private int defaultWeight = 69;
	private float initialHeight = 175;
	private float selectedHeight = Float.NaN;
	private boolean isImperial = false;
	/**
	 * Read once, when the dialog is built, so the cancel icon can undo any unit-tab clicks made
	 * while the dialog is open.
	 */
	private boolean savedImperial = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.IMPERIAL_UNIT, DefaultFlags.DEFAULT_IMPERIAL);
	private Context context;
	
	/**
	 * initialHeight is read in the metric wheel's unit: initValues and updateUnit round it and
	 * subtract 80 to get the metric wheel index.
	 */
	public HeightPickerDialog(@NonNull Context context, int themeResId, float initialHeight) {
		super(context, themeResId);
		this.context = context;
		this.initialHeight = initialHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(context, R.layout.dialog_height_weight, null);
		setContentView(view);
		Window dialogWindow = getWindow(); 
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		// Touching outside does not close the dialog, so it closes only through the cancel icon or
		// confirm.
		this.setCanceledOnTouchOutside(false);
		lp.gravity = Gravity.CENTER;
		lp.height = DensityUtils.getInstance().dpToPx(372,context);
		lp.width = DensityUtils.getInstance().dpToPx(251,context);
		dialogWindow.setAttributes(lp);
		// The order matters: bindViews needs the content view set just above, and initPickers
		// needs the pickers it finds.
		bindViews();
		initPickers();
	}

	private void bindViews() {
		tvMetric = (NormalTextView) findViewById(R.id.tv_metric);
		tvImperial = (NormalTextView) findViewById(R.id.tv_imperial);
		pickerMetric = (NumberPickerView) findViewById(R.id.picker_viewMetric);
		pickerImperial = (NumberPickerView) findViewById(R.id.picker_viewImetric);
		viewMetricLine = findViewById(R.id.view_metricLine);
		viewImperialLine = findViewById(R.id.view_imperialLine);
		ivCancel = (ImageView) findViewById(R.id.iv_cancel);
		btnConfirm = (NormalButton) findViewById(R.id.btn_confirm);
		tvUnit = (NormalTextView) findViewById(R.id.tv_unitText);

		tvMetric.setOnClickListener(this);
		tvImperial.setOnClickListener(this);
		ivCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

		setPickerListeners();
	}

	private void setPickerListeners() {

		pickerImperial.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
				// The wheel index is moved back to inches (+31), then passed through
				// UnitConverter.convertUnit before it is stored. updateUnit later reconverts it
				// with convertUnit(…, 2) to place the inch wheel.
				selectedHeight = UnitConverter.convertUnit(newVal + 31, 7);

			}
		});

		pickerMetric.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
				// Index plus 80 gives centimetres; index 95 stores 175.
				selectedHeight = newVal + 80;
			}
		});
	}

	private void initPickers() {
		// Covers 80 to 249 cm, so wheel index = cm - 80 and the largest index is 169.
		for (int i = 80; i < 250; i++) {
			metricValues.add(String.valueOf(i));
		}
		pickerMetric.setDisplayedValues(metricValues.toArray(metricDisplay));
		pickerMetric.setMinValue(0);
		pickerMetric.setMaxValue(metricDisplay.length - 1);

		// Covers 31 to 97 in, so wheel index = inch - 31. The default index 38 below stands for 69
		// in.
		for (int i = 31; i < 98; i++) {
			imperialValues.add(String.valueOf(i));
		}
		pickerImperial.setDisplayedValues(imperialValues.toArray(imperialDisplay));
		pickerImperial.setMinValue(0);
		pickerImperial.setMaxValue(imperialDisplay.length - 1);

		initValues();
	}

	private void initValues(){
		// With no stored height, the wheels first get fixed defaults (175 cm, index 95) and then
		// try initialHeight. If initialHeight is NaN, the BigDecimal constructor throws
		// NumberFormatException, the exception is caught, and the defaults stay.
		if (CommonUtils.isBlank(HitFitApplication.getInstance().getSession().getHeight())) {
			pickerMetric.setValue(defaultHeightCm - 80);
			pickerImperial.setValue(38);
			try {
				// Rounds half up, so 172.5 becomes 173 and index 93.
				int initCm = new BigDecimal(initialHeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				pickerMetric.setValue(initCm - 80);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				int initIn = new BigDecimal(UnitConverter.convertUnit(initialHeight, 2)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				pickerImperial.setValue(initIn - 31);
			} catch (Exception e) {
				e.printStackTrace();
			}
			tvUnit.setText(context.getString(R.string.commonUnit_cm));
		} else {
			try {
				// A height string that does not parse throws here, and the catch leaves both
				// wheels unchanged.
				float cm = Float.parseFloat(HitFitApplication.getInstance().getSession().getHeight());
				int init = new BigDecimal(cm).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				pickerMetric.setValue(init-80);
				float inch = UnitConverter.convertUnit(init, 2);
				// Inches round up here, not half up, so a conversion of 68.1 gives 69 and index
				// 38.
				int initInch = new BigDecimal(inch).setScale(0, RoundingMode.UP).intValue();
				pickerImperial.setValue(initInch-31);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// updateUnit then places the visible wheel again from initialHeight, because
		// selectedHeight is still NaN. That replaces the session-based value set above on that
		// wheel.
		updateUnit(PrefsStore.getBoolean(getContext(),PrefKeys.IMPERIAL_UNIT, DefaultFlags.DEFAULT_IMPERIAL));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_imperial:
				// The preference is written on each tab click, and confirm reads it back to decide
				// the unit it sends.
				PrefsStore.saveBoolean(context,PrefKeys.IMPERIAL_UNIT, true);
				updateUnit(true);
				isImperial = true;
				break;
			case R.id.tv_metric:
				PrefsStore.saveBoolean(context,PrefKeys.IMPERIAL_UNIT, false);
				updateUnit(false);
				isImperial = false;
				break;
			case R.id.btn_confirm:
				confirm();
				break;
			case R.id.iv_cancel:
				// Puts back the unit read when the dialog was built, so tab clicks are dropped on
				// cancel.
				PrefsStore.saveBoolean(context, PrefKeys.IMPERIAL_UNIT, savedImperial);
				cancel();
				break;
		}
	}

	private void updateUnit(boolean isImperialUnit){

		if(isImperialUnit){
			tvImperial.setTextColor(getContext().getResources().getColor(R.color.mainWhite));
			viewImperialLine.setVisibility(View.VISIBLE);
			tvMetric.setTextColor(getContext().getResources().getColor(R.color.mainGray));
			viewMetricLine.setVisibility(View.GONE);
			pickerImperial.setVisibility(View.VISIBLE);
			pickerMetric.setVisibility(View.GONE);
			tvUnit.setText(getContext().getResources().getString(R.string.commonUnit_in));

			// Both branches round half up to whole units. selectedHeight wins over initialHeight
			// once a wheel has moved, so switching tabs keeps the current choice.
			if (Float.isNaN(selectedHeight)) {
				int inch = new BigDecimal(UnitConverter.convertUnit(initialHeight, 2)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				pickerImperial.setValue(inch - 31);
			} else {
				int inch = new BigDecimal(UnitConverter.convertUnit(selectedHeight, 2)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				pickerImperial.setValue(inch - 31);
			}
		} else {
			tvImperial.setTextColor(getContext().getResources().getColor(R.color.mainGray));
			viewImperialLine.setVisibility(View.GONE);
			tvMetric.setTextColor(getContext().getResources().getColor(R.color.mainWhite));
			viewMetricLine.setVisibility(View.VISIBLE);
			pickerImperial.setVisibility(View.GONE);
			pickerMetric.setVisibility(View.VISIBLE);
			tvUnit.setText(getContext().getResources().getString(R.string.commonUnit_cm));

			if (Float.isNaN(selectedHeight)) {
				int cm = new BigDecimal(initialHeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				pickerMetric.setValue(cm - 80);
			} else {
				int cm = new BigDecimal(selectedHeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				pickerMetric.setValue(cm - 80);
			}
		}
	}

	private void confirm() {
		// The unit comes from the stored preference, not from the isImperial field. Both are set
		// by the same tab clicks.
		isImperial = PrefsStore.getBoolean(getContext(), PrefKeys.IMPERIAL_UNIT, DefaultFlags.DEFAULT_IMPERIAL);
		MeasureSample height;
		if (Float.isNaN(selectedHeight)) {
			// The height goes out without conversion. It is the metric wheel's value, or whatever
			// convertUnit returned for the inch wheel, together with the unit flag.
			height = new MeasureSample(initialHeight, isImperial, true);
		} else {
			height = new MeasureSample(selectedHeight, isImperial, true);
		}
		// Posted before cancel, so subscribers get the height while the dialog is still closing.
		org.greenrobot.eventbus.EventBus.getDefault().post(height);
		cancel();
	}
}
