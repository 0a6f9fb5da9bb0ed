/*
 * Shows and edits the settings of the bound watch: last sync time, device address, the
 * drinking-water and sedentary reminder windows, wearing hand, the TURN_WRIST_LIGHTING and
 * HEART_RATE_MONITOR switches and the time format. It also opens reset, unbind, alarm,
 * message-push and camera screens. Most values live in PrefsStore. refreshViews copies them into
 * the views on every start and whenever a settings dialog closes. Switch and dialog callbacks
 * write the preference first and then push the change to the watch through WatchManager. The
 * firmware version is read from the database on a worker thread and delivered to firmwareHandler
 * on the main looper, and EventBus registration lasts from onStart to onStop.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.dao.UserProfile;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.IntValue;
import com.dorlebex.hitfitpro.common.event.TextHolder;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.VersionFormatter;
import com.dorlebex.hitfitpro.main.sidepage.event.StateChangeListener;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.RefreshAlarmListener;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary.DisturbTimeDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.water.DrinkWaterSlotDialog;
import com.garmetor.wristband2.WristbandApplication;
import com.mediatek.wearable.DeviceNameListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements RefreshAlarmListener so a dialog given this activity can ask it to redraw both
 * reminder labels, and DeviceNameListener to receive a reported device name.
 */
