/*
 * Lets the user check a connected wristband for newer firmware, download it and push it to the
 * device, with each stage shown in dialogs. A tap on tv_click_2 sends a firmware request and
 * passes the handler and MSG_WHAT_FIRMWARE to the dispatcher; that message is where the reply is
 * parsed. The server version is then compared with the one read through the wristband manager, and
 * a version dialog is offered. Confirming starts FirmwareUpdater, whose progress comes back
 * through the handler until the package is verified and startDfu hands the file to DialUpdater.
 * The transfer then reports through TransferStatus events on the EventBus.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.google.gson.Gson;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.TransferStatus;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.ConfirmDialog;
import com.dorlebex.hitfitpro.common.widget.LoadingDialog;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.fota.service.UpdateService;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.entity.FirmwareInfo;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.DialUpdater;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.FirmwareRequest;
import com.dorlebex.hitfitpro.net.response.FirmwareResponse;
import com.garmetor.wristband2.WristbandApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckFirmwareHTActivity extends BaseActivity implements FirmWareDownloadCallback {

    private static final String TAG = "CheckFirmwareHTActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;//标题
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;//右上部分
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;//设备图标
    @BindView(R.id.gv_loading)
    GifView gvLoading;
    @BindView(R.id.tv_click_2)
    NormalTextView tvClick;
    @BindView(R.id.tv_clickTip)
    NormalTextView tvClickTip;

    CustomDialog testNovDialog;//退出提示弹出框
    private CustomDialog lastVersionDialog;//最新版本弹出框
    private CustomDialog firmwareTipDialog;//固件更新提示弹出框
    private ConfirmDialog upgradeFailDialog;//固件升级失败提示弹出框
    /**
     * A nonzero value makes both the back icon and the back key go through showExitDialog instead
     * of finishing at once.
     */
    int pendingMode = 0;
    /**
     * Read from the "data" intent extra and defaults to 0 when the extra is missing.
     */
    int dataType = 0;

    /**
     * Set by message 18 and read later for the download URL and the MD5 check, so a download must
     * not start before that message has been handled.
     */
    FirmwareInfo firmwareInfo;
    ConfirmDialog commonDialog;
    LoadingDialog progressDialog;


    public static final int MSG_WHAT_FIRMWARE = 0x0b;

    /**
     * Set only after a download reaches 101; startDfu's delayed task sends nothing while it is
     * null.
     */
    String localFilePath;//本地存储固件文件的路径
    /**
     * Set to false in onDestroy. The handler, startDfu and onEventMessage return early when it is
     * false, so late messages and events never touch dialogs of a finished activity.
     */
    boolean alive = true;


    private String browserUrl = "";

    /**
     * Bound to the main looper, so messages posted from download callbacks or the network
     * dispatcher update the dialogs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!alive) {
                return;
            }
            switch (msg.what) {
                case MSG_WHAT_FIRMWARE://服务器返回的固版本信息
                    // The wait dialog closes before parsing, so it goes away whatever the reply
                    // holds.
                    dismissWaitDialog();
                    this.handleFirmwareResponse(msg);
                    break;
                case 18://处理与手机固件版本比对
                    // msg.obj must be a FirmwareInfo. It is stored before the check so that a
                    // later download uses this same info.
                    FirmwareInfo info = (FirmwareInfo) msg.obj;
                    firmwareInfo = info;
                    checkFirmwareVersion(info);
                    break;
                case 17://最新的版本弹出框
                    showLastVersionDialog();
                    break;
                case 19://手机固件下载提示
                    // msg.obj must be an Integer, as onDownloadCallBack sends it.
                    int progress = (Integer) msg.obj;
                    // The first progress message opens the dialog and makes it non-cancelable for
                    // the rest of the download.
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                    }
                    // Only 101 takes the install path. Any other value is shown as plain progress
                    // text; for example, 42 shows "42".
                    if (progress == 101) {
                        //下载完成  处理下载逻辑步骤，通知手机固件，推送文件给硬件进行OTA升级
                        localFilePath = FirmwareUpdater.getInstance().getFilePath();
                        // The downloaded file is checked against the MD5 from firmwareInfo before
                        // anything is sent to the device.
                        boolean verified = FirmwareUpdater.getInstance().verifyInstallPackage(FirmwareUpdater.getInstance().getFilePath(),
                            firmwareInfo.getFirm_md5());
                        Log.d("hinteenM1ota", "onEventMessage: "+verified);
                        // When the path is blank or the check fails, the dialog stays open with
                        // the error text and no transfer starts.
                        if(CommonUtils.isBlank(localFilePath)||!verified) {
                            progressDialog.setCancelText(getString(R.string.firm_downloadError));
                            return ;
                        }
                        // The transfer starts only while the progress dialog is still on screen.
                        if (progressDialog.isShowing()) {
                            //准备进行固件升级
                            startDfu();
                        }
                    } else {
                        progressDialog.setProgress(String.valueOf(progress));
                        progressDialog.setCancelText(getString(R.string.firm_downloadingFirm));
                    }
                    break;
                default:
                    break;
            }
        }
        private void handleFirmwareResponse(Message msg) {//更新处理数据请求数据
            // Replies of any other type are ignored; the wait dialog was already closed by the
            // caller.
            if (msg.obj instanceof FirmwareResponse) {
                FirmwareResponse r = (FirmwareResponse) msg.obj;
                FirmwareResponse.logException(r, context);
                FirmwareResponse.showToast(r, context);
                // Only code 0 goes on. Other codes get just the logging and toast helpers above.
                if (r.getCode() == 0) {
                    try {
                        String result = r.getData();
                        // A successful reply with no data is treated as "already on the latest
                        // version".
                        if (result == null) {
                            showLastVersionDialog();
                            return;
                        }
                        FirmwareInfo info = new Gson().fromJson(result, FirmwareInfo.class);
                        if (info != null) {
                            // The version check is routed through message 18 rather than called
                            // directly, so it runs as a separate step on the same handler.
                            CheckFirmwareHTActivity.this.sendMessage(18, info, CheckFirmwareHTActivity.this.handler);
                        } else {
                            CheckFirmwareHTActivity.this.sendMessage(17, "", CheckFirmwareHTActivity.this.handler);
                        }
                    } catch (Exception exception) {
                        // A parse failure is only printed, and no dialog follows.
                        exception.printStackTrace();

                    }
                }
            }
        }
    };

    /**
     * firm_ver is split on "_". For example, "215_X" gives ver "215" and type "X". Without "_",
     * ver stays "0" and type "", and because currentDtype always begins with "U" an empty type
     * never matches, so the latest-version dialog shows. The version dialog appears only when the
     * types match and ver is numerically greater. parseInt throws on text that is not a number.
     */
    private void checkFirmwareVersion(FirmwareInfo info) {

        String version = info.getFirm_ver();
        String type = "";
        String ver = "0";
        if (version.contains("_")) {
            ver = version.split("_")[0];
            type = version.split("_")[1];
        }

        com.garmetor.wristband2.bean.f config = WristbandApplication.getWristbandManager().e();
        String currentVersion = config.a().a();
        // blockingGet waits on the calling thread, here the main thread, until the value arrives.
        com.garmetor.wristband2.bean.DialUiInfo dialUiInfo = WristbandApplication.getWristbandManager().i().blockingGet();
        // The type key is "U", two formatted parts and a dash between them; it must equal the part
        // of firm_ver after "_".
        String currentDtype = "U" + DateUtils.formatCode(dialUiInfo.a()) + "-"
            + DateUtils.formatCode(dialUiInfo.b());
        if (type.equals(currentDtype)) {
            // The comparison is numeric, so "0215" and "215" count as equal and no update is
            // offered.
            if (Integer.parseInt(ver) > Integer.parseInt(currentVersion)) {
                showVersionDialog(String.valueOf(Integer.parseInt(ver)), String.valueOf(Integer.parseInt(currentVersion)));
            } else {
                sendMessage(17, "", handler);
            }
        } else {
            sendMessage(17, "", handler);
        }

    }

    //下载固件
    private void startDownload(FirmwareInfo info) {
        // The file name comes from info, but the download URL comes from the firmwareInfo field.
        // The only shown caller passes that same field. Progress comes back through
        // onDownloadCallBack once the callback is registered.
        if (info != null) {
            FirmwareUpdater.getInstance().setName(getFileName(info.getFirmware()));
            FirmwareUpdater.getInstance().init(this, null);
            FirmwareUpdater.getInstance().download(firmwareInfo.getFirmware());
            FirmwareUpdater.getInstance().setCallBack(this);
        }
    }
    /**
     * 截取文件名
     *
     */
    private String getFileName(String url) {
        // The file name is the last "/" segment. "a/b/fw.bin" gives "fw.bin", and text with no
        // slash is returned whole. Because split drops trailing empty strings, "a/b/" gives "b".
        String[] arr = url.split("/");
        return arr[arr.length - 1];
    }

    public void onCallBack(FirmwareInfo info) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //只要手机还在连接设备状态就处于工作状态，不能进入休眠状态
        setContentView(R.layout.activity_check_fireware_ht);
        ButterKnife.bind(this);
        //此处禁止手机休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        dataType = intent.getIntExtra("data", 0);
        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // DialUpdater is prepared here, before any later startDfu can call startDialDfu.
        DialUpdater.getInstance().initDfu();
        // The context field is used later by the reply handler and by the firmware request.
        this.context = this;
        initViews();
        tvClick.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvClick.getPaint().setAntiAlias(true);
        tvSetup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//针对右上角
        tvSetup.getPaint().setAntiAlias(true);
        DeviceInfo deviceInfo = (DeviceInfo) PrefsStore.getObject(this, "DEVICE_INFO");
        if (deviceInfo != null) {
            // Names are matched exactly. Any name other than "M1", "M2" or "026" keeps the icon
            // from the layout.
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
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_click_2, R.id.tv_setup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (pendingMode != 0) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.tv_click_2://检测升级
                com.garmetor.wristband2.bean.f config = WristbandApplication.getWristbandManager().e();
                if (config != null) {
                    // When this flag on config is false, the latest-version dialog is shown
                    // without any network request.
                    if (!config.a().m()) {
                        sendMessage(17, "", handler);
                        return;
                    }
                    // Without a connected device the page shows a toast and sends no request.
                    if(!DeviceManager.getInstance().isConnected()) {
                        Toast.makeText(this,getString(R.string.commonUI_noConnectWatch), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    showWaitDialog();
                    requestFirmwareInfo();
                } else {
                    Toast.makeText(this, getString(R.string.commonUI_noConnectWatch), Toast.LENGTH_SHORT).show();
                }
            // The tv_click_2 case flows into this case, which only breaks. tv_setup itself is
            // hidden by initViews.
            case R.id.tv_setup:
                break;
            default:
                break;
        }
    }

    com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog waitDialog;

    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog(this);
        }
        // If no reply arrives within 8 seconds, the wait dialog closes anyway. The task is posted
        // again on each call, and onDestroy removes it.
        handler.postDelayed(timeoutTask, 8000);
        waitDialog.show();
    }
    private void requestFirmwareInfo() {
        FirmwareRequest request = new FirmwareRequest();
        // 获取手环的厂商
        DeviceInfo deviceInfo = (DeviceInfo) PrefsStore.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
        // With no stored device, "M1" is sent. The checks run in order, so a name that contains
        // both "M1" and "026" is sent as "M1", and every other name is sent as "M2".
        if (deviceInfo == null) {
            request.setBluName("M1");
        } else if (deviceInfo.getName().contains("M1")) {
            request.setBluName("M1");
        } else if(deviceInfo.getName().contains("026")){
            request.setBluName("026");
        } else {
            request.setBluName("M2");
        }
        // The reply comes back to the handler as MSG_WHAT_FIRMWARE.
        RequestDispatcher.getInstance().dispatchFirmware(request, context, handler, MSG_WHAT_FIRMWARE);
    }
    private void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
        }
    }
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            dismissWaitDialog();
        }
    };



    @Override
    public void onBackPressed() {
        if (pendingMode != 0) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        // alive is cleared before anything else, so a message or event still queued is ignored
        // from here on.
        alive = false;
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacks(timeoutTask);
        // initDialog creates the dialog if none exists yet, so this line builds one even when it
        // was never shown.
        if (initDialog().isShowing()) {
            initDialog().dismiss();
        }
        // Clears DIAL_UPDATE so that leaving in the middle of a transfer does not leave it set.
        clearDfuFlag();
    }

    /**
     * 升级电量提示
     */
    public ConfirmDialog initDialog() {

        // Created once. The message and the confirm listener are set again on every call, and
        // confirm only hides the dialog.
        if (commonDialog == null) {
            commonDialog = new ConfirmDialog(this);
        }
        commonDialog.setMessage(getString(R.string.OTAupgrade_batteryMessage));
        commonDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.hide();
            }
        });
        return commonDialog;
    }

    private void initViews() {
        //设置标题
        tvTitle.setText(getString(R.string.side_firmware));
        //设置帮助
        tvSetup.setText(getString(R.string.firm_help));
        tvSetup.setVisibility(View.GONE);
        // progressDialog is created only here. Message 19 and onEventMessage use it without a null
        // check, so initViews must run before they arrive.
        progressDialog = new LoadingDialog(this, R.style.Dialog);
    }

    private void startDfu() {
        if (!alive) {
            return;
        }
        Log.d("dorlebex_dfu", "sendDFU: *** ");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setHideVisible(false);
        // DIAL_UPDATE stays true until FINISH, FAIL or onDestroy clears it.
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", true);
        DeviceManager.getInstance().setMode(1);
        // The file is sent after a 3000 ms delay; until then the dialog shows "0" and the prepare
        // text. A null path sends nothing and leaves the dialog open.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (localFilePath != null) {
                    DialUpdater.getInstance().startDialDfu(localFilePath, true);
                }
                Log.d("dorlebex_dfu", "startDialDFU  ");
            }
        }, 3000);
        progressDialog.setProgress("0");
        progressDialog.setCancelText(getString(R.string.dial_progressPrepare));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TransferStatus status) {

        if (!alive) {
            return;
        }
        switch (status.getState()) {
            // FINISH forces the progress to "100", closes the dialog, shows the update tip and
            // clears DIAL_UPDATE.
            case FINISH:
                progressDialog.setProgress("100");
                progressDialog.setCancelText(getString(R.string.dial_progressComplete));
                progressDialog.setHideVisible(true);
                progressDialog.dismiss();
                showUpdateTipDialog();
                clearDfuFlag();
                break;
            case SENDING:
                // A SENDING event reopens the dialog if it was dismissed, so the progress stays
                // visible.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                progressDialog.setProgress("" + status.getProgress());
                progressDialog.setCancelText(getString(R.string.firm_updating));
                progressDialog.setHideVisible(false);
                break;
            // INITING and TIMEOUT only change the text and leave the dialog open.
            case INITING:
                progressDialog.setCancelText(getString(R.string.dial_progressWait));
                progressDialog.setHideVisible(true);
                break;
            case TIMEOUT:
                progressDialog.setCancelText(getString(R.string.dial_progressTimeout));
                progressDialog.setHideVisible(true);
                break;
            case FAIL:
                // A FAIL whose progress is 2 closes the progress dialog and shows the dialog from
                // initDialog. Any other FAIL keeps the progress dialog open with the sync-fail
                // text.
                if (status.getProgress() == 2) {
                    progressDialog.dismiss();
                    initDialog().show();
                } else {
                    progressDialog.setCancelText(getString(R.string.dial_syncFail));
                    progressDialog.setHideVisible(true);
                }
                clearDfuFlag();
                break;
            default:
                break;
        }
    }

    /**
     * Retry hides the dialog and calls startDfu again with the same localFilePath.
     */
    public ConfirmDialog initUpgradeFailDialog() {
        if (upgradeFailDialog == null) {
            upgradeFailDialog = new ConfirmDialog(this);
        }
        upgradeFailDialog.setMessage(getString(R.string.OTAUpgrade_upgradeError));
        upgradeFailDialog.setConfirmText(getString(R.string.OTAUpgrade_retry));
        upgradeFailDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upgradeFailDialog.hide();
                startDfu();
            }
        });
        return upgradeFailDialog;
    }

    private void clearDfuFlag() {
        PrefsStore.saveBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", false);
    }

    /**
     * desc:最新版本弹框
     */
    private void showLastVersionDialog() {

        // Built on the first call and reused after that. Confirm resets updateState to 0, hides
        // the loading gif and stops UpdateService.
        if (lastVersionDialog == null) {
            lastVersionDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMinor, getResources().getString(R.string.firm_lastedVersion))
                    .setLayoutVisible(R.id.rlay_cancel, false)
                    .setViewVisible(R.id.view_line, false)
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            lastVersionDialog.dismiss();
                            HitFitApplication.getInstance().updateState = 0;
                            gvLoading.setVisibility(View.GONE);
                            Intent intent = new Intent(CheckFirmwareHTActivity.this, UpdateService.class);
                            stopService(intent);
                        }
                    })
                    .create();
        }
        lastVersionDialog.show();
    }

    private void showUpdateTipDialog() {
        /* Called to setup the dialog */
        if (firmwareTipDialog == null) {
            firmwareTipDialog = new CustomDialog.Builder(this)
                .setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height_160)
                .setWidth(R.dimen.common_dialog_width)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.firm_firmwareUpdateTip))
                .setLayoutVisible(R.id.rlay_cancel, false)
                .setViewVisible(R.id.view_line, false)
                .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtils.isBlank(browserUrl);
                        firmwareTipDialog.dismiss();
                    }
                })
                .create();
        }
        firmwareTipDialog.show();
    }

    /**
     * The cancel button, labelled with the exit text, closes the dialog and finishes the activity;
     * confirm only closes the dialog and stays on the page.
     */
    private void showExitDialog() {
        if (testNovDialog == null) {
            testNovDialog = new CustomDialog.Builder(this)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setContentView2(R.layout.commondialog)
                .setTheme(R.style.Dialog)
                .setText2(R.id.tv_tipMessageMain, getString(R.string.firm_tipNoExit))
                .setText2(R.id.tv_cancel, getResources().getString(R.string.firm_exit))
                .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        testNovDialog.dismiss();
                        finish();
                    }
                })
                .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        testNovDialog.dismiss();
                    }
                }).create();
        }
        if (testNovDialog != null) {
            testNovDialog.show();
        }
    }

    private CustomDialog versionDialog;

    private void showVersionDialog(String code, String currentCode) {
        // 新版本号
        if (code.length() > 2) {
            code = "V" + code.substring(0, code.length() - 2) + "." + code.substring(code.length() - 2);
        } else {
            code = "V0." + code;
        }
        // 当前版本号
        if (currentCode.length() > 2) {
            currentCode = "V" + currentCode.substring(0, currentCode.length() - 2) + "." + currentCode.substring(currentCode.length() - 2);
        } else {
            currentCode = "V0." + currentCode;
        }
        // Built once, non-cancelable, and reused on later calls. Confirm starts the download of
        // firmwareInfo.
        if (versionDialog == null) {
            versionDialog = new CustomDialog.Builder(this)
                .setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height_160)
                .setWidth(R.dimen.common_dialog_width)
                .setCancelable(false)
                .setContentView2(R.layout.dialog_update_firmware_check)
                .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.firm_currentFirmwareVersion))
                .setText2(R.id.tv_currentVersion, currentCode)
                .setText2(R.id.tv_newVersion, code)
                .setText2(R.id.tv_tipMessageMinor, getResources().getString(R.string.firm_newFirmwareVersion))
                .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        versionDialog.dismiss();
                    }
                })
                .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 下载固件
                        startDownload(firmwareInfo);
                        versionDialog.dismiss();
                    }
                })
                .create();
            versionDialog.show();
        } else {
            versionDialog.show();
        }
    }

    public void openBrowser(Context context, String url) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // A chooser is offered only when some activity can open the URL; otherwise a toast is
        // shown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, getString(R.string.firm_chooseBrowser)));
        } else {
            Toast.makeText(this, getString(R.string.firm_noBrowser), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onDownloadCallBack(int progress) {
        // Posting this as message 19 moves the dialog updates onto the main looper.
        sendMessage(19, progress, handler);
    }
}
