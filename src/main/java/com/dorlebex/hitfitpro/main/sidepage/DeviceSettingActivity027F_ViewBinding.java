/*
 * Attaches DeviceSettingActivity027F to its layout. Each id is found in source, cast and stored on
 * a target field. Nine rows or buttons also get a debouncing listener that calls
 * target.onViewClicked with the tapped view. Those nine views are held in private fields; unbind
 * nulls every target field, then removes each listener. The no-disturb and wrist-light rows and
 * their switches are bound only as fields, so no click reaction for them is wired here.
 */
package com.dorlebex.hitfitpro.main.sidepage;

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
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

/**
 * Binds the views of DeviceSettingActivity027F to its fields and routes the clickable rows to
 * target.onViewClicked.
 */
public class DeviceSettingActivity027F_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which relies on the null to refuse a second call.
   */
  private DeviceSettingActivity027F target;
  /**
   * These clickable views are kept only for unbind. The target's fields are nulled before the
   * listeners come off, so these are the handles that remain.
   */
  private View backView;
  private View alarmSettingView;
  private View messagePushView;
  private View drinkingWaterSettingView;
  private View sedentaryAlertView;
  private View timeFormatView;
  private View photoSwitchView;
  private View scheduleSettingView;
  private View unpairdView;

  @UiThread
  public DeviceSettingActivity027F_ViewBinding(final DeviceSettingActivity027F target, View source) {
    this.target = target;

    // One variable is reused for each clickable view: fetched once, cast into its field, stored
    // for unbind, then given a listener. The field and the listener therefore always refer to the
    // same view.
    View view;
    // Back is bound first, so a missing iv_back stops binding before any other field is set.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener ignores further clicks until the main looper re-enables them, so a
    // quick double tap on back acts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every handler passes the tapped view to the same onViewClicked, which must tell the nine
        // apart by that view.
        target.onViewClicked(v);
      }
    });
    // Plain fields use findRequiredViewAsType, which looks up and casts in one step and keeps no
    // reference in this class.
    target.lyDeviceSetting = Utils.findRequiredViewAsType(source, R.id.ly_deviceSetting, "field 'lyDeviceSetting'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    // Most settings bind their row, then its text and icon. Only the row receives clicks.
    view = Utils.findRequiredView(source, R.id.rlay_alarm_setting, "field 'rlayAlarmSetting' and method 'onViewClicked'");
    target.rlayAlarmSetting = Utils.castView(view, R.id.rlay_alarm_setting, "field 'rlayAlarmSetting'", RelativeLayout.class);
    alarmSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAlarmSetting = Utils.findRequiredViewAsType(source, R.id.tv_alarm_setting, "field 'tvAlarmSetting'", NormalTextView.class);
    target.ivAlarmSetting = Utils.findRequiredViewAsType(source, R.id.iv_alarm_setting, "field 'ivAlarmSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_schedule_setting, "field 'rlayScheduleSetting' and method 'onViewClicked'");
    target.rlayScheduleSetting = Utils.castView(view, R.id.rlay_schedule_setting, "field 'rlayScheduleSetting'", RelativeLayout.class);
    scheduleSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvScheduleSetting = Utils.findRequiredViewAsType(source, R.id.tv_schedule_setting, "field 'tvScheduleSetting'", NormalTextView.class);
    target.ivScheduleSetting = Utils.findRequiredViewAsType(source, R.id.iv_schedule_setting, "field 'ivScheduleSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_drinking_water_setting, "field 'rlayDrinkingWaterSetting' and method 'onViewClicked'");
    target.rlayDrinkingWaterSetting = Utils.castView(view, R.id.rlay_drinking_water_setting, "field 'rlayDrinkingWaterSetting'", RelativeLayout.class);
    drinkingWaterSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDrinkingWaterSetting = Utils.findRequiredViewAsType(source, R.id.tv_drinking_water_setting, "field 'tvDrinkingWaterSetting'", NormalTextView.class);
    target.ivDrinkingWaterSetting = Utils.findRequiredViewAsType(source, R.id.iv_drinking_water_setting, "field 'ivDrinkingWaterSetting'", ImageView.class);
    // The sedentary row has three children bound after it: a label, a value text and an icon.
    view = Utils.findRequiredView(source, R.id.rlay_sedentaryAlert, "field 'rlaySedentaryAlert' and method 'onViewClicked'");
    target.rlaySedentaryAlert = Utils.castView(view, R.id.rlay_sedentaryAlert, "field 'rlaySedentaryAlert'", RelativeLayout.class);
    sedentaryAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAlertTime = Utils.findRequiredViewAsType(source, R.id.tv_alertTime, "field 'tvAlertTime'", NormalTextView.class);
    target.tvAlertTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_alertTimeValue, "field 'tvAlertTimeValue'", NormalTextView.class);
    target.ivAlertTime = Utils.findRequiredViewAsType(source, R.id.iv_alertTime, "field 'ivAlertTime'", ImageView.class);
    // These two rows get no click handler, unlike the rows around them; only their SwitchButton
    // children and labels are bound as fields.
    target.rlayNoDisturb = Utils.findRequiredViewAsType(source, R.id.rlay_noDisturb, "field 'rlayNoDisturb'", RelativeLayout.class);
    target.tvNoDisturb = Utils.findRequiredViewAsType(source, R.id.tv_noDisturb, "field 'tvNoDisturb'", NormalTextView.class);
    target.swbtnDisturb = Utils.findRequiredViewAsType(source, R.id.swbtn_Disturb, "field 'swbtnDisturb'", SwitchButton.class);
    target.rlayTurnWristLight = Utils.findRequiredViewAsType(source, R.id.rlay_turnWristLight, "field 'rlayTurnWristLight'", RelativeLayout.class);
    target.tvTurnWristLight = Utils.findRequiredViewAsType(source, R.id.tv_turnWristLight, "field 'tvTurnWristLight'", NormalTextView.class);
    // The field keeps the spelling of its id, swbtn_turnWristLigh.
    target.swbtnTurnWristLigh = Utils.findRequiredViewAsType(source, R.id.swbtn_turnWristLigh, "field 'swbtnTurnWristLigh'", SwitchButton.class);
    // Message push binds only its row, with no text or icon field beside it.
    view = Utils.findRequiredView(source, R.id.rlay_messagePush, "field 'rlayMessagePush' and method 'onViewClicked'");
    target.rlayMessagePush = Utils.castView(view, R.id.rlay_messagePush, "field 'rlayMessagePush'", RelativeLayout.class);
    messagePushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Time format follows message push directly, with its text and icon bound after the row.
    view = Utils.findRequiredView(source, R.id.rlay_timeFormat, "field 'rlayTimeFormat' and method 'onViewClicked'");
    target.rlayTimeFormat = Utils.castView(view, R.id.rlay_timeFormat, "field 'rlayTimeFormat'", RelativeLayout.class);
    timeFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTimeFormat = Utils.findRequiredViewAsType(source, R.id.tv_timeFormat, "field 'tvTimeFormat'", NormalTextView.class);
    target.ivTimeFormat = Utils.findRequiredViewAsType(source, R.id.iv_timeFormat, "field 'ivTimeFormat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_photo_switch, "field 'rlayPhotoSwitch' and method 'onViewClicked'");
    target.rlayPhotoSwitch = Utils.castView(view, R.id.rlay_photo_switch, "field 'rlayPhotoSwitch'", RelativeLayout.class);
    photoSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPhotoSwitch = Utils.findRequiredViewAsType(source, R.id.tv_photo_switch, "field 'tvPhotoSwitch'", NormalTextView.class);
    target.ivPhotoSwitch = Utils.findRequiredViewAsType(source, R.id.iv_photo_switch, "field 'ivPhotoSwitch'", ImageView.class);
    // The id tv_devicInfo is bound as a LinearLayout, so the layout must hold a LinearLayout under
    // that id; any other class fails the cast.
    target.tvDevicInfo = Utils.findRequiredViewAsType(source, R.id.tv_devicInfo, "field 'tvDevicInfo'", LinearLayout.class);
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_deviceIcon, "field 'ivDeviceIcon'", ImageView.class);
    target.tvSyncTime = Utils.findRequiredViewAsType(source, R.id.tv_syncTime, "field 'tvSyncTime'", NormalTextView.class);
    target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'firmwareVersion'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_unpaird, "field 'rlayUnpaird' and method 'onViewClicked'");
    target.rlayUnpaird = Utils.castView(view, R.id.rlay_unpaird, "field 'rlayUnpaird'", RelativeLayout.class);
    unpairdView = view;
    // This is the ninth and last click binding; unbind clears it last as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingActivity027F target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so if a later line throws, this binding still reads as
    // released.
    this.target = null;

    // Every view field on the activity goes to null; code that reaches them after unbind sees
    // null.
    target.ivBack = null;
    target.lyDeviceSetting = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.rlayAlarmSetting = null;
    target.tvAlarmSetting = null;
    target.ivAlarmSetting = null;
    target.rlayScheduleSetting = null;
    target.tvScheduleSetting = null;
    target.ivScheduleSetting = null;
    target.rlayDrinkingWaterSetting = null;
    target.tvDrinkingWaterSetting = null;
    target.ivDrinkingWaterSetting = null;
    target.rlaySedentaryAlert = null;
    target.tvAlertTime = null;
    target.tvAlertTimeValue = null;
    target.ivAlertTime = null;
    target.rlayNoDisturb = null;
    target.tvNoDisturb = null;
    target.swbtnDisturb = null;
    target.rlayTurnWristLight = null;
    target.tvTurnWristLight = null;
    target.swbtnTurnWristLigh = null;
    target.rlayMessagePush = null;
    target.rlayTimeFormat = null;
    target.tvTimeFormat = null;
    target.ivTimeFormat = null;
    target.rlayPhotoSwitch = null;
    target.tvPhotoSwitch = null;
    target.ivPhotoSwitch = null;
    target.tvDevicInfo = null;
    target.ivDeviceIcon = null;
    target.tvSyncTime = null;
    target.firmwareVersion = null;
    target.rlayUnpaird = null;

    // The anonymous listeners capture target, so detaching them ends each view's link to the
    // activity. Each private reference is dropped afterwards. These are the same nine views the
    // constructor gave listeners.
    backView.setOnClickListener(null);
    backView = null;
    alarmSettingView.setOnClickListener(null);
    alarmSettingView = null;
    messagePushView.setOnClickListener(null);
    messagePushView = null;
    drinkingWaterSettingView.setOnClickListener(null);
    drinkingWaterSettingView = null;
    sedentaryAlertView.setOnClickListener(null);
    sedentaryAlertView = null;
    timeFormatView.setOnClickListener(null);
    timeFormatView = null;
    photoSwitchView.setOnClickListener(null);
    photoSwitchView = null;
    scheduleSettingView.setOnClickListener(null);
    scheduleSettingView = null;
    unpairdView.setOnClickListener(null);
    unpairdView = null;
  }
}