public class DeviceSettingActivityM1 extends BaseActivity implements RefreshAlarmListener, DeviceNameListener {
    /**
     * Assigned in onCreate and later used by firmwareHandler to write preferences, so it is null
     * before onCreate has run.
     */
    Context activityContext;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.rlay_unpaird)
    RelativeLayout rlayUnpaird;
    @BindView(R.id.tv_syncTime)
    NormalTextView tvSyncTime;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    @BindView(R.id.tv_devicInfo)
    LinearLayout tvDevicInfo;
    @BindView(R.id.tv_leftHand)
    NormalTextView tvLeftHand;
    @BindView(R.id.iv_leftHand)
    ImageView ivLeftHand;
    @BindView(R.id.rlay_leftHand)
    RelativeLayout rlayLeftHand;
    @BindView(R.id.tv_turnWristLight)
    NormalTextView tvTurnWristLight;
    @BindView(R.id.swbtn_turnWristLigh)
    SwitchButton swbtnTurnWristLigh;
    @BindView(R.id.firmware_version)
    NormalTextView firmwareVersion;
    @BindView(R.id.tv_drinking_water_setting)
    NormalTextView tvDrinkingWaterSetting;
    @BindView(R.id.rlay_drinking_water_setting)
    RelativeLayout rlayDrinkingWaterSetting;
    @BindView(R.id.tv_alertTimeValue)
    NormalTextView tvAlertTimeValue;
    @BindView(R.id.tv_alertTime)
    NormalTextView tvAlertTime;
    @BindView(R.id.iv_alertTime)
    ImageView ivAlertTime;
    @BindView(R.id.rlay_sedentaryAlert)
    RelativeLayout rlaySedentaryAlert;
    @BindView(R.id.tv_autoHeartRate)
    NormalTextView tvAutoHeartRate;
    @BindView(R.id.swbtn_autoHeartRate)
    SwitchButton swbtnAutoHeartRate;
    @BindView(R.id.rlay_autoHeartRate)
    RelativeLayout rlayAutoHeartRate;
    @BindView(R.id.rlay_turnWristLight)
    RelativeLayout rlayTurnWristLight;
    @BindView(R.id.tv_alarm_setting)
    NormalTextView tvAlarmSetting;
    @BindView(R.id.iv_alarm_setting)
    ImageView ivAlarmSetting;
    @BindView(R.id.rlay_alarm_setting)
    RelativeLayout rlayAlarmSetting;
    @BindView(R.id.tv_device_mac_address)
    TextView tvMacAddress;
    @BindView(R.id.ly_deviceSetting)
    LinearLayout lyDeviceSetting;
    @BindView(R.id.iv_drinking_water_setting)
    ImageView ivDrinkingWaterSetting;
    @BindView(R.id.rlay_messagePush)
    RelativeLayout rlayMessagePush;
    @BindView(R.id.rlay_timeFormat)
    RelativeLayout rlayTimeFormat;
    @BindView(R.id.tv_timeFormat)
    NormalTextView tvTimeFormat;
    @BindView(R.id.iv_timeFormat)
    ImageView ivTimeFormat;
    @BindView(R.id.rlay_photo_switch)
    RelativeLayout rlayPhotoSwitch;
    @BindView(R.id.tv_photo_switch)
    NormalTextView tvPhotoSwitch;
    @BindView(R.id.iv_photo_switch)
    ImageView ivPhotoSwitch;
    @BindView(R.id.rlay_reset)
    RelativeLayout rlayReset;

    /**
     * A new dialog is built on each showResetDialog call. Its button listeners dismiss it through
     * this field, so the field must hold the current instance.
     */
    private CustomDialog resetDialog;
    /**
     * Rebuilt on each showUnbindDialog call, and its button listeners dismiss it through this
     * field.
     */
    CustomDialog unbindDialog;
    DrinkWaterSlotDialog drinkingWaterDialog;
    /**
     * Created once and then reused. Its state and dismiss listeners are replaced each time
     * showHandDialog runs.
     */
    TipDialog leftHandDialog;
    /**
     * Created lazily once. Only its state listener is replaced on each show.
     */
    private TipDialog timeFormatDialog;

    /**
     * Replaced with a new instance every time showSedentaryDialog runs.
     */
    DisturbTimeDialog sedentaryDialog;

    // Shows the firmware version of the stored device and caches it in preferences.
    Handler firmwareHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main thread because the Handler is bound to the main looper, which lets the
        // worker thread in loadFirmwareVersion update the label safely.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is whatever findDefaultDevice returned. A null result leaves both the label
            // and the stored preference unchanged.
            Activity2 activity2 = (Activity2) msg.obj;
            if (activity2 != null) {
                // Every "V0" occurrence is removed for display only. The preference written on the
                // next line keeps the full formatted string.
                String name = VersionFormatter.formatVersion(activity2.getVersion()).replace("V0", "");
                firmwareVersion.setText(name);
                PrefsStore.saveString(activityContext, PrefKeys.FIRMWARE_VERSION, VersionFormatter.formatVersion(activity2.getVersion()));
            }
        }
    };

    @Override
    protected void onStart() {
        // Registered here and unregistered in onStop. EventBus throws if a subscriber registers
        // twice, so these two calls must stay paired.
        super.onStart();
        EventBus.getDefault().register(this);
        // Both calls run on every start, so values changed on other screens show up when the user
        // returns.
        refreshViews();
        loadFirmwareVersion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting_m1);
        // Must come before any view access, because refreshViews in onStart reads the bound views.
        ButterKnife.bind(this);
        activityContext = this;
    }

    private void showTimeFormatDialog() {
        // The dialog is built once, and the listener below is set again on each call.
        if (timeFormatDialog == null) {
            // The 24-hour label is passed as the first option, so isTop true in the listener means
            // 24-hour.
            timeFormatDialog = new TipDialog(context, R.style.Dialog, getResources().getString(R.string.deviceCenter_time24), getResources().getString(R.string.deviceCenter_time12));
        }
        timeFormatDialog.setListener(new StateChangeListener() {
            @Override
            public void onStateChanged(boolean isTop) {
                Log.d("acme_time", "isTop=" + isTop);
                // Saved under the plain "TIMEFORMAT" key on the application instance. refreshViews
                // reads the same key with default false, which shows the 12-hour label.
                PrefsStore.saveBoolean(HitFitApplication.getInstance(), "TIMEFORMAT", isTop);
                tvTimeFormat.setText(isTop ? R.string.deviceCenter_time24 : R.string.deviceCenter_time12);
                // The watch is updated only after the preference and the label have changed.
                WatchManager.getInstance().getDeviceIo().sendUserInfo(WristbandApplication.getWristbandManager().e());
            }
        });
        timeFormatDialog.show();
    }

    private void refreshViews() {
        tvTitle.setText(getResources().getString(R.string.deviceCenter_title));
        tvSetup.setText("");

        // 0 is both the default and the marker for a device that has never synced. In that case
        // the label keeps its layout text.
        long hFsyncTime = PrefsStore.getLong(this, PrefKeys.SYNC_TIME, 0l);
        if (hFsyncTime != 0) {
            tvSyncTime.setText(DateUtils.formatDate(hFsyncTime, "MM-dd-yyyy HH:mm"));
        }

        tvMacAddress.setText(BoundDeviceManager.getInstance().getDeviceAddress());


        // Times are stored as half-hour slot indices; the end slot is inclusive.
        boolean drinkingWaterPushEnable = PrefsStore.getBoolean(context, PrefKeys.DRINK_WATER_ENABLED, false);
        if (drinkingWaterPushEnable) {
            int waterAlarmStartTime = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_START_SLOT, 0);
            int waterAlarmEndTime = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_END_SLOT, 0);
            // The end label is the end of the stored slot. End slot 17 gives (17+1)/2 = 9 and
            // (18%2)*30 = 0, so "09:00". End slot 47 gives "24:00". Start slot 15 gives 15/2 = 7
            // and (15%2)*30 = 30, so "07:30".
            String tagDrinkWaterEndSlot = DateUtils.formatTwoDigits((waterAlarmEndTime + 1) / 2) + ":" + DateUtils.formatTwoDigits(((waterAlarmEndTime + 1) % 2) * 30);
            String tagDrinkWaterStartSlot = DateUtils.formatTwoDigits(waterAlarmStartTime / 2) + ":" + DateUtils.formatTwoDigits((waterAlarmStartTime % 2) * 30);
            String timeDrinkingSlot = tagDrinkWaterStartSlot + "-" + tagDrinkWaterEndSlot;
            tvDrinkingWaterSetting.setText(timeDrinkingSlot);
        } else {
            // A disabled reminder shows an empty value rather than a stale window.
            tvDrinkingWaterSetting.setText("");
        }

        // With no saved value the hand defaults to left.
        boolean isLefthand = PrefsStore.getBoolean(this, PrefKeys.LEFT_HAND, true);
        if (isLefthand) {
            tvLeftHand.setText(getString(R.string.deviceCenter_leftHand));
        } else {
            tvLeftHand.setText(getString(R.string.deviceCenter_rightHand));
        }

        boolean isSedentaryEnable = PrefsStore.getBoolean(context, PrefKeys.SEDENTARY_ENABLED, false);
        // Uses the same slot-to-clock arithmetic as the drinking-water block. Start 0 and end 3
        // display "00:00-02:00".
        if (isSedentaryEnable) {

            int sedentaryStartTime = PrefsStore.getInt(context, PrefKeys.SEDENTARY_START_SLOT, 0);
            int sedentaryEndTime = PrefsStore.getInt(context, PrefKeys.SEDENTARY_END_SLOT, 0);
            String tagSedentaryEndSlot = DateUtils.formatTwoDigits((sedentaryEndTime + 1) / 2) + ":" + DateUtils.formatTwoDigits(((sedentaryEndTime + 1) % 2) * 30);
            String tagSedentraryStartSlot = DateUtils.formatTwoDigits(sedentaryStartTime / 2) + ":" + DateUtils.formatTwoDigits((sedentaryStartTime % 2) * 30);
            String timeSedentaryEndSlot = tagSedentraryStartSlot + "-" + tagSedentaryEndSlot;

            tvAlertTimeValue.setText(timeSedentaryEndSlot);

        } else {
            tvAlertTimeValue.setText("");
        }

        // The row is made visible on every refresh, whatever the layout default is.
        rlayTurnWristLight.setVisibility(View.VISIBLE);

        // Read from the "DEVICE_INFO" object preference. A name that matches none of the three
        // cases leaves the current icon in place.
        DeviceInfo deviceInfo = (DeviceInfo) PrefsStore.getObject(this, "DEVICE_INFO");
        if (deviceInfo != null) {
            switch (deviceInfo.getName()) {
                case "M1":
                    ivDeviceIcon.setImageDrawable(getDrawable(R.drawable.m1iconnect_pro));
                    break;
                case "M2":
                    ivDeviceIcon.setImageDrawable(getDrawable(R.drawable.m2iconnect_pro));
                    break;
                case "026":
                    ivDeviceIcon.setImageDrawable(getDrawable(R.drawable.iconnect_premium));
                    break;
            }
        } else {
            // Without stored DeviceInfo, the icon is picked by a substring match on the bound
            // code. If neither substring is found, the icon is left unchanged.
            if (com.dorlebex.hitfitpro.device.BoundDeviceManager.getInstance().getBindedCode().contains("iConnect Pro")) {
                ivDeviceIcon.setImageDrawable(getDrawable(R.drawable.m1iconnect_pro));
            } else if (com.dorlebex.hitfitpro.device.BoundDeviceManager.getInstance().getBindedCode().contains("iConnect Pre")) {
                ivDeviceIcon.setImageDrawable(getDrawable(R.drawable.iconnect_premium));
            }
        }


        // Defaults to on when nothing has been saved yet.
        boolean trunWristLight = PrefsStore.getBoolean(this, "TURN_WRIST_LIGHTING", true);

        // The checked state is restored from preferences before this call attaches the listener.
        swbtnTurnWristLigh.setChecked(trunWristLight);
        swbtnTurnWristLigh.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The new state is saved first and then sent to the watch as the measure flag.
                PrefsStore.saveBoolean(DeviceSettingActivityM1.this, "TURN_WRIST_LIGHTING", isChecked);
                WatchManager.getInstance().getDeviceIo().startMeasureFlag(isChecked);
            }
        });

        // Heart-rate monitoring also defaults to on.
        boolean heartRateMonitor = PrefsStore.getBoolean(this, "HEART_RATE_MONITOR", true);
        swbtnAutoHeartRate.setChecked(heartRateMonitor);
        swbtnAutoHeartRate.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PrefsStore.saveBoolean(DeviceSettingActivityM1.this, "HEART_RATE_MONITOR", isChecked);
                // This change is sent to the watch as the full user-info payload, not as a single
                // flag.
                WatchManager.getInstance().getDeviceIo().sendUserInfo(WristbandApplication.getWristbandManager().e());
            }
        });
        // Same key and default as the time-format dialog, so both places agree on the 12-hour
        // fallback.
        boolean timeFormat24 = PrefsStore.getBoolean(HitFitApplication.getInstance(), "TIMEFORMAT", false);
        tvTimeFormat.setText(timeFormat24 ? R.string.deviceCenter_time24 : R.string.deviceCenter_time12);
    }

    private void loadFirmwareVersion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database read runs off the main thread. Its result, which may be null, is
                // passed to firmwareHandler.
                Activity2 activity2 = DatabaseManager.getInstance().findDefaultDevice();
                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one.
                Message msg = Message.obtain();
                msg.obj = activity2;
                DeviceSettingActivityM1.this.firmwareHandler.sendMessage(msg);
            }
        }).start();
    }

    private void showHandDialog() {
        // Built once on first use, with the left-hand label as the top option.
        if (leftHandDialog == null) {
            leftHandDialog = new TipDialog(context, R.style.Dialog, getString(R.string.deviceCenter_leftHand), getString(R.string.deviceCenter_rightHand));
        }
        leftHandDialog.setListener(new StateChangeListener() {
            @Override
            public void onStateChanged(boolean isTop) {
                // isTop true selects the first option, the left-hand label, which matches the
                // LEFT_HAND default of true in refreshViews.
                PrefsStore.saveBoolean(DeviceSettingActivityM1.this, PrefKeys.LEFT_HAND, isTop);
                WatchManager.getInstance().getDeviceIo().sendUserInfo(WristbandApplication.getWristbandManager().e());
            }
        });
        // The label is not changed in the state listener. It is redrawn from preferences when the
        // dialog closes.
        leftHandDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshViews();
            }
        });
        leftHandDialog.show();
    }

    private void showSedentaryDialog() {
        // A fresh dialog is built on each tap. Its callback redraws only the sedentary label.
        sedentaryDialog = new DisturbTimeDialog(this, R.style.Dialog, new RefreshAlarmListener() {
            @Override
            public void refreshAlarmTime() {
                WatchManager.getInstance().getDeviceIo().setObject("");
                // Rereads the saved window with the same slot arithmetic as refreshViews.
                // refreshViews then runs again when the dialog is dismissed.
                boolean isSedentaryEnable = PrefsStore.getBoolean(context, PrefKeys.SEDENTARY_ENABLED, false);
                if (isSedentaryEnable) {
                    int sedentaryStartTime = PrefsStore.getInt(context, PrefKeys.SEDENTARY_START_SLOT, 0);
                    int sedentaryEndTime = PrefsStore.getInt(context, PrefKeys.SEDENTARY_END_SLOT, 0);
                    String tagSedentaryEndSlot = DateUtils.formatTwoDigits((sedentaryEndTime + 1) / 2) + ":" + DateUtils.formatTwoDigits(((sedentaryEndTime + 1) % 2) * 30);
                    String tagSedentraryStartSlot = DateUtils.formatTwoDigits(sedentaryStartTime / 2) + ":" + DateUtils.formatTwoDigits((sedentaryStartTime % 2) * 30);

                    String timeSedentaryEndSlot = tagSedentraryStartSlot + "-" + tagSedentaryEndSlot;
                    tvAlertTimeValue.setText(timeSedentaryEndSlot);
                } else {
                    tvAlertTimeValue.setText("");
                }
            }
        });
        sedentaryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshViews();
            }
        });
        sedentaryDialog.show();
    }

    @Override
    public void notifyDeviceName(String deviceName) {
        // The session profile is read, changed and written back, so the name is stored through
        // setSession.
        UserProfile mUserProfile = HitFitApplication.getInstance().getSession();
        mUserProfile.setBluetoothDeviceName(deviceName);
        HitFitApplication.getInstance().setSession(mUserProfile);
        firmwareHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Delivered on the main thread, and only while the activity is registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWristRollScreenOnMsg(IntValue intValue) {
        // 0 selects the failure toast and 1 the success toast. Any other value shows nothing.
        switch (intValue.getValue()) {
            case 0:
                Toast.makeText(this, getString(R.string.deviceCenter_noDisturbFail), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                Toast.makeText(this, getString(R.string.deviceCenter_noDisturbOk), Toast.LENGTH_SHORT).show();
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
        // onStart follows onRestart in the Android lifecycle.
        loadFirmwareVersion();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registration in onStart, so no events reach the activity while it is
        // stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshAlarmTime() {
        boolean drinkingWaterPushEnable = PrefsStore.getBoolean(context, PrefKeys.DRINK_WATER_ENABLED, false);
        if (drinkingWaterPushEnable) {
            int waterAlarmStartTime = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_START_SLOT, 0);
            int waterAlarmEndTime = PrefsStore.getInt(context, PrefKeys.DRINK_WATER_END_SLOT, 0);
            String tagDrinkWaterEndSlot = DateUtils.formatTwoDigits((waterAlarmEndTime + 1) / 2) + ":" + DateUtils.formatTwoDigits(((waterAlarmEndTime + 1) % 2) * 30);
            String tagDrinkWaterStartSlot = DateUtils.formatTwoDigits(waterAlarmStartTime / 2) + ":" + DateUtils.formatTwoDigits((waterAlarmStartTime % 2) * 30);
            String timeDrinkingSlot = tagDrinkWaterStartSlot + "-" + tagDrinkWaterEndSlot;
            tvDrinkingWaterSetting.setText(timeDrinkingSlot);
        } else {
            tvDrinkingWaterSetting.setText("");
        }

        boolean isSedentaryEnable = PrefsStore.getBoolean(context, PrefKeys.SEDENTARY_ENABLED, false);
        if (isSedentaryEnable) {

            int sedentaryStartTime = PrefsStore.getInt(context, PrefKeys.SEDENTARY_START_SLOT, 0);
            int sedentaryEndTime = PrefsStore.getInt(context, PrefKeys.SEDENTARY_END_SLOT, 0);
            String tagSedentaryEndSlot = DateUtils.formatTwoDigits((sedentaryEndTime + 1) / 2) + ":" + DateUtils.formatTwoDigits(((sedentaryEndTime + 1) % 2) * 30);
            String tagSedentraryStartSlot = DateUtils.formatTwoDigits(sedentaryStartTime / 2) + ":" + DateUtils.formatTwoDigits((sedentaryStartTime % 2) * 30);
            String timeSedentaryEndSlot = tagSedentraryStartSlot + "-" + tagSedentaryEndSlot;

            tvAlertTimeValue.setText(timeSedentaryEndSlot);

        } else {
            tvAlertTimeValue.setText("");
        }
    }

    @OnClick({R.id.iv_back, R.id.rlay_reset, R.id.rlay_leftHand, R.id.rlay_drinking_water_setting, R.id.rlay_sedentaryAlert,
            R.id.rlay_alarm_setting, R.id.rlay_unpaird, R.id.rlay_messagePush, R.id.rlay_timeFormat, R.id.rlay_photo_switch})
    public void onViewClicked(View view) {
        // Each of the ten ids listed in @OnClick has a case here.
        switch (view.getId()) {
            case R.id.rlay_photo_switch:
                // Opens another screen without finishing this one, so onRestart and onStart
                // refresh it on return.
                startActivity(new Intent(this, CameraTipActivity.class));
                break;
            case R.id.rlay_timeFormat:
                showTimeFormatDialog();
                break;
            case R.id.iv_back:
                // Closes the screen. onStop then unregisters it from EventBus.
                finish();
                break;
            case R.id.rlay_reset:
                showResetDialog();
                break;
            case R.id.rlay_leftHand:
                showHandDialog();
                break;
            case R.id.rlay_drinking_water_setting:
                showDrinkingWaterDialog();
                break;
            case R.id.rlay_sedentaryAlert:
                showSedentaryDialog();
                break;
            case R.id.rlay_alarm_setting:
                openAlarmSettings();
                break;
            case R.id.rlay_unpaird:
                showUnbindDialog();
                break;
            case R.id.rlay_messagePush:
                startActivity(new Intent(this, MessagePushHTActivity.class));
                break;
        }
    }

    private void showResetDialog() {
        // With no connected device the tap does nothing and no dialog appears.
        if (com.dorlebex.hitfitpro.device.DeviceManager.getInstance().isConnected()) {
            // setCancelable(false) means only the confirm and cancel buttons close the dialog.
            resetDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.commonUI_systemTip))
                    .setText2(R.id.tv_tipMessageMain, getString(R.string.deviceCenter_resetTip))
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Today's data is deleted before the watch request and again when that
                            // request completes.
                            DatabaseManager.getInstance().deleteTodayData();
                            resetDialog.dismiss();
                            // observeOn moves both the completion callback and the error callback
                            // to the main thread, which the toasts need.
                            WristbandApplication.getWristbandManager().h()
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(new io.reactivex.functions.Action() {
                                        @Override
                                        public void run() throws Exception {
                                            DatabaseManager.getInstance().deleteTodayData();
                                            Toast.makeText(DeviceSettingActivityM1.this, getString(R.string.deviceCenter_reset) + " " + getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                                        }
                                    }, new Consumer() {
                                        @Override
                                        public void accept(Object o) throws Exception {
                                            // The Consumer is raw, so the error arrives as an
                                            // Object and is cast back to Throwable.
                                            handleError((Throwable) o);
                                        }

                                        public void handleError(Throwable throwable) throws Exception {
                                            // A failed watch request still follows the local
                                            // deletion done before it. Only the success toast
                                            // depends on the watch.
                                            Toast.makeText(DeviceSettingActivityM1.this, getString(R.string.deviceCenter_reset) + " " + getString(R.string.commonUI_error), Toast.LENGTH_SHORT).show();
                                            Log.e("sample", "", throwable);
                                            Log.d("acmeM1", "run: fail setAlarmList");
                                        }
                                    });
                        }
                    })
                    .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetDialog.dismiss();
                        }
                    })
                    .create();
            resetDialog.show();
        }
    }

    private void showDrinkingWaterDialog() {
        // Unlike the other dialogs, this one is created fresh on every tap.
        Log.d("acme0418device", "water");
        // This activity is passed as the RefreshAlarmListener, and refreshViews runs again on
        // dismiss.
        drinkingWaterDialog = new DrinkWaterSlotDialog(this, R.style.Dialog, true, this);
        drinkingWaterDialog.setTitle(getString(R.string.dataCenter_drinkingAlert));
        drinkingWaterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshViews();
            }
        });
        drinkingWaterDialog.show();
    }

    private void openAlarmSettings() {
        // Opens the alarm list screen, and this screen refreshes on return through onRestart and
        // onStart.
        startActivity(new Intent(this, WatchAlarmListActivity.class));
    }

    private void showUnbindDialog() {
        // As with reset, the unbind dialog only opens while a device is connected.
        if (com.dorlebex.hitfitpro.device.DeviceManager.getInstance().isConnected()) {
            unbindDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.commonUI_systemTip))
                    .setText2(R.id.tv_tipMessageMain, getString(R.string.deviceCenter_msgUnbind))
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Two different DeviceManager classes are used here. The order is:
                            // reset the device state, close the dialog, open the binding screen,
                            // finish this screen, then post TextHolder("upair") to other EventBus
                            // subscribers.
                            com.dorlebex.hitfitpro.device.DeviceManager.getInstance().reset();
                            unbindDialog.dismiss();
                            com.dorlebex.hitfitpro.bindingdevice.DeviceManager.getInstance().jumpToBinding(DeviceSettingActivityM1.this);
                            finish();
                            EventBus.getDefault().post(new TextHolder("upair"));
                        }
                    })
                    .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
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
