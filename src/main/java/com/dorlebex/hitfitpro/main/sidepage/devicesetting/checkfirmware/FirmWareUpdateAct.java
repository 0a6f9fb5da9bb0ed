/*
 * Drives a firmware update screen through a small state machine kept in state. State 0 is the
 * start panel, state 1 means the update service was started and the next tap asks for a version
 * check, and state 2 means a new version is shown or a file transfer is under way. Taps on the
 * main panel go to handleMainAction, which advances the step. Results from the service come back
 * as broadcasts to UpdateStateReceiver, which turns each action into a numbered message for
 * messageHandler. That handler switches between the static panel and the wave progress view. The
 * shared preference isSendUpdateFile marks a transfer in progress and outlives the screen, so
 * resume, back and the service start all check it first.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.SystemUtils;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.fota.FotaHelper;
import com.dorlebex.hitfitpro.fota.manager.FotaManager;
import com.dorlebex.hitfitpro.fota.service.UpdateService;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog2;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class FirmWareUpdateAct extends Activity implements View.OnClickListener {

    private static final String TAG = "FirmWareUpdateAct";
    private String deviceName;  //要更新的目标设备的名称

    @BindView(R.id.iv_back)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.state_text_1)
    TextView stateText1;
    @BindView(R.id.progressImageView)
    ImageView progressImageView;
    @BindView(R.id.state_text_1_layout)
    RelativeLayout stateText1Layout;

    @BindView(R.id.state_text_2)
    TextView stateText2;
    @BindView(R.id.is_success_img)
    ImageView isSuccessImg;
    @BindView(R.id.state_text_2_layout)
    RelativeLayout stateText2Layout;

    @BindView(R.id.state_text_3_layout)
    RelativeLayout stateText3Layout;
    @BindView(R.id.state_text_3)
    TextView stateText3;
    @BindView(R.id.new_version)
    TextView newVersion;
    @BindView(R.id.progressLayout)
    RelativeLayout progressLayout;
    @BindView(R.id.waveview_layout)
    RelativeLayout waveviewLayout;

    @BindView(R.id.waveview)
    WaveLoadingView waveview;

    private Animation rotateAnimation;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Created on first use by checkBluetoothEnabled and then reused, with its text and button
     * listener set again on each use.
     */
    private TipDialog2 tipDialog;
    private CustomDialog exitDialog;

    // 程序正在升级状态
    int state = 0;
    /**
     * Percent shown by the timer-driven progressHandler; resetUi sets it back to zero on every
     * resume.
     */
    int progress = 0;
    // 是否可以升级
    boolean newVersionFound = false;
    // 升级成功
    boolean updateSucceeded = false;
    // 获取升级的信息没完成
    boolean infoPending = true;

    /**
     * A new receiver is created and registered on each resume by initBluetooth and unregistered in
     * onPause, so broadcasts reach this screen only while it is in the foreground.
     */
    private UpdateStateReceiver stateReceiver = null;

    /**
     * Created during field initialisation on the activity's thread, so it is bound to the main
     * looper; initBluetooth hands it to FotaManager.
     */
    public Handler m_handler = new Handler();

    /**
     * The same object as this; the toasts use it.
     */
    private Context context = FirmWareUpdateAct.this;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_update);

        // The title is enlarged only when the default locale's display country name equals this
        // string. The size is six times the display density in sp, so a density of 3.0 gives 18.
        // findViewById is used because the ButterKnife fields are not bound yet.
        if (Locale.getDefault().getDisplayCountry().equals("Ελλάδα")) {
            final float scale = HitFitApplication.getInstance().getResources().getDisplayMetrics().density;
            TextView textView = findViewById(R.id.tv_title);
            textView.setTextSize(scale * 6);
        }

        // Binding after setContentView makes the @BindView fields available; they are first used
        // in onResume.
        ButterKnife.bind(this);
    }

    /**
     * When a transfer is already flagged, the service is not started again: state is set to 2, the
     * wave view is shown and both panels are locked. Otherwise the service starts, as a foreground
     * service from Android O on, where background service starts are restricted. In both cases
     * isBackgroundUpdate is cleared, and onDestroy sets it again.
     */
    private void startUpdateService() {

        if (PrefsStore.getBoolean(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
            state = 2;
            progressLayout.setVisibility(View.GONE);
            waveviewLayout.setVisibility(View.VISIBLE);
            progressLayout.setClickable(false);
            waveviewLayout.setClickable(false);
        } else {
            Intent intent = new Intent(this, UpdateService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), "isBackgroundUpdate", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws when the receiver is not currently registered; the catch keeps
        // onPause from crashing in that case.
        try {
            unregisterReceiver(stateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the update as running in the background once this screen is gone;
        // startUpdateService clears the flag.
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), "isBackgroundUpdate", true);
    }

    private void initBluetooth() {

        deviceName = HitFitApplication.getInstance().getSession().getBluetoothDeviceName();
        stateReceiver = new UpdateStateReceiver();
        // The filter lists the same ten actions that UpdateStateReceiver.onReceive tells apart. An
        // action handled there but left out here would never arrive.
        IntentFilter intentFilter = new IntentFilter();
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
        registerReceiver(stateReceiver, intentFilter);

        FotaManager.getInstance().setHandler(m_handler);

        //判断是否支持BLE
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.firm_bleNotSupported, Toast.LENGTH_SHORT).show();
            // finish only schedules closing, so the method carries on to the adapter lookup below.
            finish();
        }

        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, R.string.firm_errorBluetoothNotSupported, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
    }

    /**
     * Returns the screen to its first step on every resume. The wave view is hidden and blank, the
     * main panel is visible and clickable, only the first status line shows, and state and
     * progress are zero. onResume overrides this when a transfer is flagged.
     */
    private void resetUi() {
        waveview.setCenterTitle("");
        waveview.setWaveColor(Color.RED);
        waveview.setBorderWidth(0);
        waveview.setAmplitudeRatio(30);
        waveview.setShapeType(WaveLoadingView.ShapeType.CIRCLE);

        waveviewLayout.setVisibility(View.GONE);
        // onClick switches only on the back arrow and progressLayout ids, so a tap on the wave
        // view falls to its default branch and does nothing.
        waveviewLayout.setOnClickListener(this);
        progressLayout.setOnClickListener(this);

        waveviewLayout.setClickable(true);
        progressLayout.setClickable(true);

        progressLayout.setVisibility(View.VISIBLE);
        stateText1Layout.setVisibility(View.VISIBLE);
        stateText2Layout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.GONE);
        stateText3.setVisibility(View.GONE);

        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setOnClickListener(this);
        stateText1.setText(getString(R.string.firm_enterUpgradeMode));
        tvTitle.setText(getString(R.string.firm_upgradeFirmwareVersion));

        state = 0;
        progress = 0;
    }

    /**
     * 显示下载/安装新升级包的进度动画
     *
     * @param percent      动画进度[0-100]
     * @param isDownload   true-显示 下载 状态；false-显示 安装 状态
     */
    public void startUpdateProgress(int percent, boolean isDownload){

        progressLayout.setVisibility(View.GONE);
        waveviewLayout.setVisibility(View.VISIBLE);

        progressLayout.setClickable(false);
        // Only the top title depends on isDownload. For example, percent 37 with isDownload true
        // shows the download title, fills the wave to 37 and centres "37%". The value is passed on
        // without clamping.
        if(isDownload){
            waveview.setTopTitle(getString(R.string.firm_downloadingFirm)+"...");
            waveview.setProgressValue(percent);
            waveview.setCenterTitle(percent+"%");

        }else {
            waveview.setTopTitle(getString(R.string.firm_updating)+"...");
            waveview.setProgressValue(percent);
            waveview.setCenterTitle(percent+"%");
        }
    }

    /**
     * The rotation is reloaded on every call, and the image is shown only while it spins.
     */
    private void startLoadingAnimation() {

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate2);
        if (rotateAnimation != null) {
            progressImageView.setVisibility(View.VISIBLE);
            progressImageView.startAnimation(rotateAnimation);
        }
    }

    /**
     * Does nothing until startLoadingAnimation has run once, because rotateAnimation is still null
     * before then.
     */
    private void stopLoadingAnimation() {
        if (rotateAnimation != null) {
            progressImageView.setVisibility(View.GONE);
            progressImageView.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // During a flagged transfer the screen asks before leaving; otherwise
                // UpdateService is stopped and the screen closes. onKeyDown repeats this for the
                // back key.
                if (PrefsStore.getBoolean(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
                    showExitDialog();
                } else {
                    Intent intent = new Intent(this, UpdateService.class);
                    stopService(intent);
                    finish();
                }
                break;
            case R.id.progressLayout:
                handleMainAction();
                break;
            default:
                break;
        }
    }

    /**
     * Each tap on the main panel runs the step for the current state. With Bluetooth on, a first
     * tap in state 0 starts the service and moves to state 1. The next tap checks network and info
     * and then starts the version check. A tap in state 2 confirms the file transfer.
     */
    private void handleMainAction() {
        switch (state) {
            case 0:
                // Returns without changing state when Bluetooth is off, so the same step runs
                // again on the next tap.
                if (!checkBluetoothEnabled()) {
                    return;
                }
                //开启升级服务
                startUpdateService();
                //开始检测是否有新版本
                stateText1.setText(getString(R.string.firm_firmwareVersion));
                state = 1;
                break;
            case 1:
                if (!checkBluetoothEnabled()) {
                    return;
                }

                // 判断网络
                checkNetworkAndUpdate();

                break;
            case 2:
                //点击了提示发送升级文件的对话框的确定按钮, 发送升级文件
                confirmSendUpdateFile();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order: no network shows one toast, device info still pending shows
     * another, and only when both pass does the version check start. infoPending turns false when
     * the receiver gets checkInfoOk.
     */
    private void checkNetworkAndUpdate() {
        // 判断网络
        if (!SystemUtils.isNetworkConnected(this)) {
            showNetTip();
        } else if (infoPending) {
            showGetInfoTip();
        } else {
            startCheckVersion();
        }

    }

    /**
     * Locks both panels, then stores isSendUpdateFile before broadcasting. From here on, a resume
     * or back press treats the transfer as running. state stays at 2.
     */
    private void confirmSendUpdateFile() {
        waveviewLayout.setClickable(false);
        progressLayout.setClickable(false);
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), "isSendUpdateFile", true);
        FotaHelper.sendBroadcast(this, "com.dorlebex.checkEndUpdate");
    }

    /**
     * showUpdateFailed and showLatestVersion both return to state 0 with the main panel tappable.
     * They differ only in icon and text; showUpdateResult chooses between them using
     * updateSucceeded.
     */
    private void showUpdateFailed() {
        state = 0;
        progressLayout.setClickable(true);
        progressLayout.setVisibility(View.VISIBLE);
        waveviewLayout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.VISIBLE);
        stateText3.setVisibility(View.VISIBLE);
        isSuccessImg.setBackgroundResource(R.drawable.img_fork);
        stateText3.setText(R.string.firm_updateFail);
    }

    private void showLatestVersion() {
        state = 0;
        progressLayout.setClickable(true);
        progressLayout.setVisibility(View.VISIBLE);
        waveviewLayout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.VISIBLE);
        stateText3.setVisibility(View.VISIBLE);
        isSuccessImg.setBackgroundResource(R.drawable.img_tick);
        stateText3.setText(getString(R.string.firm_lastedFirmwareVersion));
    }

    /**
     * Locks both panels so that taps cannot start another step while download progress is shown.
     */
    private void showDownloadProgress(int progress) {
        progressLayout.setVisibility(View.GONE);
        waveviewLayout.setVisibility(View.VISIBLE);
        progressLayout.setClickable(false);
        waveviewLayout.setClickable(false);
        startUpdateProgress(progress,true);
    }

    /**
     * Same locking as the download case, but the wave shows the install title.
     */
    private void showUpdateProgress(int progress) {
        progressLayout.setVisibility(View.GONE);
        waveviewLayout.setVisibility(View.VISIBLE);

        progressLayout.setClickable(false);
        waveviewLayout.setClickable(false);

        startUpdateProgress(progress, false);
    }

    private void showUpdateResult() {
        if (updateSucceeded) {
            showLatestVersion();
        } else {
            showUpdateFailed();
        }
    }

    /**
     * Created on the activity's thread, so the receiver's messages update views on the UI thread.
     * Codes 105 and 106 unlock or lock the panels, 102 shows the check result, and 1002 and 1001
     * show download and install progress. Code 103 shows the stored result, 104 the end screen,
     * and 107 and 108 the failure screens.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 105) { //   连接成功

                //if联系上了设备再使按钮可以点击
                waveviewLayout.setClickable(true);
                progressLayout.setClickable(true);
            } else if (msg.what == 106) { //连接不能成功

                waveviewLayout.setClickable(false);
                progressLayout.setClickable(false);
            } else if (msg.what == 102) { //检查版本时接收到的消息
                // A checkFail message carries no object, so it becomes an empty string before
                // handleCheckResult; the already-latest branch ignores it anyway.
                if (msg.obj == null) {
                    msg.obj = "";
                }
                handleCheckResult(msg.obj);
            } else if (msg.what == 1002) { //下载进度

                // Progress arrives in obj as a boxed Integer and the cast unboxes it, so an extra
                // of 55 becomes showDownloadProgress(55).
                int momentProgress = (int) msg.obj;
                showDownloadProgress(momentProgress);

            } else if (msg.what == 1001) { //升级进度

                int momentProgress = (int) msg.obj;
                showUpdateProgress(momentProgress);

            } else if (msg.what == 103) { //升级完成

                showUpdateResult();

            }else if (msg.what == 104) { //升级完成

                onUpdateEnd();

            }else if (msg.what == 107) { // 升级失败
                showUpgradeFailed();

            }else if (msg.what == 108) { //参数错误
                showParameterWrong();
            }
        }
    };

    private void onUpdateEnd() {

        showUpgradeEnd();
    }

    /**
     * Unlike the failure screens, this leaves both panels unclickable while returning state to 0.
     * They become tappable again only when resetUi runs on the next resume.
     */
    private void showUpgradeEnd() {
        progressLayout.setClickable(false);
        waveviewLayout.setClickable(false);
        progressLayout.setVisibility(View.VISIBLE);
        waveviewLayout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.VISIBLE);
        stateText3.setVisibility(View.VISIBLE);
        stateText2Layout.setVisibility(View.GONE);
        stateText1Layout.setVisibility(View.GONE);
        isSuccessImg.setBackgroundResource(R.drawable.img_tick);
        stateText3.setText(getString(R.string.firm_upgradeEnd));
        state = 0;
    }

    /**
     * Reopens both panels and hides the first two status lines, so another attempt can start from
     * state 0.
     */
    private void showUpgradeFailed() {
        state = 0;
        progressLayout.setClickable(true);
        waveviewLayout.setClickable(true);
        progressLayout.setVisibility(View.VISIBLE);
        waveviewLayout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.VISIBLE);
        stateText3.setVisibility(View.VISIBLE);
        stateText2Layout.setVisibility(View.GONE);
        stateText1Layout.setVisibility(View.GONE);
        isSuccessImg.setBackgroundResource(R.drawable.img_fork);
        stateText3.setText(getString(R.string.firm_upgradeFailed));
    }

    /**
     * Same layout as showUpgradeFailed, with the parameter error text.
     */
    private void showParameterWrong() {
        state = 0;
        progressLayout.setClickable(true);
        waveviewLayout.setClickable(true);
        progressLayout.setVisibility(View.VISIBLE);
        waveviewLayout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.VISIBLE);
        stateText3.setVisibility(View.VISIBLE);
        stateText2Layout.setVisibility(View.GONE);
        stateText1Layout.setVisibility(View.GONE);
        isSuccessImg.setBackgroundResource(R.drawable.img_fork);
        stateText3.setText(getString(R.string.firm_parameterWrong));
    }

    /**
     * Returns true and unlocks both panels when Bluetooth is on. When it is off, the panels are
     * locked and the tip dialog is shown, and its button opens the system request to enable
     * Bluetooth. Leaving for that request pauses this screen, and returning resumes it, so resetUi
     * unlocks the panels again.
     */
    private boolean checkBluetoothEnabled() {
        if (!HitFitApplication.getInstance().isBluetoothEnable()) {
            progressLayout.setClickable(false);
            waveviewLayout.setClickable(false);
            // 提示用户打开蓝牙
            if (tipDialog == null) {
                tipDialog = new TipDialog2(this);
            }
            tipDialog.setTipText(getString(R.string.firm_turnOnBT));
            tipDialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(enableBtIntent);
                }
            });
            tipDialog.show();
            return false;
        }
        progressLayout.setClickable(true);
        waveviewLayout.setClickable(true);
        return true;
    }

    /**
     * The version must be a String; a missing name arrives as an empty string through
     * messageHandler. Setting state 2 makes the next panel tap confirm the transfer.
     */
    private void showNewVersion(Object version) {
        String versionName = (String) version;
        stateText2Layout.setVisibility(View.VISIBLE);
        stateText1Layout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        stateText3Layout.setVisibility(View.GONE);
        stateText3.setVisibility(View.GONE);
        waveviewLayout.setVisibility(View.GONE);
        newVersion.setText(getString(R.string.firm_newVersion, versionName));
        stateText2.setText(getString(R.string.firm_clickUpgrade));
        state = 2;
    }

    private void showAlreadyLatest() {
        stateText2Layout.setVisibility(View.GONE);
        stateText1Layout.setVisibility(View.GONE);
        stateText3Layout.setVisibility(View.VISIBLE);
        stateText3.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        waveviewLayout.setVisibility(View.GONE);
        isSuccessImg.setBackgroundResource(R.drawable.img_tick);
        stateText3.setText(getString(R.string.firm_alreadyLastVersion));
        state = 0;
    }

    /**
     * The receiver sets newVersionFound just before it posts message 102, so the flag read here
     * matches that message. Both paths stop the spinner first.
     */
    private void handleCheckResult(Object version) {

        if (newVersionFound) { //true-发现了新版本 false-当前已是最新版本
            stopLoadingAnimation();
            showNewVersion(version);
        } else {
            stopLoadingAnimation();
            showAlreadyLatest();
        }
    }

    private void showGetInfoTip() {
        if (infoPending) {
            Toast.makeText(context, getString(R.string.firm_getInfoTip), Toast.LENGTH_SHORT).show();
        }
    }

    // 显示没有网络的提示
    private void showNetTip() {
        Toast.makeText(context, getString(R.string.firm_checkNetTip), Toast.LENGTH_SHORT).show();
    }

    /**
     * The request is sent from a new thread and only broadcasts; the answer comes back to the
     * receiver as checkOK or checkFail. The spinner keeps turning until handleCheckResult stops
     * it.
     */
    private void startCheckVersion() {
        startLoadingAnimation();
        stateText1.setText(getString(R.string.firm_testing) + "...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                click_check_version();
            }
        }).start();
    }

    /**
     * The back key gets the same handling as the back arrow. The method returns false for every
     * key and does not call the parent method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.KEYCODE_BACK == keyCode) {
            if (PrefsStore.getBoolean(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
                showExitDialog();
            } else {
                Intent intent = new Intent(this, UpdateService.class);
                stopService(intent);
                finish();
            }
        }
        return false;
    }

    /**
     * A new dialog is built on every call, and both of its buttons only dismiss it, so the screen
     * stays open.
     */
    private void showExitDialog() {
        exitDialog = new CustomDialog.Builder(this)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setContentView2(R.layout.commondialog)
                .setTheme(R.style.Dialog)
                .setText2(R.id.tv_tipMessageMain, getString(R.string.firm_dismissTip))
                .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitDialog.dismiss();
                    }
                })
                .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitDialog.dismiss();
                    }
                })
                .create();
        exitDialog.show();
    }

    // 点击检测版本更新
    public void click_check_version() {
        // The version answer arrives through UpdateStateReceiver rather than as a return value.
        FotaHelper.sendBroadcast(this, "com.dorlebex.check");
    }

    /**
     * The order matters. resetUi first sets state 0, then initBluetooth registers the receiver,
     * and finally a flagged transfer overrides the screen to state 2 with the wave view. Returning
     * mid-transfer therefore shows progress instead of the start panel.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resetUi();
        initBluetooth();
        if (PrefsStore.getBoolean(HitFitApplication.getInstance(), "isSendUpdateFile", false)) {
            progressLayout.setVisibility(View.GONE);
            waveviewLayout.setVisibility(View.VISIBLE);
            progressLayout.setClickable(false);
            waveviewLayout.setClickable(false);
            state = 2;
        }

    }

    public void queryDevice() {
        DatabaseManager.getInstance().findDefaultDevice();

    }

    /**
     * Registered without a handler, so onReceive runs on the main thread. It maps each action to a
     * message code for messageHandler. The one exception is checkInfoOk, which only clears
     * infoPending.
     */
    public class UpdateStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorlebex.connectSuccess")) {

                Message msg = Message.obtain();
                msg.what = 105; //连接成功
                messageHandler.sendMessage(msg);

            }
            else if (intent.getAction().equals("com.dorlebex.checkInfoOk")) {

                infoPending = false;
            }
            else if (intent.getAction().equals("com.dorlebex.checkInfoError")) {

                Message msg = Message.obtain();
                msg.what = 106; //连接不成功
                messageHandler.sendMessage(msg);
            }
            else if (intent.getAction().equals("com.dorlebex.checkOK")) {  //检查完毕的消息

                Message msg = Message.obtain();
                // The name may be absent and give null; messageHandler then swaps in an empty
                // string.
                String versionName = intent.getStringExtra("newVersionName");
                msg.what = 102;
                msg.obj = versionName;

                // The flag is set before sendMessage so that handleCheckResult reads the value
                // that belongs to this result.
                newVersionFound = true;
                messageHandler.sendMessage(msg);
            } else if (intent.getAction().equals("com.dorlebex.checkFail")) {
                Message msg = Message.obtain();
                msg.what = 102;

                newVersionFound = false;
                messageHandler.sendMessage(msg);
            } else if (intent.getAction().equals("com.dorlebex.downloadService")) {

                // A missing extra reads as 0, which shows as 0%.
                int downloadProgress = intent.getIntExtra("downloadProgress", 0);

                Message msg = Message.obtain();
                msg.what = 1002;
                msg.obj = downloadProgress;

                messageHandler.sendMessage(msg);

            } else if (intent.getAction().equals("com.dorlebex.updateService")) {

                int updateProgres = intent.getIntExtra("updateProgress", 0);

                Message msg = Message.obtain();
                msg.what = 1001;
                msg.obj = updateProgres;

                messageHandler.sendMessage(msg);

            } else if (intent.getAction().equals("com.dorlebex.updateEndService")) {

                Message msg = Message.obtain();
                msg.what = 104;

                messageHandler.sendMessage(msg);

            } else if (intent.getAction().equals("com.dorlebex.updateError")) {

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

    /**
     * TimerTask runs on the timer's own thread, which must not touch views, so it posts code 1 to
     * progressHandler instead.
     */
    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = Message.obtain();
            message.what = 1;
            progressHandler.sendMessage(message);
        }
    };

    /**
     * Bound to the main looper explicitly. Each code 1 message adds one to progress and redraws
     * the wave, so 41 becomes 42 with "42%" centred.
     */
    Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                progress++;
                waveview.setProgressValue(progress);
                waveview.setTopTitle(getString(R.string.firm_updating) + "...");
                waveview.setCenterTitle(progress + "%");
            }
        }
    };
}
