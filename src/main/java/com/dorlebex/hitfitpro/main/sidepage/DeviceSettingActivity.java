/*
 * Shows and edits the settings of the bound wearable. On each start it registers for EventBus
 * events and fills the screen from values in PrefsStore, from the bound device's name and type,
 * and from a firmware version that a worker thread reads from the database and hands back through
 * a main-looper Handler. Which rows are visible depends on the device type, chosen in
 * updateDeviceVisibility before the per-setting texts are filled in. Row clicks either open
 * another activity or show a picker dialog. Picker dialogs report back through
 * RefreshAlarmListener or refresh the whole screen when dismissed. Renaming is answered through
 * DeviceNameListener, and unpairing resets device state and hands over to the binding flow.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.DeviceDataHandler;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.dao.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.EmptyMarker;
import com.dorlebex.hitfitpro.common.event.IntValue;
import com.dorlebex.hitfitpro.common.event.NameGetter;
import com.dorlebex.hitfitpro.common.event.TextHolder;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.ConfirmDialog;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.VersionFormatter;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.GestureSettingActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.HeartRateDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.MessagePushActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.NoDisturbPickerDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.RefreshAlarmListener;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.SedentaryPickerDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.CheckFirmwareActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary.Sedentary020Activity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.water.WaterActivity;
import com.dorlebex.hitfitpro.main.sidepage.event.TipClickListener;
import com.dorlebex.hitfitpro.main.sidepage.event.TipThreeDialog;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.PersonalizedialActivity;
import com.dorlebex.hitfitpro.common.widget.dialog2.UserNameDialog;
import com.mediatek.wearable.DeviceNameListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity passes itself to the picker dialogs as a RefreshAlarmListener, so they can call
 * refreshAlarmTime. It passes itself to WatchManager.setDeviceName as a DeviceNameListener, so a
 * finished rename arrives in notifyDeviceName.
 */
public class DeviceSettingActivity extends BaseActivity implements RefreshAlarmListener, DeviceNameListener {

    @BindView(R.id.tv_device_name)
    NormalTextView tvDeviceName;

    @BindView(R.id.firmware_version)
    NormalTextView firmwareVersion;

    @BindView(R.id.rlay_checkFirmwareVersion)
    RelativeLayout rlayCheckFirmwareVersion;

    @BindView(R.id.iv_edtBlueTooth)
    ImageView ivEdtBlueTooth;

    @BindView(R.id.rlay_edtBlueTooth)
    RelativeLayout rlayEdtBlueTooth;

    @BindView(R.id.tv_alertTime)
    NormalTextView tvAlertTime;

    @BindView(R.id.iv_alertTime)
    ImageView ivAlertTime;

    @BindView(R.id.rlay_sedentaryAlert)
    RelativeLayout rlaySedentaryAlert;

    @BindView(R.id.tv_brightScreen)
    NormalTextView tvBrightScreen;

    @BindView(R.id.iv_brightScreen)
    ImageView ivBrightScreen;

    @BindView(R.id.rlay_brightScreen)
    RelativeLayout rlayBrightScreen;

    @BindView(R.id.tv_noDisturb)
    NormalTextView tvNoDisturb;

    @BindView(R.id.iv_noDisturb)
    ImageView ivNoDisturb;

    @BindView(R.id.rlay_noDisturb)
    RelativeLayout rlayNoDisturb;

    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;

    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;

    @BindView(R.id.tv_syncTime)
    NormalTextView tvSyncTime;

    @BindView(R.id.rlay_unpaird)
    RelativeLayout rlayUnpaird;

    @BindView(R.id.ly_deviceSetting)
    LinearLayout lyDeviceSetting;

    @BindView(R.id.tv_devicInfo)
    LinearLayout tvDevicInfo;

    @BindView(R.id.rlay_personalizeDial)
    RelativeLayout rlayPersonalizeDial;

    @BindView(R.id.tv_alertTimeValue)
    NormalTextView tvAlertTimeValue;

    @BindView(R.id.tv_alertTimeUnit)
    NormalTextView tvAlertTimeUnit;
    @BindView(R.id.tv_brightScreenValue)
    NormalTextView tvBrightScreenValue;
    @BindView(R.id.tv_brightScreenUnit)
    NormalTextView tvBrightScreenUnit;
    @BindView(R.id.tv_noDisturbValue)
    NormalTextView tvNoDisturbValue;
    @BindView(R.id.tv_noDisturbUnit)
    NormalTextView tvNoDisturbUnit;

