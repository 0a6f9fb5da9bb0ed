/*
 * Looks up the views of a DeviceSettingActivityM1 screen by id inside a source view, stores them
 * into the activity's fields, and sends clicks on ten rows and buttons to the activity's single
 * onViewClicked handler. The constructor does all lookups in a fixed order, and each required
 * lookup throws as soon as an id is missing or the view has the wrong type. The binding keeps its
 * own references to the ten clickable views, separate from the activity's fields. That lets unbind
 * clear the activity first and still detach every listener afterwards. unbind is meant to be
 * called once per binding; a second call throws.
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
 * One instance ties exactly one activity to one view tree, and it stays live from construction
 * until unbind.
 */
public class DeviceSettingActivityM1_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null value is how a repeated unbind call is detected.
   */
  private DeviceSettingActivityM1 target;

  /**
   * This and the nine View fields below hold the clickable views on the binding itself, because
   * unbind nulls the matching activity fields before it removes the listeners.
   */
  private View backView;

  private View photoSwitchView;

  private View alarmSettingView;

  private View sedentaryAlertView;

  private View drinkingWaterSettingView;

  private View leftHandView;

  private View messagePushView;

  private View resetView;

  private View unpairdView;

  private View timeFormatView;

  /**
   * Must run on the UI thread. The source view is the root that every id is searched under, and a
   * failure on any lookup leaves the later fields unassigned.
   */
  @UiThread
  public DeviceSettingActivityM1_ViewBinding(final DeviceSettingActivityM1 target, View source) {
    this.target = target;

    // Scratch holder reused for each clickable view: it is looked up, cast into the activity
    // field, saved in the binding's own field, then given a listener.
    View view;
    // Lookup and cast are split into two steps for clickable views because the uncast View is also
    // needed as the listener holder. The quoted description only feeds the exception message if
    // the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread re-enables
    // it after a click, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten click targets share this one handler, so the activity has to tell them apart by
        // the clicked view, for example by its id.
        target.onViewClicked(v);
      }
    });
    // Views with no listener use the combined lookup-and-cast call and are stored only in the
    // activity, with no copy kept on the binding.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_deviceIcon, "field 'ivDeviceIcon'", ImageView.class);
    target.tvSyncTime = Utils.findRequiredViewAsType(source, R.id.tv_syncTime, "field 'tvSyncTime'", NormalTextView.class);
    target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'firmwareVersion'", NormalTextView.class);
    target.tvDevicInfo = Utils.findRequiredViewAsType(source, R.id.tv_devicInfo, "field 'tvDevicInfo'", LinearLayout.class);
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
    target.tvAlertTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_alertTimeValue, "field 'tvAlertTimeValue'", NormalTextView.class);
    // The sedentary alert row is clickable, while the alert-time label, icon and value views above
    // it are only stored.
    view = Utils.findRequiredView(source, R.id.rlay_sedentaryAlert, "field 'rlaySedentaryAlert' and method 'onViewClicked'");
    target.rlaySedentaryAlert = Utils.castView(view, R.id.rlay_sedentaryAlert, "field 'rlaySedentaryAlert'", RelativeLayout.class);
    sedentaryAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    target.tvLeftHand = Utils.findRequiredViewAsType(source, R.id.tv_leftHand, "field 'tvLeftHand'", NormalTextView.class);
    target.ivLeftHand = Utils.findRequiredViewAsType(source, R.id.iv_leftHand, "field 'ivLeftHand'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_leftHand, "field 'rlayLeftHand' and method 'onViewClicked'");
    target.rlayLeftHand = Utils.castView(view, R.id.rlay_leftHand, "field 'rlayLeftHand'", RelativeLayout.class);
    leftHandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The turn-wrist-light row and its SwitchButton are bound without a click listener here, so
    // any toggle handling has to be attached by the activity itself.
    target.tvTurnWristLight = Utils.findRequiredViewAsType(source, R.id.tv_turnWristLight, "field 'tvTurnWristLight'", NormalTextView.class);
    target.swbtnTurnWristLigh = Utils.findRequiredViewAsType(source, R.id.swbtn_turnWristLigh, "field 'swbtnTurnWristLigh'", SwitchButton.class);
    target.rlayTurnWristLight = Utils.findRequiredViewAsType(source, R.id.rlay_turnWristLight, "field 'rlayTurnWristLight'", RelativeLayout.class);
    // Only the message-push row itself is bound; no label or icon field is looked up for it.
    view = Utils.findRequiredView(source, R.id.rlay_messagePush, "field 'rlayMessagePush' and method 'onViewClicked'");
    target.rlayMessagePush = Utils.castView(view, R.id.rlay_messagePush, "field 'rlayMessagePush'", RelativeLayout.class);
    messagePushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lyDeviceSetting = Utils.findRequiredViewAsType(source, R.id.ly_deviceSetting, "field 'lyDeviceSetting'", LinearLayout.class);
    // The unpaired row is looked up before the reset row, but the binding fields are cleared in
    // declaration order later, with reset before unpaired; the two orders do not depend on each
    // other.
    view = Utils.findRequiredView(source, R.id.rlay_unpaird, "field 'rlayUnpaird' and method 'onViewClicked'");
    target.rlayUnpaird = Utils.castView(view, R.id.rlay_unpaird, "field 'rlayUnpaird'", RelativeLayout.class);
    unpairdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_reset, "field 'rlayReset' and method 'onViewClicked'");
    target.rlayReset = Utils.castView(view, R.id.rlay_reset, "field 'rlayReset'", RelativeLayout.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like turn-wrist-light, the auto heart rate switch and row get no listener from this binding.
    target.tvAutoHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_autoHeartRate, "field 'tvAutoHeartRate'", NormalTextView.class);
    target.swbtnAutoHeartRate = Utils.findRequiredViewAsType(source, R.id.swbtn_autoHeartRate, "field 'swbtnAutoHeartRate'", SwitchButton.class);
    target.rlayAutoHeartRate = Utils.findRequiredViewAsType(source, R.id.rlay_autoHeartRate, "field 'rlayAutoHeartRate'", RelativeLayout.class);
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
    // Bound as a plain TextView rather than NormalTextView; it is the last lookup, so a missing
    // MAC address id fails only after every earlier field has been set.
    target.tvMacAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_mac_address, "field 'tvMacAddress'", TextView.class);
  }

  /**
   * Releases the activity's view references and detaches the ten click listeners. Subclasses
   * overriding it must call through, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingActivityM1 target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's reference first marks it as spent before any activity field is
    // touched.
    this.target = null;

    // Nulling every bound field drops the activity's hold on the view tree; any activity code that
    // reads these fields after unbind will see null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.ivDeviceIcon = null;
    target.tvSyncTime = null;
    target.firmwareVersion = null;
    target.tvDevicInfo = null;
    target.tvPhotoSwitch = null;
    target.ivPhotoSwitch = null;
    target.rlayPhotoSwitch = null;
    target.tvAlarmSetting = null;
    target.ivAlarmSetting = null;
    target.rlayAlarmSetting = null;
    target.tvAlertTime = null;
    target.ivAlertTime = null;
    target.tvAlertTimeValue = null;
    target.rlaySedentaryAlert = null;
    target.tvDrinkingWaterSetting = null;
    target.ivDrinkingWaterSetting = null;
    target.rlayDrinkingWaterSetting = null;
    target.tvLeftHand = null;
    target.ivLeftHand = null;
    target.rlayLeftHand = null;
    target.tvTurnWristLight = null;
    target.swbtnTurnWristLigh = null;
    target.rlayTurnWristLight = null;
    target.rlayMessagePush = null;
    target.lyDeviceSetting = null;
    target.rlayUnpaird = null;
    target.rlayReset = null;
    target.tvAutoHeartRate = null;
    target.swbtnAutoHeartRate = null;
    target.rlayAutoHeartRate = null;
    target.tvTimeFormat = null;
    target.ivTimeFormat = null;
    target.rlayTimeFormat = null;
    target.tvMacAddress = null;

    // Listeners are removed through the binding's saved references, since the activity fields were
    // nulled above. Removing them stops a detached view from calling onViewClicked on an activity
    // that has already been unbound.
    backView.setOnClickListener(null);
    backView = null;
    photoSwitchView.setOnClickListener(null);
    photoSwitchView = null;
    alarmSettingView.setOnClickListener(null);
    alarmSettingView = null;
    sedentaryAlertView.setOnClickListener(null);
    sedentaryAlertView = null;
    drinkingWaterSettingView.setOnClickListener(null);
    drinkingWaterSettingView = null;
    leftHandView.setOnClickListener(null);
    leftHandView = null;
    messagePushView.setOnClickListener(null);
    messagePushView = null;
    unpairdView.setOnClickListener(null);
    unpairdView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    timeFormatView.setOnClickListener(null);
    timeFormatView = null;
  }
}
