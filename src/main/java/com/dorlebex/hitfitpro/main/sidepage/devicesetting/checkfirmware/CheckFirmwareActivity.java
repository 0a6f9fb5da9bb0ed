/*
 * Runs the screen that checks for and installs device firmware: it starts UpdateService, listens
 * for that side's broadcasts, and turns them into dialogs, a loading animation and a progress
 * dialog. UpdateStateReceiver gets each broadcast and mostly repackages it as a Message with a
 * numeric code for stateHandler, which updates the UI. The int field state records how far the
 * flow has got and decides what a tap on tv_click does. A persisted "isSendUpdateFile" flag and
 * the application-wide updateState are read and written here to gate and restore the flow. The
 * receiver is registered in onResume and unregistered in onPause.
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
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.fota.FotaHelper;
import com.dorlebex.hitfitpro.fota.manager.FotaManager;
import com.dorlebex.hitfitpro.fota.service.UpdateService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckFirmwareActivity extends BaseActivity {

    private static final String TAG = "CheckFirmwareActivity";
    /**
     * State is 0 after reset and whenever a flow ends, 1 after a tap starts the service, 2 once a
     * new version is reported or the update file flag is already set, and 3 once an update
     * progress broadcast arrives. startCheck acts only on 0 and 3.
     */
    int state = 0;
    /**
     * Holds the last value from message 1001. The back button treats any value other than 0 or 100
     * (for example 45) as an update in progress and asks for confirmation instead of leaving.
     */
    int progress = 0;//进度
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    @BindView(R.id.gv_loading)
    GifView gvLoading;
    @BindView(R.id.tv_click)
    NormalTextView tvClick;
    @BindView(R.id.tv_clickTip)
    NormalTextView tvClickTip;
    /**
     * The receiver sets this before posting message 102, and onCheckResult reads it to choose
     * which dialog to show. The message itself carries only the version text.
     */
    boolean hasNewVersion = false;//是否有新版本
    /**
     * handleUpdateEnd shows the success tip dialog when this is true and the failure toast when it
     * is false.
     */
    boolean updateFailed = false;
    /**
     * Cleared when checkInfoOk arrives. While it is true, tryStartCheck shows a tip instead of
     * requesting a check.
     */
    boolean waitingForInfo = true;//等待版本信息
    private BluetoothAdapter bluetoothAdapter;
    private Context hostContext;
    private Context activityContext = this;
    private UpdateStateReceiver stateReceiver = null;
    private CustomDialog readyDialog;
    /**
     * Handed to FotaManager in registerStateReceiver.
     */
    public Handler m_handler = new Handler();
    private FirmwareUpdateDialog progressDialog;
    private CustomDialog checkDialog;
    private CustomDialog latestVersionDialog;
    private CustomDialog exitDialog;
    private CustomDialog bluetoothOffDialog;
    private CustomDialog updateTipDialog;
    /**
     * Keeps the version from the last checkOK result so the update tip dialog can save it as the
     * stored firmware version.
     */
    private String newVersion = "";

    /**
     * Runs on the main thread, so the UI can be updated from here. Codes 105 and 106 follow
     * connection and info-error broadcasts, 102 is a check result, 1001 and 1002 are update and
     * download progress, and 104, 107 and 108 are end states. Message 103 is also handled here,
     * but the receiver in this class never posts it.
     */
    @SuppressLint("HandlerLeak")
    private Handler stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 105) {
                Log.e(TAG, "链接好，可以开始检测");
            } else if (msg.what == 106) {
                Log.e(TAG, "链接好，可以开始检测");
                gvLoading.setVisibility(View.GONE);
            } else if (msg.what == 102) {//检测固件版本结果
                // The checkFail branch posts 102 without an obj, so an empty string replaces null
                // before onCheckResult runs.
                if (msg.obj == null) {
                    msg.obj = "";
                }
                onCheckResult(msg.obj);
            } else if (msg.what == 1002) {
                Log.e("下载的数值", msg.obj + "");
            } else if (msg.what == 1001) {//进度值
                // The cast works because the receiver puts an int from the "updateProgress" extra
                // into obj, which boxes it as an Integer.
                updateProgress((Integer) msg.obj);
                progress = (Integer) msg.obj;
            } else if (msg.what == 103) {
                handleUpdateEnd();
            } else if (msg.what == 104) {
                onUpdateEnded();
            } else if (msg.what == 107) {
                onUpdateError();
            } else if (msg.what == 108) {
                onParameterError();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_fireware);
        // ButterKnife.bind must come after setContentView, because the fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        hostContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetViews();
        registerStateReceiver();
        // If an update file was already sent (sendCheckEndUpdate persists this flag), state
        // becomes 2 right after resetViews set it to 0. A tap on tv_click then does nothing and
        // does not restart the service.
        if (PrefsStore.getBoolean(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
            state = 2;
        }
    }

    private void resetViews() {
        tvTitle.setText(R.string.firm_title);
        tvSetup.setVisibility(View.GONE);
        state = 0;
    }

    //注册广播接收器
    private void registerStateReceiver() {
        // A new receiver is made on each resume, to pair with the unregister in onPause.
        stateReceiver = new UpdateStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorlebex.downloadService");
        filter.addAction("com.dorlebex.updateService");
        filter.addAction("com.dorlebex.updateEndService");
        filter.addAction("com.dorlebex.connectSuccess");
        filter.addAction("com.dorlebex.checkInfoOk");
        filter.addAction("com.dorlebex.checkInfoError");
        filter.addAction("com.dorlebex.updateError");
        filter.addAction("com.dorlebex.parameterError");
        filter.addAction("com.dorlebex.checkOK");
        filter.addAction("com.dorlebex.checkFail");
        // From API 33, a receiver registered at run time must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stateReceiver, filter);
        }
        FotaManager.getInstance().setHandler(m_handler);

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.firm_bleNotSupported, Toast.LENGTH_SHORT).show();
            finish();
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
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
                // A progress value between 1 and 99 means an update is running, so exiting needs
                // confirmation. At 0 or 100 the service is stopped and the screen closes.
                if (progress != 0 && progress != 100) {
                    showExitConfirmDialog();
                } else {
                    state = 0;
                    stopService(new Intent(this, UpdateService.class));
                    finish();
                }
                break;
            case R.id.tv_click:
                gvLoading.setVisibility(View.VISIBLE);
                startCheck();
                break;
        }
    }

    //开始升级
    private void startCheck() {
        // In state 1 or 2 a tap only shows the loading animation (set in onViewClicked), because
        // neither case matches here.
        switch (state) {
            case 0:
                // updateState is shared application-wide. Any non-zero value blocks a new start
                // from this screen, even in state 0.
                if (HitFitApplication.getInstance().updateState == 0) {
                    if (isBluetoothReady()) {
                        beginUpdate();
                        state = 1;
                    }
                }
                break;
            case 3:
                //弹出升级框
                HitFitApplication.getInstance().updateState = 0;
                showProgressDialog();
                break;
        }

    }

    //开启升级服务
    private void beginUpdate() {
        // When the update file was already sent, the service is not started again and the flow
        // jumps to state 2.
        if (PrefsStore.getBoolean(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
            state = 2;
        } else {
            startUpdateService();
        }
        // This flag is cleared here and set to true in onDestroy, so it records whether the update
        // continues after this screen is gone.
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), "isBackgroundUpdate", false);
    }

    private void startUpdateService() {
        Intent intent = new Intent(this, UpdateService.class);
        // From Android 8, a service started from the background must use startForegroundService,
        // and the service then has to call startForeground quickly.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void requestFirmwareCheck() {
        gvLoading.setVisibility(View.VISIBLE);
        // The check request is broadcast from a new thread. The answer comes back as a checkOK or
        // checkFail broadcast to the receiver.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FotaHelper.sendBroadcast(CheckFirmwareActivity.this, "com.dorlebex.check");
            }
        }).start();

    }

    private void tryStartCheck() {
        // The network is checked first and device info second. With no network the network tip
        // shows even if info is still pending.
        if (!NetworkHelper.isNetworkAvailable(this)) {
            Toast.makeText(activityContext, R.string.firm_checkNetTip, Toast.LENGTH_SHORT).show();
        } else if (waitingForInfo) {
            Toast.makeText(activityContext, R.string.firm_getInfoTip, Toast.LENGTH_SHORT).show();
        } else {
            requestFirmwareCheck();
        }
    }

    private void showFirmwareDialog(String newVersion) {
        // The current and new version texts are set only when the dialog is first built. Later
        // calls reuse the same dialog, so it keeps showing the versions from the first time.
        String oldVersion = PrefsStore.getString(this, PrefKeys.FIRMWARE_VERSION, "");
        if (checkDialog == null) {
            checkDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.dialog_update_firmware_check)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.firm_currentFirmwareVersion))
                    .setText2(R.id.tv_currentVersion, oldVersion)
                    .setText2(R.id.tv_newVersion, newVersion)
                    .setText2(R.id.tv_tipMessageMinor, getResources().getString(R.string.firm_newFirmwareVersion))
                    .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling returns to state 0 and stops UpdateService, so the next
                            // tap on tv_click starts over.
                            state = 0;
                            Intent mIntent = new Intent(hostContext, UpdateService.class);
                            stopService(mIntent);
                            checkDialog.dismiss();
                        }
                    })
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming persists isSendUpdateFile before broadcasting the
                            // end-of-check action, so later resumes and back presses see the file
                            // as sent.
                            sendCheckEndUpdate();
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键
            if (PrefsStore.getBoolean(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
                finish();
            } else {
                if (state == 0) {
                    Intent stateIntent = new Intent(this, UpdateService.class);
                    stopService(stateIntent);
                }
                finish();
            }
        }
        // Returning false reports every key as unhandled, including back after finish.
        return false;
    }

    private void showProgressDialog() {
        // The dialog is created on first use and shared with updateProgress, so both paths show
        // the same dialog.
        if (progressDialog == null) {
            progressDialog = new FirmwareUpdateDialog(this, R.style.Dialog);
        }
        progressDialog.show();
    }

    private void showLatestVersionDialog() {
        if (latestVersionDialog == null) {
            latestVersionDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMinor, getResources().getString(R.string.firm_lastedVersion))
                    .setLayoutVisible(R.id.rlay_cancel, false)
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            latestVersionDialog.dismiss();
                            // Confirming "already latest" resets both the local and the
                            // application state, hides the loading animation and stops the
                            // service, since there is nothing to install.
                            HitFitApplication.getInstance().updateState = 0;
                            state = 0;
                            gvLoading.setVisibility(View.GONE);
                            Intent stateIntent = new Intent(CheckFirmwareActivity.this, UpdateService.class);
                            stopService(stateIntent);
                        }
                    })
                    .create();
        }
        latestVersionDialog.show();
    }

    private void showBluetoothOffDialog() {
        if (bluetoothOffDialog == null) {
            bluetoothOffDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.deviceList_noBt))
                    .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bluetoothOffDialog.dismiss();
                        }
                    })
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asks the system to turn Bluetooth on. This dialog stays open until
                            // it is cancelled.
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivity(intent);
                        }
                    }).create();
        }
        bluetoothOffDialog.show();
    }

    private void showUpdateTipDialog() {
        if (updateTipDialog == null) {
            updateTipDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.firm_firmwareUpdateTip))
                    .setLayoutVisible(R.id.rlay_cancel, false)
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a non-blank version is saved, so an empty newVersion leaves the
                            // stored firmware version unchanged.
                            if (!CommonUtils.isBlank(newVersion)) {
                                PrefsStore.saveString(hostContext, PrefKeys.FIRMWARE_VERSION, newVersion);
                            }
                            updateTipDialog.dismiss();
                        }
                    }).create();
        }
        updateTipDialog.show();
    }

    private void onCheckResult(Object obj) {
        // hasNewVersion was set by the receiver before the message was posted, so it matches the
        // broadcast that produced this result.
        if (hasNewVersion) {
            gvLoading.setVisibility(View.GONE);
            newVersion = (String) obj;
            showFirmwareDialog(newVersion);
            // State 2 stops further taps from restarting the flow while the firmware dialog
            // decides.
            state = 2;
            Log.e(TAG, obj + "");
        } else {
            gvLoading.setVisibility(View.GONE);
            showLatestVersionDialog();
            HitFitApplication.getInstance().updateState = 0;
            state = 0;
        }
    }

    private void sendCheckEndUpdate() {
        // The flag is written before the broadcast, so anything that reads the preference
        // afterwards already sees the file as sent.
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), "isSendUpdateFile", true);
        FotaHelper.sendBroadcast(this, "com.dorlebex.checkEndUpdate");
    }

    private void updateProgress(int progress) {
        if (progressDialog == null) {
            progressDialog = new FirmwareUpdateDialog(this, R.style.Dialog);
        }
        // Progress is shown only while updateState is 0. For example, progress 60 updates the bar,
        // and progress 100 dismisses the dialog, resets both states and stops UpdateService.
        if (HitFitApplication.getInstance().updateState == 0) {
            progressDialog.show();
            progressDialog.setProgress(progress);
            if (progress == 100) {
                progressDialog.dismiss();
                gvLoading.setVisibility(View.GONE);
                HitFitApplication.getInstance().updateState = 0;
                state = 0;
                stopService(new Intent(this, UpdateService.class));
            }
        }
    }

    private void handleUpdateEnd() {
        // A true updateFailed leads to the success path with its tip dialog, and false leads to
        // the failure toast.
        if (updateFailed) {
            onUpdateSuccess();
        } else {
            showUpdateFailed();
        }
    }

    private void showUpdateFailed() {
        state = 0;
        Toast.makeText(activityContext, R.string.firm_updateFail, Toast.LENGTH_SHORT).show();
    }

    private void onUpdateSuccess() {
        state = 0;
        showUpdateTipDialog();
    }

    /**
     * The end, error and parameter-error handlers only reset state to 0, so the next tap can start
     * again.
     */
    private void onUpdateEnded() {
        state = 0;
    }

    private void onUpdateError() {
        state = 0;
    }

    private void onParameterError() {
        state = 0;
    }

    private boolean isBluetoothReady() {
        // Reads Bluetooth status from the application object and offers the enable dialog when it
        // is off.
        if (!HitFitApplication.getInstance().isBluetoothEnable()) {
            showBluetoothOffDialog();
            return false;
        }
        return true;
    }

    //注销广播接收器
    @Override
    protected void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the failure is caught and only logged.
            unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showReadyToCheckDialog() {
        if (readyDialog == null) {
            readyDialog = new CustomDialog.Builder(this).setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width)
                    .setContentView2(R.layout.commondialog)
                    .setTheme(R.style.Dialog)
                    .setText2(R.id.tv_title, getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMinor, "It's ready to check.")
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The check starts only when Bluetooth is on, but the dialog is
                            // dismissed either way.
                            if (isBluetoothReady()) {
                                tryStartCheck();
                            }
                            readyDialog.dismiss();
                        }
                    })
                    .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gvLoading.setVisibility(View.GONE);
                            state = 0;
                            Intent mIntent = new Intent(hostContext, UpdateService.class);
                            stopService(mIntent);
                            readyDialog.dismiss();
                        }
                    }).create();
        }
        readyDialog.show();
    }


    //刷新UI的广播接收器
    public class UpdateStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread. Most actions are forwarded to stateHandler, while
            // checkInfoOk is handled here directly by clearing waitingForInfo and showing the
            // ready dialog.
            if (intent.getAction().equals("com.dorlebex.connectSuccess")) {
                Message message = Message.obtain();
                message.what = 105;
                stateHandler.sendMessage(message);
            } else if (intent.getAction().equals("com.dorlebex.checkInfoOk")) {
                waitingForInfo = false;
                showReadyToCheckDialog();
            } else if (intent.getAction().equals("com.dorlebex.checkInfoError")) {
                Message message = Message.obtain();
                message.what = 106;
                stateHandler.sendMessage(message);
            } else if (intent.getAction().equals("com.dorlebex.checkOK")) {//检测到新的版本
                Message message = Message.obtain();
                String newVersionText = intent.getStringExtra("newVersionName");
                message.what = 102;
                message.obj = newVersionText;
                // hasNewVersion is set before sendMessage, so the handler reads the value that
                // belongs to this broadcast.
                hasNewVersion = true;
                stateHandler.sendMessage(message);
            } else if (intent.getAction().equals("com.dorlebex.checkFail")) {// 检测到当前已经是最新的版本了
                Message message = Message.obtain();
                message.what = 102;
                hasNewVersion = false;
                stateHandler.sendMessage(message);
            } else if (intent.getAction().equals("com.dorlebex.downloadService")) {
                // Download progress only reaches the handler's log branch (1002). It does not move
                // the progress dialog.
                int progress= intent.getIntExtra("downloadProgress", 0);
                Message message = Message.obtain();
                message.what = 1002;
                message.obj = progress;
                stateHandler.sendMessage(message);
            } else if (intent.getAction().equals("com.dorlebex.updateService")) {//开始升级
                int progress = intent.getIntExtra("updateProgress", 0);
                Message message = Message.obtain();
                message.what = 1001;
                message.obj = progress;
                stateHandler.sendMessage(message);
                // Every update progress broadcast sets state to 3, so a tap on tv_click then
                // reopens the progress dialog.
                state = 3;
            } else if (intent.getAction().equals("com.dorlebex.updateEndService")) {//升级结束
                Message message = Message.obtain();
                message.what = 104;
                stateHandler.sendMessage(message);
            } else if (intent.getAction().equals("com.dorlebex.updateError")) {
                Message message = Message.obtain();
                message.what = 107;
                stateHandler.sendMessage(message);
            } else if (intent.getAction().equals("com.dorlebex.parameterError")) {
                Message message = Message.obtain();
                message.what = 108;
                stateHandler.sendMessage(message);
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. Any BoolHolder event hides the loading animation,
     * whatever its value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessage(BoolHolder info) {
        gvLoading.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks that the update, if still running, now continues in the background. beginUpdate
        // clears this again.
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), "isBackgroundUpdate", true);
    }

    private void showExitConfirmDialog() {
        // The progress dialog is dismissed before checking progress. The confirm dialog is rebuilt
        // each time, and its only button just dismisses it, so the user stays on the screen.
        progressDialog.dismiss();
        if (progress < 100 && progress != 0) {
            exitDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setContentView2(R.layout.commondialog)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setLayoutVisible(R.id.rlay_cancel, false)
                    .setTextColor2(R.id.tv_confirm, getResources().getColor(R.color.mainRed))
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
    }
}
