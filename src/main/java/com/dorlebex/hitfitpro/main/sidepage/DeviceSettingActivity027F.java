/*
 * Device-settings screen for a paired watch that fills its labels and switches from stored
 * preferences, sends changed settings to the watch through WatchManager's device IO, and opens
 * sub-screens or dialogs for alarms, schedules, reminders, camera, message push and unbinding.
 * onStart calls loadSettings to read the preferences and loadFirmwareVersion, which queries the
 * default device on a worker thread and passes the result to uiHandler on the main thread. The
 * reminder dialogs call loadSettings again when dismissed, so their edits show at once. The
 * settingsLoading flag starts true and keeps the switch listeners from saving or sending until the
 * first load has set the initial states.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.dorlebex.hitfitpro.common.dao.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.TextHolder;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.ConfirmDialog;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.device.VersionFormatter;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.MessagePushActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.RefreshAlarmListener;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.WatchMeetingListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary.DisturbTimeDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.water.DrinkWaterSlotDialog;
import com.dorlebex.hitfitpro.main.sidepage.event.StateChangeListener;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog;
import com.mediatek.wearable.DeviceNameListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements RefreshAlarmListener so it can pass itself to DrinkWaterSlotDialog, and
 * DeviceNameListener to receive the watch's name.
 */
public class DeviceSettingActivity027F extends BaseActivity implements RefreshAlarmListener, DeviceNameListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.ly_deviceSetting)
    LinearLayout lyDeviceSetting;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.rlay_alarm_setting)
    RelativeLayout rlayAlarmSetting;
    @BindView(R.id.tv_alarm_setting)
    NormalTextView tvAlarmSetting;
    @BindView(R.id.iv_alarm_setting)
    ImageView ivAlarmSetting;
    @BindView(R.id.rlay_schedule_setting)
    RelativeLayout rlayScheduleSetting;
    @BindView(R.id.tv_schedule_setting)
    NormalTextView tvScheduleSetting;
    @BindView(R.id.iv_schedule_setting)
    ImageView ivScheduleSetting;
    @BindView(R.id.rlay_drinking_water_setting)
    RelativeLayout rlayDrinkingWaterSetting;
    @BindView(R.id.tv_drinking_water_setting)
    NormalTextView tvDrinkingWaterSetting;
    @BindView(R.id.iv_drinking_water_setting)
    ImageView ivDrinkingWaterSetting;
    @BindView(R.id.rlay_sedentaryAlert)
    RelativeLayout rlaySedentaryAlert;
    @BindView(R.id.tv_alertTime)
    NormalTextView tvAlertTime;
    @BindView(R.id.tv_alertTimeValue)
    NormalTextView tvAlertTimeValue;
    @BindView(R.id.iv_alertTime)
    ImageView ivAlertTime;
    @BindView(R.id.rlay_noDisturb)
    RelativeLayout rlayNoDisturb;
    @BindView(R.id.tv_noDisturb)
    NormalTextView tvNoDisturb;
    @BindView(R.id.swbtn_Disturb)
    SwitchButton swbtnDisturb;
    @BindView(R.id.rlay_turnWristLight)
    RelativeLayout rlayTurnWristLight;
    @BindView(R.id.tv_turnWristLight)
    NormalTextView tvTurnWristLight;
    @BindView(R.id.swbtn_turnWristLigh)
    SwitchButton swbtnTurnWristLigh;
    @BindView(R.id.rlay_messagePush)
    RelativeLayout rlayMessagePush;

    @BindView(R.id.rlay_timeFormat)
    RelativeLayout rlayTimeFormat;
    @BindView(R.id.tv_timeFormat)
    NormalTextView tvTimeFormat;
    @BindView(R.id.iv_timeFormat)
    ImageView ivTimeFormat;

    //  camera
    @BindView(R.id.rlay_photo_switch)
    RelativeLayout rlayPhotoSwitch;
    @BindView(R.id.tv_photo_switch)
    NormalTextView tvPhotoSwitch;
    @BindView(R.id.iv_photo_switch)
    ImageView ivPhotoSwitch;


    @BindView(R.id.tv_devicInfo)
    LinearLayout tvDevicInfo;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    @BindView(R.id.tv_syncTime)
    NormalTextView tvSyncTime;
    @BindView(R.id.firmware_version)
    NormalTextView firmwareVersion;
    @BindView(R.id.rlay_unpaird)
    RelativeLayout rlayUnpaird;

    CustomDialog unbindDialog;

    /**
     * Holds this activity as a Context, set in onCreate; uiHandler uses it to save the firmware
     * version.
     */
    Context activity;

    /**
     * Each dialog is created on first use and reused for later clicks.
     */
    DisturbTimeDialog sedentaryDialog;
    DrinkWaterSlotDialog waterDialog;
    ConfirmDialog cameraPermissionDialog;

