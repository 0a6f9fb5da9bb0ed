/*
 * Binds the fields of DeviceSettingActivity to views inside a layout root and sends clicks on the
 * back icon and on every setting row to the activity's single onViewClicked(View) handler. The
 * constructor looks up each view by resource id and casts it to the field's type. For each
 * clickable view it also keeps the view in a private field of its own, so that unbind can later
 * remove that view's listener. unbind may run once, after construction. It first nulls the
 * activity's fields and then clears the 15 stored listeners. All listeners call the same method,
 * so the activity must tell the rows apart by the View it receives.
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
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

/**
 * Holds the activity plus one reference per clickable view. The activity fields it writes must not
 * be private, because this class assigns them directly.
 */
public class DeviceSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind. A null value marks the bindings as already
     * cleared.
     */
    private DeviceSettingActivity target;

    /**
     * These 15 fields exist only so unbind can detach listeners. They match one-to-one the views
     * given a DebouncingOnClickListener in the constructor.
     */
    private View backView;
    private View edtBlueToothView;
    private View photoSwitchView;
    private View alarmSettingView;
    private View sedentaryAlertView;
    private View drinkingWaterSettingView;
    private View noDisturbView;
    private View reminderModeView;
    private View heartRateSettingView;
    private View gestureSettingView;
    private View messagePushView;
    private View brightScreenView;
    private View personalizeDialView;
    private View checkFirmwareVersionView;
    private View unpairedView;

    @UiThread
    public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target, View source) {
        this.target = target;

        // One local is reused for each clickable view. It is assigned, cast into the activity
        // field, stored in the matching private field, and then given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // The debouncing listener drops a click that arrives before an earlier debounced click has
        // been reset, so a fast double tap reaches the handler once. The anonymous class captures
        // the activity, so the view now keeps the activity reachable until unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on, so the one shared handler can pick the action by
                // the view or its id.
                target.onViewClicked(v);
            }
        });
        // Display-only views get no listener, so nothing is kept for them here. unbind just nulls
        // the activity field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_deviceIcon, "field 'ivDeviceIcon'", ImageView.class);
        target.tvSyncTime = Utils.findRequiredViewAsType(source, R.id.tv_syncTime, "field 'tvSyncTime'", NormalTextView.class);
        target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'firmwareVersion'", NormalTextView.class);
        // Despite the field's name, this id is cast to LinearLayout. If the layout changes the
        // element's class, the lookup fails on creation.
        target.tvDevicInfo = Utils.findRequiredViewAsType(source, R.id.tv_devicInfo, "field 'tvDevicInfo'", LinearLayout.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", NormalTextView.class);
        // The icon and text inside a row are only displayed. Clicks are taken by the surrounding
        // RelativeLayout bound next, so the whole row is the touch target.
        target.ivEdtBlueTooth = Utils.findRequiredViewAsType(source, R.id.iv_edtBlueTooth, "field 'ivEdtBlueTooth'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlay_edtBlueTooth, "field 'rlayEdtBlueTooth' and method 'onViewClicked'");
        target.rlayEdtBlueTooth = Utils.castView(view, R.id.rlay_edtBlueTooth, "field 'rlayEdtBlueTooth'", RelativeLayout.class);
        edtBlueToothView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
        // The sedentary row exposes four parts (label, icon, value, unit), so the activity can
        // update the value and unit text without rebinding.
        target.tvAlertTime = Utils.findRequiredViewAsType(source, R.id.tv_alertTime, "field 'tvAlertTime'", NormalTextView.class);
        target.ivAlertTime = Utils.findRequiredViewAsType(source, R.id.iv_alertTime, "field 'ivAlertTime'", ImageView.class);
        target.tvAlertTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_alertTimeValue, "field 'tvAlertTimeValue'", NormalTextView.class);
        target.tvAlertTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_alertTimeUnit, "field 'tvAlertTimeUnit'", NormalTextView.class);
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
        // The do-not-disturb row uses the same label, icon, value and unit layout as the sedentary
        // row.
        target.tvNoDisturb = Utils.findRequiredViewAsType(source, R.id.tv_noDisturb, "field 'tvNoDisturb'", NormalTextView.class);
        target.ivNoDisturb = Utils.findRequiredViewAsType(source, R.id.iv_noDisturb, "field 'ivNoDisturb'", ImageView.class);
        target.tvNoDisturbValue = Utils.findRequiredViewAsType(source, R.id.tv_noDisturbValue, "field 'tvNoDisturbValue'", NormalTextView.class);
        target.tvNoDisturbUnit = Utils.findRequiredViewAsType(source, R.id.tv_noDisturbUnit, "field 'tvNoDisturbUnit'", NormalTextView.class);
        view = Utils.findRequiredView(source, R.id.rlay_noDisturb, "field 'rlayNoDisturb' and method 'onViewClicked'");
        target.rlayNoDisturb = Utils.castView(view, R.id.rlay_noDisturb, "field 'rlayNoDisturb'", RelativeLayout.class);
        noDisturbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvReminderMode = Utils.findRequiredViewAsType(source, R.id.tv_reminder_mode, "field 'tvReminderMode'", NormalTextView.class);
        target.ivReminderMode = Utils.findRequiredViewAsType(source, R.id.iv_reminder_mode, "field 'ivReminderMode'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlay_reminder_mode, "field 'rlayReminderMode' and method 'onViewClicked'");
        target.rlayReminderMode = Utils.castView(view, R.id.rlay_reminder_mode, "field 'rlayReminderMode'", RelativeLayout.class);
        reminderModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvHeartRateSetting = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_setting, "field 'tvHeartRateSetting'", NormalTextView.class);
        target.ivHeartRateSetting = Utils.findRequiredViewAsType(source, R.id.iv_heart_rate_setting, "field 'ivHeartRateSetting'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlay_heart_rate_setting, "field 'rlayHeartRateSetting' and method 'onViewClicked'");
        target.rlayHeartRateSetting = Utils.castView(view, R.id.rlay_heart_rate_setting, "field 'rlayHeartRateSetting'", RelativeLayout.class);
        heartRateSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvGestureSetting = Utils.findRequiredViewAsType(source, R.id.tv_gesture_setting, "field 'tvGestureSetting'", NormalTextView.class);
        target.ivGestureSetting = Utils.findRequiredViewAsType(source, R.id.iv_gesture_setting, "field 'ivGestureSetting'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rlay_gesture_setting, "field 'rlayGestureSetting' and method 'onViewClicked'");
        target.rlayGestureSetting = Utils.castView(view, R.id.rlay_gesture_setting, "field 'rlayGestureSetting'", RelativeLayout.class);
        gestureSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The message-push row binds only its container. No text or icon field is taken from it.
        view = Utils.findRequiredView(source, R.id.rlay_messagePush, "field 'rlayMessagePush' and method 'onViewClicked'");
        target.rlayMessagePush = Utils.castView(view, R.id.rlay_messagePush, "field 'rlayMessagePush'", RelativeLayout.class);
        messagePushView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Like the sedentary and do-not-disturb rows, the bright-screen row binds separate value
        // and unit text views.
        target.tvBrightScreen = Utils.findRequiredViewAsType(source, R.id.tv_brightScreen, "field 'tvBrightScreen'", NormalTextView.class);
        target.ivBrightScreen = Utils.findRequiredViewAsType(source, R.id.iv_brightScreen, "field 'ivBrightScreen'", ImageView.class);
        target.tvBrightScreenValue = Utils.findRequiredViewAsType(source, R.id.tv_brightScreenValue, "field 'tvBrightScreenValue'", NormalTextView.class);
        target.tvBrightScreenUnit = Utils.findRequiredViewAsType(source, R.id.tv_brightScreenUnit, "field 'tvBrightScreenUnit'", NormalTextView.class);
        view = Utils.findRequiredView(source, R.id.rlay_brightScreen, "field 'rlayBrightScreen' and method 'onViewClicked'");
        target.rlayBrightScreen = Utils.castView(view, R.id.rlay_brightScreen, "field 'rlayBrightScreen'", RelativeLayout.class);
        brightScreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This container is bound for the activity's use only and gets no click handler.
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
        view = Utils.findRequiredView(source, R.id.rlay_checkFirmwareVersion, "field 'rlayCheckFirmwareVersion' and method 'onViewClicked'");
        target.rlayCheckFirmwareVersion = Utils.castView(view, R.id.rlay_checkFirmwareVersion, "field 'rlayCheckFirmwareVersion'", RelativeLayout.class);
        checkFirmwareVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The resource id and the activity field keep the spelling "unpaird". The private holder
        // is named unpairedView. Any rename has to change the layout id and the activity field
        // together.
        view = Utils.findRequiredView(source, R.id.rlay_unpaird, "field 'rlayUnpaird' and method 'onViewClicked'");
        target.rlayUnpaird = Utils.castView(view, R.id.rlay_unpaird, "field 'rlayUnpaird'", RelativeLayout.class);
        unpairedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Reverses the constructor. A second call throws IllegalStateException instead of running
     * silently on cleared state.
     */
    @Override
    @CallSuper
    public void unbind() {
        DeviceSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before any other work. Once a first call has passed this point, a
        // repeated call fails at the null check above.
        this.target = null;

        // Nulling every field the constructor set stops the activity from holding views after
        // unbind. A field added to the constructor needs a matching line here.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.ivDeviceIcon = null;
        target.tvSyncTime = null;
        target.firmwareVersion = null;
        target.tvDevicInfo = null;
        target.tvDeviceName = null;
        target.ivEdtBlueTooth = null;
        target.rlayEdtBlueTooth = null;
        target.tvPhotoSwitch = null;
        target.ivPhotoSwitch = null;
        target.rlayPhotoSwitch = null;
        target.tvAlarmSetting = null;
        target.ivAlarmSetting = null;
        target.rlayAlarmSetting = null;
        target.tvAlertTime = null;
        target.ivAlertTime = null;
        target.tvAlertTimeValue = null;
        target.tvAlertTimeUnit = null;
        target.rlaySedentaryAlert = null;
        target.tvDrinkingWaterSetting = null;
        target.ivDrinkingWaterSetting = null;
        target.rlayDrinkingWaterSetting = null;
        target.tvNoDisturb = null;
        target.ivNoDisturb = null;
        target.tvNoDisturbValue = null;
        target.tvNoDisturbUnit = null;
        target.rlayNoDisturb = null;
        target.tvReminderMode = null;
        target.ivReminderMode = null;
        target.rlayReminderMode = null;
        target.tvHeartRateSetting = null;
        target.ivHeartRateSetting = null;
        target.rlayHeartRateSetting = null;
        target.tvGestureSetting = null;
        target.ivGestureSetting = null;
        target.rlayGestureSetting = null;
        target.rlayMessagePush = null;
        target.tvBrightScreen = null;
        target.ivBrightScreen = null;
        target.tvBrightScreenValue = null;
        target.tvBrightScreenUnit = null;
        target.rlayBrightScreen = null;
        target.lyDeviceSetting = null;
        target.rlayPersonalizeDial = null;
        target.rlayCheckFirmwareVersion = null;
        target.rlayUnpaird = null;

        // Removing each listener breaks the chain view, then listener, then captured activity.
        // Each stored view is then dropped. These calls assume the constructor filled all 15
        // fields, which it always does, or it would have thrown.
        backView.setOnClickListener(null);
        backView = null;
        edtBlueToothView.setOnClickListener(null);
        edtBlueToothView = null;
        photoSwitchView.setOnClickListener(null);
        photoSwitchView = null;
        alarmSettingView.setOnClickListener(null);
        alarmSettingView = null;
        sedentaryAlertView.setOnClickListener(null);
        sedentaryAlertView = null;
        drinkingWaterSettingView.setOnClickListener(null);
        drinkingWaterSettingView = null;
        noDisturbView.setOnClickListener(null);
        noDisturbView = null;
        reminderModeView.setOnClickListener(null);
        reminderModeView = null;
        heartRateSettingView.setOnClickListener(null);
        heartRateSettingView = null;
        gestureSettingView.setOnClickListener(null);
        gestureSettingView = null;
        messagePushView.setOnClickListener(null);
        messagePushView = null;
        brightScreenView.setOnClickListener(null);
        brightScreenView = null;
        personalizeDialView.setOnClickListener(null);
        personalizeDialView = null;
        checkFirmwareVersionView.setOnClickListener(null);
        checkFirmwareVersionView = null;
        unpairedView.setOnClickListener(null);
        unpairedView = null;
    }
}
