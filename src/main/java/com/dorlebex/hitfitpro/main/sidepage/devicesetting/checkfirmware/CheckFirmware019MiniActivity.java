/*
 * Runs the firmware update screen for a bound watch. A tap asks the server for firmware info, and
 * the reported version is compared with the last three characters of the stored device code. A
 * newer package is downloaded, checked against its MD5 and flashed through OTASDKUtils. Download
 * and OTA callbacks are forwarded as messages to a main-looper handler, which moves the state
 * field from 0 (idle) to 1 (downloading) to 2 (upgrading) and back to 0 on completion. EventBus
 * events carry the battery level, which must be at least 30 to start a download, and report a
 * finished reconnect, which starts the download again. The preference flags UPDATE_019MINI and
 * UPDATE_019MINI_ING and the saved UPDATE_019MINI_ENTITY let a later launch either resume the
 * download or offer a reconnect to the OTA address.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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
import com.dorlebex.hitfitpro.bluetooth.WatchDataParser;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.bluetooth.command.Mini019Connector;
import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.TagHolder;
import com.dorlebex.hitfitpro.common.model.Activity2;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.widget.ConfirmDialog;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.fota.service.UpdateService;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.entity.DeviceBatteryInfo;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.entity.FirmwareInfo;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.FirmwareRequest;
import com.dorlebex.hitfitpro.net.response.FirmwareResponse;
import com.phy.ota.sdk.OTASDKUtils;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckFirmware019MiniActivity extends BaseActivity implements FirmWareDownloadCallback, UpdateFirewareCallBack {
  private static final String TAG = "CheckFirmware019MiniActivity";
  @BindView(R.id.tv_setup)
  NormalTextView tvSetup;
  @BindView(R.id.tv_click)
  NormalTextView tvClick;
  @BindView(R.id.tv_clickTip)
  NormalTextView tvClickTip;
  @BindView(R.id.tv_title)
  NormalTextView tvTitle;
  @BindView(R.id.iv_back)
  ImageView ivBack;
  /**
   * Set to this activity in onCreate and used as the Context for the firmware request and for
   * preference writes made from dialog listeners.
   */
  private Context context;
  @BindView(R.id.iv_deviceIcon)
  ImageView ivDeviceIcon;
  @BindView(R.id.gv_loading)
  GifView gvLoading;
  private CustomDialog checkDialog;
  ConfirmDialog batteryDialog;
  private CustomDialog lastVersionDialog;
  private CustomDialog updateTipDialog;

  /**
   * Latest firmware info, from the server reply or from the saved UPDATE_019MINI_ENTITY. The
   * battery check, the reconnect handler and startDownload need it to be non-null before they act.
   */
  FirmwareInfo firmwareInfo;

  private FirmwareProgressDialog progressDialog;
  private FirmwareInstallDialog connectingDialog;
  private FirmwareInstallDialog downloadingDialog;
  private ConfirmDialog upgradeFailDialog;
  /**
   * Message codes for the handler. MSG_DOWNLOAD_FIRMWARE + 1 (0x10) is also used, and only to show
   * the downloading dialog.
   */
  public static final int MSG_WHAT_FIRMWARE = 0x0B;
  public static final int MSG_ERROR = 0x0C;
  public static final int MSG_PROCESS = 0x0D;
  public static final int MSG_UPDATE_COMPLETE = 0x0E;// 升级完成
  public static final int MSG_DOWNLOAD_FIRMWARE = 0x0F;
  LoadingDialog loadingDialog;
  /**
   * 升级对象
   */
  FirmwareInfo selectedFirmware;
  /**
   * Built in onCreate with this activity as its callback, so onError, onProcess and
   * onUpdateComplete come from this SDK instance.
   */
  OTASDKUtils otaUtils;
  /**
   * 当前正在进行的操作 0-无操作; 1-下载升级包; 2-正在进行升级;
   */
  int state = 0;// 无操作/下载/升级
  /**
   * Read from the intent extra "data" before initViews runs. A value of 1 makes initViews start
   * downloading the saved firmware at once.
   */
  int dataType = 0;
  /**
   * Cleared first in onDestroy, so handler messages that arrive late skip the dialog work on a
   * finished activity.
   */
  boolean isAlive = true;
  /**
   * 升级是否完成
   */
  boolean upgradeFinished = false;
  /**
   * Written to preferences by the update-tip dialog only when not blank.
   */
  private String savedAddress = "";

  /**
   * Runs on the main thread when a battery reading arrives. A level of 30 or more starts the
   * download, and anything lower shows the battery warning instead. Readings that arrive after a
   * finished upgrade are ignored, so the device is not flashed a second time.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void batteryCheck(DeviceBatteryInfo info) {
    if (!upgradeFinished) {
      if (info.getBatteryLevel() >= 30) {
        if (firmwareInfo != null) {
          Log.d("watch_firm", "battery check start download");
          startDownload(firmwareInfo);
        }
      } else {
        initDialog().show();
      }
    }

  }

  /**
   * Fires when a TagHolder event reports the reconnect has returned. Passing true to
   * checkFirmwareVersion skips the version comparison and goes straight to downloading the known
   * firmware. The version argument is not read on that path.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void connectReturn(TagHolder holder) {
    dismissConnectingDialog();
    if (firmwareInfo != null) {
      checkFirmwareVersion(true, firmwareInfo.getFirm_ver());
    }
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_check_fireware);
    ButterKnife.bind(this);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // The OTA SDK is created before initViews, which can start a download whose completion later
    // uses otaUtils.
    otaUtils = new OTASDKUtils(this, this);
    // Must be read before initViews, which branches on dataType.
    dataType = getIntent().getIntExtra("data", 0);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    context = this;
    initViews();
    ivDeviceIcon.setImageResource(R.drawable.device_019mini);
    DeviceInfo deviceInfo = (DeviceInfo)
        PrefsStore.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
    if (deviceInfo != null) {
      // A stored device name containing "019Lite" replaces the default icon set on the line above.
      if (deviceInfo.getName().contains("019Lite")) {
        ivDeviceIcon.setImageDrawable(getDrawable(R.drawable.kidsactive));
      }
    }
    // 8 = 下划线
    tvClick.getPaint().setFlags(8);
    tvClick.getPaint().setAntiAlias(true);
    tvSetup.getPaint().setFlags(8);
    tvSetup.getPaint().setAntiAlias(true);
  }

  @OnClick({R.id.iv_back, R.id.tv_click, R.id.tv_setup})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        if (state != 0) {// 如果不处于无状态，则必须提示是否退出固件升级
          showExitDialog();
        } else {
          finish();
        }
        break;
      case R.id.tv_click:
        // Taps closer together than 1000 ms are dropped, so a double tap does not send two
        // firmware requests.
        if (DateUtils.isFastClick(1000L)) {
          return;
        }
        // The server query is only sent while the watch is connected. The reply comes back to the
        // handler as MSG_WHAT_FIRMWARE, and the loading dialog stays up until then.
        if (DeviceManager.getInstance().isConnected()) {
          showLoadingDialog();
          FirmwareRequest request = new FirmwareRequest();
          RequestDispatcher.getInstance().dispatchFirmware(request, context, handler, MSG_WHAT_FIRMWARE);
        } else {
          Toast.makeText(this, getString(R.string.commonUI_noConnectWatch), Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.tv_setup:
        openBrowser(this, "https://support.example/helplink/ota/android.html");
        break;
      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    if (state != 0) {
      showExitDialog();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Back closes the screen when idle. Other keys, and back during a download or upgrade, get the
   * default handling, so the state check in onBackPressed runs.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && state == 0) {
      CheckFirmware019MiniActivity.this.finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Starts the OTA transfer of the downloaded file to otaMac. It is posted 1500 ms after the
   * package passes its MD5 check, and onDestroy removes it if it is still pending.
   */
  Runnable downloadRunnable = new Runnable() {
    @Override
    public void run() {
      otaUtils.updateFirware(otaMac, FirmwareUpdater.getInstance().getFilePath());
    }
  };

  /**
   * Bound to the main looper, so every case below touches dialogs on the main thread whatever
   * thread sent the message.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_WHAT_FIRMWARE:
          if (isAlive) {
            if (msg.obj instanceof FirmwareResponse) {
              FirmwareResponse response = (FirmwareResponse) msg.obj;
              FirmwareResponse.logException(response, context);
              FirmwareResponse.showToast(response, context);
              int code = response.getCode();
              dismissLoadingDialog();
              // Only a zero code goes on. A null data field means the server has nothing newer, so
              // the latest-version dialog is shown.
              if (code == 0) {
                try {
                  String data = response.getData();
                  if (data == null) {
                    showLastVersionDialog();
                    return;
                  }
                  FirmwareInfo firmwareInfo = new Gson().fromJson(
                      data, FirmwareInfo.class
                  );
                  // Saved so a later launch can resume through initViews, using the dataType 1
                  // path or the reconnect path, without asking the server again.
                  PrefsStore.saveObject(
                      HitFitApplication.getInstance(), "UPDATE_019MINI_ENTITY", firmwareInfo
                  );
                  CheckFirmware019MiniActivity.this.firmwareInfo = firmwareInfo;
                  dismissLoadingDialog();
                  checkFirmwareVersion(false, firmwareInfo.getFirm_ver());
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
          break;
        case MSG_PROCESS: {
          // The payload is expected to be a boxed Float from onProcess. It is truncated to int for
          // the progress bar, so 99.7 shows as 99.
          float x = (float) msg.obj;
          updateProgress((int) x, true);
          // At 100 percent both update flags are cleared, so the next launch does not take the
          // reconnect path in initViews.
          if (x >= 100) {
            PrefsStore.saveBoolean(
                HitFitApplication.getInstance(), "UPDATE_019MINI", false
            );
            PrefsStore.saveBoolean(
                HitFitApplication.getInstance(), "UPDATE_019MINI_ING", false
            );
            if (isAlive) {
              if (progressDialog != null) {
                progressDialog.dismiss();
              }
            }
          }
          break;
        }
        case MSG_DOWNLOAD_FIRMWARE:
          if (isAlive) {
            if (downloadingDialog != null) {
              downloadingDialog.dismiss();
            }
            // The payload is the percent from onDownloadCallBack, where 101 marks a finished
            // download. Progress that arrives while state is not 1 is ignored.
            int obj = (int) msg.obj;
            if (state == 1) {// 升级包下载进度
              if (obj == 101) {// 下载完成
                // The package is only flashed if its file matches firmware_md5. On a mismatch
                // state stays 1 and only a toast is shown.
                if (FirmwareUpdater.getInstance().verifyInstallPackage(
                    FirmwareUpdater.getInstance().getFilePath(), firmwareInfo.getFirm_md5())) {
                  // The flags are set before flashing, so if the app stops midway initViews sees
                  // UPDATE_019MINI and offers the reconnect dialog.
                  state = 2;
                  PrefsStore.saveBoolean(
                      HitFitApplication.getInstance(), "UPDATE_019MINI", true
                  );
                  PrefsStore.saveBoolean(
                      HitFitApplication.getInstance(), "UPDATE_019MINI_ING", true
                  );
                  updateProgress(0, true);
                  handler.postDelayed(downloadRunnable, 1500);
                } else {
                  Toast.makeText(CheckFirmware019MiniActivity.this, getString(R.string.firm_downloadError), Toast.LENGTH_LONG).show();
                }
                Log.d("watch019", "run: " + otaMac);
              } else {
                updateProgress(obj, false);
              }
            }
          }
          break;
        case MSG_ERROR:
          if (isAlive) {
            // Reuses the same fail dialog, whose retry reconnects to the OTA address and so starts
            // the download again through connectReturn.
            upgradeFailDialog = initUpgradeFailDialog();
            upgradeFailDialog.show();
            if (downloadingDialog != null) {
              downloadingDialog.dismiss();
            }
            if (progressDialog != null) {
              progressDialog.dismiss();
            }

          }
          break;
        case MSG_UPDATE_COMPLETE:
          if (isAlive) {
            if (progressDialog != null) {
              progressDialog.dismiss();
            }
            upgradeFinished = true;
            showUpdateTipDialog();
          }
          // State returns to 0 even when the activity is no longer alive, so back navigation stops
          // asking for confirmation.
          state = 0;
          break;
        case MSG_DOWNLOAD_FIRMWARE + 1:
          showDownloadingDialog();
          break;
        default:
          break;
      }
    }
  };
  /**
   * Address given to the OTA SDK and the connector. It is either the bound address or, in the
   * reconnect paths, that address with its last byte raised by one by getOTAMac.
   */
  String otaMac;

  @Override
  public void onDownloadCallBack(int percent) {
    // The four callbacks below only post messages, so all UI work happens in the handler.
    sendMessage(MSG_DOWNLOAD_FIRMWARE, percent, handler);
  }

  @Override
  public void onError(int errorCode) {
    sendMessage(MSG_ERROR, errorCode, handler);
  }

  @Override
  public void onProcess(float percent) {
    sendMessage(MSG_PROCESS, percent, handler);
    Log.d(TAG, "onProcess: " + percent);
  }

  @Override
  public void onUpdateComplete() {
    Log.d(TAG, "onUpdateComplete: ");
    sendMessage(MSG_UPDATE_COMPLETE, "", handler);
  }

  @Override
  protected void onDestroy() {
    // Set before anything else, so messages handled during teardown see the activity as gone.
    isAlive = false;
    super.onDestroy();
    // Clears the in-progress flag. UPDATE_019MINI is left alone, so an unfinished upgrade can
    // still be resumed on the next launch.
    PrefsStore.saveBoolean(
        HitFitApplication.getInstance(), "UPDATE_019MINI_ING", false
    );
    // Stops a pending OTA start if the screen closes during the 1500 ms delay after verification.
    handler.removeCallbacks(downloadRunnable);
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * The dialog is built once and reused. The message and listener are set again on every call.
   * Confirming hides the dialog rather than dismissing it.
   */
  public ConfirmDialog initDialog() {
    if (batteryDialog == null) {
      batteryDialog = new ConfirmDialog(this);
    }
    batteryDialog.setMessage(getString(R.string.OTAupgrade_batteryMessage));
    batteryDialog.setOnConfirmListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        batteryDialog.hide();
      }
    });
    return batteryDialog;
  }

  /**
   * The retry button works out the OTA address from the bound address each time, not from otaMac,
   * so repeated retries do not keep adding one. It then shows the connecting dialog and connects,
   * and the rest continues in connectReturn.
   */
  public ConfirmDialog initUpgradeFailDialog() {
    if (upgradeFailDialog == null) {
      upgradeFailDialog = new ConfirmDialog(this);
    }
    upgradeFailDialog.setMessage(getString(R.string.OTAUpgrade_upgradeError));
    upgradeFailDialog.setConfirmText(getString(R.string.OTAUpgrade_retry));
    upgradeFailDialog.setOnConfirmListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        upgradeFailDialog.hide();
        otaMac = getOTAMac(BoundDeviceManager.getInstance().getDeviceAddress(), 0x01);
        showConnectingDialog();
        connectDevice();
      }
    });
    return upgradeFailDialog;
  }


  private void initViews() {
    tvTitle.setText(getString(R.string.side_firmware));
    tvSetup.setVisibility(View.VISIBLE);
    tvSetup.setText(getString(R.string.firm_help));
    // UPDATE_019MINI is dropped when the watch is already connected normally, since that
    // connection shows no interrupted upgrade is pending.
    state = 0;
    boolean UPDATE_019MINI = PrefsStore.getBoolean(
        HitFitApplication.getInstance(), "UPDATE_019MINI", false
    );
    if (DeviceManager.getInstance().isConnected() && UPDATE_019MINI) {
      PrefsStore.saveBoolean(
          HitFitApplication.getInstance(), "UPDATE_019MINI", false
      );
      UPDATE_019MINI = false;
    }
    if (!UPDATE_019MINI) {
      otaMac = BoundDeviceManager.getInstance().getDeviceAddress();
      // With dataType 1, a saved firmware entity is downloaded right away using the bound address
      // as the OTA target. If nothing is saved, nothing happens.
      if (dataType == 1) {
        firmwareInfo = (FirmwareInfo) PrefsStore.getObject(
            HitFitApplication.getInstance(), "UPDATE_019MINI_ENTITY");
        if (firmwareInfo != null) {
          Log.d("watch_firm", "init view start download");
          startDownload(firmwareInfo);
        }
      }
    } else {
      // With no bound address there is nothing to reconnect to, so the screen stays idle and no
      // dialog is shown.
      if (CommonUtils.isBlank(BoundDeviceManager.getInstance().getDeviceAddress())) {
        return;
      }
      FirmwareInfo info = (FirmwareInfo) PrefsStore.getObject(
          HitFitApplication.getInstance(), "UPDATE_019MINI_ENTITY");
      if (info != null) {
        firmwareInfo = info;
      }
      // A pending upgrade is resumed against the OTA address, the bound address with its last byte
      // plus one.
      otaMac = getOTAMac(BoundDeviceManager.getInstance().getDeviceAddress(), 0x01);
      showCheckDialog();
    }
  }

  private void connectDevice() {
    // The in-progress flag is set before connecting, so it is already on while the connection
    // attempt runs. Retry-on-fail is turned on for this connection.
    PrefsStore.saveBoolean(
        HitFitApplication.getInstance(), "UPDATE_019MINI_ING", true
    );
    BluetoothDevice device =
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(otaMac);
    Mini019Connector.getInstance().setRetryOnFail(true);
    Mini019Connector.getInstance().connect(device);
  }

  /**
   * Expects a colon-separated six-byte address: the first 15 characters are kept and the rest is
   * read as hex, then size is added. For example "...:1A" with size 1 gives "...:1B". "...:FF"
   * gives "...:00" because of the 0xff mask, with no carry into the byte before. A shorter or
   * non-hex address throws.
   */
  public String getOTAMac(String address, int size) {
    String prefix = address.substring(0, 15);
    String last = address.substring(15);
    int lastVal = Integer.valueOf(last, 16) + size;
    return prefix + String.format("%02X", lastVal & 0xff);
  }

  /**
   * Built once and not cancelable. Confirming shows the connecting dialog and starts the
   * connection before closing. This dialog object is also shared with showVersionDialog.
   */
  private void showCheckDialog() {
    if (checkDialog == null) {
      checkDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog)
          .setHeight(R.dimen.common_dialog_height_160)
          .setWidth(R.dimen.common_dialog_width).setCancelable(false)
          .setContentView2(R.layout.dialog_update_firmware_check)
          .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
          .setText2(R.id.tv_tipMessageMinor, getString(R.string.firm_connecError))
          .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (checkDialog != null) {
                checkDialog.dismiss();
              }
            }
          }).setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              showConnectingDialog();
              connectDevice();
              checkDialog.dismiss();
            }
          }).create();
      checkDialog.show();
    } else {
      checkDialog.show();
    }
  }

  private void showLastVersionDialog() {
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
            public void onClick(View v) {
              lastVersionDialog.dismiss();
              // Confirming also resets the application-wide updateState, hides the loading GIF and
              // stops UpdateService.
              HitFitApplication.getInstance().updateState = 0;
              gvLoading.setVisibility(View.GONE);
              Intent intentService = new Intent(CheckFirmware019MiniActivity.this, UpdateService.class);
              stopService(intentService);
            }
          }).create();
    }
    lastVersionDialog.show();
  }

  private void showUpdateTipDialog() {
    if (updateTipDialog == null) {
      updateTipDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog)
          .setHeight(R.dimen.common_dialog_height_160)
          .setWidth(R.dimen.common_dialog_width)
          .setContentView2(R.layout.commondialog)
          .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
          .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.firm_firmwareUpdateTip))
          .setLayoutVisible(R.id.rlay_cancel, false)
          .setViewVisible(R.id.view_line, false)
          .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Confirming writes savedAddress to preferences only when it is not blank, then
              // closes.
              if (!CommonUtils.isBlank(savedAddress)) {
                PrefsStore.saveString(context, PrefKeys.SAVED_ADDRESS, savedAddress);
              }
              updateTipDialog.dismiss();
            }
          }).create();
    }
    updateTipDialog.show();
  }

  private void showConnectingDialog() {
    if (connectingDialog == null) {
      connectingDialog = new FirmwareInstallDialog(this, R.style.Dialog);
    }
    connectingDialog.show();
    connectingDialog.setMessage(getString(R.string.firm_connecting));
  }

  private void showDownloadingDialog() {
    if (downloadingDialog == null) {
      downloadingDialog = new FirmwareInstallDialog(this, R.style.Dialog);
    }
    downloadingDialog.show();
    downloadingDialog.setMessage(getString(R.string.firm_downloadingFirm));
  }

  private void dismissConnectingDialog() {
    if (connectingDialog != null) {
      connectingDialog.dismiss();
    }
  }

  /**
   * Values above 100 are capped at 100. The dialog is created the first time it is needed, and
   * isUpdate picks the "updating" text over the "downloading" text.
   */
  private void updateProgress(int progress, boolean isUpdate) {
    if (progress > 100) {
      progress = 100;
    }
    if (isAlive) {
      if (progressDialog == null) {
        progressDialog = new FirmwareProgressDialog(CheckFirmware019MiniActivity.this, R.style.Dialog);
      }
      progressDialog.show();
      progressDialog.setProgress(progress);
      if (isUpdate) {
        progressDialog.setMessage(getString(R.string.firm_updating));
      } else {
        progressDialog.setMessage(getString(R.string.firm_downloadingFirm));
      }
    }
  }

  /**
   * When isInit is false, the server version is compared with the last three characters of the
   * stored device code as integers. For example, "105" against a code ending "103" opens the
   * version dialog, while "103" against "103" opens the latest-version dialog. A missing device, a
   * short code or a non-numeric value leaves sn null or throws, and the outer catch shows the
   * latest-version dialog.
   */
  void checkFirmwareVersion(boolean isInit, String version) {
    try {
      if (isInit) {
        if (firmwareInfo != null) {
          Log.d("watch_firm", "init start download");
          startDownload(firmwareInfo);
        }
      } else {
        Activity2 device =
            DatabaseManager.getInstance().findDevice(BoundDeviceManager.getInstance().getDeviceAddress());
        String sn = null;
        try {
          sn = device.getCode();
          sn = sn.substring(sn.length() - 3, sn.length());
        } catch (Exception e) {
          e.printStackTrace();
          sn = null;
        }
        if (Integer.parseInt(version) > Integer.parseInt(sn)) {
          showVersionDialog(version, sn);
        } else {
          showLastVersionDialog();
        }
      }
    } catch (Exception e) {
      showLastVersionDialog();
      e.printStackTrace();
    }
  }

  private void startDownload(FirmwareInfo info) {
    // The downloading dialog is requested through the handler first. State is set to 1 so the
    // handler accepts progress from onDownloadCallBack. The file name comes from the last part of
    // the URL.
    sendMessage(MSG_DOWNLOAD_FIRMWARE + 1, "", handler);
    state = 1;
    FirmwareUpdater.getInstance().setName(extractFileName(info.getFirmware()));
    FirmwareUpdater.getInstance().init(this, null);
    FirmwareUpdater.getInstance().download(info.getFirmware());
    FirmwareUpdater.getInstance().setCallBack(this);
  }

  /**
   * Returns the part after the last slash, so "x/y/fw.bin" gives "fw.bin". Because split drops
   * trailing empty strings, "x/y/" gives "y".
   */
  private String extractFileName(String url) {
    String[] split = url.split("/");
    return split[split.length - 1];
  }

  CustomDialog exitDialog;

  /**
   * Shown when leaving during a download or upgrade. The cancel button, labelled exit, closes the
   * screen, and confirm only closes the dialog and stays.
   */
  private void showExitDialog() {
    if (exitDialog == null) {
      exitDialog = new CustomDialog.Builder(this)
          .setHeight(R.dimen.common_dialog_height)
          .setWidth(R.dimen.common_dialog_width)
          .setContentView2(R.layout.commondialog)
          .setTheme(R.style.Dialog)
          .setText2(R.id.tv_tipMessageMain, getString(R.string.firm_tipNoExit))
          .setText2(R.id.rlay_cancel, getResources().getString(R.string.firm_exit))
          .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              exitDialog.dismiss();
              finish();
            }
          }).setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              exitDialog.dismiss();
            }
          }).create();
    }
    if (exitDialog != null) {
      exitDialog.show();
    }
  }

  private void showVersionDialog(String version, String sn) {
    PrefsStore.getString(this, PrefKeys.SAVED_ADDRESS, "");
    // checkDialog is shared with showCheckDialog. Whichever method builds it first fixes its text
    // and buttons, and later calls only show it again, so the version numbers shown are those from
    // the first build.
    if (checkDialog == null) {
      checkDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog)
          .setHeight(R.dimen.common_dialog_height_160)
          .setWidth(R.dimen.common_dialog_width).setCancelable(false)
          .setContentView2(R.layout.dialog_update_firmware_check)
          .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
          .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.firm_currentFirmwareVersion))
          .setText2(R.id.tv_currentVersion, WatchDataParser.getInstance().formatVersion(Integer.parseInt(sn)))
          .setText2(R.id.tv_newVersion, WatchDataParser.getInstance().formatVersion(Integer.parseInt(version)))
          .setText2(R.id.tv_tipMessageMinor, getResources().getString(R.string.firm_newFirmwareVersion))
          .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              checkDialog.dismiss();
            }
          }).setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Confirming starts a device sync and remembers the chosen firmware. The download
              // itself is started elsewhere, for example by batteryCheck once a battery level
              // arrives.
              WatchManager.getInstance().getDeviceIo().startSync();
              if (firmwareInfo != null) {
                selectedFirmware = firmwareInfo;
              }
              checkDialog.dismiss();
            }
          }).create();
      checkDialog.show();
    } else {
      checkDialog.show();
    }
  }

  private void showLoadingDialog() {
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this);
    }
    loadingDialog.setCancelable(false);
    loadingDialog.show();
  }

  private void dismissLoadingDialog() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  /**
   * Opens the URL in a chooser when some activity can view it, and shows a no-browser toast
   * otherwise.
   */
  public void openBrowser(Context context, String url) {
    final Intent intent = new Intent();
    // 将URL转换为Uri
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      intent.resolveActivity(context.getPackageManager());
      context.startActivity(Intent.createChooser(intent, getString(R.string.firm_chooseBrowser)));
    } else {
      Toast.makeText(this, getString(R.string.firm_noBrowser), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {
  }
}
