/*
 * Shows and edits the settings of the bound watch. Each onStart re-registers with EventBus and
 * fills the rows from PrefsStore values and the bound-device manager. A background thread reads
 * the default device record from the database and hands it to a main-looper Handler, which
 * displays and persists the firmware version. Row taps open sub-activities or dialogs, or send
 * commands to the watch. Dialog callbacks and bus events (sedentary text, sync results) update the
 * rows in place. The subscription runs only between onStart and onStop.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.dorlebex.hitfitpro.common.dao.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.IntValue;
import com.dorlebex.hitfitpro.common.event.NameGetter;
import com.dorlebex.hitfitpro.common.event.TextHolder;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.ConfirmDialog;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.VersionFormatter;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.BrightPickerDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.MessagePushActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.NoDisturbPickerDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.RefreshAlarmListener;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.WatchScheduleListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary.Sedentary019miniActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.water.Water019MiniActivity;
import com.dorlebex.hitfitpro.main.sidepage.event.StateChangeListener;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog2;
import com.dorlebex.hitfitpro.common.widget.dialog2.UserNameDialog;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.PersonalizedialActivity;
import com.mediatek.wearable.DeviceNameListener;
import com.neoon.blesdk.encapsulation.ble.SNBLEManager;
import com.neoon.blesdk.encapsulation.cmd.SNCMD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself as a listener to the brightness and no-disturb dialogs and as the
 * DeviceNameListener for renaming, so results from those flows come back through refreshAlarmTime
 * and notifyDeviceName.
 */
