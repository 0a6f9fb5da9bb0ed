/*
 * Runs the screen for picking and pairing a wearable of one chosen model. The intent's selected id
 * fixes a model name and device code, after which scans are started and results arrive from three
 * EventBus event types and from the classic discovery broadcast. Each result passes through
 * handleScannedDevice and addFilteredDevice, which filter by name and drop repeats before handing
 * it to ScanSortDeviceHelper; sorted lists come back through onCallBack into the list the adapter
 * shows. Tapping a row opens a confirm dialog that binds the device and starts an 80-second
 * timeout. A connected CONNECT_RESULT event records that binding is done and opens MainActivity.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.adapter.DeviceNewAdapter;
import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.bindingdevice.view.ConnectErrorDialog;
import com.dorlebex.hitfitpro.bindingdevice.view.XRecyclerView;
import com.dorlebex.hitfitpro.bluetooth.command.Mini019Connector;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.BluetoothConnection;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.ConfirmDialog;
import com.dorlebex.hitfitpro.common.widget.header.LoadingHeader;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.liaoinstan.springview.widget.SpringView;
import com.mediatek.wearable.WearableManager;
import com.neoon.blesdk.encapsulation.entity.SNBLEDevice;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ScanCallBack so the sorting helper can hand back its ordered results through
 * onCallBack.
 */
