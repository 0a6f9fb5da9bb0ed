/*
 * A fixed-size dialog that edits the sedentary time window in whole hours, plus an enable switch.
 * onCreate inflates the layout and finds the views by hand, then initPickers fills a start picker
 * with 00:00 to 23:00 and an end picker with 01:00 to 24:00, both placed at the stored
 * SEDENTARY_START_HOUR and SEDENTARY_END_HOUR. Picker moves only update fields; nothing is stored
 * until confirm, which writes the two picker indices and calls the listener, while cancel moves
 * the pickers back and closes. The switch state is saved as soon as it changes.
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

public class SedentaryTimeDefaultDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {

  SwitchButton enableSwitch;

  NumberPickerView startTimePicker;

  NumberPickerView endTimePicker;

  NormalTextView startUnitText;
  NormalTextView startCenterText;
  NormalTextView endUnitText;
  NormalTextView endCenterText;

  NormalButton confirmButton;
  ImageView cancelImage;

  /**
   * Used for inflation, the dp conversion and every PrefsStore call.
   */
  Context context;
  //起始index，由0计
  int startHourIndex;
  /**
   * Together with startHourIndex, the picker positions read at load time; cancel returns the
   * pickers to these.
   */
  int endHourIndex;
  /**
   * Current picker positions that confirm saves; they start at the stored values, so confirming
   * without moving a picker writes back what was loaded.
   */
  int startMinutes;
  int endMinutes;

  RefreshAlarmListener listener;


  public SedentaryTimeDefaultDialog(@NonNull Context context, int themeResId, RefreshAlarmListener listener) {
    super(context, themeResId);
    this.context = context;
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = View.inflate(context, R.layout.dialog_sedentary_020, null);
    ButterKnife.bind(view);
    setContentView(view);
    Window window = this.getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    // Touching outside does not close the dialog; the confirm button and cancel icon do.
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

    // Defaults to off when nothing is stored.
    boolean checked = PrefsStore.getBoolean(context, PrefKeys.SEDENTARY_ENABLED, false);
    enableSwitch.setChecked(checked);
  }

  private void initPickers() {

    // The stored values are picker indices, not times: start 0 is 00:00 and the end default 23 is
    // the last entry, 24:00.
    int startMinutes = PrefsStore.getInt(context, PrefKeys.SEDENTARY_START_HOUR, 0);
    int endMinutes = PrefsStore.getInt(context, PrefKeys.SEDENTARY_END_HOUR, 23);
    startHourIndex = startMinutes;
    endHourIndex = endMinutes;
    this.startMinutes = startMinutes;
    this.endMinutes = endMinutes;

//    初始化开始时间picker 00:00-23:00，间隔为1h
    List<String> strings = new ArrayList<>();
    strings.clear();
    // Index i shows hour i, e.g. index 8 reads 08:00.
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
    // Shifted by one hour: index i shows hour i+1, so index 0 reads 01:00 and index 23 reads
    // 24:00.
    for (int i = 1; i <= 24; i++) {
      strings.add(DateUtils.toTwoDigits(i) + ":" + DateUtils.toTwoDigits(0));
    }
    String[] endHours = new String[strings.size()];
    endTimePicker.setDisplayedValues(strings.toArray(endHours));
    endTimePicker.setMinValue(0);
    endTimePicker.setMaxValue(endHours.length - 1);
    endTimePicker.setOnValueChangedListener(endChangeListener);
    endTimePicker.setValue(endHourIndex);

    // Writes the enabled flag the moment it changes, separately from confirm or cancel.
    enableSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        PrefsStore.saveBoolean(context, PrefKeys.SEDENTARY_ENABLED, isChecked);
        Log.d("acme0311", "on checked changed isChecked=" + isChecked);
      }
    });
  }

  /**
   * The pickers are given the two listener fields below rather than this dialog, so this body
   * stays empty.
   */
  @Override
  public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
  }

  NumberPickerView.OnValueChangeListener startChangeListener = new NumberPickerView.OnValueChangeListener() {
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
      Log.d("acme_0311", "start oldVal=" + oldVal + "\t" + "newVal=" + newVal);
      // Keeps the raw index, the same unit initPickers read from storage.
      startMinutes = newVal;
    }
  };

  NumberPickerView.OnValueChangeListener endChangeListener = new NumberPickerView.OnValueChangeListener() {
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
      Log.d("acme_0311", "end oldVal=" + oldVal + "\t" + "newVal=" + newVal);
      endMinutes = newVal;
    }
  };

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_confirm:
        //确认时总是打开开关后再保存
        enableSwitch.setChecked(true);
        if (enableSwitch.isChecked()) {
          PrefsStore.saveInt(context, PrefKeys.SEDENTARY_START_HOUR, startMinutes);
          PrefsStore.saveInt(context, PrefKeys.SEDENTARY_END_HOUR, endMinutes);
          // Lets the opening screen redraw; the dialog closes only after both values are saved.
          listener.refreshAlarmTime();
          dismiss();
        } else {
          dismiss();
        }
        break;
      case R.id.iv_cancel:
        // Moves the pickers back to the loaded positions and closes without writing anything to
        // storage.
        startTimePicker.setValue(startHourIndex);
        endTimePicker.setValue(endHourIndex);
        dismiss();
        break;
    }
  }
}