    @BindView(R.id.rlay_messagePush)
    RelativeLayout rlayMessagePush;

    @BindView(R.id.rlay_photo_switch)
    RelativeLayout rlayPhotoSwitch;

    @BindView(R.id.iv_photo_switch)
    ImageView ivPhotoSwitch;

    @BindView(R.id.tv_photo_switch)
    NormalTextView tvPhotoSwitch;

    @BindView(R.id.rlay_alarm_setting)
    RelativeLayout rlayAlarmSetting;

    @BindView(R.id.iv_alarm_setting)
    ImageView ivAlarmSetting;

    @BindView(R.id.tv_alarm_setting)
    NormalTextView tvAlarmSetting;

    @BindView(R.id.rlay_gesture_setting)
    RelativeLayout rlayGestureSetting;

    @BindView(R.id.tv_gesture_setting)
    NormalTextView tvGestureSetting;

    @BindView(R.id.iv_gesture_setting)
    ImageView ivGestureSetting;

    @BindView(R.id.rlay_reminder_mode)
    RelativeLayout rlayReminderMode;

    @BindView(R.id.tv_reminder_mode)
    NormalTextView tvReminderMode;

    @BindView(R.id.iv_reminder_mode)
    ImageView ivReminderMode;

    @BindView(R.id.rlay_drinking_water_setting)
    RelativeLayout rlayDrinkingWaterSetting;

    @BindView(R.id.iv_drinking_water_setting)
    ImageView ivDrinkingWaterSetting;

    @BindView(R.id.tv_drinking_water_setting)
    NormalTextView tvDrinkingWaterSetting;

    @BindView(R.id.rlay_heart_rate_setting)
    RelativeLayout rlayHeartRateSetting;

    @BindView(R.id.iv_heart_rate_setting)
    ImageView ivHeartRateSetting;

    @BindView(R.id.tv_heart_rate_setting)
    NormalTextView tvHeartRateSetting;

    @BindView(R.id.tv_title)
    NormalTextView tvTitle;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * The no-disturb dialog is rebuilt on every click. The sedentary, heart-rate, name,
     * reminder-mode, message and sync-tip dialogs are created on first use and then reused.
     */
    NoDisturbPickerDialog noDisturbDialog;
    SedentaryPickerDialog sedentaryDialog;
    HeartRateDialog heartRateDialog;
    /**
     * Set to this activity in onCreate; uiHandler uses it when it saves the firmware version to
     * PrefsStore.
     */
    Context hostContext;
    UserNameDialog nameEditDialog;
    CustomDialog commonDialog;
    TipThreeDialog reminderModeDialog;

