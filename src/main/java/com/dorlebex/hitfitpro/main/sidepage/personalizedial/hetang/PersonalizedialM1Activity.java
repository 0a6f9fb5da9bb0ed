/*
 * Screen that lists the watch faces for the bound device and pushes a tapped face to it. It shows
 * the cached list at once, asks DialUpdater to refresh it and rebuilds the grid when the SYNCDATA
 * event arrives. A tap arms a 12-second timeout and calls startDialDfu. If the file must still be
 * downloaded, startDialDfu waits for the download handler to call back. If a verified local file
 * exists, it switches the device mode, initialises DFU and starts the transfer 2 seconds later.
 * Transfer events from DialUpdater then drive the loading dialog, the finish dialog and the
 * DIAL_UPDATE flag.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.GridCallBack;
import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.TransferStatus;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.ConfirmDialog;
import com.dorlebex.hitfitpro.common.widget.LoadingDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.DeviceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:M1表盘适配
 */
public class PersonalizedialM1Activity extends BaseActivity implements GridCallBack {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.device_list)
    GridView deviceList;

    LoadingDialog loadingDialog;
    List<DialInfo> dials = new ArrayList<>();
    ConfirmDialog finishDialog;
    /**
     * Cleared on destroy, so late events, handler messages and taps do nothing.
     */
    boolean active = true;
    /**
     * Index into dials of the face being pushed; the download handler and checkMd5 both read it.
     */
    int currentIndex;
    String firmwarePath;
    int pendingIndex = -1;

    /**
     * Runs on the main thread when a download finishes. A blank path, a stale index or an MD5
     * mismatch drops the message. Otherwise startDialDfu runs again, now finds the verified file
     * in the cache and starts the transfer.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            if (CommonUtils.isBlank(path) || currentIndex >= dials.size()) {
                return;
            }
            if (!checkMd5(path)) {
                return;
            }
            startDialDfu(currentIndex);
        }
    };
    /**
     * Set by timeoutTask; while true, startDialDfu will not start a transfer even if the file is
     * ready.
     */
    boolean timedOut = false;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalizedial_m1);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters, releases any DFU session and clears DIAL_UPDATE, so nothing stays marked as
        // updating after the screen closes.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        active = false;
        timedOut = false;
        DialUpdater.getInstance().cancel();
        clearUpdateFlag();
    }

    private void init() {
        // The cached list is shown before the refresh request, so faces appear while it runs; the
        // network toast only warns and does not stop the request.
        loadDialList();
        DialUpdater.getInstance().fetchDialList();
        boolean networkAvailable = NetworkHelper.getInstance().isNetworkAvailable(HitFitApplication.getInstance());
        if (!networkAvailable) {
            Toast.makeText(this, getString(R.string.commonUI_netStatus), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds dials and creates a new adapter each time. With nothing cached, the grid is empty.
     */
    private void loadDialList() {
        dials.clear();
        Object objectTmp = PrefsStore.getObject(HitFitApplication.getInstance(), "WATCH_FACE_INFO_LIST");
        if (objectTmp != null) {
            List<DialInfo> dialsTmp = (List<DialInfo>) objectTmp;
            filterDialsByDevice(dialsTmp);
        }
        DialGridAdapter adapter = new DialGridAdapter(dials, this, this);
        deviceList.setAdapter(adapter);
    }

    /**
     * Sorts the cached list by ascending id and keeps entries whose Model equals the device name.
     * Ids 5, 2, 9 with models A, B, A and device A give 5 then 9. Without stored DEVICE_INFO,
     * nothing is kept.
     */
    private void filterDialsByDevice(List<DialInfo> dialsTmp) {
        Object object = PrefsStore.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
        if (object == null) {
            return;
        }
        DeviceInfo deviceInfo = (DeviceInfo) object;
        Collections.sort(dialsTmp, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareById((DialInfo) o1, (DialInfo) o2);
            }

            public int compareById(DialInfo id0, DialInfo id1) {
                //按id升序排列
                return id0.getId() - id1.getId();
            }
        });
        for (int i = 0; i < dialsTmp.size(); i++) {
            DialInfo dial = dialsTmp.get(i);
            //名称一致的保留
            if (deviceInfo.getName().equals(dial.getModel())) {
                dials.add(dialsTmp.get(i));
            }
        }
    }


    /**
     * Shows a non-cancelable loading dialog and either waits for the download or, when the file is
     * already verified, starts the push.
     */
    private void startDialDfu(final int currentIndex) {
        if (!active) {
            return;
        }
        Log.d("fitband_dfu", "sendDFU: *** ");
        this.currentIndex = currentIndex;
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        firmwarePath = DialUpdater.getInstance().downloadDial(dials.get(currentIndex), handler);
        // Null means a download is running; the handler will call this method again when it ends.
        if (CommonUtils.isBlank(firmwarePath)) {
            loadingDialog.setProgress("0");
            //表盘正在下载请稍等
            loadingDialog.setCancelText(getString(R.string.firm_downloadingFirm));
        } else {
            if (timedOut) {
                return;
            }
            // The file is ready, so the pending timeout for this tap is dropped.
            handler.removeCallbacks(timeoutTask);
            // DIAL_UPDATE stays true until FINISH, FAIL or destroy clears it.
            PrefsStore.saveBoolean(this, "DIAL_UPDATE", true);
            DeviceManager.getInstance().setMode(1);
            timedOut = false;
            DialUpdater.getInstance().initDfu();
            // The transfer starts 2 seconds after initDfu, on the main handler, with startTest
            // false.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialUpdater.getInstance().startDialDfu(firmwarePath, false);
                    Log.d("fitband_dfu", "startDialDFU  ");
                }
            }, 2000);
            loadingDialog.setProgress("0");
            //进入表盘升级模式，准备升级
            loadingDialog.setCancelText(getString(R.string.dial_progressPrepare));
            loadingDialog.setHideVisible(false);
        }
    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.dial_title));
        tvSetup.setText("");
        loadingDialog = new LoadingDialog(this, R.style.Dialog);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TransferStatus transferStatus) {
        if (!active) {
            return;
        }
        switch (transferStatus.getState()) {
            case FINISH:
                // Success closes the loading dialog, shows the confirm dialog and clears
                // DIAL_UPDATE.
                loadingDialog.setProgress("100");
                //进度完成
                loadingDialog.setCancelText(getString(R.string.dial_progressComplete));
                loadingDialog.setHideVisible(true);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                showFinishDialog();
                pendingIndex = -1;
                clearUpdateFlag();
                break;
            case SENDING:
                loadingDialog.setProgress("" + transferStatus.getProgress());
                //表盘更新中
                loadingDialog.setCancelText(getString(R.string.firm_updating));
                loadingDialog.setHideVisible(false);
                break;
            case INITING:
                loadingDialog.setCancelText(getString(R.string.dial_progressWait));
                break;
            case TIMEOUT:
                //等待超时
                loadingDialog.setCancelText(getString(R.string.dial_progressTimeout));
                loadingDialog.setHideVisible(true);
                pendingIndex = -1;
                break;
            case SYNCDATA:
                // Sent after the server list has been saved, so reloading picks up the new faces.
                loadDialList();
                break;
            case FAIL:
                // For FAIL the progress field is an error type; 2 comes from DialUpdater's mode-2,
                // code-2 error.
                int type = transferStatus.getProgress();
                if (type == 2) {
                    loadingDialog.setCancelText(getString(R.string.dialPush_errorPushTip));
                } else {
                    //同步失败
                    loadingDialog.setCancelText(getString(R.string.dial_syncFail));
                }
                loadingDialog.setHideVisible(true);
                pendingIndex = -1;
                clearUpdateFlag();
                break;
        }
    }

    private void showFinishDialog() {
        // Built once and reused; show is skipped if it is already visible.
        if (finishDialog == null) {
            finishDialog = new ConfirmDialog(this);
            //新表盘推送完成
            finishDialog.setMessage(getString(R.string.dialPush_dialPushFinish));
            //确定
            finishDialog.setConfirmText(getString(R.string.commonUI_okUpCase));
            finishDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishDialog.dismiss();
                }
            });
        }
        if (!finishDialog.isShowing()) {
            finishDialog.show();
        }
    }

    private void clearUpdateFlag() {
        PrefsStore.saveBoolean(this, "DIAL_UPDATE", false);
    }

    @Override
    public void onGridCallBack(int index1, int index2, boolean isChecked) {
        if (index2 <= dials.size() - 1) {
            handler.postDelayed(timeoutTask, 12000);
            timedOut = false;
            startDialDfu(index2);
        }
    }

    public boolean checkMd5(String path) {
        // Guards against a list that was reloaded and shrank since the tap.
        if (dials.size() > currentIndex && dials.get(currentIndex) != null) {
            return DialUpdater.getInstance().verifyMd5(path, dials.get(currentIndex).getBin_md5());
        } else {
            return false;
        }
    }

    /**
     * Acts only while the loading dialog is showing. It shows a download error and sets timedOut,
     * so a download that finishes later will not start a transfer until the next tap.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                //表盘下载错误，请重试
                loadingDialog.setCancelText(getString(R.string.dialPush_downloadError));
                loadingDialog.setHideVisible(true);
                pendingIndex = -1;
                timedOut = true;
            }
        }
    };
}
