/*
 * Runs the firmware (FOTA) update screen: a click starts UpdateService, and the service reports
 * back through broadcast actions. UpdateStateReceiver turns most actions into Message codes on
 * messageHandler, which drives the loading gif, the dialogs and the int state. The shared state
 * moves between 0 (idle), 1 (started), 2 (version found or file already sent) and 3 (update
 * progress arriving). It is checked together with HitFitApplication.updateState and the
 * "isSendUpdateFile" preference. The receiver is registered in onResume and unregistered in
 * onPause, so broadcasts are only handled while the screen is in front.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.BoolHolder;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.fota.FotaHelper;
import com.dorlebex.hitfitpro.fota.manager.FotaManager;
import com.dorlebex.hitfitpro.fota.service.UpdateService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:FOTA升级界面
 */
public class CheckFirewareActivity extends BaseActivity {
    /**
     * Field initializer that captures the activity itself, used for toasts.
     */
    private Context context = this;
    private static final String TAG = "CheckFirewareActivity";
    private Context appContext;
    private CustomDialog checkDialog;
    private BluetoothAdapter bluetoothAdapter;
    private UpdateStateReceiver updateReceiver = null;
    @BindView(R.id.tv_click)
    NormalTextView tvClick;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_clickTip)
    NormalTextView tvClickTip;
    @BindView(R.id.gv_loading)
    GifView gvLoading;
    /**
     * Decides what a tv_click does in onCheckClick, and whether the back key stops UpdateService.
     * onResume resets it to 0 or 2, and the receiver sets it to 3 once update progress arrives.
     */
    int state = 0;
    /**
     * Last value from an update-progress message. A value of 0 or 100 counts as "no update
     * mid-way" for the back icon and showExitConfirm.
     */
    int progress = 0;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private FirmwareUpdateDialog progressDialog;
    /**
     * Written by the receiver just before it posts code 102, so handleCheckResult reads the value
     * for that same broadcast.
     */
    boolean checkOk = false;
    /**
     * Selects which outcome onUpdateFinished reports: success shows the confirm dialog, otherwise
     * a failure toast.
     */
    boolean needUpdate = false;
    /**
     * Starts true, and the checkInfoOk broadcast clears it. While it is true, checkNetworkAndCheck
     * only shows a tip instead of starting the check.
     */
    boolean infoLoaded = true;
    private CustomDialog bluetoothDialog;
    private CustomDialog updateConfirmDialog;
    private CustomDialog latestVersionDialog;
    private CustomDialog exitDialog;
    /**
     * Handed to FotaManager each time the receiver is registered.
     */
    public Handler m_handler = new Handler();
    private String newVersion = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_fireware);
        ButterKnife.bind(this);
        appContext = this;
        ivDeviceIcon.setImageResource(R.drawable.dw_028p);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshUi resets state to 0 first, so the preference check below can raise it to 2 when
        // the update file was already sent.
        refreshUi();
        registerUpdateReceiver();
        if (PrefsStore.getBoolean(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
            state = 2;
        }
    }

    /**
     * 初始化界面
     */
    private void refreshUi() {
        tvTitle.setText(R.string.firm_title);
        tvSetup.setVisibility(View.GONE);
        state = 0;
    }

    private void registerUpdateReceiver() {
        // A fresh receiver is built on each resume, to match the unregister in onPause.
        updateReceiver = new UpdateStateReceiver();
        // 新建intentFilter
        IntentFilter intentFilter = new IntentFilter();
        // 通过intentFilter的addAction接收广播的名字
        intentFilter.addAction("com.dorlebex.downloadService");
        intentFilter.addAction("com.dorlebex.updateService");
        intentFilter.addAction("com.dorlebex.updateEndService");
        intentFilter.addAction("com.dorlebex.connectSuccess");
        intentFilter.addAction("com.dorlebex.checkInfoOk");
        intentFilter.addAction("com.dorlebex.checkInfoError");
        intentFilter.addAction("com.dorlebex.updateError");
        intentFilter.addAction("com.dorlebex.parameterError");
        intentFilter.addAction("com.dorlebex.checkOK");
        intentFilter.addAction("com.dorlebex.checkFail");
        //注册更新的广播接收器
        registerReceiver(updateReceiver, intentFilter);
        FotaManager.getInstance().setHandler(m_handler);

        // finish() ends the screen when the device lacks Bluetooth LE or a Bluetooth adapter.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.firm_bleNotSupported, Toast.LENGTH_SHORT).show();
            finish();
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, R.string.firm_errorBluetoothNotSupported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_click})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Progress of 0 or 100 means no update is mid-way, so the screen stops the service
                // and closes. Otherwise the user gets the exit warning instead.
                if (progress == 0 || progress == 100) {
                    state = 0;
                    stopService(new Intent(this, UpdateService.class));
                    finish();
                } else {
                    showExitConfirm();
                }
                break;
            case R.id.tv_click:
                gvLoading.setVisibility(View.VISIBLE);
                onCheckClick();
                break;
            default:
                break;
        }

    }

    /**
     * 用户点击检查升级后进行的操作
     */
    private void onCheckClick() {
        // State 0 starts an update only when the global updateState is 0 and Bluetooth is on.
        // State 3 clears updateState and reopens the progress dialog. States 1 and 2 ignore the
        // click apart from showing the loading gif.
        switch (state) {
            case 0:
                if (HitFitApplication.getInstance().updateState == 0 && checkBluetoothEnabled()) {
                    startUpdate();
                    state = 1;
                }break;
            case 3:
                HitFitApplication.getInstance().updateState = 0;
                showProgressDialog();
                break;
            default:
                break;
        }
    }

    private void startUpdate() {
        // When the file was already sent, the service is not started. onCheckClick sets state to 1
        // right after this returns, replacing the 2 set here.
        if (PrefsStore.getBoolean(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
            state = 2;
        } else {
            startUpdateService();
        }
        // Cleared while this screen drives the update; onDestroy sets it back to true.
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), "isBackgroundUpdate",false);
    }

    private void startUpdateService() {
        Intent intent = new Intent(this, UpdateService.class);
        // From Android O, a service started this way must be launched with startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void startCheck() {
        gvLoading.setVisibility(View.VISIBLE);
        // The check broadcast is sent from a new background thread; its result comes back as a
        // checkOK or checkFail broadcast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FotaHelper.sendBroadcast(CheckFirewareActivity.this, "com.dorlebex.check");
            }
        }).start();
    }

    /**
     * 检查网络可用性
     */
    private void checkNetworkAndCheck() {
        // There are three outcomes: no network shows a toast, device info not yet loaded shows a
        // tip, and otherwise the check starts.
        if (!NetworkHelper.isNetworkAvailable(this)) {
            Toast.makeText(context, R.string.firm_checkNetTip, Toast.LENGTH_SHORT).show();
            return;
        } else if (infoLoaded) {
            Toast.makeText(context, R.string.firm_getInfoTip, Toast.LENGTH_SHORT).show();
            return;
        } else {
            startCheck();
        }
    }

    /**
     * 升级dialog
     */
    private void showCheckDialog(String version) {
        // The stored firmware version defaults to an empty string when none was saved.
        String currentVersion = PrefsStore.getString(this, PrefKeys.firmwareVersionKey, "");
        // The dialog is built once, and its texts, including the new version, are set only at
        // creation. Later calls reshow it as it was first built.
        if (checkDialog == null) {
            checkDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog).setHeight(R.dimen.common_dialog_height_160).setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false).setContentView2(R.layout.dialog_update_firmware_check).setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.firm_currentFirmwareVersion)).setText2(R.id.tv_currentVersion, currentVersion)
                    .setText2(R.id.tv_newVersion, version).setText2(R.id.tv_tipMessageMinor, getResources().getString(R.string.firm_newFirmwareVersion))
                    .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel returns to idle, stores "UPDATE_FIRMWARE" as true and stops
                            // UpdateService.
                            state = 0;
                            PrefsStore.saveBoolean(HitFitApplication.getInstance(), "UPDATE_FIRMWARE", true);
                            Intent intent = new Intent(appContext, UpdateService.class);
                            stopService(intent);
                            checkDialog.dismiss();
                        }
                    }).setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            markUpdateSent();
                            checkDialog.dismiss();
                        }
                    }).create();
            checkDialog.show();
        } else {
            checkDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always finishes the screen. UpdateService is stopped only when no update
        // file was sent and the state is 0. Returning false lets the default key handling
        // continue.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PrefsStore.getBoolean(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
                finish();
            } else {
                if (state == 0) {
                    stopService(new Intent(this, UpdateService.class));
                }
                finish();
            }
        }
        return false;
    }



    /**
     * 显示升级进度的dialog
     */
    private void showProgressDialog() {
        // The progress dialog is created lazily and reused by onProgress.
        if (progressDialog == null) {
            progressDialog = new FirmwareUpdateDialog(this, R.style.Dialog);
        }
        progressDialog.show();
    }

    private void showLatestDialog() {
        if (latestVersionDialog == null) {
            latestVersionDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog).setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width).setContentView2(R.layout.commondialog).setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMinor, getResources().getString(R.string.firm_lastedVersion)).setLayoutVisible(R.id.rlay_cancel, false)
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming resets both the global and local state, hides the loading
                            // gif and stops the service, since no update is needed.
                            latestVersionDialog.dismiss();
                            HitFitApplication.getInstance().updateState = 0;
                            state = 0;
                            gvLoading.setVisibility(View.GONE);
                            Intent intent = new Intent(CheckFirewareActivity.this, UpdateService.class);
                            stopService(intent);
                        }
                    }).create();
        }
        latestVersionDialog.show();

    }

    /**
     * 蓝牙未开的dialog
     */
    private void showBluetoothDialog() {
        if (bluetoothDialog == null) {
            bluetoothDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog).setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width).setContentView2(R.layout.commondialog).setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_cancel, getResources().getString(R.string.commonUI_dialogDrawerNo)).setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.deviceList_noBt))
                    .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bluetoothDialog.dismiss();
                        }
                    }).setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asks the system to turn Bluetooth on; this dialog stays open until
                            // cancel is pressed.
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivity(intent);
                        }
                    }).create();
        }
        bluetoothDialog.show();

    }

    private void showUpdateConfirm() {
        if (updateConfirmDialog == null) {
            updateConfirmDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog).setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width).setContentView2(R.layout.commondialog).setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.firm_firmwareUpdateTip)).setLayoutVisible(R.id.rlay_cancel, false)
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The newly installed version is saved as the current firmware version
                            // only when a non-blank version name was received.
                            if (!CommonUtils.isBlank(newVersion)) {
                                PrefsStore.saveString(appContext, PrefKeys.firmwareVersionKey, newVersion);
                            }
                            updateConfirmDialog.dismiss();
                        }
                    }).create();
        }
        updateConfirmDialog.show();
    }

    /**
     * 检查更新结果，弹窗判断是否更新
     *
     * @param obj
     */
    private void handleCheckResult(Object obj) {
        // checkOk chooses the branch. On success obj is the version name from the checkOK
        // broadcast, and state 2 marks that a version was found.
        if (checkOk) {
            gvLoading.setVisibility(View.GONE);
            newVersion = (String) obj;
            showCheckDialog(newVersion);
            state = 2;
            Log.e(TAG, "" + obj);
        } else {
            gvLoading.setVisibility(View.GONE);
            showLatestDialog();
            HitFitApplication.getInstance().updateState = 0;
            state = 0;
        }
    }

    private void markUpdateSent() {
        // The flag is persisted first, so onResume, startUpdate and onKeyDown treat the update
        // file as sent. Then the service is told to go on.
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), "isSendUpdateFile", true);
        FotaHelper.sendBroadcast(CheckFirewareActivity.this, "com.dorlebex.checkEndUpdate");
    }

    /*Drawing progress dialog*/

    /**
     * 更新进度条
     *
     * @param i
     */
    private void onProgress(int i) {
        // Progress is shown only while the global updateState is 0. At 100 the dialog closes, the
        // state returns to idle and UpdateService is stopped. For example, a progress broadcast of
        // 100 ends the whole update flow here.
        if (progressDialog == null) {
            progressDialog = new FirmwareUpdateDialog(this, R.style.Dialog);
        }
        if (HitFitApplication.getInstance().updateState == 0) {
            progressDialog.show();
            progressDialog.setProgress(i);
            if (i == 100) {

                progressDialog.dismiss();
                gvLoading.setVisibility(View.GONE);
                HitFitApplication.getInstance().updateState = 0;
                state = 0;
                stopService(new Intent(CheckFirewareActivity.this, UpdateService.class));

            }
        }

    }

    private void onUpdateFinished() {

        // needUpdate chooses between the success dialog and the failure toast.
        if (needUpdate) {
            showUpdateSuccess();
        } else {
            showUpdateFail();
        }
    }

    /**
     * Show upgrade failure information
     */
    private void showUpdateFail() {
        state = 0;
        Toast.makeText(context, R.string.firm_updateFail, Toast.LENGTH_SHORT).show();
    }

    /**
     * Show upgrade successful information
     */
    private void showUpdateSuccess() {
        state = 0;
        showUpdateConfirm();
    }

    private void resetOnLinked() {
        state = 0;
    }

    /**
     * Created on the main thread, so every branch may touch views. Codes come from
     * UpdateStateReceiver: 105 connected, 106 info error, 102 check result, 1002 download
     * progress, 1001 update progress, 104 update ended, 107 update error, 108 parameter error.
     * Code 103 calls onUpdateFinished.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 105) {
                Log.e(TAG, "链接好，可以开始检测");

            } else if (msg.what == 106) {
                Log.e(TAG, "链接好，可以开始检测");
                gvLoading.setVisibility(View.GONE);
            } else if (msg.what == 102) {
                // The checkFail broadcast posts 102 with no obj, so an empty string is put in its
                // place before handleCheckResult.
                if (msg.obj == null) {
                    msg.obj = "";
                }
                handleCheckResult(msg.obj);
            } else if (msg.what == 1002) {
                Log.e("下载的数值", msg.obj + "");
            } else if (msg.what == 1001) {

                // The receiver boxed the progress as an Integer, and it is unboxed here. progress
                // is updated after onProgress, so the back icon sees the latest value.
                onProgress((int) msg.obj);
                progress = (int) msg.obj;
            } else if (msg.what == 103) {
                onUpdateFinished();
            } else if (msg.what == 104) {
                resetOnLinked();

            } else if (msg.what == 107) {
                resetOnError();
            } else if (msg.what == 108) {
                resetOnParamError();
            }

        }

    };

    private void resetOnError() {
        state = 0;


    }

    private void resetOnParamError() {
        state = 0;
    }

    private boolean checkBluetoothEnabled() {
        // The Bluetooth dialog is shown and false is returned, so callers skip starting the update
        // or the check.
        if (!HitFitApplication.getInstance().isBluetoothEnable()) {
            showBluetoothDialog();
            return false;
        }
        return true;
    }

    private CustomDialog readyDialog;

    private void showReadyDialog() {
        if (readyDialog == null) {
            readyDialog = new CustomDialog.Builder(this).setHeight(R.dimen.common_dialog_height_160).setWidth(R.dimen.common_dialog_width)
                    .setContentView2(R.layout.commondialog).setTheme(R.style.Dialog).setText2(R.id.tv_title, getString(R.string.deviceCenter_syshints)).setText2(R.id.tv_tipMessageMinor, getString(R.string.firm_readyCheck))
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming runs the check only when Bluetooth is on; the dialog
                            // closes either way.
                            if (checkBluetoothEnabled()) {
                                checkNetworkAndCheck();
                            }
                            readyDialog.dismiss();
                        }
                    }).setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling returns to idle and stops UpdateService.
                            gvLoading.setVisibility(View.GONE);
                            state = 0;
                            Intent intent = new Intent(appContext, UpdateService.class);
                            stopService(intent);
                            readyDialog.dismiss();
                        }
                    }).create();
        }
        readyDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that is caught and logged here.
            unregisterReceiver(updateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(BoolHolder message) {
        // Any BoolHolder event delivered on the main thread hides the loading gif.
        gvLoading.setVisibility(View.GONE);
    }


    public class UpdateStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // checkInfoOk is handled directly, by clearing infoLoaded and showing the ready
            // dialog. Every other action becomes a Message for messageHandler.
            if (intent.getAction().equals("com.dorlebex.connectSuccess")) {
                Message msg = Message.obtain();
                msg.what = 105;
                messageHandler.sendMessage(msg);

            } else if (intent.getAction().equals("com.dorlebex.checkInfoOk")) {
                infoLoaded = false;
                showReadyDialog();
            } else if (intent.getAction().equals("com.dorlebex.checkInfoError")) {
                Message msg = Message.obtain();
                msg.what = 106;
                messageHandler.sendMessage(msg);
            } else if (intent.getAction().equals("com.dorlebex.checkOK")) {
                Message msg = Message.obtain();
                String str = intent.getStringExtra("newVersionName");
                msg.what = 102;
                msg.obj = str;
                // checkOk is set before the message is posted, because handleCheckResult reads it
                // when the message is handled.
                checkOk = true;
                messageHandler.sendMessage(msg);
            } else if (intent.getAction().equals("com.dorlebex.checkFail")) {
                Message msg = Message.obtain();
                msg.what = 102;
                checkOk = false;
                messageHandler.sendMessage(msg);
            } else if (intent.getAction().equals("com.dorlebex.downloadService")) {
                int download = intent.getIntExtra("downloadProgress", 0);

                Message msg = Message.obtain();
                msg.what = 1002;
                msg.obj = download;
                messageHandler.sendMessage(msg);
            } else if (intent.getAction().equals("com.dorlebex.updateService")) {
                int download = intent.getIntExtra("updateProgress", 0);
                Message msg = Message.obtain();
                msg.what = 1001;
                msg.obj = download;

                messageHandler.sendMessage(msg);

                // State 3 makes the next tv_click reopen the progress dialog instead of starting
                // again.
                state = 3;
            } else if (intent.getAction().equals("com.dorlebex.updateEndService")) {
                Message msg = Message.obtain();
                msg.what = 104;
                messageHandler.sendMessage(msg);
            }

            else if (intent.getAction().equals("com.dorlebex.updateError")) {
                Message msg = Message.obtain();
                msg.what = 107;
                messageHandler.sendMessage(msg);
            } else if (intent.getAction().equals("com.dorlebex.parameterError")) {
                Message msg = Message.obtain();
                msg.what = 108;
                messageHandler.sendMessage(msg);
            }

        }
    }

    // 升级进行中退出时弹出提示窗口
    private void showExitConfirm(){
        // The exit warning appears only while progress is strictly between 0 and 100.
        progressDialog.dismiss();
        if (progress>=100 || progress ==0){
            return;
        }
        // A new dialog is built on each call, unlike the other dialogs, which are cached.
        exitDialog = new CustomDialog.Builder(this)
                .setTheme(R.style.Dialog)
                .setContentView2(R.layout.commondialog)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setLayoutVisible(R.id.rlay_cancel, false)
                .setTextColor2(R.id.tv_confirm,getResources().getColor(R.color.mainRed))
                .setText2(R.id.tv_confirm, getResources().getString(R.string.commonUI_confirm))
                .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.firm_notExitDownload))
                .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                }).create();
        exitDialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the update as running in the background once this screen is gone, undoing the
        // false stored by startUpdate.
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), "isBackgroundUpdate",true);
    }
}
