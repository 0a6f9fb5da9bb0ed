/*
 * Connects AlarmSettingActivity's bound fields to the views in its layout and sends every
 * clickable view to its onViewClicked. The constructor looks up each view by id and fails with the
 * quoted field text if a view is missing or of the wrong type. It keeps each clicked view in a
 * field of its own so unbind can later detach that view's listener. unbind releases all views and
 * listeners and may run only once.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

/**
 * Implements ButterKnife's Unbinder, so the owner can release every binding with a single unbind
 * call.
 */
public class AlarmSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null value means unbind has already run.
   */
  private AlarmSettingActivity target;

  /**
   * Views that got click listeners, kept apart from the activity's fields so unbind can still
   * remove their listeners after those fields are nulled.
   */
  private View viewBack;

  private View viewLabel;

  private View viewSun;

  private View viewTue;

  private View viewSat;

  private View viewWed;

  private View viewFri;

  private View viewThu;

  private View viewMon;

  private View viewRingtone;

  private View viewAddTo;

  @UiThread
  public AlarmSettingActivity_ViewBinding(final AlarmSettingActivity target, View source) {
    this.target = target;

    // Used for each click target in turn: found, cast into the activity's field, saved for unbind,
    // then given a listener.
    View view;
    // findRequiredView throws with this description if source lacks the id, so the layout and
    // these ids must agree.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener calls doClick only when its debounce allows, holding back clicks
    // that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All click targets share one handler, which dispatches on the view id.
        target.onViewClicked(v);
      }
    });
    // Views without click handling are found and cast in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    // The day buttons follow the same pattern; each press reaches its own case in onViewClicked,
    // which flips the day and saves the draft.
    view = Utils.findRequiredView(source, R.id.btn_sun, "field 'btnSun' and method 'onViewClicked'");
    target.btnSun = Utils.castView(view, R.id.btn_sun, "field 'btnSun'", NormalButton.class);
    viewSun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mon, "field 'btnMon' and method 'onViewClicked'");
    target.btnMon = Utils.castView(view, R.id.btn_mon, "field 'btnMon'", NormalButton.class);
    viewMon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tue, "field 'btnTue' and method 'onViewClicked'");
    target.btnTue = Utils.castView(view, R.id.btn_tue, "field 'btnTue'", NormalButton.class);
    viewTue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wed, "field 'btnWed' and method 'onViewClicked'");
    target.btnWed = Utils.castView(view, R.id.btn_wed, "field 'btnWed'", NormalButton.class);
    viewWed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The btn_thu view is stored in the field named btnThr.
    view = Utils.findRequiredView(source, R.id.btn_thu, "field 'btnThr' and method 'onViewClicked'");
    target.btnThr = Utils.castView(view, R.id.btn_thu, "field 'btnThr'", NormalButton.class);
    viewThu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fri, "field 'btnFri' and method 'onViewClicked'");
    target.btnFri = Utils.castView(view, R.id.btn_fri, "field 'btnFri'", NormalButton.class);
    viewFri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sat, "field 'btnSat' and method 'onViewClicked'");
    target.btnSat = Utils.castView(view, R.id.btn_sat, "field 'btnSat'", NormalButton.class);
    viewSat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The label and ringtone rows are clickable containers; their clicks save the draft and open
    // the matching screen.
    view = Utils.findRequiredView(source, R.id.rlay_label, "field 'rlayLabel' and method 'onViewClicked'");
    target.rlayLabel = Utils.castView(view, R.id.rlay_label, "field 'rlayLabel'", RelativeLayout.class);
    viewLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_ringtone, "field 'rlayRingtone' and method 'onViewClicked'");
    target.rlayRingtone = Utils.castView(view, R.id.rlay_ringtone, "field 'rlayRingtone'", RelativeLayout.class);
    viewRingtone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The add button's click either stores a new alarm or just closes, depending on the action the
    // screen was opened with.
    view = Utils.findRequiredView(source, R.id.btn_addTo, "field 'btnAddTo' and method 'onViewClicked'");
    target.btnAddTo = Utils.castView(view, R.id.btn_addTo, "field 'btnAddTo'", NormalButton.class);
    viewAddTo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining views need no click handling.
    target.lyDatePicker = Utils.findRequiredViewAsType(source, R.id.ly_datePicker, "field 'lyDatePicker'", LinearLayout.class);
    target.ivLabelEnter = Utils.findRequiredViewAsType(source, R.id.iv_labelEnter, "field 'ivLabelEnter'", ImageView.class);
    target.ivRingtoneEnter = Utils.findRequiredViewAsType(source, R.id.iv_ringtoneEnter, "field 'ivRingtoneEnter'", ImageView.class);
    // The activity itself attaches the picker and switch listeners after binding.
    target.numPickerHour = Utils.findRequiredViewAsType(source, R.id.num_picker_hour, "field 'numPickerHour'", NumberPickerView.class);
    target.numPickerMinute = Utils.findRequiredViewAsType(source, R.id.num_picker_minute, "field 'numPickerMinute'", NumberPickerView.class);
    target.swbtnAlarmRecycle = Utils.findRequiredViewAsType(source, R.id.swbtn_alarmRecycle, "field 'swbtnAlarmRecycle'", SwitchButton.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", NormalTextView.class);
    target.tvRingTitle = Utils.findRequiredViewAsType(source, R.id.tv_ringTitle, "field 'tvRingTitle'", NormalTextView.class);
  }

  /**
   * Undoes everything the constructor set, first the fields and then the listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingActivity target = this.target;
    // A second call fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.btnSun = null;
    target.btnMon = null;
    target.btnTue = null;
    target.btnWed = null;
    target.btnThr = null;
    target.btnFri = null;
    target.btnSat = null;
    target.rlayLabel = null;
    target.rlayRingtone = null;
    target.btnAddTo = null;
    target.lyDatePicker = null;
    target.ivLabelEnter = null;
    target.ivRingtoneEnter = null;
    target.numPickerHour = null;
    target.numPickerMinute = null;
    target.swbtnAlarmRecycle = null;
    target.tvLabel = null;
    target.tvRingTitle = null;

    // Each listener captures the activity, so removing it keeps the view from holding the activity
    // reachable; the saved view reference is dropped afterwards.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSun.setOnClickListener(null);
    viewSun = null;
    viewMon.setOnClickListener(null);
    viewMon = null;
    viewTue.setOnClickListener(null);
    viewTue = null;
    viewWed.setOnClickListener(null);
    viewWed = null;
    viewThu.setOnClickListener(null);
    viewThu = null;
    viewFri.setOnClickListener(null);
    viewFri = null;
    viewSat.setOnClickListener(null);
    viewSat = null;
    viewLabel.setOnClickListener(null);
    viewLabel = null;
    viewRingtone.setOnClickListener(null);
    viewRingtone = null;
    viewAddTo.setOnClickListener(null);
    viewAddTo = null;
  }
}