public class DeviceSettingActivity019Mini extends BaseActivity implements RefreshAlarmListener, DeviceNameListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    @BindView(R.id.tv_device_name)
    NormalTextView tvDeviceName;
    @BindView(R.id.tv_device_mac_address)
    TextView tvMacAddress;
    @BindView(R.id.tv_devicInfo)
    LinearLayout tvDevicInfo;
    @BindView(R.id.tv_syncTime)
    NormalTextView tvSyncTime;
    @BindView(R.id.iv_photo_switch)
    ImageView ivPhotoSwitch;
    @BindView(R.id.tv_photo_switch)
    NormalTextView tvPhotoSwitch;
    @BindView(R.id.rlay_photo_switch)
    RelativeLayout rlayPhotoSwitch;
    @BindView(R.id.iv_alarm_setting)
    ImageView ivAlarmSetting;
    @BindView(R.id.tv_alarm_setting)
    NormalTextView tvAlarmSetting;
    @BindView(R.id.rlay_alarm_setting)
    RelativeLayout rlayAlarmSetting;
    @BindView(R.id.iv_brightScreen)
    ImageView ivBrightScreen;
    @BindView(R.id.tv_brightScreen)
    NormalTextView tvBrightScreen;
    @BindView(R.id.tv_brightScreenValue)
    NormalTextView tvBrightScreenValue;
    @BindView(R.id.tv_brightScreenUnit)
    NormalTextView tvBrightScreenUnit;
    @BindView(R.id.rlay_brightScreen)
    RelativeLayout rlayBrightScreen;
    @BindView(R.id.iv_noDisturb)
    ImageView ivNoDisturb;
    @BindView(R.id.tv_noDisturb)
    NormalTextView tvNoDisturb;
    @BindView(R.id.tv_noDisturbValue)
    NormalTextView tvNoDisturbValue;
    @BindView(R.id.tv_noDisturbUnit)
    NormalTextView tvNoDisturbUnit;
    @BindView(R.id.rlay_noDisturb)
    RelativeLayout rlayNoDisturb;
    @BindView(R.id.iv_temperature)
    ImageView ivTemperature;
    @BindView(R.id.tv_temp)
    NormalTextView tvTemp;
    @BindView(R.id.rlay_temperatary)
    RelativeLayout rlayTemperatary;
    @BindView(R.id.iv_alertTime)
    ImageView ivAlertTime;
    @BindView(R.id.tv_alertTime)
    NormalTextView tvAlertTime;
    @BindView(R.id.tv_alertTimeValue)
    NormalTextView tvAlertTimeValue;
    @BindView(R.id.tv_alertTimeUnit)
    NormalTextView tvAlertTimeUnit;
    @BindView(R.id.rlay_sedentaryAlert)
    RelativeLayout rlaySedentaryAlert;
    @BindView(R.id.iv_timeFormat)
    ImageView ivTimeFormat;
    @BindView(R.id.tv_timeFormat)
    NormalTextView tvTimeFormat;
    @BindView(R.id.rlay_timeFormat)
    RelativeLayout rlayTimeFormat;

    @BindView(R.id.iv_edtBlueTooth)
    ImageView ivEdtBlueTooth;
    @BindView(R.id.tv_turnWristLight)
    NormalTextView tvTurnWristLight;
    @BindView(R.id.swbtn_turnWristLigh)
    SwitchButton swbtnTurnWristLigh;
    @BindView(R.id.rlay_edtBlueTooth)
    RelativeLayout rlayEdtBlueTooth;
    @BindView(R.id.rlay_turnWristLight)
    RelativeLayout rlayTurnWristLight;


    @BindView(R.id.rlay_drinking_water_setting)
    RelativeLayout rlayDrinkingWaterSetting;
    @BindView(R.id.iv_drinking_water_setting)
    ImageView ivDrinkingWaterSetting;
    @BindView(R.id.tv_drinking_water_setting)
    NormalTextView tvDrinkingWaterSetting;
    @BindView(R.id.rlay_messagePush)
    RelativeLayout rlayMessagePush;

    @BindView(R.id.rlay_personalizeDial)
    RelativeLayout rlayPersonalizeDial;
    @BindView(R.id.rlay_findWatch)
    RelativeLayout rlayFindWatch;
    @BindView(R.id.rlay_checkFirmwareVersion)
    RelativeLayout rlayCheckFirmwareVersion;
    @BindView(R.id.firmware_version)
    NormalTextView firmwareVersion;
    @BindView(R.id.rlay_unpaird)
    RelativeLayout rlayUnpaird;
    @BindView(R.id.ly_deviceSetting)
    LinearLayout lyDeviceSetting;

    /**
     * Built again on each unpair tap, and only while a device is bound; the confirm and cancel
     * listeners read this field to dismiss it.
     */
    CustomDialog unpairDialog;
    UserNameDialog editNameDialog;
    /**
     * Created lazily on first use and then reused; it only explains the camera requirement and
     * requests no permission itself.
     */
    ConfirmDialog cameraPermissionDialog;

    /**
     * Reused across taps; its listener is replaced every time the dialog is shown.
     */
    TipDialog timeFormatDialog;

    BrightPickerDialog brightScreenDialog;
    NoDisturbPickerDialog noDisturbDialog;
    /**
     * Gate for the wrist-light switch listener: changes are saved and pushed only while this is
     * false, and refreshDeviceInfo sets it to false once the rows are filled.
     */
    private boolean silentUpdate;
    /**
     * Assigned in onCreate and used by the Handler, the preference reads and the dialogs, so it
     * must be set before onStart runs.
     */
    Context context;

    /**
     * Bound to the main looper so that loadFirmwareVersion's worker thread can pass the database
     * result back to the UI thread before any view is touched.
     */
    Handler firmwareHandler =new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null obj means no default device was found, and then neither the label nor the
            // stored preference changes.
            Activity2 watchEntity=(Activity2)msg.obj;
            if (watchEntity != null) {
                // The displayed text has every "V" removed, while the preference below keeps the
                // formatted string unchanged; for example, a formatted "V1.2" shows as "1.2" but
                // is saved as "V1.2".
                String version = VersionFormatter.formatVersion(watchEntity.getNote()).replace("V", "");
                firmwareVersion.setText(version);
                PrefsStore.saveString(context, PrefKeys.firmwareVersionKey, VersionFormatter.formatVersion(watchEntity.getNote()));
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop; greenrobot EventBus throws if the
        // same subscriber is registered twice, so the two calls must stay in matching lifecycle
        // callbacks.
        EventBus.getDefault().register(this);
        // Runs on every start, including returns from the settings sub-activities, so values
        // changed there show up here.
        refreshDeviceInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting_019_mini);
        // Binding must happen after setContentView, because the @BindView fields stay null until
        // then.
        ButterKnife.bind(this);
        context = this;
    }

    private void refreshDeviceInfo() {
        // The stored device info may be missing, and in that case the default icon from the layout
        // is kept; the kids icon is used only when the stored name contains "019Lite".
        DeviceInfo deviceInfo = (DeviceInfo) PrefsStore.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
        if (deviceInfo != null && deviceInfo.getName().contains("019Lite")) {
            ivDeviceIcon.setImageDrawable(getDrawable(R.drawable.kidsactive));
        }
        tvMacAddress.setText(BoundDeviceManager.getInstance().getDeviceAddress());
        tvTitle.setText(getResources().getString(R.string.deviceCenter_title));
        tvSetup.setText("");
        tvDeviceName.setText(BoundDeviceManager.getInstance().getBindedCode());
        // A stored value of 0 means no sync has happened yet, and the label then keeps its layout
        // text.
        long syncTime = PrefsStore.getLong(this, PrefKeys.syncTimeKey, 0);
        if (syncTime != 0L) {
            tvSyncTime.setText(DateUtils.formatTime(syncTime, "MM-dd-yyyy HH:mm"));
        }
        // The stored brightness is an offset from 3: a saved 0 shows as 3 and a saved 2 shows as
        // 5, the same mapping used by refreshAlarmTime.
        tvBrightScreenValue.setText(String.valueOf(PrefsStore.getInt(context, PrefKeys.brightScreenKey, 0) + 3));
        boolean isNoDisturb = PrefsStore.getBoolean(context, PrefKeys.noDisturbEnabledKey, false);
        Log.v("YHF_TEST", " is " + isNoDisturb);
        if (isNoDisturb) {
            // start and end are stored as half-hour slots
            int noDisturbStart = PrefsStore.getInt(context, PrefKeys.noDisturbStartKey, 0);
            // The stored end slot is inclusive, so one is added to show the end of that half hour.
            // Example: start 44 and stored end 13 give 44/2=22, 44%2=0 and 14/2=7, 14%2=0, so the
            // row reads "22:00-07:00".
            int noDisturbEnd = PrefsStore.getInt(context, PrefKeys.noDisturbEndKey, 0) + 1;

            // Unlike refreshAlarmTime, this path does not wrap hours with % 24, so a stored end of
            // 47 becomes 48 and is shown here as "24:00".
            String noDisturbTime = DateUtils.twoDigits(noDisturbStart / 2) + ":" + DateUtils.twoDigits((noDisturbStart % 2) * 30) + "-"
                    + DateUtils.twoDigits(noDisturbEnd / 2) + ":" + DateUtils.twoDigits((noDisturbEnd % 2) * 30);
            tvNoDisturbValue.setVisibility(View.VISIBLE);
            tvNoDisturbValue.setText(noDisturbTime);
        } else {
            tvNoDisturbValue.setVisibility(View.GONE);
        }
        // The alert interval defaults to 30 when nothing has been saved.
        tvAlertTimeValue.setText(String.valueOf(PrefsStore.getInt(context, PrefKeys.alertTimeKey, 30)));
        boolean isSedentary = PrefsStore.getBoolean(context, PrefKeys.sedentaryEnabledKey, false);
        if (isSedentary) {
            int sedentaryStart = PrefsStore.getInt(context, PrefKeys.sedentaryStartKey, 0);
            int sedentaryEnd = PrefsStore.getInt(context, PrefKeys.sedentaryEndKey, 0) + 1;

            String sedentaryTime = DateUtils.twoDigits(sedentaryStart / 2) + ":" + DateUtils.twoDigits((sedentaryStart % 2) * 30) + "-"
                    + DateUtils.twoDigits(sedentaryEnd / 2) + ":" + DateUtils.twoDigits((sedentaryEnd % 2) * 30);

        }
        // Wrist-turn lighting defaults to on. The switch is set from the saved value before the
        // listener below is attached.
        boolean turn = PrefsStore.getBoolean(context, "TURN_WRIST_LIGHT", true);
        swbtnTurnWristLigh.setChecked(turn);
        swbtnTurnWristLigh.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!silentUpdate) {
                    PrefsStore.saveBoolean(context, "TURN_WRIST_LIGHT", isChecked);
                    // After saving the new switch state, a ping goes to the watch through the
                    // device IO.
                    WatchManager.getInstance().getDeviceIo().sendPing();
                }
            }
        });
        // true means 24-hour format. The key "TIMEFORMAT" and its default of false (12-hour) must
        // match the writer in showTimeFormatDialog.
        boolean isTime24 = PrefsStore.getBoolean(HitFitApplication.getInstance(),"TIMEFORMAT", false);
        tvTimeFormat.setText(isTime24 ? R.string.deviceCenter_time24 : R.string.deviceCenter_time12);
        silentUpdate = false;
        saveStartupFlag();
        // Called from every refresh, so each onStart starts a fresh database read on a new thread.
        loadFirmwareVersion();
    }

    private void saveStartupFlag() {
        PrefsStore.getBoolean(this, PrefKeys.startupFlagKey, true);
    }

    private void loadFirmwareVersion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database lookup runs on this worker thread, and its result, possibly null,
                // is sent through firmwareHandler rather than applied to views here.
                Activity2 watchEntity = DatabaseManager.getInstance().findDefaultDevice();
                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one.
                Message msg=Message.obtain();
                msg.obj=watchEntity;
                firmwareHandler.sendMessage(msg);
            }
        }).start();
    }

    @OnClick({R.id.iv_back, R.id.rlay_photo_switch, R.id.rlay_alarm_setting, R.id.rlay_brightScreen, R.id.rlay_noDisturb, R.id.rlay_temperatary, R.id.rlay_sedentaryAlert, R.id.rlay_timeFormat
            , R.id.rlay_edtBlueTooth, R.id.rlay_messagePush, R.id.rlay_personalizeDial, R.id.rlay_findWatch, R.id.rlay_checkFirmwareVersion, R.id.rlay_unpaird
            , R.id.rlay_drinking_water_setting, R.id.rlay_schedule_setting, R.id.rlay_reset
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_photo_switch:
                // Handled only when DateUtils.isClickAllowed(1000) returns true. Camera mode is
                // switched on the watch, and the mirror screen opened, only after the CAMERA
                // permission is already granted.
                if (DateUtils.isClickAllowed(1000)) {
                    if (ContextCompat.checkSelfPermission(com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity019Mini.this
                            , Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        showCameraPermissionDialog();
                    } else {
                        WatchManager.getInstance().getDeviceIo().setCameraMode(true);
                        Intent intent = new Intent(this, MirrorActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rlay_alarm_setting:
                Intent alarmSettings = new Intent(this, WatchAlarmListActivity.class);
                startActivity(alarmSettings);
                break;
            case R.id.rlay_brightScreen:
                showBrightScreenDialog();
                break;
            case R.id.rlay_drinking_water_setting:
                Intent drinkingWaterSettings = new Intent(this, Water019MiniActivity.class);
                startActivity(drinkingWaterSettings);
                break;
            case R.id.rlay_edtBlueTooth:
                showDeviceNameDialog();
                break;
            case R.id.rlay_messagePush:
                Intent intentMessagePush = new Intent(this, MessagePushActivity.class);
                startActivity(intentMessagePush);
                break;
            case R.id.rlay_personalizeDial:
                Intent personalize = new Intent(this, PersonalizedialActivity.class);
                startActivity(personalize);
                break;
            case R.id.rlay_findWatch:
                break;
            case R.id.rlay_schedule_setting:
                Intent schedule = new Intent(this, WatchScheduleListActivity.class);
                startActivity(schedule);
                break;
            case R.id.rlay_checkFirmwareVersion:
                break;
            case R.id.rlay_timeFormat:
                showTimeFormatDialog();
                break;
            case R.id.rlay_sedentaryAlert:
                Intent sedentaryAlertActivityIntent = new Intent(this, Sedentary019miniActivity.class);
                startActivity(sedentaryAlertActivityIntent);
                break;
            case R.id.rlay_noDisturb:
                showNoDisturbDialog();
                break;
            case R.id.rlay_unpaird:
                // Does nothing when no device is bound. The dialog cannot be cancelled by back or
                // an outside tap, so one of its two buttons must be pressed.
                if (BoundDeviceManager.getInstance().isBound()) {
                    unpairDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog)
                            .setHeight(R.dimen.common_dialog_height)
                            .setWidth(R.dimen.common_dialog_width)
                            .setCancelable(false)
                            .setContentView2(R.layout.commondialog)
                            .setText2(R.id.tv_title, getResources().getString(R.string.commonUI_systemTip))
                            .setText2(R.id.tv_tipMessageMain, getString(R.string.deviceCenter_msgBindNew))
                            .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Order matters here: the device state is reset before the
                                    // binding screen opens, this activity finishes, and the
                                    // "upair" TextHolder is posted for other subscribers.
                                    DeviceManager.getInstance().reset();
                                    unpairDialog.dismiss();
                                    // This is the DeviceManager from the bindingdevice package,
                                    // which is different from the device package DeviceManager
                                    // reset just above.
                                    com.dorlebex.hitfitpro.bindingdevice.DeviceManager.getInstance().jumpToBinding(com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity019Mini.this);
                                    DeviceSettingActivity019Mini.this.finish();
                                    EventBus.getDefault().post(new TextHolder("upair"));
                                }
                            }).setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unpairDialog.dismiss();
                                }
                            }).create();
                    unpairDialog.show();
                }

                break;
            case R.id.rlay_reset:
                // A new dialog is built on each tap, and the sure listener captures this local to
                // dismiss it.
                TipDialog2 tipDialog = new TipDialog2(context);
                tipDialog.setTitleText(getString(R.string.deviceCenter_systemHints));
                tipDialog.setTailText(getString(R.string.deviceCenter_resetInfo));
                tipDialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //normal reset, need clear the today data.
                        DatabaseManager.getInstance().deleteTodayData();
                        // The restart command bytes come from SNCMD and are sent through
                        // SNBLEManager. Today's records are deleted first, before the restart is
                        // requested.
                        byte[] cmd = SNCMD.getInstance().setDeviceRestart();
                        SNBLEManager.getInstance().sendCMD(cmd);
                        tipDialog.dismiss();
                    }
                });
                tipDialog.show();
                break;
            default:
                break;
        }
    }

    void showCameraPermissionDialog() {
        if (cameraPermissionDialog == null) {
            cameraPermissionDialog = new ConfirmDialog(com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity019Mini.this);
            cameraPermissionDialog.setMessage(getString(R.string.userInfo_allowCamera));
            cameraPermissionDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cameraPermissionDialog.dismiss();
                }
            });
        }


        // The isShowing check stops repeated taps from calling show on a dialog that is already
        // open.
        if (!cameraPermissionDialog.isShowing()) cameraPermissionDialog.show();
    }

    private void showBrightScreenDialog() {
        Log.d("fitco_device", "bright");
        if (brightScreenDialog == null) {
            // Built only once; later taps show the same instance again.
            brightScreenDialog = new BrightPickerDialog(this, R.style.Dialog, this);
        }
        brightScreenDialog.show();
    }

    private void showNoDisturbDialog() {
        Log.d("fitco_device", "disturb");
        // A new dialog is built on every tap. The true argument and this activity as listener are
        // passed to its constructor.
        noDisturbDialog = new NoDisturbPickerDialog(this, R.style.Dialog, true, this);
        // When the dialog closes, the device IO listener is registered again and all rows are
        // reloaded. Any exception is printed so that closing the dialog does not crash the screen.
        noDisturbDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    WatchManager.getInstance().getDeviceIo().registerListener();
                    refreshDeviceInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        noDisturbDialog.show();
    }

    private void showDeviceNameDialog() {
        // The current bound code fills the name field.
        showEditDialog(BoundDeviceManager.getInstance().getBindedCode());
    }

    public void showEditDialog(String userName) {
        // Names longer than 7 characters are cut for the field; for example, "HitFit019Mini"
        // becomes "HitFit0". Blank names pass through unchanged.
        if (!CommonUtils.isBlank(userName) && userName.length() > 7) {
            userName = userName.substring(0, 7);
        }
        // The dialog and its confirm listener are built once, and later calls only replace the
        // prefilled name.
        if (editNameDialog == null) {
            editNameDialog = new UserNameDialog(this, R.style.Dialog, userName, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditText deviceName = editNameDialog.findViewById(R.id.edt_userName);
                    if (deviceName != null) {
                        // The text is trimmed, and a blank result sends nothing. A non-blank name
                        // goes to the watch with this activity as the callback, and the result
                        // arrives in notifyDeviceName.
                        String name = deviceName.getText().toString().trim();
                        if (!CommonUtils.isBlank(name)) {
                            WatchManager.getInstance().setDeviceName(name, com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity019Mini.this);
                        }
                    }
                }
            });
        } else    {
            editNameDialog.setName(userName);
        }
        editNameDialog.show();
    }

    @Override
    public void notifyDeviceName(String name) {
        // The session profile is read, given the new Bluetooth device name, and stored back, so
        // later reads of the session see the renamed device.
        UserProfile userProfile = HitFitApplication.getInstance().getSession();
        userProfile.setBluetoothDeviceName(name);
        HitFitApplication.getInstance().setSession(userProfile);
        firmwareHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Delivered on the main thread, so the name carried by the event can be written straight into
     * the alert-time row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSedntaryMessage(NameGetter sedntary) {
        String name = sedntary.getName();
        tvAlertTimeValue.setText(name);
    }

    private void showTimeFormatDialog() {
        if (timeFormatDialog == null) {
            timeFormatDialog = new TipDialog(context, R.style.Dialog, getResources().getString(R.string.deviceCenter_time24),
                    getResources().getString(R.string.deviceCenter_time12));
        }
        // The top option means 24-hour format. The choice is saved under "TIMEFORMAT" and pushed
        // to the watch through setUserInfo, and then the row label is updated.
        timeFormatDialog.setListener(new StateChangeListener() {
            @Override
            public void onStateChanged(boolean isTop) {
                Log.d("fitco_time", "isTop=" + isTop);
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), "TIMEFORMAT", isTop);
                Log.d("fitco_time", "ParamKey.TIME_FORMAT=" + PrefsStore.getBoolean(HitFitApplication.getInstance(), "TIMEFORMAT", isTop));
                WatchManager.getInstance().getDeviceIo().setUserInfo("");
                tvTimeFormat.setText(isTop ? R.string.deviceCenter_time24 : R.string.deviceCenter_time12);
            }
        });
        timeFormatDialog.show();
    }

    /**
     * Value 0 reports a failed no-disturb sync and 1 a successful one. Any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWristRollScreenOnMsg(IntValue event) {
        int wrist = event.getValue();
        switch (wrist) {
            case 0:
                Toast.makeText(this, "Fail in sync the no-disturb zone set up.", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, "Succeed in sync the no-disturb zone set up.", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A restart is followed by onStart, which also starts a database read through
        // refreshDeviceInfo.
        loadFirmwareVersion();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register in onStart, and the firmware-check row is hidden whenever the
        // screen leaves view.
        EventBus.getDefault().unregister(this);
        rlayCheckFirmwareVersion.setVisibility(View.GONE);
    }

    /**
     * Callback from the picker dialogs: it re-reads the saved alert interval, brightness and
     * no-disturb slots, and updates those rows without reloading the rest of the screen.
     */
    @Override
    public void refreshAlarmTime() {
        int minutes = PrefsStore.getInt(this, PrefKeys.alertTimeKey, 30);
        tvAlertTimeValue.setText(String.valueOf(minutes));
        int brightValue = PrefsStore.getInt(context, PrefKeys.brightScreenKey, 0);
        // Same offset as in refreshDeviceInfo: a stored 0 shows as 3.
        tvBrightScreenValue.setText(String.valueOf(brightValue + 3));
        int start = PrefsStore.getInt(context, PrefKeys.noDisturbStartKey, 0);
        int end = PrefsStore.getInt(context, PrefKeys.noDisturbEndKey, 0) + 1;

        // Hours wrap with % 24, so a stored end slot of 47 becomes 48, then 48/2=24 and 24%24=0,
        // and the row reads "00:00" rather than "24:00".
        String noDisturb = DateUtils.twoDigits((start / 2) % 24) + ":" + DateUtils.twoDigits((start % 2) * 30) + "-" +
                DateUtils.twoDigits((end / 2) % 24) + ":" + DateUtils.twoDigits((end % 2) * 30);
        tvNoDisturbValue.setText(noDisturb);
        int sedentaryStart = PrefsStore.getInt(context, PrefKeys.sedentaryStartKey, 0);
        int sedentaryEnd = PrefsStore.getInt(context, PrefKeys.sedentaryEndKey, 0) + 1;

        String sedentaryTime = DateUtils.twoDigits(sedentaryStart / 2) + ":" + DateUtils.twoDigits((sedentaryStart % 2) * 30) + "-"
                + DateUtils.twoDigits(sedentaryEnd / 2) + ":" + DateUtils.twoDigits((sedentaryEnd % 2) * 30);
    }

}
