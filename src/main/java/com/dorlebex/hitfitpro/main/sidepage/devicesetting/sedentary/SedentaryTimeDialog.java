/*
 * A dialog that edits the sedentary time window in whole hours but stores half-hour counts under
 * SEDENTARY_START and SEDENTARY_END, the keys SedentaryActivity reads for its label. initPickers
 * halves the stored values to place a start picker showing 00:00 to 23:00 and an end picker
 * showing 01:00 to 24:00, and picker changes keep twice the chosen index in fields. Confirm saves
 * those fields, calls the listener and shows a success toast only while the hidden switch is
 * checked, otherwise it just closes; cancel resets the pickers from storage.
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
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.RefreshAlarmListener;

import java.util.ArrayList;
import java.util.List;

public class SedentaryTimeDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {

  SwitchButton enableSwitch;

  NumberPickerView startTimePicker;

  NumberPickerView endTimePicker;

  NormalTextView startUnitText;
  NormalTextView startCenterText;
  NormalTextView endUnitText;
  NormalTextView endCenterText;

  NormalButton confirmButton;
  ImageView cancelImage;

  Context context;
  //起始index，由0计
  int startHourIndex;
  /**
   * Together with startHourIndex, the picker positions: the stored half-hour counts divided by
   * two.
   */
  int endHourIndex;
  /**
   * Half-hour counts that confirm saves; they start at the stored values, so an untouched picker
   * writes back what was loaded.
   */
  int startMinutes;
  int endMinutes;

  RefreshAlarmListener listener;

  public SedentaryTimeDialog(@NonNull Context context, int themeResId, RefreshAlarmListener listener) {
    super(context, themeResId);
    this.context = context;
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = View.inflate(context, R.layout.dialog_sedentary_m1, null);
    ButterKnife.bind(view);
    setContentView(view);
    Window window = this.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    // Touching outside does not close the dialog; confirm and cancel are its own ways out.
    setCanceledOnTouchOutside(false);
    lp.gravity = Gravity.CENTER;
    // Fixed at 251 by 350 dp, converted to pixels for this device and centred.
    lp.height = DensityUtils.getInstance().dpToPx(350.0F, context);
    lp.width = DensityUtils.getInstance().dpToPx(251.0F, context);
    window.setAttributes(lp);

    enableSwitch = findViewById(R.id.swbtn_sedentary);
    startTimePicker = findViewById(R.id.picker_disturb_start_time);
    endTimePicker = findViewById(R.id.picker_disturb_end_time);
    startUnitText = findViewById(R.id.tv_unitTextStart);
    startCenterText = findViewById(R.id.tv_centerTextStart);
    endUnitText = findViewById(R.id.tv_unitTextEnd);
    endCenterText = findViewById(R.id.tv_centerTextEnd);
    confirmButton = findViewById(R.id.btn_confirm);
    cancelImage = findViewById(R.id.iv_cancel);
    confirmButton.setOnClickListener(this);
    cancelImage.setOnClickListener(this);
    initPickers();

    // Defaults to on when unset, and the switch is then hidden, so unless the flag was stored as
    // false, confirm takes the save branch.
    boolean checked = PrefsStore.getBoolean(context, PrefKeys.SEDENTARY_ENABLED, true);
    enableSwitch.setChecked(checked);
    enableSwitch.setVisibility(View.GONE);
  }

  private void initPickers() {

    int startMinutes = PrefsStore.getInt(context, PrefKeys.SEDENTARY_START, 0);
    int endMinutes = PrefsStore.getInt(context, PrefKeys.SEDENTARY_END, 0);
    // Integer division maps a count to its hour, e.g. 17 gives index 8, so an odd stored value
    // shows the hour below it.
    startHourIndex = startMinutes / 2;
    endHourIndex = endMinutes / 2;
    this.startMinutes = startMinutes;
    this.endMinutes = endMinutes;

//    初始化开始时间picker 00:00-23:00，间隔为1h
    List<String> strings = new ArrayList<>();
    strings.clear();
    // Index i shows hour i.
    for (int i = 0; i < 24; i++) {
      strings.add(DateUtils.toTwoDigits(i) + ":" + DateUtils.toTwoDigits(0));
    }
    String[] hours = new String[strings.size()];
    startTimePicker.setDisplayedValues(strings.toArray(hours));
    startTimePicker.setMinValue(0);
    startTimePicker.setMaxValue(hours.length - 1);
    startTimePicker.setOnValueChangedListener(startChangeListener);
    startTimePicker.setValue(startHourIndex);

    //初始化结束时间picker 01:00-24:00，间隔为1h
    strings.clear();
    // Index i shows hour i+1: index 0 is 01:00 and 23 is 24:00.
    for (int i = 1; i <= 24; i++) {
      strings.add(DateUtils.toTwoDigits(i) + ":" + DateUtils.toTwoDigits(0));
    }
    String[] endHours = new String[strings.size()];
    endTimePicker.setDisplayedValues(strings.toArray(endHours));
    endTimePicker.setMinValue(0);
    endTimePicker.setMaxValue(endHours.length - 1);
    endTimePicker.setOnValueChangedListener(endChangeListener);
    endTimePicker.setValue(endHourIndex);

    // Writes the enabled flag to storage as soon as the switch changes.
    enableSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        PrefsStore.saveBoolean(context, PrefKeys.SEDENTARY_ENABLED, isChecked);
        Log.d("acme0311", "on checked changed isChecked=" + isChecked);
      }
    });
  }

  /**
   * The pickers are wired to the two listener fields below, not to this dialog.
   */
  @Override
  public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
  }

  NumberPickerView.OnValueChangeListener startChangeListener = new NumberPickerView.OnValueChangeListener() {
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
      // Index 8 (08:00) becomes 16, which SedentaryActivity's label arithmetic reads back as 16/2
      // = 08 and 16%2*30 = 00, i.e. 08:00.
      Log.d("acme_0311", "start oldVal=" + oldVal + "\t" + "newVal=" + newVal);
      //在 0，1，2，3中选择的index总为该数字的2倍
      startMinutes = newVal * 2;
    }
  };

  NumberPickerView.OnValueChangeListener endChangeListener = new NumberPickerView.OnValueChangeListener() {
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
      Log.d("acme_0311", "end oldVal=" + oldVal + "\t" + "newVal=" + newVal);
      //在 0，1，2，3中选择的index总为该数字的2倍
      endMinutes = newVal * 2;
    }
  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_confirm:
        // Unchecked only when the flag was stored as false; then nothing is saved and the dialog
        // just closes.
        if (enableSwitch.isChecked()) {
          PrefsStore.saveInt(context, PrefKeys.SEDENTARY_START, startMinutes);
          PrefsStore.saveInt(context, PrefKeys.SEDENTARY_END, endMinutes);
          listener.refreshAlarmTime();

          String aSuccess;
          aSuccess = context.getResources().getString(R.string.commonUI_success);
          // Shown only after both values are saved and the listener has run, just before closing.
          Toast.makeText(context, aSuccess, Toast.LENGTH_SHORT).show();
          dismiss();
        } else {
          dismiss();
        }
        break;
      case R.id.iv_cancel:
        // Pickers are reset from storage, halved back to indices; if a key is missing, the current
        // field value is halved instead.
        startTimePicker.setValue(PrefsStore.getInt(context, PrefKeys.SEDENTARY_START, startMinutes) / 2);
        endTimePicker.setValue(PrefsStore.getInt(context, PrefKeys.SEDENTARY_END, endMinutes) / 2);
        dismiss();
        break;
    }
  }
}
