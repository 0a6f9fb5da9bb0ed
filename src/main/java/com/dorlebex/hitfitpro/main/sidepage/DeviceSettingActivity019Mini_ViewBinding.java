/*
 * Binds the views of the 019 Mini device-settings screen to the fields of a
 * DeviceSettingActivity019Mini and sends their clicks to it. The constructor looks up each view by
 * resource ID in the given root view and assigns it to the matching field on the target. For 17 of
 * these rows it also stores the view in a private field here and attaches a click listener that
 * calls target.onViewClicked. unbind undoes both steps: it clears the target's view fields,
 * removes every listener and drops the stored views. It may be called once per binding.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

/**
 * Holds the target and the clickable views so that the listeners attached in the constructor can
 * be removed in unbind. Without these references unbind could not reach the views, and in
 * particular could not reach the two rows that have no field on the target.
 */
public class DeviceSettingActivity019Mini_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared to null first thing in unbind, so a null value here means
   * the binding has already been released.
   */
  private DeviceSettingActivity019Mini target;

  /**
   * Each of these 17 fields holds one view that received a click listener in the constructor. Some
   * are the same objects assigned to the target's fields, such as rlayFindWatch.
   * scheduleSettingView and resetView are only kept here.
   */
  private View backView;
  private View bluetoothView;
  private View findWatchView;
  private View messagePushView;
  private View sedentaryAlertView;
  private View temperatureView;
  private View personalizeDialView;
  private View brightScreenView;
  private View noDisturbView;
  private View checkFirmwareVersionView;
  private View unpairedView;
  private View photoSwitchView;
  private View alarmSettingView;
  private View drinkingWaterSettingView;
  private View timeFormatView;
  private View scheduleSettingView;
  private View resetView;

  /**
   * Must run on the UI thread because it touches views and attaches listeners. source is the root
   * the IDs are searched under, usually the activity's content view. A missing ID, or a view of
   * the wrong class, makes the lookup throw, so the layout must contain every ID used below.
   */
  @UiThread
  public DeviceSettingActivity019Mini_ViewBinding(DeviceSettingActivity019Mini target, View source) {
    this.target = target;

    // Reused for each clickable row: it holds the found view while it is cast into the target
    // field, saved in its own field and given a listener.
    View view;
    // findRequiredView throws when the ID is absent. The description string names the field and
    // method, and only appears in that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before the assignment. A layout that
    // used another widget type for this ID would fail here rather than later at a field access.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a fast double tap leads to a single onViewClicked call. The anonymous class captures
    // target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable row below funnels into this same method with the clicked view as
        // argument. onViewClicked receives the exact view object, for example the RelativeLayout
        // stored in target.rlayFindWatch when the find-watch row is tapped, and must tell the rows
        // apart from that view.
        target.onViewClicked(v);
      }
    });
    // Views bound with findRequiredViewAsType are only assigned to the target. They get no
    // listener, so no private field is kept for them, and unbind only has to null the target
    // field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_deviceIcon, "field 'ivDeviceIcon'", ImageView.class);
    target.tvSyncTime = Utils.findRequiredViewAsType(source, R.id.tv_syncTime, "field 'tvSyncTime'", NormalTextView.class);
    // The declared type here is LinearLayout, so the target field must be a LinearLayout or one of
    // its supertypes, or the cast in this call fails.
    target.tvDevicInfo = Utils.findRequiredViewAsType(source, R.id.tv_devicInfo, "field 'tvDevicInfo'", LinearLayout.class);
    target.tvMacAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_mac_address, "field 'tvMacAddress'",
        TextView.class);
    // Same three-step pattern as the back button: find the view, cast it into the target field,
    // and keep it in bluetoothView for unbind. All rows through rlayTimeFormat follow this
    // pattern.
    view = Utils.findRequiredView(source, R.id.rlay_edtBlueTooth, "field 'rlayEdtBlueTooth' and method 'onViewClicked'");
    target.rlayEdtBlueTooth = Utils.castView(view, R.id.rlay_edtBlueTooth, "field 'rlayEdtBlueTooth'", RelativeLayout.class);
    bluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_findWatch, "field 'rlayFindWatch' and method 'onViewClicked'");
    target.rlayFindWatch = Utils.castView(view, R.id.rlay_findWatch, "field 'rlayFindWatch'", RelativeLayout.class);
    findWatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_messagePush, "field 'rlayMessagePush' and method 'onViewClicked'");
    target.rlayMessagePush = Utils.castView(view, R.id.rlay_messagePush, "field 'rlayMessagePush'", RelativeLayout.class);
    messagePushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_sedentaryAlert, "field 'rlaySedentaryAlert' and method 'onViewClicked'");
    target.rlaySedentaryAlert = Utils.castView(view, R.id.rlay_sedentaryAlert, "field 'rlaySedentaryAlert'", RelativeLayout.class);
    sedentaryAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_temperatary, "field 'rlayTemperatary' and method 'onViewClicked'");
    target.rlayTemperatary = Utils.castView(view, R.id.rlay_temperatary, "field 'rlayTemperatary'", RelativeLayout.class);
    temperatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // lyDeviceSetting is bound between clickable rows but is only a field assignment. The order of
    // these lookups does not change the behaviour, because each one reads from source on its own.
    target.lyDeviceSetting = Utils.findRequiredViewAsType(source, R.id.ly_deviceSetting, "field 'lyDeviceSetting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlay_personalizeDial, "field 'rlayPersonalizeDial' and method 'onViewClicked'");
    target.rlayPersonalizeDial = Utils.castView(view, R.id.rlay_personalizeDial, "field 'rlayPersonalizeDial'", RelativeLayout.class);
    personalizeDialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_brightScreen, "field 'rlayBrightScreen' and method 'onViewClicked'");
    target.rlayBrightScreen = Utils.castView(view, R.id.rlay_brightScreen, "field 'rlayBrightScreen'", RelativeLayout.class);
    brightScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The text, icon, value and unit views of the bright-screen row are bound separately from the
    // row container. The row handles clicks, while the activity can update these child views
    // directly.
    target.tvBrightScreen = Utils.findRequiredViewAsType(source, R.id.tv_brightScreen, "field 'tvBrightScreen'", NormalTextView.class);
    target.ivBrightScreen = Utils.findRequiredViewAsType(source, R.id.iv_brightScreen, "field 'ivBrightScreen'", ImageView.class);
    target.tvBrightScreenValue = Utils.findRequiredViewAsType(source, R.id.tv_brightScreenValue, "field 'tvBrightScreenValue'", NormalTextView.class);
    target.tvBrightScreenUnit = Utils.findRequiredViewAsType(source, R.id.tv_brightScreenUnit, "field 'tvBrightScreenUnit'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_noDisturb, "field 'rlayNoDisturb' and method 'onViewClicked'");
    target.rlayNoDisturb = Utils.castView(view, R.id.rlay_noDisturb, "field 'rlayNoDisturb'", RelativeLayout.class);
    noDisturbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNoDisturb = Utils.findRequiredViewAsType(source, R.id.tv_noDisturb, "field 'tvNoDisturb'", NormalTextView.class);
    target.ivNoDisturb = Utils.findRequiredViewAsType(source, R.id.iv_noDisturb, "field 'ivNoDisturb'", ImageView.class);
    target.tvNoDisturbValue = Utils.findRequiredViewAsType(source, R.id.tv_noDisturbValue, "field 'tvNoDisturbValue'", NormalTextView.class);
    target.tvNoDisturbUnit = Utils.findRequiredViewAsType(source, R.id.tv_noDisturbUnit, "field 'tvNoDisturbUnit'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_checkFirmwareVersion, "field 'rlayCheckFirmwareVersion' and method 'onViewClicked'");
    target.rlayCheckFirmwareVersion = Utils.castView(view, R.id.rlay_checkFirmwareVersion, "field 'rlayCheckFirmwareVersion'", RelativeLayout.class);
    checkFirmwareVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_unpaird, "field 'rlayUnpaird' and method 'onViewClicked'");
    target.rlayUnpaird = Utils.castView(view, R.id.rlay_unpaird, "field 'rlayUnpaird'", RelativeLayout.class);
    unpairedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views, read by ID, sit outside the clickable pattern. Most are labels and icons that
    // belong to rows bound above or below, such as tvAlertTimeValue, which shares its prefix with
    // tvAlertTime and tvAlertTimeUnit bound later.
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", NormalTextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", NormalTextView.class);
    target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'firmwareVersion'", NormalTextView.class);
    target.tvAlertTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_alertTimeValue, "field 'tvAlertTimeValue'", NormalTextView.class);
    target.ivEdtBlueTooth = Utils.findRequiredViewAsType(source, R.id.iv_edtBlueTooth, "field 'ivEdtBlueTooth'", ImageView.class);
    target.tvPhotoSwitch = Utils.findRequiredViewAsType(source, R.id.tv_photo_switch, "field 'tvPhotoSwitch'", NormalTextView.class);
    target.ivPhotoSwitch = Utils.findRequiredViewAsType(source, R.id.iv_photo_switch, "field 'ivPhotoSwitch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_photo_switch, "field 'rlayPhotoSwitch' and method 'onViewClicked'");
    target.rlayPhotoSwitch = Utils.castView(view, R.id.rlay_photo_switch, "field 'rlayPhotoSwitch'", RelativeLayout.class);
    photoSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAlarmSetting = Utils.findRequiredViewAsType(source, R.id.tv_alarm_setting, "field 'tvAlarmSetting'", NormalTextView.class);
    target.ivAlarmSetting = Utils.findRequiredViewAsType(source, R.id.iv_alarm_setting, "field 'ivAlarmSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_alarm_setting, "field 'rlayAlarmSetting' and method 'onViewClicked'");
    target.rlayAlarmSetting = Utils.castView(view, R.id.rlay_alarm_setting, "field 'rlayAlarmSetting'", RelativeLayout.class);
    alarmSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAlertTime = Utils.findRequiredViewAsType(source, R.id.tv_alertTime, "field 'tvAlertTime'", NormalTextView.class);
    target.ivAlertTime = Utils.findRequiredViewAsType(source, R.id.iv_alertTime, "field 'ivAlertTime'", ImageView.class);
    target.tvAlertTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_alertTimeUnit, "field 'tvAlertTimeUnit'", NormalTextView.class);
    target.tvDrinkingWaterSetting = Utils.findRequiredViewAsType(source, R.id.tv_drinking_water_setting, "field 'tvDrinkingWaterSetting'", NormalTextView.class);
    target.ivDrinkingWaterSetting = Utils.findRequiredViewAsType(source, R.id.iv_drinking_water_setting, "field 'ivDrinkingWaterSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_drinking_water_setting, "field 'rlayDrinkingWaterSetting' and method 'onViewClicked'");
    target.rlayDrinkingWaterSetting = Utils.castView(view, R.id.rlay_drinking_water_setting, "field 'rlayDrinkingWaterSetting'", RelativeLayout.class);
    drinkingWaterSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivTemperature = Utils.findRequiredViewAsType(source, R.id.iv_temperature, "field 'ivTemperature'", ImageView.class);
    target.tvTurnWristLight = Utils.findRequiredViewAsType(source, R.id.tv_turnWristLight, "field 'tvTurnWristLight'", NormalTextView.class);
    // The switch and its row are only assigned to fields. No click listener is attached here, so
    // taps on the turn-wrist-light row never reach onViewClicked through this binding.
    target.swbtnTurnWristLigh = Utils.findRequiredViewAsType(source, R.id.swbtn_turnWristLigh, "field 'swbtnTurnWristLigh'", SwitchButton.class);
    // rlayTurnWristLight has no private field because it has no listener to remove. unbind only
    // nulls the target field for it.
    target.rlayTurnWristLight = Utils.findRequiredViewAsType(source, R.id.rlay_turnWristLight, "field 'rlayTurnWristLight'", RelativeLayout.class);
    target.tvTimeFormat = Utils.findRequiredViewAsType(source, R.id.tv_timeFormat, "field 'tvTimeFormat'", NormalTextView.class);
    target.ivTimeFormat = Utils.findRequiredViewAsType(source, R.id.iv_timeFormat, "field 'ivTimeFormat'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_timeFormat, "field 'rlayTimeFormat' and method 'onViewClicked'");
    target.rlayTimeFormat = Utils.castView(view, R.id.rlay_timeFormat, "field 'rlayTimeFormat'", RelativeLayout.class);
    timeFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description lists only the method because the target has no field for this row. The view
    // is reachable afterwards only through scheduleSettingView.
    view = Utils.findRequiredView(source, R.id.rlay_schedule_setting, "method 'onViewClicked'");
    scheduleSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like the schedule row, the reset row is bound for its click alone. resetView is the only
    // reference that lets unbind detach its listener.
    view = Utils.findRequiredView(source, R.id.rlay_reset, "method 'onViewClicked'");
    resetView = view;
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
    // Copied into a local before the field is cleared, so the rest of the method can still write
    // to the activity after this.target becomes null.
    DeviceSettingActivity019Mini target = this.target;
    // A second call finds target already null and throws, so each binding can be released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before any other work means that a repeated call is caught by the check
    // above, even if something later in this method fails.
    this.target = null;

    // Nulling the target's view fields lets the view hierarchy be collected while the activity
    // object lives on. After this, any code in the activity that reads these fields without a null
    // check will fail.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.ivDeviceIcon = null;
    target.tvSyncTime = null;
    target.tvDevicInfo = null;
    target.tvMacAddress = null;
    target.rlayEdtBlueTooth = null;
    target.rlayFindWatch = null;
    target.rlayMessagePush = null;
    target.rlaySedentaryAlert = null;
    target.rlayTemperatary = null;
    target.lyDeviceSetting = null;
    target.rlayPersonalizeDial = null;
    target.rlayBrightScreen = null;
    target.tvBrightScreen = null;
    target.ivBrightScreen = null;
    target.tvBrightScreenValue = null;
    target.tvBrightScreenUnit = null;
    target.rlayNoDisturb = null;
    target.tvNoDisturb = null;
    target.ivNoDisturb = null;
    target.tvNoDisturbValue = null;
    target.tvNoDisturbUnit = null;
    target.rlayCheckFirmwareVersion = null;
    target.rlayUnpaird = null;
    target.tvTemp = null;
    target.tvDeviceName = null;
    target.firmwareVersion = null;
    target.tvAlertTimeValue = null;
    target.ivEdtBlueTooth = null;
    target.tvPhotoSwitch = null;
    target.ivPhotoSwitch = null;
    target.rlayPhotoSwitch = null;
    target.tvAlarmSetting = null;
    target.ivAlarmSetting = null;
    target.rlayAlarmSetting = null;
    target.tvAlertTime = null;
    target.ivAlertTime = null;
    target.tvAlertTimeUnit = null;
    target.tvDrinkingWaterSetting = null;
    target.ivDrinkingWaterSetting = null;
    target.rlayDrinkingWaterSetting = null;
    target.ivTemperature = null;
    target.tvTurnWristLight = null;
    target.swbtnTurnWristLigh = null;
    target.rlayTurnWristLight = null;
    target.tvTimeFormat = null;
    target.ivTimeFormat = null;
    target.rlayTimeFormat = null;

    // Removing each listener breaks the reference from the view back to the activity through the
    // anonymous listener. Each of the 17 stored views is detached and then dropped, in the same
    // order as the fields are declared. If a view field were still null here, for example because
    // the constructor had thrown partway, this call would fail.
    backView.setOnClickListener(null);
    backView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;
    findWatchView.setOnClickListener(null);
    findWatchView = null;
    messagePushView.setOnClickListener(null);
    messagePushView = null;
    sedentaryAlertView.setOnClickListener(null);
    sedentaryAlertView = null;
    temperatureView.setOnClickListener(null);
    temperatureView = null;
    personalizeDialView.setOnClickListener(null);
    personalizeDialView = null;
    brightScreenView.setOnClickListener(null);
    brightScreenView = null;
    noDisturbView.setOnClickListener(null);
    noDisturbView = null;
    checkFirmwareVersionView.setOnClickListener(null);
    checkFirmwareVersionView = null;
    unpairedView.setOnClickListener(null);
    unpairedView = null;
    photoSwitchView.setOnClickListener(null);
    photoSwitchView = null;
    alarmSettingView.setOnClickListener(null);
    alarmSettingView = null;
    drinkingWaterSettingView.setOnClickListener(null);
    drinkingWaterSettingView = null;
    timeFormatView.setOnClickListener(null);
    timeFormatView = null;
    // The schedule and reset rows are cleaned up only here, since they have no target field that
    // the block above could null.
    scheduleSettingView.setOnClickListener(null);
    scheduleSettingView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