@Override
    protected void onStart() {
        super.onStart();
        loadSettings();
        loadFirmwareVersion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting_027f);
        // Views must be inflated by setContentView before ButterKnife can bind the annotated
        // fields.
        ButterKnife.bind(this);

        activity = this;
    }

    TipDialog timeFormatDialog;

    /**
     * True until the first loadSettings finishes; the switch listeners check it before writing
     * preferences or calling the device IO.
     */
    boolean settingsLoading = true;

    /**
     * Runs on each onStart and after the water or sedentary dialog is dismissed, so every label
     * reflects the stored values at that moment.
     */
    private void loadSettings() {
        tvTitle.setText(getResources().getString(R.string.deviceCenter_title));
        tvSetup.setText("");

        // common setting
        long lastSync = PrefsStore.getLong(this, PrefKeys.LAST_SYNC_TIME, 0L);
        // A stored 0 means no sync has been recorded, so the label keeps its layout text.
        if (lastSync != 0) {
            tvSyncTime.setText(DateUtils.formatDate(lastSync, "MM-dd-yyyy HH:mm"));
        }
        // start and end are half-hour slot indexes
        if (PrefsStore.getBoolean(context, PrefKeys.DRINK_WATER_ENABLED, true)) {
            int start = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_START, 0);
            // The stored end is the index of the last included slot, so adding 1 gives the time
            // that slot ends. For example, start 17 gives hour 17/2 = 8 and minute (17%2)*30 = 30;
            // stored end 35 becomes 36, hour 18 and minute 0, so the label reads 08:30-18:00. A
            // stored end of 47 becomes 48 and shows as 24:00.
            int end = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_END, 0) + 1;
            String drinkWaterTime = DateUtils.padZero(start / 2) + ":" + DateUtils.padZero(start % 2 * 30) + "-" + DateUtils.padZero(end / 2) + ":" + DateUtils.padZero(end % 2 * 30);
            tvDrinkingWaterSetting.setText(drinkWaterTime);
        } else {
            // A disabled reminder shows an empty value rather than the stored range.
            tvDrinkingWaterSetting.setText("");
        }
        if (PrefsStore.getBoolean(context, PrefKeys.SEDENTARY_ENABLED, true)) {
            // Uses the same slot-index arithmetic as the drinking-water range. The defaults, start
            // 0 and end 0, display as 00:00-00:30.
            int start = PrefsStore.getInt(context, PrefKeys.SEDENTARY_START, 0);
            int end = PrefsStore.getInt(context, PrefKeys.SEDENTARY_END, 0) + 1;
            String sedentaryTime = DateUtils.padZero(start / 2) + ":" + DateUtils.padZero(start % 2 * 30) + "-" + DateUtils.padZero(end / 2) + ":" + DateUtils.padZero(end % 2 * 30);
            tvAlertTimeValue.setText(sedentaryTime);
        } else {
            tvAlertTimeValue.setText("");
        }
        boolean isOn = PrefsStore.getBoolean(context, "DISTURB_SETTING", true);
        // The checked state is set before the new listener is attached, so this call does not
        // reach the listener below.
        swbtnDisturb.setChecked(isOn);
        swbtnDisturb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each change is saved to preferences and then sent to the watch through the
                // device IO's registerListener.
                if (!settingsLoading) {
                    PrefsStore.saveBoolean(context, "DISTURB_SETTING", isChecked);
                    WatchManager.getInstance().getDeviceIo().registerListener();
                }
            }
        });
        isOn = PrefsStore.getBoolean(context, "TURN_WRIST_LIGHT", true);
        swbtnTurnWristLigh.setChecked(isOn);
        swbtnTurnWristLigh.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The new wrist-light state is saved and passed to startMeasureFlag on the device
                // IO.
                if (!settingsLoading) {
                    PrefsStore.saveBoolean(context, "TURN_WRIST_LIGHT", isChecked);
                    WatchManager.getInstance().getDeviceIo().startMeasureFlag(isChecked);
                }
            }
        });

        // Read through the application context, the same store showTimeFormatDialog writes to. The
        // default false means the 12-hour label is shown.
        boolean is24 = PrefsStore.getBoolean(HitFitApplication.getInstance(), "TIMEFORMAT", false);
        tvTimeFormat.setText(is24 ? R.string.deviceCenter_time24 : R.string.deviceCenter_time12);
        settingsLoading = false;
    }

    /**
     * Bound to the main looper so the firmware label is updated on the UI thread even though the
     * query runs on a worker thread.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Activity2 defaultDevice = (Activity2) msg.obj;
            // A null object means findDefaultDevice returned no device; the label and the stored
            // version are then left unchanged.
            if (defaultDevice != null) {
                firmwareVersion.setText(VersionFormatter.formatVersion(defaultDevice.getNote()));
                // The formatted version is also saved under FIRMWARE_VERSION, so other code can
                // read it without querying the database.
                PrefsStore.saveString(activity, PrefKeys.FIRMWARE_VERSION, VersionFormatter.formatVersion(defaultDevice.getNote()));

            }
        }
    };

    private void loadFirmwareVersion() {
        // The database lookup runs off the main thread; its only output is the message handed to
        // uiHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Activity2 defaultDevice = DatabaseManager.getInstance().findDefaultDevice();
                Message obtain = Message.obtain();
                obtain.obj = defaultDevice;
                uiHandler.sendMessage(obtain);

            }
        }).start();
    }

    private void showSedentaryDialog() {
        // The sedentary dialog's own callback sends setObject("") to the watch.
        if (sedentaryDialog == null) {
            sedentaryDialog = new DisturbTimeDialog(this, R.style.Dialog, new RefreshAlarmListener() {
                @Override
                public void refreshAlarmTime() {
                    WatchManager.getInstance().getDeviceIo().setObject("");
                }
            });
        }
        // The dismiss listener is set again on every show, reloading the labels so a newly chosen
        // range appears.
        sedentaryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadSettings();
            }
        });
        sedentaryDialog.show();
    }

    @Override
    public void notifyDeviceName(final String name) {
        // Stores the reported name on the current session profile and writes that profile back to
        // the application.
        UserProfile userProfile = HitFitApplication.getInstance().getSession();
        userProfile.setBluetoothDeviceName(name);
        HitFitApplication.getInstance().setSession(userProfile);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        loadFirmwareVersion();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshAlarmTime() {
        // The activity passes itself to DrinkWaterSlotDialog as its listener. This method writes
        // the ALERT_TIME preference, which defaults to 30, into the sedentary value label as a
        // bare number.
        int time = PrefsStore.getInt(this, PrefKeys.ALERT_TIME, 30);
        tvAlertTimeValue.setText(String.valueOf(time));
    }

    @OnClick({R.id.iv_back, R.id.rlay_alarm_setting, R.id.rlay_messagePush, R.id.rlay_drinking_water_setting,
            R.id.rlay_sedentaryAlert, R.id.rlay_timeFormat, R.id.rlay_photo_switch, R.id.rlay_schedule_setting, R.id.rlay_unpaird})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_alarm_setting:
                Intent intent1 = new Intent(this, WatchAlarmListActivity.class);
                startActivity(intent1);
                break;

            case R.id.rlay_drinking_water_setting:
                showWaterDialog();
                break;
            case R.id.rlay_schedule_setting:
                Intent intent3 = new Intent(this, WatchMeetingListActivity.class);
                startActivity(intent3);
                break;

            case R.id.rlay_photo_switch:
                // Without the camera permission, a notice dialog is shown and the mirror screen
                // does not open.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showCameraPermissionDialog();
                } else {
                    // The watch is switched into camera mode before the mirror screen starts.
                    WatchManager.getInstance().getDeviceIo().setCameraMode(true);
                    startActivity(new Intent(this, MirrorActivity.class));
                }
                break;

            case R.id.rlay_messagePush:
                Intent intent4 = new Intent(this, MessagePushActivity.class);
                startActivity(intent4);
                break;

            case R.id.rlay_unpaird:
                showUnbindDialog();
                break;
            case R.id.rlay_sedentaryAlert:
                showSedentaryDialog();
                break;
            case R.id.rlay_timeFormat:
                showTimeFormatDialog();
                break;
        }
    }


    private void showTimeFormatDialog() {
        // Created once with the 24-hour option first and the 12-hour option second.
        if (timeFormatDialog == null) {
            timeFormatDialog = new TipDialog(context, R.style.Dialog,
                    getResources().getString(R.string.deviceCenter_time24),
                    getResources().getString(R.string.deviceCenter_time12));
        }
        timeFormatDialog.setListener(new StateChangeListener() {
            @Override
            public void onStateChanged(boolean state) {
                // true: 24h
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), "TIMEFORMAT", state);
                WatchManager.getInstance().getDeviceIo().finishSession();
                tvTimeFormat.setText(state ? R.string.deviceCenter_time24 : R.string.deviceCenter_time12);
            }
        });
        timeFormatDialog.show();
    }

    void showCameraPermissionDialog() {
        // Built once; its confirm button only dismisses it.
        if (cameraPermissionDialog == null) {
            cameraPermissionDialog = new ConfirmDialog(this);
            cameraPermissionDialog.setMessage(getString(R.string.userInfo_allowCamera));
            cameraPermissionDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cameraPermissionDialog.dismiss();
                }
            });
        }

        // Prevents a second show call while the dialog is already open.
        if (!cameraPermissionDialog.isShowing()) {
            cameraPermissionDialog.show();
        }
    }
    private void showWaterDialog() {
        Log.d("vendor0418device", "water");
        if (waterDialog == null) {
            // The true flag and this activity as listener are passed on first creation only; later
            // calls reuse the same dialog.
            waterDialog = new DrinkWaterSlotDialog(this, R.style.Dialog, true, this);
        }
        // Reloading on dismiss refreshes the drinking-water range label after an edit.
        waterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loadSettings();
            }
        });
        waterDialog.show();
    }

    private void showUnbindDialog() {
        // The dialog is offered only when a device is bound; otherwise the click does nothing. A
        // new dialog is built on each call.
        if (BoundDeviceManager.getInstance().isBound()) {
            // Not cancelable, so the user must press confirm or cancel to close it.
            unbindDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.commonUI_systemTip))
                    .setText2(R.id.tv_tipMessageMain, "Are you sure you want to unbind？")
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the device state, dismisses the dialog before the activity
                            // finishes, then starts the binding flow from the bindingdevice
                            // package's DeviceManager, a different class from the one imported.
                            // The "upair" event is posted last so subscribers learn of the unbind.
                            DeviceManager.getInstance().reset();
                            unbindDialog.dismiss();
                            com.dorlebex.hitfitpro.bindingdevice.DeviceManager.getInstance().jumpToBinding(DeviceSettingActivity027F.this);
                            finish();
                            EventBus.getDefault().post(new TextHolder("upair"));
                        }
                    }).setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unbindDialog.dismiss();
                        }
                    })
                    .create();
            unbindDialog.show();
        }
    }
}
