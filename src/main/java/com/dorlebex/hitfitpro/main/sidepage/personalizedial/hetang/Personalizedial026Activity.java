/*
 * Lists the watch faces that match the saved device and pushes a chosen one to it. The dials come
 * from the WATCH_FACE_INFO_LIST preference, are filtered by the saved DEVICE_INFO name and are
 * shown through DialGridRectAdapter. A tap reaches onGridCallBack and then sendDial, which either
 * starts a download through DialUpdater or, once a file path is returned, starts the transfer. The
 * download result comes back through handler, is MD5-checked and leads into sendDial again.
 * TransferStatus events from EventBus then drive the LoadingDialog, while currentIndex and
 * timedOut carry state between these steps.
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
import com.dorlebex.hitfitpro.common.event.TransferState;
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

public class Personalizedial026Activity extends BaseActivity implements GridCallBack {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.device_list)
    GridView deviceList;

    LoadingDialog dialog;
    /**
     * Index into dials of the dial being pushed; sendDial sets it, and handler and checkMd5 read
     * it when the download result arrives.
     */
    int currentIndex;
    String downloadPath;
    /**
     * Cleared and refilled in place by loadDials instead of being replaced, and handed to the
     * adapter.
     */
    List<DialInfo> dials = new ArrayList();
    /**
     * Set false in onDestroy; sendDial and onEventMessage return at once while it is false.
     */
    boolean active = true;
    ConfirmDialog finishDialog;

    /**
     * Runs on the main thread and is given to DialUpdater.downloadDial, and its messages carry a
     * file path in msg.obj. The dial is pushed only if the path is non-blank, currentIndex still
     * points into dials, the download timeout has not fired and the file's MD5 matches; any other
     * message is dropped.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            String path = (String) msg.obj;

            if (!CommonUtils.isBlank(path) && currentIndex < dials.size() && !timedOut) {
                if (checkMd5(path)) {

                    sendDial(currentIndex);
                }
            }

        }
    };

    /**
     * Set by downloadTimeoutTask and reset by onGridCallBack on each tap; while it is true,
     * handler ignores download results and sendDial stops before a transfer.
     */
    boolean timedOut = false;
    int activeIndex = -1;

    /**
     * Posted 12000 ms after a tap; if the loading dialog is still showing, it shows the download
     * error, calls setHideVisible(true) and marks the attempt as timed out.
     */
    Runnable downloadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (dialog != null && dialog.isShowing()) {
                dialog.setCancelText(getString(R.string.dialPush_downloadError));
                dialog.setHideVisible((true));
                activeIndex = -1;
                timedOut = true;
            }
        }
    };

    /**
     * Posted 30000 ms after a transfer starts; any TransferStatus other than SYNCDATA removes it,
     * so it only runs if no such event arrives in that time.
     */
    Runnable syncFailTask = new Runnable() {
        @Override
        public void run() {
            dialog.setCancelText(getString(R.string.dial_syncFail));
            dialog.setHideVisible(true);
        }
    };


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalizedial_026);
        ButterKnife.bind(this);
        // 订阅事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews must run first, since sendDial uses the dialog it creates.
        initViews();
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消事件总线订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        active = false;
        timedOut = false;

        // Stops DialUpdater work and removes both pending tasks so they cannot update the dialog
        // after destroy, then clears the DIAL_UPDATE flag sendDial may have set.
        DialUpdater.getInstance().cancel();
        handler.removeCallbacks(syncFailTask);
        handler.removeCallbacks(downloadTimeoutTask);
        clearDialUpdateFlag();
    }

    private void init() {
        // The list shown first comes from stored preferences; a SYNCDATA event later runs
        // loadDials again.
        loadDials();
        DialUpdater.getInstance().fetchDialList();


        // Only a toast is shown; setup goes on either way.
        if (!NetworkHelper.getInstance().isNetworkAvailable(HitFitApplication.getInstance())) {
            Toast.makeText(this, getString(R.string.commonUI_netStatus), Toast.LENGTH_SHORT).show();
        }

    }

    private void loadDials() {
        dials.clear();

        // If nothing is stored, dials stays empty and the grid shows no cells.
        List<DialInfo> originalDials = (List<DialInfo>) PrefsStore.getObject(HitFitApplication.getInstance(), "WATCH_FACE_INFO_LIST");
        if (originalDials != null) {
            filterDialsByModel(originalDials);
        }


        // A new adapter is set on each call, so a SYNCDATA reload rebuilds the grid.
        DialGridRectAdapter adapter = new DialGridRectAdapter(dials, this, this);
        deviceList.setAdapter(adapter);
    }

    private void filterDialsByModel(List<DialInfo> originalDials) {
        DeviceInfo deviceInfo = (DeviceInfo) PrefsStore.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");

        // Without saved device info nothing is added, and dials stays empty.
        if (deviceInfo == null) return;

        // Sorts the stored list in place by ascending id, for example ids 7, 3, 5 become 3, 5, 7,
        // so the grid follows id order.
        Collections.sort(originalDials, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareById((DialInfo) o1, (DialInfo) o2);
            }

            public int compareById(DialInfo o1, DialInfo o2) {
                return o1.getId() - o2.getId();
            }
        });

        for (int i = 0; i < originalDials.size(); i++) {
            // Exact, case-sensitive comparison of the device name with each dial's model.
            if (deviceInfo.getName().equals(originalDials.get(i).getModel())) {//按设备名称匹配表盘型号
                dials.add(originalDials.get(i));
            }
        }


    }

    private void sendDial(int dialIndex) {
        if (!active) return;
        Log.d("watchco_dfu", "sendDFU: *** ");
        // currentIndex is set before the download starts because handler reads it when the result
        // comes in.
        currentIndex = dialIndex;
        dialog.show();
        dialog.setCancelable((false));
        dialog.setHideVisible(false);

        // A blank path means there is no file yet: the dialog shows the downloading state, and the
        // flow resumes when handler gets a path and calls sendDial again.
        downloadPath = DialUpdater.getInstance().downloadDial(dials.get(dialIndex), handler);

        if (CommonUtils.isBlank(downloadPath)) {
            dialog.setProgress("0");
            dialog.setCancelText(getString(R.string.firm_downloadingFirm));
        } else {
            // A path that arrives after the download timeout does not start a transfer.
            if (timedOut) {
                return;
            }
            // The download finished in time, so its timeout is removed and the 30000 ms
            // sync-failure task replaces it.
            handler.removeCallbacks(downloadTimeoutTask);
            //准备工作30s 超时
            handler.postDelayed(syncFailTask, 30000L);

            // DIAL_UPDATE stays true until FINISH, FAIL or onDestroy sets it back to false.
            PrefsStore.saveBoolean(this, "DIAL_UPDATE", true);
            DeviceManager.getInstance().setMode(1);
            timedOut = false;
            DialUpdater.getInstance().initDfu();
            // initDfu is called first and startDialDfu 2000 ms later on the main thread;
            // downloadPath is read when the runnable fires.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialUpdater.getInstance().startDialDfu(downloadPath,false);
                    Log.d("watchco_dfu", "startDialDFU  "+downloadPath);
                }
            }, 2000);

            dialog.setProgress("0");
            dialog.setCancelText(getString(R.string.dial_progressPrepare));
            dialog.setHideVisible(false);
        }
    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.dial_title));
        tvSetup.setText("");
        // This one LoadingDialog is reused for every push and by both delayed tasks.
        dialog = new LoadingDialog(this, R.style.Dialog);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }



    /**
     * Events arrive on the main thread, so the dialog is updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TransferStatus event) {

        if (!active) {
            return;
        }

        // Every status except SYNCDATA removes the pending sync-failure task; SYNCDATA only
        // reloads the list.
        if (event.getState() != TransferState.SYNCDATA) {
            handler.removeCallbacks(syncFailTask);
        }

        switch (event.getState()) {

            case SENDING: //传输进度显示
                // The progress number becomes text, so 42 is shown as "42".
                dialog.setProgress(event.getProgress() + "");
                dialog.setCancelText(getString(R.string.firm_updating));
                dialog.setHideVisible(false);
                break;

            case INITING:
                dialog.setCancelText(getString(R.string.dial_progressWait));
                dialog.setHideVisible(false);
                break;
            case TIMEOUT:
                dialog.setCancelText(getString(R.string.dial_progressTimeout));
                dialog.setHideVisible(true);
                activeIndex = -1;
                break;
            case FINISH:// 推送完成提示dialog
                // The loading dialog is closed and replaced by the confirmation dialog, and the
                // DIAL_UPDATE flag is cleared.
                dialog.setProgress("100");
                dialog.setCancelText(getString(R.string.dial_progressComplete));
                dialog.setHideVisible(true);
                if (dialog.isShowing())
                    dialog.dismiss();
                showFinishDialog();
                activeIndex = -1;
                clearDialUpdateFlag();
                break;

            case FAIL: // 推送失败提示
                // A progress value of 2 picks the push-error tip; any other value shows the
                // general sync failure text.
                if (event.getProgress() == 2) {
                    dialog.setCancelText(getString(R.string.dialPush_errorPushTip));
                } else {
                    dialog.setCancelText(getString(R.string.dial_syncFail));
                }
                dialog.setHideVisible(true);
                activeIndex = -1;
                clearDialUpdateFlag();
                break;

            case SYNCDATA://刷新页面
                loadDials();
                break;
        }
    }

    private void showFinishDialog() {
        // Built once and reused; the isShowing check keeps a second FINISH from showing it twice.
        if (finishDialog == null) {
            finishDialog = new ConfirmDialog(this);
            finishDialog.setMessage(getString(R.string.dialPush_dialPushFinish));
            finishDialog.setConfirmText(getString(R.string.commonUI_okUpCase));
            finishDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishDialog.dismiss();
                }
            });
        }

        if (!finishDialog.isShowing())
            finishDialog.show();
    }


    private void clearDialUpdateFlag() {
        PrefsStore.saveBoolean(this, "DIAL_UPDATE", false);
    }

    @Override
    public void onGridCallBack(int id, int index, boolean selected) {
        // Taps beyond the list size are ignored. The 12000 ms download timeout is posted before
        // sendDial, and timedOut is reset so an earlier timeout does not block this push.
        if (index < dials.size()) {
            handler.postDelayed(downloadTimeoutTask, 12000L);
            timedOut = false;
            sendDial(index);
        }

    }


    public boolean checkMd5(String filePath) {
        // The size check runs first, so an out-of-range currentIndex returns false instead of
        // throwing; a null entry also gives false.
        return dials.size() > currentIndex && dials.get(currentIndex) != null && DialUpdater.getInstance().verifyMd5(filePath, dials.get(currentIndex).getBin_md5());
    }


}