    /**
     * Bound to the main looper so its work runs on the UI thread. It receives the database row
     * posted by loadDeviceInfoAsync and runs the Runnables posted by notifyDeviceName and
     * updateSetting.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The worker thread posts whatever findDefaultDevice returned. A null result leaves
            // both the label and the saved version as they were.
            Activity2 obj = (Activity2) msg.obj;
            if (obj != null) {
                firmwareVersion.setText(VersionFormatter.format(obj.getNote()));
                // The same formatted note is cached under FIRMWARE_VERSION, so the label text and
                // the stored value always match.
                PrefsStore.saveString(hostContext, PrefKeys.FIRMWARE_VERSION, VersionFormatter.format(obj.getNote()));
            }
        }
    };
    /**
     * Holds the name reported by notifyDeviceName until the user confirms the success dialog; only
     * then is it copied into tvDeviceName. The local of the same name in refreshSettings does not
     * touch this field.
     */
    String deviceName;
    ConfirmDialog messageDialog;
    ConfirmDialog syncTipDialog;

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so each visible period is
        // subscribed exactly once and the @Subscribe handlers only fire while the screen is
        // started.
        EventBus.getDefault().register(this);
        // Refreshing in onStart instead of onCreate makes changes made in child activities, such
        // as the water or sedentary screens, show up on return.
        refreshSettings();
        // Only prepares the rename success dialog; it is shown later from notifyDeviceName.
        initDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        // Must come after setContentView, because binding looks the ids up in the inflated layout.
        ButterKnife.bind(this);
        hostContext = this;
    }

    /**
     * Rebuilds every label from stored state. Later blocks overwrite visibility set by earlier
     * ones: updateDeviceVisibility runs first, and the sedentary blocks below it then decide the
     * final visibility of tvAlertTimeValue and tvAlertTimeUnit.
     */
    private void refreshSettings() {
        tvTitle.setText(getResources().getString(R.string.deviceCenter_title));
        // A stored time of 0 means no sync has been recorded, so the sync label keeps its previous
        // text in that case.
        tvSetup.setText("");
        String deviceName = BoundDeviceManager.getInstance().getBindedCode();
        tvDeviceName.setText(deviceName);
        //显示 同步时间
        long time = PrefsStore.getLong(this, PrefKeys.LAST_SYNC_TIME, 0L);
        if (time != 0)
            tvSyncTime.setText(DateUtils.format(time, "MM-dd-yyyy HH:mm"));
        // Runs before the value blocks below, so for a watch 020 the sedentary text and unit it
        // hides can be shown again when the 020 sedentary switch is on.
        updateDeviceVisibility();

        //显示提醒方式
        updateReminderModeText();

        //显示固件版本号
        loadDeviceInfoAsync();

        //显示亮屏时间
        if (PrefsStore.getBoolean(context, PrefKeys.NO_DISTURB_ENABLED, false)) {
            // The stored value is an offset from 3. A stored 2 shows "5", and the 0 default shows
            // "3". This label shares the NO_DISTURB_ENABLED flag with the no-disturb range.
            tvBrightScreenValue.setText(String.valueOf(3 + PrefsStore.getInt(context, PrefKeys.BRIGHT_SCREEN_TIME, 0)));
            // slots are half-hour steps
            int timeSlot1 = PrefsStore.getInt(context, PrefKeys.NO_DISTURB_START, 0);
            // Adding 1 to the stored end slot gives the time at which that slot ends. For example,
            // start 17 gives hour 17/2 = 8 and minute (17%2)*30 = 30; end 35 becomes 36, which
            // gives hour 18 and minute 0. The hour is not wrapped here, so an end slot of 47 shows
            // hour 24, while refreshAlarmTime wraps it to 0.
            int timeSlot2 = PrefsStore.getInt(context, PrefKeys.NO_DISTURB_END, 0) + 1;
            String timeSlot = DateUtils.padZero(timeSlot1 / 2) + ":" + DateUtils.padZero((timeSlot1 % 2) * 30)
                    + "-" + DateUtils.padZero(timeSlot2 / 2) + ":" + DateUtils.padZero((timeSlot2 % 2) * 30);
            tvNoDisturbValue.setText(timeSlot);
        } else {
            tvBrightScreenValue.setText("");
            tvNoDisturbValue.setText("");
        }
        //显示久坐提醒
        if (PrefsStore.getBoolean(context, PrefKeys.SEDENTARY_ENABLED, false)) {
            // Falls back to 30 when no interval is stored. INVISIBLE in the else branch keeps the
            // row's layout space, unlike the GONE used in the 020 branch below.
            String tempString = String.valueOf(PrefsStore.getInt(context, PrefKeys.SEDENTARY_INTERVAL, 30));
            tvAlertTimeValue.setText(tempString);
            tvAlertTimeValue.setVisibility(View.VISIBLE);
            tvAlertTimeUnit.setVisibility(View.VISIBLE);
        } else {
            tvAlertTimeValue.setText("");
            tvAlertTimeValue.setVisibility(View.INVISIBLE);
            tvAlertTimeUnit.setVisibility(View.INVISIBLE);
        }

        // For a watch 020, the interval text set just above is replaced by a whole-hour range, and
        // the 020 switch alone decides visibility.
        if (DeviceManager.getInstance().isWatch020()) {
            boolean status = PrefsStore.getBoolean(context, PrefKeys.SEDENTARY_020_ENABLED, false);
            int startHour = PrefsStore.getInt(context, PrefKeys.SEDENTARY_020_START_HOUR, 0);
            // The end hour is stored inclusive and shown one higher. The defaults 0 and 23 give a
            // range from hour 0 to hour 24, and start 9 with end 17 gives hour 9 to hour 18.
            int endHour = PrefsStore.getInt(context, PrefKeys.SEDENTARY_020_END_HOUR, 23) + 1;
            String sedentarySetting = DateUtils.padZero(startHour) + ":" + DateUtils.padZero(0) +
                    "-" + DateUtils.padZero(endHour) + ":" + DateUtils.padZero(0);
            tvAlertTimeValue.setText(sedentarySetting);
            if (status) {
                tvAlertTimeValue.setVisibility(View.VISIBLE);
                tvAlertTimeUnit.setVisibility(View.VISIBLE);
            } else {
                tvAlertTimeValue.setVisibility(View.GONE);
                tvAlertTimeUnit.setVisibility(View.GONE);
            }
        }


        // Same half-hour slot arithmetic as the no-disturb range. With the defaults 0 and 0 it
        // shows 00:00 to 00:30, assuming padZero pads to two digits.
        if (PrefsStore.getBoolean(context, PrefKeys.HEART_RATE_ENABLED, false)) {
            int timeSlot1 = PrefsStore.getInt(context, PrefKeys.HEART_RATE_START, 0);
            int timeSlot2 = PrefsStore.getInt(context, PrefKeys.HEART_RATE_END, 0) + 1;
            String timeSlot = DateUtils.padZero(timeSlot1 / 2) + ":" + DateUtils.padZero((timeSlot1 % 2) * 30)
                    + "-" + DateUtils.padZero(timeSlot2 / 2) + ":" + DateUtils.padZero((timeSlot2 % 2) * 30);
            tvHeartRateSetting.setText(timeSlot);
        } else {
            tvHeartRateSetting.setText("");
        }

        // Drinking-water values only exist for the watch 020; on other devices this label keeps
        // its previous text and visibility, and its row is hidden by updateDeviceVisibility
        // anyway.
        if (DeviceManager.getInstance().isWatch020()) {
            // The end hour 23 is stored inclusive and shown as end + 1, so the defaults give a
            // range from hour 0 to hour 24.
            int startHour = PrefsStore.getInt(context, PrefKeys.WATER_START_HOUR, 0);//0:00
            int endHour = PrefsStore.getInt(context, PrefKeys.WATER_END_HOUR, 23);//23:00
            String drinkWaterSetting = DateUtils.padZero(startHour) + ":" + DateUtils.padZero(0) +
                    "-" + DateUtils.padZero(endHour + 1) + ":" + DateUtils.padZero(0);
            tvDrinkingWaterSetting.setText(drinkWaterSetting);
            if (PrefsStore.getBoolean(context, PrefKeys.WATER_ENABLED, false))
                tvDrinkingWaterSetting.setVisibility(View.VISIBLE);
            else
                tvDrinkingWaterSetting.setVisibility(View.GONE);
        }

    }

    /**
     * Chooses the icon and the visible rows in three cases: a watch 020; the DEVICE_027,
     * DEVICE_019 and DEVICE_027S types; and every other type. Only the middle branch hides the
     * no-disturb row, while the other two leave it as it was.
     */
    private void updateDeviceVisibility() {
        if (DeviceManager.getInstance().isWatch020()) {
            ivDeviceIcon.setImageResource(R.drawable.device_watch_020);
            rlayPhotoSwitch.setVisibility(View.VISIBLE);
            rlayAlarmSetting.setVisibility(View.VISIBLE);
            // Within the 020 branch, gesture settings are hidden for group-two devices.
            rlayGestureSetting.setVisibility(DeviceManager.getInstance().isGroupTwo() ? View.GONE : View.VISIBLE);
            rlayHeartRateSetting.setVisibility(View.VISIBLE);
            rlayDrinkingWaterSetting.setVisibility(View.VISIBLE);
            rlayReminderMode.setVisibility(View.VISIBLE);
            rlayEdtBlueTooth.setVisibility(View.GONE);
            tvAlertTimeValue.setVisibility(View.GONE);
            tvAlertTimeUnit.setVisibility(View.GONE);
            rlayCheckFirmwareVersion.setVisibility(View.GONE);
        } else if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027 ||
                BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019 || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027S) {
            ivDeviceIcon.setImageResource(R.drawable.device_watch);
            rlayEdtBlueTooth.setVisibility(View.VISIBLE);
            tvAlertTimeValue.setVisibility(View.VISIBLE);
            tvAlertTimeUnit.setVisibility(View.VISIBLE);
            rlayPhotoSwitch.setVisibility(View.GONE);
            rlayAlarmSetting.setVisibility(View.GONE);
            rlayGestureSetting.setVisibility(View.GONE);
            rlayHeartRateSetting.setVisibility(View.GONE);
            rlayDrinkingWaterSetting.setVisibility(View.GONE);
            rlayReminderMode.setVisibility(View.GONE);
            rlayCheckFirmwareVersion.setVisibility(View.GONE);
            rlayNoDisturb.setVisibility(View.GONE);
        } else {
            ivDeviceIcon.setImageResource(R.drawable.device_watch);
            rlayEdtBlueTooth.setVisibility(View.VISIBLE);
            tvAlertTimeValue.setVisibility(View.VISIBLE);
            tvAlertTimeUnit.setVisibility(View.VISIBLE);
            rlayPhotoSwitch.setVisibility(View.GONE);
            rlayAlarmSetting.setVisibility(View.GONE);
            rlayGestureSetting.setVisibility(View.GONE);
            rlayHeartRateSetting.setVisibility(View.GONE);
            rlayDrinkingWaterSetting.setVisibility(View.GONE);
            rlayReminderMode.setVisibility(View.GONE);
            rlayCheckFirmwareVersion.setVisibility(View.VISIBLE);
        }
        // Runs after every branch, so group-two devices always end this method with the sedentary
        // value and unit visible. refreshSettings may still change them afterwards.
        if (DeviceManager.getInstance().isGroupTwo()) {
            tvAlertTimeValue.setVisibility(View.VISIBLE);
            tvAlertTimeUnit.setVisibility(View.VISIBLE);
        }
    }

    private void updateReminderModeText() {
        // 提醒方式
        int reminderMode = PrefsStore.getInt(this, PrefKeys.REMINDER_MODE, 3);
        switch (reminderMode) {
            case 1:
                tvReminderMode.setText(getString(R.string.deviceCenter_lightUpScreen));
                break;
            case 2:
                tvReminderMode.setText(getString(R.string.deviceCenter_reminderShock));
                break;
            case 3:
                tvReminderMode.setText(getString(R.string.deviceCenter_Both));
                break;
        }
    }

    /**
     * The database lookup runs off the main thread. Only uiHandler touches the views, so the
     * result is applied on the UI thread. This runs from onStart through refreshSettings and again
     * from onRestart.
     */
    private void loadDeviceInfoAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Activity2 activity2 = DatabaseManager.getInstance().findDefaultDevice();
                // Message.obtain reuses a pooled Message; the Handler has no other message types,
                // so what field is all it needs.
                Message msg = Message.obtain();
                msg.obj = activity2;
                uiHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The dialog is built once, but the listener is set again on each show so it always points at
     * this activity.
     */
    private void showReminderModeDialog() {
        if (reminderModeDialog == null) {
            reminderModeDialog = new TipThreeDialog(context, R.style.Dialog, getResources().getString(R.string.deviceCenter_Both), getResources().getString(R.string.deviceCenter_lightUpScreen), getResources().getString(R.string.deviceCenter_reminderShock));
        }
        reminderModeDialog.setListener(new TipClickListener() {
            @Override
            public void onOptionClick(int index) {
                // The choice is saved before it is sent to the watch, so updateReminderModeText
                // reads the new index. The toast appears as soon as the call to the device
                // returns.
                PrefsStore.saveInt(DeviceSettingActivity.this, PrefKeys.REMINDER_MODE, index);
                WatchManager.getInstance().getDeviceIo().disableObject(index);
                updateReminderModeText();
                Toast.makeText(DeviceSettingActivity.this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
            }
        });
        reminderModeDialog.show();
    }

    /**
     * The activity is passed to the dialog both as its Context and as its RefreshAlarmListener.
     */
    private void showSedentaryDialog() {
        if (sedentaryDialog == null) {
            sedentaryDialog = new SedentaryPickerDialog(this, R.style.Dialog, this);
        }
        sedentaryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                try {
                    // Dismissing redraws every label from stored state. An exception here is
                    // printed instead of thrown, so a failed refresh cannot crash the dismiss
                    // callback.
                    refreshSettings();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        sedentaryDialog.show();
    }

    private void showNoDisturbDialog() {
        Log.d("acme_device", "disturb");
        // A fresh dialog is built on every click, so each show starts from the dialog's own
        // initial state.
        noDisturbDialog = new NoDisturbPickerDialog(this, R.style.Dialog, this);
        noDisturbDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                try {
                    refreshSettings();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The success toast is shown on every dismiss, including one without a change, and
                // after the refresh has been attempted.
                Toast.makeText(DeviceSettingActivity.this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
            }
        });
        noDisturbDialog.show();
    }

    /**
     * Unlike the other pickers, dismissing this one only shows a toast. The heart-rate label is
     * updated only when refreshAlarmTime is called or when refreshSettings runs on the next start.
     */
    private void showHeartRateDialog() {
        Log.d("acme0418device", "heart rate");
        if (heartRateDialog == null) {
            heartRateDialog = new HeartRateDialog(this, R.style.Dialog, this);
        }
        heartRateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Toast.makeText(DeviceSettingActivity.this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
            }
        });
        heartRateDialog.show();
    }

    public void showEditDialog(String name) {

        // Names longer than 7 characters are cut to their first 7: "abcdefghij" becomes "abcdefg".
        // Blank names pass through unchanged.
        if (!CommonUtils.isBlank(name) && name.length() > 7)
            name = name.substring(0, 7);

        // The name given on the first call goes into the constructor. Later calls reuse the dialog
        // and only replace its text through setName.
        if (nameEditDialog == null) {
            nameEditDialog = new UserNameDialog(this, R.style.Dialog, name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText etName = (EditText) nameEditDialog.findViewById(R.id.edt_userName);
                    if (etName != null) {
                        // Surrounding spaces are dropped, and a name that is blank after trimming
                        // is never sent, so the watch is only asked to rename to real text.
                        String newName = etName.getText().toString().trim();
                        if (!CommonUtils.isBlank(newName)) {
                            // The activity is registered as the DeviceNameListener, so a completed
                            // rename comes back through notifyDeviceName.
                            WatchManager.getInstance().setDeviceName(newName, DeviceSettingActivity.this);
                        }
                    }
                }
            });
        } else {
            nameEditDialog.setName(name);
        }
        nameEditDialog.show();
    }

    /**
     * Stores the new name in the session profile and in the deviceName field, then shows the
     * success dialog. The dialog is posted to uiHandler so the UI work runs on the main looper
     * whatever thread calls this. tvDeviceName only changes once the user confirms.
     */
    @Override
    public void notifyDeviceName(String newName) {
        UserProfile userProfile = HitFitApplication.getInstance().getSession();
        userProfile.setBluetoothDeviceName(newName);
        HitFitApplication.getInstance().setSession(userProfile);
        deviceName = newName;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("acme0417device", "device name changed.");
                initDialog().show();
            }
        });
    }

    /**
     * Reuses one ConfirmDialog and resets its message and confirm listener on every call. onStart
     * calls this only to prepare the dialog; notifyDeviceName calls it and shows the result.
     */
    public ConfirmDialog initDialog() {
        if (messageDialog == null) {
            messageDialog = new ConfirmDialog(this);
        }
        messageDialog.setMessage(getString(R.string.deviceCenter_successEditDeviceName));
        messageDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the pending name from notifyDeviceName into the label, so the label
                // changes only after the success has been confirmed.
                tvDeviceName.setText(deviceName);
                messageDialog.hide();
            }
        });
        return messageDialog;
    }

    /**
     * Delivered on the main thread while registered. The event's name string replaces the
     * sedentary label text as is, without the number or range formatting used in refreshSettings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSedntaryMessage(NameGetter content) {
        Log.d("acme_device_sed", "sedentaryMessage\t" + content.getName());
        String sedentaryMessage = content.getName();
        tvAlertTimeValue.setText(sedentaryMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSetting(EmptyMarker marker) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Value 0 shows the failure toast and 1 the success toast, both using the no-disturb strings;
     * other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWristRollScreenOnMsg(IntValue content) {
        Log.d("acme_device_wrist", "wrist\t" + content.getValue());
        switch (content.getValue()) {
            case 0:
                Toast.makeText(this, R.string.deviceCenter_noDisturbFail, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(this, R.string.deviceCenter_noDisturbOk, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called before onStart when coming back from a stopped state, so the firmware version is
     * loaded here and again through refreshSettings in onStart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadDeviceInfoAsync();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by the picker dialogs through RefreshAlarmListener. It redraws the sedentary,
     * no-disturb and heart-rate labels, but not the watch-020 ranges or the device name.
     */
    @Override
    public void refreshAlarmTime() {
        int alarmTime = PrefsStore.getInt(this, PrefKeys.SEDENTARY_INTERVAL, 30);
        // This is overwritten with the same value in the enabled branch; when disabled, the
        // interval text stays but is hidden with INVISIBLE.
        tvAlertTimeValue.setText(String.valueOf(alarmTime));
        //显示久坐提醒
        if (PrefsStore.getBoolean(context, PrefKeys.SEDENTARY_ENABLED, false)) {
            String tempString = String.valueOf(PrefsStore.getInt(context, PrefKeys.SEDENTARY_INTERVAL, 30));
            tvAlertTimeValue.setText(tempString);
            tvAlertTimeValue.setVisibility(View.VISIBLE);
            tvAlertTimeUnit.setVisibility(View.VISIBLE);
        } else {
            tvAlertTimeValue.setVisibility(View.INVISIBLE);
            tvAlertTimeUnit.setVisibility(View.INVISIBLE);
        }
        //显示亮屏时间
        if (PrefsStore.getBoolean(context, PrefKeys.NO_DISTURB_ENABLED, false)) {
            tvBrightScreenValue.setText(String.valueOf(3 + PrefsStore.getInt(context, PrefKeys.BRIGHT_SCREEN_TIME, 0)));
            int timeSlot1 = PrefsStore.getInt(context, PrefKeys.NO_DISTURB_START, 0);
            int timeSlot2 = PrefsStore.getInt(context, PrefKeys.NO_DISTURB_END, 0) + 1;
            // The hour is wrapped with % 24, so an end slot of 47 becomes slot 48 and shows hour
            // 0, minute 0. This differs from the same range drawn by refreshSettings.
            String timeSlot = DateUtils.padZero((timeSlot1 / 2) % 24) + ":" + DateUtils.padZero((timeSlot1 % 2) * 30)
                    + "-" + DateUtils.padZero((timeSlot2 / 2) % 24) + ":" + DateUtils.padZero((timeSlot2 % 2) * 30);
            tvNoDisturbValue.setText(timeSlot);
            tvBrightScreenValue.setVisibility(View.VISIBLE);
            tvNoDisturbValue.setVisibility(View.VISIBLE);
        } else {
            tvBrightScreenValue.setText("");
            tvNoDisturbValue.setText("");
            // Here the no-disturb texts are collapsed with GONE, while refreshSettings only clears
            // them.
            tvBrightScreenValue.setVisibility(View.GONE);
            tvNoDisturbValue.setVisibility(View.GONE);
        }


        if (PrefsStore.getBoolean(context, PrefKeys.HEART_RATE_ENABLED, false)) {
            int timeSlot1 = PrefsStore.getInt(context, PrefKeys.HEART_RATE_START, 0);
            int timeSlot2 = PrefsStore.getInt(context, PrefKeys.HEART_RATE_END, 0) + 1;
            String timeSlot = DateUtils.padZero(timeSlot1 / 2) + ":" + DateUtils.padZero((timeSlot1 % 2) * 30)
                    + "-" + DateUtils.padZero(timeSlot2 / 2) + ":" + DateUtils.padZero((timeSlot2 % 2) * 30);
            tvHeartRateSetting.setText(timeSlot);
        } else {
            tvHeartRateSetting.setText("");
        }
    }

    /**
     * A single handler for every clickable row, dispatched by view id. Each case either finishes,
     * opens an activity, or shows a dialog.
     */
    @OnClick({R.id.iv_back, R.id.rlay_edtBlueTooth, R.id.rlay_messagePush, R.id.rlay_unpaird, R.id.rlay_noDisturb, R.id.rlay_sedentaryAlert, R.id.rlay_photo_switch, R.id.rlay_alarm_setting, R.id.rlay_gesture_setting, R.id.rlay_reminder_mode, R.id.rlay_checkFirmwareVersion, R.id.rlay_drinking_water_setting, R.id.rlay_heart_rate_setting, R.id.rlay_brightScreen, R.id.rlay_personalizeDial})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_edtBlueTooth:
                // The dialog starts from the bound code, which showEditDialog shortens to 7
                // characters.
                showEditDialog(BoundDeviceManager.getInstance().getBindedCode());
                break;
            case R.id.rlay_messagePush:
                startActivity(new Intent(this, MessagePushActivity.class));
                break;
            case R.id.rlay_unpaird:
                // Unpairing is offered only while a device is bound; otherwise the click does
                // nothing.
                if (BoundDeviceManager.getInstance().isBound())
                    showUnbindDialog();
                break;
            case R.id.rlay_noDisturb:
                showNoDisturbDialog();
                break;
            case R.id.rlay_photo_switch:
                // While DeviceDataHandler reports running, a sync tip is shown and camera mode is
                // not changed. Otherwise camera mode is switched on at once.
                if(isBluetoothConnected())
                    showSyncTipDialog();
                else
                    WatchManager.getInstance().getDeviceIo().setCameraMode(true);
                break;
            case R.id.rlay_alarm_setting:
                startActivity(new Intent(this, WatchAlarmListActivity.class));
                break;
            case R.id.rlay_gesture_setting:
                startActivity(new Intent(this, GestureSettingActivity.class));
                break;
            case R.id.rlay_reminder_mode:
                showReminderModeDialog();
                break;
            case R.id.rlay_checkFirmwareVersion:
                Intent intent = new Intent(this, CheckFirmwareActivity.class);
                // CheckFirmwareActivity receives its heading through the "title" extra.
                intent.putExtra("title", getString(R.string.deviceCenter_firmCheck));
                startActivity(intent);
                break;
            case R.id.rlay_sedentaryAlert:
                // A watch 020 gets a full activity for its hour-range setting. Only the five
                // listed types get the interval picker, and any other type ignores the click.
                if (DeviceManager.getInstance().isWatch020()) {
                    startActivity(new Intent(this, Sedentary020Activity.class));
                } else {
                    if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_028
                            || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027
                            || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019
                            || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_PRO
                            || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027S) {
                        showSedentaryDialog();
                    }
                }
                break;
            case R.id.rlay_drinking_water_setting:
                startActivity(new Intent(this, WaterActivity.class));
                break;
            case R.id.rlay_heart_rate_setting:
                showHeartRateDialog();
                break;
            case R.id.rlay_personalizeDial:
                startActivity(new Intent(this, PersonalizedialActivity.class));
                break;
        }
    }

    /**
     * Builds a new dialog on every call. It is not cancelable, so only the confirm and cancel
     * buttons close it.
     */
    private void showUnbindDialog() {
        commonDialog = new CustomDialog.Builder(this)
                .setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setCancelable(false)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                .setText2(R.id.tv_tipMessageMain, getString(R.string.deviceCenter_msgBindNew))
                .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Device state is reset before the binding screen is opened, so the
                        // binding flow starts with no device selected. The dialog is dismissed
                        // before finish() so it is not left attached to a finishing activity.
                        DeviceManager.getInstance().reset();
                        commonDialog.dismiss();
                        // This is the bindingdevice package's DeviceManager, a different class
                        // from the one imported at the top.
                        com.dorlebex.hitfitpro.bindingdevice.DeviceManager.getInstance().jumpToBinding(DeviceSettingActivity.this);
                        DeviceSettingActivity.this.finish();
                        // Posted after finish(); this activity unregisters in onStop, so the
                        // "upair" text goes to other subscribers.
                        EventBus.getDefault().post(new TextHolder("upair"));

                    }
                }).setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commonDialog.dismiss();
                    }
                })
                .create();//使用CustomDialog

        commonDialog.show();
    }

    /**
     * Reports whatever DeviceDataHandler.getRunning returns; the photo-switch click uses it to
     * choose between the sync tip and camera mode.
     */
    boolean isBluetoothConnected(){
        return DeviceDataHandler.getInstance().getRunning();
    }

    /**
     * The message is set only when the dialog is first created; later calls just show the same
     * dialog again.
     */
    void showSyncTipDialog(){
        if (syncTipDialog == null) {
            syncTipDialog = new ConfirmDialog(this);
            syncTipDialog.setMessage(getString(R.string.mainPage_syncTip));
        }
        syncTipDialog.show();
    }
}