public class BindiningDeviceNewActivity extends BaseActivity implements ScanCallBack, Serializable {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rlay_title)
    RelativeLayout rlayTitle;
    @BindView(R.id.tv_skip)
    NormalTextView tvSkip;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.gv_loadingF)
    GifView gvLoadingF;
    @BindView(R.id.rlv_deviceList)
    XRecyclerView rlvDeviceList;
    @BindView(R.id.btn_refeshDevice)
    NormalTextView btnRefreshDevice;
    @BindView(R.id.springview_loading)
    SpringView springViewLoading;
    @BindView(R.id.fragment_layout)
    RelativeLayout fragmentLayout;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    /**
     * Read from the intent's "flag" extra; it decides whether the skip link is shown and where
     * back navigation leads.
     */
    boolean flag = false;

    private Context context;
    LoadingDialog dialog;
    DeviceSelectFragment fragment;
    CustomDialog connectDeviceDialog;
    /**
     * Holds the subscription of the latest scan timer so closeTimer can dispose it; each call to
     * startScanTimeout replaces it.
     */
    private Disposable mDisposable;

    /**
     * Carries the model name chosen in onCreate; handleScannedDevice compares scan results against
     * this name.
     */
    DeviceInfo selectedDeviceInfo;
    int selectedId;
    ConfirmDialog gpsDialog;
    ConnectErrorDialog connectErrorDialog;
    DeviceNewAdapter deviceAdapter;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Set true in onDestroy; refreshDevice sets it true and then false again before returning.
     */
    boolean isEnd;

    /**
     * True while a scan started by refreshDevice is running; the refresh button does nothing while
     * it is set.
     */
    boolean isScan;

    ScanSortDeviceHelper scanSortDeviceHelper;
    /**
     * Bound to the looper of the thread that builds the activity, so the posted runnables for
     * Bluetooth polling, the connect timeout and adapter re-enabling run there.
     */
    Handler handler = new Handler();

    ExecutorService service = Executors.newSingleThreadExecutor();

    /**
     * Rows shown by the adapter; it is handed to the adapter's constructor and rebuilt in place by
     * onCallBack.
     */
    List<ScanDevice> deviceList = new ArrayList<>();
    /**
     * Keys made of device name plus address, used to drop repeat scan results; a device with name
     * "A" and address "X" is keyed "AX" and is added to the helper only once per scan.
     */
    List<String> stringList = new ArrayList<>();
    /**
     * The device from the most recently tapped row; the confirm button reads this field when it is
     * clicked.
     */
    BluetoothDevice device;
    /**
     * Set to the bound device's name on confirm.
     */
    String deviceName = "";
    public static final String lock = "BindiningDeviceActivity_lock";

    /**
     * Setup order matters: the scan result receiver and the EventBus registration come before any
     * scan is started, and initDeviceList must create the adapter before selectDevice calls
     * refreshDevice, which calls notifyDataSetChanged on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindining_device_new);
        context = this;
        ButterKnife.bind(this);
        ivDeviceIcon.setVisibility(View.GONE);
        flag = getIntent().getBooleanExtra("flag", false);

        // With a device already connected, the user is sent straight to MainActivity.
        if (DeviceManager.getInstance().isConnected()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        // Classic discovery results arrive through this receiver, in addition to the EventBus scan
        // events.
        IntentFilter mIntentFilter1 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiverForRSSI, mIntentFilter1);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The helper reports sorted results back to this activity through onCallBack.
        scanSortDeviceHelper = new ScanSortDeviceHelper();
        scanSortDeviceHelper.setCallBack(this);
        // Uses the DeviceManager of the bindingdevice package, which is a different class from the
        // imported one used elsewhere in this activity.
        com.dorlebex.hitfitpro.bindingdevice.DeviceManager.getInstance().requestDeviceList();
        springViewLoading.setVisibility(View.GONE);
        initDeviceList();
        showFragment();
        // Defaults to 0 when the extra is missing; 0, or any value outside 1 to 5, matches no case
        // below, so no name is set here and the device code is left as it was.
        selectedId = getIntent().getIntExtra("selected_device_info", 0);
        selectedDeviceInfo = new DeviceInfo();

        switch (selectedId) {
            case 1:
                selectedDeviceInfo.setName("DW-019Mini");
                DeviceManager.getInstance().setDeviceCode(2);
                break;
            case 2:
                selectedDeviceInfo.setName("M1");
                DeviceManager.getInstance().setDeviceCode(4);
                break;
            case 3:
                selectedDeviceInfo.setName("M2");
                DeviceManager.getInstance().setDeviceCode(4);
                break;
            case 4:
                selectedDeviceInfo.setName("026");
                DeviceManager.getInstance().setDeviceCode(16);
                break;
            case 5:
                selectedDeviceInfo.setName("019Lite");
                DeviceManager.getInstance().setDeviceCode(2);
                break;
        }
        // Hides the selection fragment that showFragment just added, shows the scan list, and
        // starts a fresh scan with its 12-second timer.
        selectDevice(selectedDeviceInfo);
        checkPermissionAndSwitch();
        // Lets the activity show the Bluetooth-off dialog as soon as the adapter reports
        // STATE_OFF.
        IntentFilter ifFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mStatusReceive, ifFilter);
    }


    /**
     * Checks Bluetooth each time the screen comes to the front, so returning from system settings
     * with it still off shows the dialog again.
     */
    @Override
    protected void onResume() {
        showBluetoothDisabledDialog();
        super.onResume();
    }

    /**
     * Stops the Wearable scan whenever the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        WearableManager.getInstance().scanDevice(false);
    }

    /**
     * Undoes onCreate: both receivers are unregistered and EventBus is released, pending runnables
     * are removed so they cannot touch a destroyed activity, and scanning and sorting are stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isEnd = true;
        unregisterReceiver(mStatusReceive);
        scanSortDeviceHelper.setSortLoop(false);
        DeviceManager.getInstance().resetScan();
        if (handler != null) {
            if (connectTimeOutRunnable != null) {
                handler.removeCallbacks(connectTimeOutRunnable);
            }
            if (bluetoothEnableRunnable != null) {
                handler.removeCallbacks(bluetoothEnableRunnable);
            }
        }
        if (connectErrorDialog != null) {
            connectErrorDialog.dismiss();
        }
        if (service != null) {
            service.shutdown();
        }
        unregisterReceiver(mReceiverForRSSI);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles connection-layer events on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(BluetoothConnection bluetoothConnection) {
        switch (bluetoothConnection.getState()) {
            // Here the name-based model filter and the DeviceManager allow check are bypassed; any
            // named device is added with a fixed RSSI of 10, and the same name-plus-address key
            // prevents repeats.
            case SCAN_RESULT:
                BluetoothDevice device = bluetoothConnection.getDevice();
                String deviceName = device.getName();
                Log.d("tracker0829", "onDeviceScan\t" + deviceName);
                if (!CommonUtils.isBlank(deviceName)) {
                    if (!stringList.contains(device.getName() + device.getAddress())) {
                        stringList.add(device.getName() + device.getAddress());
                        scanSortDeviceHelper.addDevice(new ScanDevice(device, 10));
                        Log.d("tracker1", "onEventMessage: " + device.getName() + device.getAddress());
                        deviceAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case CONNECT_RESULT:
                // Only a successful connection is acted on; a failed result leaves the loading
                // dialog up until the connect timeout fires.
                if (bluetoothConnection.isConnected()) {
                    DeviceManager.getInstance().onBindSuccess();
                    // Clearing NEED_BIND records that binding has been done.
                    PrefsStore.saveBoolean(this, PrefKeys.NEED_BIND, false);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("bind", "bind");
                    startActivity(intent);
                    dismissLoadingDialog();
                    finish();
                }
                break;
        }
    }

    /**
     * Receives the helper's sorted list and rebuilds deviceList in place, dropping entries with no
     * device or a blank name, then redraws the rows.
     */
    @Override
    public void onCallBack(List<ScanDevice> sortResults) {
        deviceList.clear();
        for (ScanDevice scanDevice : sortResults) {
            if (scanDevice.getDevice() != null) {
                if (!CommonUtils.isBlank(scanDevice.getDevice().getName())) {
                    deviceList.add(scanDevice);
                }
            }
        }
        deviceAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SNBLEDevice device) {
        // device type 15 only accepts devices advertising manufacturer id 51481
        if (DeviceManager.getInstance().getDeviceCode() == 15) {
            // Unboxing each Integer against the literal compares values; the loop does not stop at
            // the first match.
            List<Integer> list = device.mParsedAd.manufacturers;
            boolean iscurrent = false;
            if (list != null && list.size() > 0) {
                for (Integer tempVal : list) {
                    if (tempVal == 51481) {
                        iscurrent = true;
                    }
                }
            }
            if (iscurrent) {
                handleScannedDevice(device.mDevice, device.mRssi);
            }
        } else {
            // Every other device code forwards all results to the name filter unchanged.
            handleScannedDevice(device.mDevice, device.mRssi);
        }
    }

    /**
     * Results from the RxAndroidBle scanner are forwarded with their RSSI; an event without a
     * device is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ScanResult event) {
        RxBleDevice result = event.getBleDevice();
        if (result != null) {
            handleScannedDevice(result.getBluetoothDevice(), event.getRssi());
        }
    }

    /**
     * Keeps only devices whose name matches the selected device model.
     */
    private void handleScannedDevice(BluetoothDevice device, int rssi) {
        Log.d("tracker_device_connect", selectedDeviceInfo.getName() + "\t" + device.getName());
        // Devices without a name are skipped, since the filter works only on names.
        if (device != null && device.getName() != null) {
            String deviceName = device.getName();
            if (selectedDeviceInfo.getName() == null) {
                return;
            }
            // Matching is by substring, so a device named "iConnect Pro 5" passes for M1 or M2 but
            // not for 026, which looks for "iConnect Pre"; a model name with no case adds nothing.
            switch (selectedDeviceInfo.getName()) {
                case "DW-019Mini": {
                    if (deviceName.contains("iCon_Acti")) {
                        Log.d("tracker_device_connect", "!!! 019mini");
                        addFilteredDevice(device, rssi);
                    }
                }
                break;
                case "019Lite": {
                    if (deviceName.contains("Kids")) {
                        Log.d("tracker_device_connect", "!!! 019Lite");
                        addFilteredDevice(device, rssi);
                    }
                }
                break;
                // M1 and M2 use the same pattern, so both accept the same devices.
                case "M1": {
                    if (deviceName.contains("iConnect Pro")) {
                        Log.d("tracker_device_connect", "!!! M1");
                        addFilteredDevice(device, rssi);
                    }
                }
                break;
                case "M2": {
                    if (deviceName.contains("iConnect Pro")) {
                        Log.d("tracker_device_connect", "!!! M2");
                        addFilteredDevice(device, rssi);
                    }
                }
                break;
                case "026": {
                    if (deviceName.contains("iConnect Pre")) {
                        Log.d("tracker_device_connect", "!!!026");
                        addFilteredDevice(device, rssi);
                    }
                }
                break;
            }
        }
    }

    /**
     * Opens the screen that matches how this one was reached before super.onBackPressed finishes
     * this activity: MainActivity when flag is true, otherwise BindiningDeviceActivity with flag
     * false.
     */
    @Override
    public void onBackPressed() {
        if (flag) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            Intent intent = new Intent(this, BindiningDeviceActivity.class);
            intent.putExtra("flag", false);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @OnClick({R.id.iv_back, R.id.tv_skip, R.id.btn_refeshDevice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Mirrors onBackPressed, but also stops the Wearable scan first.
            case R.id.iv_back:
                WearableManager.getInstance().scanDevice(false);
                if (flag) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    Intent intent = new Intent(this, BindiningDeviceActivity.class);
                    intent.putExtra("flag", false);
                    startActivity(intent);
                }

                finish();
                break;
            // Lets the user continue without binding; NEED_BIND is cleared so binding is not
            // required later.
            case R.id.tv_skip:
                WearableManager.getInstance().scanDevice(false);
                Log.d("tracker01101", "btn_skip");
                finish();
                PrefsStore.saveBoolean(BindiningDeviceNewActivity.this, PrefKeys.NEED_BIND, false);
                startActivity(new Intent(BindiningDeviceNewActivity.this, MainActivity.class));
                break;
            case R.id.btn_refeshDevice:
                // A click during a running scan is ignored; isScan is cleared only when the
                // 12-second timer completes or the pull-to-refresh delay runs.
                if (!isScan) {
                    refreshDevice();
                    startScanTimeout();
                    springViewLoading.setEnable(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Configures pull-to-refresh: a pull starts a fresh scan, and the delayed task below stops it
     * after 12 seconds.
     */
    private void initSpringView() {
        springViewLoading.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // If a device became connected in the meantime, the screen just closes instead of
                // scanning.
                if (DeviceManager.getInstance().isConnected()) {
                    finish();
                } else {
                    refreshDevice();
                    Log.d("tracker0925bto", "refresh o");
                }
                // Posted on every pull, including when the screen is finishing; the try block
                // keeps a failure here from crashing the app.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DeviceManager.getInstance().resetScan();
                            scanSortDeviceHelper.setSortLoop(false);
                            isScan = false;
                            Log.d("tracker0829", "bluetoothEnableRunnable run ");
                            springViewLoading.onFinishFreshAndLoad();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 12 * 1000);

            }

            @Override
            public void onLoadmore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springViewLoading.onFinishFreshAndLoad();
                    }
                }, 3000);
            }
        });
        // The loading header is attached only when the GIF indicator is not on screen.
        if (!gvLoadingF.isShown()) {
            springViewLoading.setHeader(new LoadingHeader(this));
        }
    }

    /**
     * Shows the GIF and, after 12 seconds on the main thread, stops scanning and sorting and
     * enables pull-to-refresh again.
     */
    private void startScanTimeout() {
        gvLoadingF.setVisibility(View.VISIBLE);
        // Observable.timer emits a single value and then completes, so onNext runs first and
        // onComplete follows it: the scan is stopped, then isScan is cleared and the subscription
        // disposed.
        Observable.timer(12 * 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        handleTimeout((Long) o);
                    }

                    public void handleTimeout(Long n) {
                        Log.d("tracker1", "onNext: ");
                        DeviceManager.getInstance().resetScan();
                        scanSortDeviceHelper.setSortLoop(false);
                        gvLoadingF.setVisibility(View.GONE);
                        springViewLoading.setEnable(true);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mDisposable = disposable;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        isScan = false;
                        closeTimer();
                    }
                });
    }

    /**
     * Tracks adapter state changes; only STATE_OFF triggers any action.
     */
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing EXTRA_STATE reads as 0, which matches none of the named states and falls
            // to default.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            Log.d("tracker-watch", "onReceive: " + state);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    showBluetoothDisabledDialog();
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    break;
                case BluetoothAdapter.STATE_ON:
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing while Bluetooth is on. When it is off, the scan is reset, any loading dialog is
     * closed, and a non-cancelable dialog offers to turn Bluetooth on.
     */
    private void showBluetoothDisabledDialog() {
        if (!HitFitApplication.getInstance().isBluetoothEnable()) {
            DeviceManager.getInstance().resetScan();
            if (dialog != null) {
                dialog.dismiss();
            }
            // A one-slot array lets the click listeners refer to the dialog being built, because a
            // local captured by an anonymous class must be effectively final.
            final CustomDialog[] cd = new CustomDialog[1];
            cd[0] = new CustomDialog.Builder(context)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.commonUI_systemTip))
                    .setText2(R.id.tv_cancel, getResources().getString(R.string.commonUI_dialogDrawerNo))
                    .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.deviceList_noBt))
                    .setTextViewVisible(R.id.tv_tipMessageMinor, false)
                    .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("tracker0829", "bluetooth cancel click");
                            cd[0].dismiss();
                        }
                    }).setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("tracker0829", "bluetooth confirm click");
                            /**跳转**/
                            Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // Opens the system request to enable Bluetooth.
                            startActivity(enabler);
                            // Starts the 6-second poll that triggers a scan once Bluetooth is on.
                            checkBluetoothEnable();
                            cd[0].dismiss();
                        }
                    }).create();
            cd[0].show();
        }
    }

    /**
     * Reuses one ConfirmDialog and replaces its message on each call.
     */
    void showTipDialog(String tipMessage) {
        if (gpsDialog == null) {
            gpsDialog = new ConfirmDialog(this);
        }
        gpsDialog.setMessage(tipMessage);
        gpsDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsDialog.dismiss();
            }
        });
        gpsDialog.show();
    }

    /**
     * The confirm button turns the Bluetooth adapter off and, through handler, turns it back on 2
     * seconds later.
     */
    private void showConnectErrorDialog() {
        if (connectErrorDialog == null) {
            connectErrorDialog = new ConnectErrorDialog(this);
        }
        connectErrorDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothAdapter.getDefaultAdapter().disable();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothAdapter.getDefaultAdapter().enable();
                    }
                }, 2000);
                connectErrorDialog.dismiss();
            }
        });
        connectErrorDialog.show();

    }

    /**
     * Starts a scan from scratch: both lists and the helper are cleared so devices found before
     * can be added again, the rows are redrawn empty, and both the scan and the scan service are
     * started.
     */
    private void refreshDevice() {
        isScan = true;
        DeviceManager.getInstance().resetScan();
        isEnd = true;
        deviceList.clear();
        stringList.clear();
        scanSortDeviceHelper.clear();
        deviceAdapter.notifyDataSetChanged();
        scanSortDeviceHelper.setSortLoop(false);
        DeviceManager.getInstance().resetScan();
        // Sorting is stopped and the lists are emptied before this line, so results from the new
        // scan only add to an empty set.
        DeviceManager.getInstance().startScan();
        DeviceManager.getInstance().startScanService();
        isEnd = false;
        Log.d("tracker0829", "refreshDevice!");
    }

    /**
     * Adds a device that passed the name filter after two more checks, a non-blank name and
     * DeviceManager.isDeviceAllowed; sorted output comes back through onCallBack.
     */
    private void addFilteredDevice(BluetoothDevice device, int rssi) {
        String deviceName = device.getName();
        boolean deviceAllowed = DeviceManager.getInstance().isDeviceAllowed(device);
        if (CommonUtils.isBlank(deviceName) || !deviceAllowed) {
            return;
        }
        Log.d("tracker_device_connect_", "1 current device\t" + device.getName() + " " + device.getAddress());
        ScanDevice bluetoothDevice = new ScanDevice(device, rssi);
        // Uses the same name-plus-address key as the SCAN_RESULT path, so a device seen by both
        // paths is added only once per scan.
        if (!stringList.contains(device.getName() + device.getAddress())) {
            stringList.add(device.getName() + device.getAddress());
            Log.d("tracker_device_connect_", "2 current device\t" + device.getName() + " " + device.getAddress());
            scanSortDeviceHelper.addDevice(bluetoothDevice);
        }
    }

    /**
     * Polls every 6 seconds while Bluetooth is off by calling checkBluetoothEnable again; once it
     * is on, a scan starts and polling ends. A discovery result or onDestroy also removes it.
     */
    Runnable bluetoothEnableRunnable = new Runnable() {
        @Override
        public void run() {
            if (HitFitApplication.getInstance().isBluetoothEnable()) {
                refreshDevice();
                Log.d("tracker0925bto", "refresh p");
            } else {
                checkBluetoothEnable();
            }
        }
    };
    /**
     * Runs 80 seconds after a bind starts; if no connection exists by then, retrying is turned off
     * and the user is offered the error dialog.
     */
    Runnable connectTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!DeviceManager.getInstance().isConnected()) {
                Mini019Connector.getInstance().setRetryOnFail(false);
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(BindiningDeviceNewActivity.this, getResources().getString(R.string.deviceList_connectTimeOut), Toast.LENGTH_SHORT).show();
                showConnectErrorDialog();
            }
        }
    };

    /**
     * Removing before posting keeps at most one pending poll, however often this is called.
     */
    void checkBluetoothEnable() {
        handler.removeCallbacks(bluetoothEnableRunnable);
        handler.postDelayed(bluetoothEnableRunnable, 6 * 1000);
    }

    /**
     * Sets up the views and the list, and starts the first 12-second scan timer; pull-to-refresh
     * stays disabled until that timer fires.
     */
    private void initDeviceList() {
        if (getIntent().getBooleanExtra("flag", false)) {
            tvSkip.setVisibility(View.VISIBLE);
        } else {
            tvSkip.setVisibility(View.GONE);
        }
        initTitleViews();
        rlvDeviceList.setVisibility(View.VISIBLE);
        rlvDeviceList.setNestedScrollingEnabled(false);
        // This header view is added to the list before the adapter is set.
        View headerViewGone = View.inflate(this, R.layout.layout_bind_device_recyclerview_header_gone, null);
        mLinearLayoutManager = new LinearLayoutManager(this);
        rlvDeviceList.addHeaderView(headerViewGone);
        rlvDeviceList.setLayoutManager(mLinearLayoutManager);
        rlvDeviceList.setHasFixedSize(true);
        // The adapter is built on deviceList, the same list onCallBack refills and the click
        // handler indexes.
        deviceAdapter = new DeviceNewAdapter(deviceList);
        deviceAdapter.setOnItemClickListener(itemClickListener);
        rlvDeviceList.setAdapter(deviceAdapter);
        initSpringView();
        springViewLoading.setEnable(false);
        startScanTimeout();
    }

    /**
     * Opens a confirm dialog for the tapped device; only one such dialog can exist, because a
     * non-null connectDeviceDialog makes later taps return early.
     */
    DeviceNewAdapter.OnItemClickListener itemClickListener = new DeviceNewAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // A position beyond the current list can occur if onCallBack shrank the list after the
            // row was drawn; such taps are ignored.
            if (deviceList == null || deviceList.size() <= position) {
                return;
            }
            device = deviceList.get(position).getDevice();
            // Appending "" turns a null name into the text "null" rather than throwing.
            String deviceName = device.getName() + "";
            if (!CommonUtils.isBlank(deviceName)) {
                // For display only, a leading "H" is dropped when the name has at least two
                // characters, so "HX12" shows as "X12" while a name that is just "H" stays as it
                // is.
                if (deviceName.startsWith("H") && deviceName.length() >= 2) {
                    deviceName = deviceName.substring(1);
                }
            }
            // Sorting is stopped on every tap, even when the dialog guard below returns early.
            scanSortDeviceHelper.setSortLoop(false);
            if (connectDeviceDialog != null) {
                return;
            }
            connectDeviceDialog = new CustomDialog.Builder(context)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceList_dialogTitle))
                    .setText2(R.id.tv_cancel, getResources().getString(R.string.commonUI_dialogDrawerNo))
                    .setText2(R.id.tv_tipMessageMain, deviceName)
                    .setText2(R.id.tv_tipMessageMinor, device.getAddress())
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("tracker0829", "adapter onItemClick confirm click");
                            // The scan is stopped before binding.
                            DeviceManager.getInstance().resetScan();
                            Mini019Connector.getInstance().setRetryOnFail(true);
                            if (device == null) {
                                refreshDevice();
                                return;
                            }
                            // With a blank name nothing is bound and this dialog stays open.
                            if (!CommonUtils.isBlank(device.getName())) {
                                /***** 连接后的逻辑处理 *****/
                                /**连接设备*/
                                DeviceManager.getInstance().bindDevice(device);
                                /**显示警告框*/
                                showConnectingDialog();
                                BindiningDeviceNewActivity.this.deviceName = device.getName();
                                // Clearing the field lets the next tap open a new dialog.
                                if ((connectDeviceDialog != null) && connectDeviceDialog.isShowing()) {
                                    connectDeviceDialog.dismiss();//解除警告框
                                    connectDeviceDialog = null;
                                }
                                // Starts the 80-second connect timeout.
                                scheduleConnectTimeout();
                            }
                        }
                    })
                    .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("tracker0829", "adapter onItemClick cancel click");
                            // Cancel also clears the field so another device can be chosen.
                            if ((connectDeviceDialog != null) && connectDeviceDialog.isShowing()) {
                                connectDeviceDialog.dismiss();
                                connectDeviceDialog = null;
                            }
                        }
                    }).create();
            connectDeviceDialog.show();
        }
    };

    /**
     * Sets paint flags and anti-aliasing on the skip and refresh labels.
     */
    private void initTitleViews() {
        tvSkip.getPaint().setFlags(8);
        tvSkip.getPaint().setAntiAlias(true);
        btnRefreshDevice.getPaint().setFlags(8);
        btnRefreshDevice.getPaint().setAntiAlias(true);
    }

    private void scheduleConnectTimeout() {
        // 10 × 8 × 1000 ms, which is 80 seconds.
        handler.postDelayed(connectTimeOutRunnable, 10 * 8 * 1000);
    }

    /**
     * Shows the single reused loading dialog; making it non-cancelable only applies when it
     * already exists from an earlier call.
     */
    private void showConnectingDialog() {
        // 显示对话框
        if (dialog != null) {
            dialog.setCancelable(false);// 不可以用“返回键”取消
        }
        createAndShowLoadingDialog();
    }

    private void createAndShowLoadingDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.show();
    }

    /**
     * Stores the chosen model on the application, swaps the selection fragment for the scan list,
     * and starts a fresh scan with its timer.
     */
    public void selectDevice(DeviceInfo deviceInfo) {
        HitFitApplication.getInstance().setDeviceInfo(deviceInfo);
        dismissFragment();
        fragmentLayout.setVisibility(View.GONE);
        springViewLoading.setVisibility(View.VISIBLE);
        refreshDevice();
        startScanTimeout();
    }

    /**
     * 展示
     */
    public void showFragment() {

        // Creates the selection fragment once under the tag "device_select" and shows it.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 设置要跳转的窗口的key
        String showfragment = "device_select";
        Bundle bundle = new Bundle();
        if (fragment == null) {
            bundle.putString(PrefKeys.FRAGMENT_KEY, showfragment);
            fragment = new DeviceSelectFragment();
            fragment.setArguments(bundle);
            transaction.add(R.id.fragment_layout, fragment, showfragment);
        }
        transaction.show(fragment); // 显示fragment
        // Allowing state loss lets the commit go through even after the activity's state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 消失
     */
    public void dismissFragment() {
        // Hides the selection fragment, creating and adding one first if none exists, and sets the
        // list title.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if (fragment == null) {
            fragment = new DeviceSelectFragment();
            fragmentTransaction.add(R.id.fragment_layout, fragment);
        }
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
        if (tvTitle != null) {
            tvTitle.setText(getString(R.string.deviceList_title));
        }
    }

    //以下为蓝牙广播接收
    private final BroadcastReceiver mReceiverForRSSI = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("tracker0925btz", "enter the onReceive!!!");
            // A discovery result also shows that Bluetooth is working, so the pending enable poll
            // is removed.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                handler.removeCallbacks(bluetoothEnableRunnable);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // RSSI stays at -100 when the intent has no extras; with extras but no RSSI key,
                // getShort returns 0.
                short rssi = -100;
                Bundle b = intent.getExtras();
                if (b != null) {
                    rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                }
                handleScannedDevice(device, rssi);

            }
        }
    };

    /**
     * Disposes the current scan timer subscription, if there is one.
     */
    public void closeTimer() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * Closes the loading dialog if it was ever created.
     */
    private void dismissLoadingDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
