/*
 * Runs the watch-binding screen: the user either picks a watch model from a selection panel, which
 * hands off to a connection guide, or, when opened with the guide_signal extra, sees a
 * pull-to-refresh list of nearby Bluetooth devices. Devices reach the list from ACTION_FOUND
 * broadcasts and from two EventBus events. The broadcast and SNBLEDevice paths pass a name filter
 * chosen by the static deviceType, are de-duplicated by name plus address, and are sorted by
 * signal strength on a background executor. The list, its key list and the RSSI map are shared
 * between the main thread and that executor under the lock monitor. Tapping a device opens a
 * confirm dialog that starts binding through DeviceManager with a 20 second timeout, and a
 * successful CONNECT_RESULT event moves on to MainActivity.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.adapter.DeviceAdapter;
import com.dorlebex.hitfitpro.bindingdevice.view.XRecyclerView;
import com.dorlebex.hitfitpro.bluetooth.command.Mini019Connector;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.BluetoothConnection;
import com.dorlebex.hitfitpro.common.util.CommonUtils;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.common.widget.header.LoadingHeader;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.event.TipDialog2;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;
import com.liaoinstan.springview.widget.SpringView;
import com.mediatek.wearable.WearableManager;
import com.neoon.blesdk.encapsulation.entity.SNBLEDevice;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindiningDeviceActivity extends BaseActivity {
    /**
     * Monitor guarding scannedDevices, deviceKeys and rssiByDevice where the main thread and the
     * sort executor both touch them; as a public constant, any other code synchronizing on it
     * shares the same monitor.
     */
    public static final String lock = "BindiningDeviceActivity_lock";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rlv_deviceList)
    XRecyclerView rlvDeviceList;
    @BindView(R.id.btn_refeshDevice)
    NormalTextView btnRefeshDevice;
    @BindView(R.id.tv_skip)
    NormalTextView tvSkip;
    @BindView(R.id.rlay_title)
    RelativeLayout rlayTitle;
    @BindView(R.id.iv_icon_019mini)
    ImageView ivIcon019mini;
    @BindView(R.id.iv_select_019mini)
    ImageView ivSelect019mini;
    @BindView(R.id.rl_device_019mini)
    RelativeLayout relativeLayout019mini;
    @BindView(R.id.iv_select_m1)
    ImageView ivSelectM1;
    @BindView(R.id.rl_device_m1)
    RelativeLayout relativeLayoutM1;
    @BindView(R.id.iv_select_019)
    ImageView ivSelect019;
    @BindView(R.id.rl_device_m2)
    RelativeLayout relativeLayoutM2;
    @BindView(R.id.iv_select_020)
    ImageView ivSelect020;
    @BindView(R.id.iv_select_026)
    ImageView ivSelect026;
    @BindView(R.id.springview_loading)
    SpringView springviewLoading;
    @BindView(R.id.gv_loadingF)
    GifView gvLoadingF;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    @BindView(R.id.select_device)
    RelativeLayout selectDevice;
    @BindView(R.id.rl_device_026plus)
    RelativeLayout relativeLayout026Plus;
    @BindView(R.id.iv_select_027)
    ImageView ivSelect027;
    @BindView(R.id.iv_select_027F)
    ImageView ivSelect027F;
    @BindView(R.id.iv_select_027C)
    ImageView ivSelect027C;
    @BindView(R.id.rl_device_019lite)
    RelativeLayout relativeLayout019Lite;
    @BindView(R.id.iv_select_009)
    ImageView ivSelect009;
    /**
     * Devices shown in the list, in display order; the adapter is built on this same list object,
     * so the list is only changed in place and never reassigned.
     */
    List<BluetoothDevice> scannedDevices = new ArrayList<>();
    /**
     * Name plus address of each listed device, kept alongside scannedDevices so a device seen
     * again is not added twice; both lists are cleared together by refreshDevices.
     */
    List<String> deviceKeys = new ArrayList<>();
    LinearLayoutManager layoutManager;
    DeviceAdapter deviceAdapter;
    TipDialog2 tipDialog;
    TipDialog2 gpsDialog;
    /**
     * Created lazily by showLoadingDialog and shared by the connect, timeout and success paths.
     */
    LoadingDialog loadingDialog;
    /**
     * Created with the activity on the main thread, so everything posted here runs there: the
     * connect timeout, the refresh poll, the delayed sort and the adapter refresh after sorting.
     */
    Handler uiHandler = new Handler();
    String connectedName = "";
    /**
     * Taken from the boolean "flag" extra; when true, leaving by back or the back arrow also opens
     * MainActivity.
     */
    boolean skipEnabled = false;
    /**
     * True from the start of a refresh until the loading timer completes or the pull-to-refresh
     * delay ends; while true the refresh button is ignored.
     */
    boolean refreshing = false;
    /**
     * First RSSI recorded for each name-plus-address key, shared with the adapter. refreshDevices
     * does not clear it, so on the filter path a device seen in an earlier scan keeps its earlier
     * value.
     */
    private Map<String, Integer> rssiByDevice = new HashMap<>();
    /**
     * One worker thread, so sorts run one after another and off the main thread.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set while a delayed sort is pending so a burst of results arriving within 800 ms shares one
     * sort; it is read and written only on the main thread.
     */
    boolean sortScheduled = false;
    /**
     * Handle of the most recent loading timer; each startLoadingTimer call replaces it.
     */
    private Disposable timerDisposable;
    private CustomDialog currentDialog;
    /**
     * Model filter for scan results and the gate for the confirm button: 0 lists nothing, 1 to 5
     * each require a name fragment. Set by the model rows in onViewClicked; being static, the
     * value outlives this instance, which openGuide finishes, for as long as the process runs.
     */
    static int deviceType = 0;
    /**
     * Guide code of the last choice: the argument passed to openGuide, or 2 on the guide_signal
     * path.
     */
    int selectedType = 0;
    private Context dialogContext;
    /**
     * Device icon inside the list header inflated in initViews; null before that, hence the checks
     * in updateDeviceIcon.
     */
    private ImageView headerIcon;
    /**
     * Opens a confirm dialog for the tapped device. The confirm handler holds the BluetoothDevice
     * read at tap time rather than the position, so a later reorder cannot change which device is
     * bound.
     */
    DeviceAdapter.OnItemClickListener itemClickListener = new DeviceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, final int position) {
            // The position can be stale if a refresh emptied the list after the row was drawn;
            // such taps are ignored.
            if (scannedDevices == null || scannedDevices.size() <= position) {
                return;
            }
            final BluetoothDevice selected = scannedDevices.get(position);
            CustomDialog.Builder builder = new CustomDialog.Builder(dialogContext);
            currentDialog = builder.setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceList_dialogTitle))
                    .setText2(R.id.tv_tipMessageMain, scannedDevices.get(position).getName())
                    .setText2(R.id.tv_tipMessageMinor, scannedDevices.get(position).getAddress())
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Binding proceeds only for models 1 and 5; for any other deviceType a
                            // confirm press only logs.
                            int type = deviceType;
                            switch (type) {
                                case 1://019mini
                                case 5://019lite
                                    // Binds the device shown in the dialog, if it is still listed,
                                    // because the list can be cleared or re-sorted by a refresh
                                    // while the dialog is open.
                                    if (scannedDevices.contains(selected)) {
                                        // Resets DeviceManager before enabling retry and binding,
                                        // the same reset refreshDevices makes before a scan.
                                        DeviceManager.getInstance().reset();
                                        Mini019Connector.getInstance().setRetryOnFail(true);
                                        DeviceManager.getInstance().bindDevice(selected);
                                        showConnectingDialog();
                                        connectedName = selected.getName();
                                        if (currentDialog != null && currentDialog.isShowing()) {
                                            currentDialog.dismiss();
                                        }
                                        // Started after bindDevice so the 20 s window covers the
                                        // whole attempt; a successful CONNECT_RESULT finishes the
                                        // activity, and onDestroy then removes the pending
                                        // timeout.
                                        startConnectTimeout();
                                    }
                                    break;
                                default:
                                    break;
                            }
                            Log.d("dorlebex0829", "adapter onItemClick confirm click");

                        }
                    })
                    .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("dorlebex0829", "adapter onItemClick cancel click");
                            if (currentDialog != null && currentDialog.isShowing()) {
                                currentDialog.dismiss();
                            }
                        }
                    })
                    .create();
            currentDialog.show();
        }
    };

    /**
     * Posts connectTimeoutTask 20 000 ms ahead; each confirm adds another posting, and
     * removeCallbacks in onDestroy drops all of them.
     */
    private void startConnectTimeout() {
        uiHandler.postDelayed(connectTimeoutTask, 20 * 1000);
    }

    /**
     * If DeviceManager still reports no connection when this fires, the connecting dialog is
     * closed and a timeout toast is shown; the bind attempt itself is not cancelled here.
     */
    Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!DeviceManager.getInstance().isConnected()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(BindiningDeviceActivity.this, getResources().getString(R.string.deviceList_connectTimeOut), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Shows the loading dialog while binding; setCancelable is applied only to a dialog already
     * created by an earlier showLoadingDialog call, since that method creates it lazily.
     */
    private void showConnectingDialog() {
        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
        }
        showLoadingDialog();
    }

    /**
     * Poll that waits for Bluetooth: when it is on, a refresh starts; otherwise scheduleRefresh
     * reposts this task, so it rechecks every 6 s until Bluetooth is on or the task is removed by
     * a found device or onDestroy.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (HitFitApplication.getInstance().isBluetoothEnable()) {
                refreshDevices();
                Log.d("dorlebex0925bto", "refresh p");
            } else {
                scheduleRefresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindining_device);
        dialogContext = BindiningDeviceActivity.this;
        // Views must be bound before initViews and the later steps touch them.
        ButterKnife.bind(this);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts on the model selection panel; onStart swaps to the scan list when the activity is
        // opened from the guide.
        selectDevice.setVisibility(View.VISIBLE);
        springviewLoading.setVisibility(View.GONE);

        initViews();
        checkGpsEnabled();
        Log.d("dorlebex1103", "onCreate: ");
    }

    /**
     * Registers the ACTION_FOUND receiver that onDestroy unregisters, builds the list with its
     * header and adapter, and starts the loading timer. If a device is already connected, the
     * screen is skipped by opening MainActivity and finishing.
     */
    private void initViews() {
        applyUnderlineStyle();
        rlvDeviceList.setVisibility(View.VISIBLE);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(bluetoothReceiver, filter);
        rlvDeviceList.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(this);
        View header = View.inflate(this, R.layout.layout_bind_device_recyclerview_header, null);
        headerIcon = header.findViewById(R.id.iv_deviceIcon);
        rlvDeviceList.addHeaderView(header);
        rlvDeviceList.setLayoutManager(layoutManager);
        rlvDeviceList.setHasFixedSize(true);
        // The adapter gets the live list and RSSI map, so later in-place changes appear after
        // notifyDataSetChanged.
        deviceAdapter = new DeviceAdapter(scannedDevices, rssiByDevice);
        tvTitle.setText(R.string.deviceList_titleDeviceSelect);
        setupSpringView();
        // Pull-to-refresh stays disabled until the 12 s loading timer started below emits.
        springviewLoading.setEnable(false);
        startLoadingTimer();
        rlvDeviceList.setAdapter(deviceAdapter);
        // Asks the user to turn Bluetooth on if it is off; only the confirm path of that dialog
        // schedules the refresh poll.
        showBluetoothDisabledDialog();
        deviceAdapter.setOnItemClickListener(itemClickListener);
        // The skip link is visible only when launched with flag set to true.
        if (getIntent().getBooleanExtra("flag", false)) {
            tvSkip.setVisibility(View.VISIBLE);
        } else {
            tvSkip.setVisibility(View.GONE);
        }
        skipEnabled = getIntent().getBooleanExtra("flag", false);
        if (DeviceManager.getInstance().isConnected()) {//已经绑定了
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Sets the model picture on both the panel icon and the list header icon from DeviceManager's
     * device code; codes not listed leave both pictures unchanged. On the guide_signal path the
     * code is 2, giving device_watch_019.
     */
    private void updateDeviceIcon() {
        switch (DeviceManager.getInstance().getDeviceCode()) {
            case 0:
                ivDeviceIcon.setImageResource(R.drawable.device_watch);
                if (headerIcon != null) {
                    headerIcon.setImageResource(R.drawable.device_watch);
                }
                break;
            case 1:
            case 3:
                ivDeviceIcon.setImageResource(R.drawable.device_watch_020);
                if (headerIcon != null) {
                    headerIcon.setImageResource(R.drawable.device_watch_020);
                }
                break;
            case 2:
                ivDeviceIcon.setImageResource(R.drawable.device_watch_019);
                if (headerIcon != null) {
                    headerIcon.setImageResource(R.drawable.device_watch_019);
                }
                break;
            case 10:
            case 11:
                ivDeviceIcon.setImageResource(R.drawable.device_watch_020);
                if (headerIcon != null) {
                    headerIcon.setImageResource(R.drawable.device_watch_020);
                }
                break;
            case 14:
                ivDeviceIcon.setImageResource(R.drawable.device_watch_020);
                if (headerIcon != null) {
                    headerIcon.setImageResource(R.drawable.device_watch_020);
                }
                break;
        }
    }

    /**
     * Receives discovery results on the main thread. Each found device cancels a pending
     * refreshTask, so the poll does not empty the list while results are arriving.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("dorlebex0925btz", "enter the onReceive!!!");
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                uiHandler.removeCallbacks(refreshTask);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Bundle bundle = intent.getExtras();
                // -100 is used when the intent carries no extras; if extras exist but lack
                // EXTRA_RSSI, getShort returns 0.
                short rssi = -100;
                if (bundle != null) {
                    rssi = bundle.getShort(BluetoothDevice.EXTRA_RSSI);
                }
                Log.d("dorlebex_device_select", "receiver type=" + deviceType);
                filterScannedDevice(device, rssi);

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Undoes the setup: the receiver from initViews, DeviceManager state, the EventBus
     * registration, and the pending timeout and refresh posts, so those delayed tasks cannot run
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bluetoothReceiver);
        DeviceManager.getInstance().reset();
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (uiHandler != null && connectTimeoutTask != null) {
            uiHandler.removeCallbacks(connectTimeoutTask);
        }
        if (uiHandler != null && refreshTask != null) {
            uiHandler.removeCallbacks(refreshTask);
        }
    }

    /**
     * SNBLEDevice results take the same filter path as discovery broadcasts and are delivered on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SNBLEDevice event) {
        BluetoothDevice device = event.mDevice;
        int rssi = event.mRssi;
        Log.d("dorlebex_device_select", "event bus type=" + deviceType);
        filterScannedDevice(device, rssi);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(BluetoothConnection event) {
        BluetoothDevice device = null;
        String name;
        switch (event.getState()) {
            // SCAN_RESULT devices are added directly, without the model filter or the delayed
            // sort, and each new one gets the RSSI value 10, overwriting any value already stored
            // for its key.
            case SCAN_RESULT:
                device = event.getDevice();
                name = device.getName();
                Log.d("dorlebex0829", "onDeviceScan\t" + name);
                if (name != null && !deviceKeys.contains(device.getName() + device.getAddress())) {
                    deviceKeys.add(device.getName() + device.getAddress());
                    scannedDevices.add(device);
                    Log.d("dorlebex1", "onEventMessage: " + device.getName() + device.getAddress());
                    rssiByDevice.put(device.getName() + device.getAddress(), 10);
                    deviceAdapter.notifyDataSetChanged();
                }
                break;
            // On success the bind is recorded, bindDone is saved as false, and MainActivity opens
            // with bind=bind before this screen finishes.
            case CONNECT_RESULT:
                if (event.isConnected()) {
                    DeviceManager.getInstance().onBindSuccess();
                    PrefsStore.saveBoolean(BindiningDeviceActivity.this,
                            PrefKeys.bindDone, false);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("bind", "bind");
                    startActivity(intent);
                    dismissLoadingDialog();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Underlines the refresh and skip texts so they read as links.
     */
    private void applyUnderlineStyle() {
        btnRefeshDevice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnRefeshDevice.getPaint().setAntiAlias(true);
        tvSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSkip.getPaint().setAntiAlias(true);
    }

    /**
     * Pull-to-refresh rescans unless a device is already connected, then after 12 s ends the
     * spinner and clears refreshing. Load-more only ends the spinner after 3 s.
     */
    private void setupSpringView() {
        springviewLoading.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                if (DeviceManager.getInstance().isConnected()) {
                    finish();
                } else {
                    refreshDevices();
                    Log.d("dorlebex3", "refresh o");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("dorlebex3", "runnable run ");
                        springviewLoading.onFinishFreshAndLoad();
                        refreshing = false;
                    }
                }, 12 * 1000);
            }

            @Override
            public void onLoadmore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 3 * 1000);
            }
        });
        // LoadingHeader is installed only when the loading GIF is not showing at setup time.
        if (!gvLoadingF.isShown()) {
            springviewLoading.setHeader(new LoadingHeader(this));
        }
    }

    /**
     * Shows the loading GIF for 12 s. Observable.timer emits one value, 0, then completes: onNext
     * hides the GIF and enables pull-to-refresh, and onComplete clears refreshing and disposes.
     * Since each call replaces timerDisposable, closeTimer reaches only the latest timer.
     */
    private void startLoadingTimer() {
        gvLoadingF.setVisibility(View.VISIBLE);
        Observable.timer(12 * 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        // The raw Observer receives the timer's Long value; onTimerFinished does
                        // not use it.
                        onTimerFinished((Long) value);
                    }

                    public void onTimerFinished(Long result) {
                        gvLoadingF.setVisibility(View.GONE);
                        springviewLoading.setEnable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        Log.d("dorlebex3", "onComplete: ");
                        refreshing = false;
                        closeTimer();
                    }
                });
    }

    /**
     * Starts a fresh scan: marks refreshing, resets DeviceManager, empties the list and keys under
     * the lock so no sort is walking them, redraws the empty list, then starts both the scan and
     * the scan service. rssiByDevice is left as it is.
     */
    private void refreshDevices() {
        refreshing = true;
        DeviceManager.getInstance().reset();
        synchronized (lock) {
            scannedDevices.clear();
            deviceKeys.clear();
        }
        deviceAdapter.notifyDataSetChanged();
        DeviceManager.getInstance().startScan();
        DeviceManager.getInstance().startScanService();
        Log.d("dorlebex0829", "refreshDevice!");
    }

    /**
     * Only when the intent carries guide_signal=guide_signal does this switch from the model panel
     * to the scan list with device code 2, rescan, restart the loading timer and set the icon.
     * onStart runs on every return to the foreground, so on this path the rescan repeats each
     * time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (intent == null || !"guide_signal".equals(intent.getStringExtra("guide_signal"))) {
            return;
        }
        selectedType = 2;
        DeviceManager.getInstance().setDeviceCode(selectedType);
        selectDevice.setVisibility(View.GONE);
        springviewLoading.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.deviceList_title));
        refreshDevices();
        startLoadingTimer();
        updateDeviceIcon();
    }

    /**
     * Stops the WearableManager scan whenever the screen is hidden; onStart starts scanning again
     * only on the guide_signal path.
     */
    @Override
    protected void onStop() {
        super.onStop();
        WearableManager.getInstance().scanDevice(false);
    }

    /**
     * 蓝牙检查
     */
    private void showBluetoothDisabledDialog() {
        // The dialog is built and shown only while Bluetooth is off.
        if (!HitFitApplication.getInstance().isBluetoothEnable()) {
            // One-element array so the anonymous listeners can reach the dialog that is still
            // being built; a plain local could not be referenced before it is assigned.
            final CustomDialog dialog[] = new CustomDialog[1];
            dialog[0] = new CustomDialog.Builder(dialogContext).setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.commonUI_systemTip))
                    .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.deviceList_noBt))
                    .setTextViewVisible(R.id.tv_tipMessageMinor, false)
                    .setClickListener(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("dorlebex0829", "bluetooth cancel click");
                            dialog[0].dismiss();
                        }
                    })
                    .setClickListener(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("dorlebex0829", "bluetooth confirm click");
                            // Opens the system enable-Bluetooth request and starts the 6 s poll,
                            // which refreshes once Bluetooth is on. Cancel only closes the dialog,
                            // so no refresh is scheduled on that path.
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivity(intent);
                            scheduleRefresh();
                            dialog[0].dismiss();
                        }
                    })
                    .create();
            dialog[0].show();
        }
    }

    /**
     * Removes any pending refreshTask before posting, so at most one poll is queued at a time.
     */
    void scheduleRefresh() {
        uiHandler.removeCallbacks(refreshTask);
        uiHandler.postDelayed(refreshTask, 6 * 1000);
    }

    /**
     * Model rows set the static deviceType filter before opening the guide; the icon-only targets
     * call openGuide without changing it, so deviceType keeps whatever value it already had.
     */
    @OnClick({R.id.tv_skip, R.id.btn_refeshDevice, R.id.iv_back, R.id.rl_device_019mini, R.id.iv_select_019mini, R.id.rl_device_m1, R.id.iv_select_m1, R.id.rl_device_m2, R.id.iv_select_019, R.id.iv_select_020, R.id.iv_select_026,
            R.id.rl_device_026plus, R.id.iv_select_027, R.id.iv_select_027F, R.id.iv_select_027C, R.id.iv_select_027Mini, R.id.rl_device_019lite, R.id.iv_select_009, R.id.iv_select_007B})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back arrow stops the wearable scan and goes on to MainActivity only in skip
            // mode.
            case R.id.iv_back:
                WearableManager.getInstance().scanDevice(false);
                Log.d("dorlebex_", "onViewClicked: " + skipEnabled);
                if (skipEnabled) {//skip or not
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            // Ignored while a refresh is in progress; otherwise the scan and the 12 s loading
            // timer restart, and pull-to-refresh stays locked until the timer emits.
            case R.id.btn_refeshDevice:
                if (!refreshing) {
                    refreshDevices();
                    startLoadingTimer();
                    springviewLoading.setEnable(false);
                }
                break;
            // Skip saves bindDone as false and opens MainActivity; finish is called first, but the
            // rest of this case still runs because finish only schedules the close.
            case R.id.tv_skip:
                WearableManager.getInstance().scanDevice(false);
                Log.d("dorlebex1102", "btn_skip");
                finish();
                PrefsStore.saveBoolean(BindiningDeviceActivity.this,
                        PrefKeys.bindDone, false);
                startActivity(new Intent(BindiningDeviceActivity.this, MainActivity.class));
                break;
            // Example: the 019mini row sets deviceType 1, so only names containing iCon_Acti pass
            // filterScannedDevice, and opens guide code 2.
            case R.id.rl_device_019mini:
                deviceType = 1;
                openGuide(2);
                break;
            case R.id.iv_select_019mini:
                openGuide(2);
                break;
            case R.id.iv_select_019:
                openGuide(9);
                break;
            case R.id.rl_device_m1:
                deviceType = 2;
                openGuide(4);
                break;
            case R.id.iv_select_m1:
                openGuide(4);
                break;
            case R.id.rl_device_m2:
                deviceType = 3;
                openGuide(4);
                break;
            case R.id.iv_select_020:
                openGuide(1);
                break;
            case R.id.iv_select_026:
                openGuide(3);
                break;
            case R.id.rl_device_026plus:
                deviceType = 4;
                openGuide(16);
                break;
            case R.id.iv_select_027:
                openGuide(8);
                break;
            case R.id.iv_select_027F:
            case R.id.iv_select_009:
                openGuide(5);
                break;
            case R.id.iv_select_027C:
                openGuide(10);
                break;
            case R.id.iv_select_007B:
                openGuide(15);
                break;
            case R.id.iv_select_027Mini:
                openGuide(2);
                break;
            case R.id.rl_device_019lite:
                deviceType = 5;
                openGuide(2);
                break;
        }
    }

    /**
     * Records the guide code in selectedType, saves UPDATE_019MINI as false, opens
     * ConnectGuideActivity and finishes. The parameter shadows the static field, but
     * this.deviceType resolves to the static field, so the type extra carries the model filter,
     * for example 1 after the 019mini row, not the guide code.
     */
    void openGuide(int deviceType) {
        selectedType = deviceType;
        PrefsStore.saveBoolean(HitFitApplication.getInstance(),
                "UPDATE_019MINI", false);
        Intent intent = new Intent(BindiningDeviceActivity.this, ConnectGuideActivity.class);
        intent.putExtra("type", this.deviceType);
        startActivity(intent);
        finish();
    }

    /**
     * Disposes the most recent loading timer, if one was subscribed; the timer's own onComplete
     * calls it.
     */
    public void closeTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    /**
     * Same skip-mode hand-off as the back arrow, but the wearable scan is left for onStop to stop.
     */
    @Override
    public void onBackPressed() {
        if (skipEnabled) {//skip or not
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * 校验搜索到的设备
     *
     * @param device
     * @param rssi
     */
    private void filterScannedDevice(BluetoothDevice device, int rssi) {
        // Nameless devices and those DeviceManager does not allow are rejected before any model
        // check.
        if (CommonUtils.isBlank(device.getName()) || !DeviceManager.getInstance().isDeviceAllowed(device)) {
            return;
        }
        Log.d("dorlebex_device_select", "in sort current device\t" + device.getName());
        String name = device.getName();
        // deviceType 0 means no model was chosen, so nothing is listed; a value outside 0 to 5
        // matches no case and lets every allowed device through. Matching is by substring, so any
        // name containing H026 passes type 4.
        switch (deviceType) {
            case 0:
                return;
            case 1:
                if (!name.contains("iCon_Acti")) {
                    return;
                }
                break;
            case 2:
                if (!name.contains("M1")) {
                    return;
                }
                break;
            case 3:
                if (!name.contains("M2")) {
                    return;
                }
                break;
            case 4:
                if (!name.contains("H026")) {
                    return;
                }
                break;
            case 5:
                if (!(name.contains("019Lite") || name.contains("Kids"))) {
                    return;
                }
                break;
        }
        Log.d("dorlebex0925btx", "current device\t" + device.getName() + "\t" + device.getAddress() + " rssi is\t" + rssi);
        if (device.getName() != null) {
            synchronized (lock) {
                // Only the first RSSI for a key is stored; later sightings of the same device do
                // not update it.
                if (rssiByDevice.get(device.getName() + device.getAddress()) == null) {
                    rssiByDevice.put(device.getName() + device.getAddress(), rssi);
                }
                if (!deviceKeys.contains(device.getName() + device.getAddress())) {
                    deviceKeys.add(device.getName() + device.getAddress());
                    scannedDevices.add(device);
                }
            }
            // The first result schedules a sort 800 ms later, and results in that window only join
            // the list; the flag is cleared when the sort starts, so the next burst schedules
            // another.
            if (!sortScheduled) {
                sortScheduled = true;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sortScheduled = false;
                        rlvDeviceList.setVisibility(View.VISIBLE);
                        sortDevicesAsync();
                    }
                }, 800);
            }
        }
    }

    /**
     * Sorts on the executor while holding lock, so a sort cannot overlap a refresh emptying the
     * list or the filter adding to it; the adapter is notified back on the main thread. Exceptions
     * are caught and printed, leaving the list as it was.
     */
    private void sortDevicesAsync() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        // only sort when every listed device has a known RSSI
                        boolean rssiSynced = true;
                        for (BluetoothDevice item : scannedDevices) {
                            // Once one device is missing from the map, the flag stays false for
                            // the rest of the loop.
                            if (rssiSynced && rssiByDevice.keySet().contains((item.getName() + item.getAddress()))) {

                            } else {
                                rssiSynced = false;
                            }
                        }
                        sortDevicesByRssi(rssiSynced);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                deviceAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    // bubble sort, strongest RSSI first
    private void sortDevicesByRssi(boolean dispatchOk) {
        // Runs only when every device has an RSSI, since each comparison unboxes a map value. Each
        // pass carries the weaker device rightwards: with RSSIs -80, -50, -70, one pass gives -50,
        // -80, -70 and then -50, -70, -80; the outer loop runs one pass per device.
        if (dispatchOk && rssiByDevice != null && rssiByDevice.keySet().size() > 0) {
            BluetoothDevice tmp1 = null;
            BluetoothDevice tmp2 = null;
            int rssi1 = 0;
            for (int i = 0; i <= scannedDevices.size() - 1; i++) {
                for (int j = 0; j <= scannedDevices.size() - 1; j++) {
                    if (j == 0) {
                        tmp1 = scannedDevices.get(0);
                        rssi1 = rssiByDevice.get(tmp1.getName() + tmp1.getAddress());
                    } else {
                        tmp2 = scannedDevices.get(j);
                        if (rssi1 < rssiByDevice.get(tmp2.getName() + tmp2.getAddress())) {
                            scannedDevices.set(j - 1, tmp2);
                            scannedDevices.set(j, tmp1);
                        }
                        tmp1 = scannedDevices.get(j);
                        rssi1 = rssiByDevice.get(tmp1.getName() + tmp1.getAddress());
                    }
                }
            }
        }
    }

    /**
     * Creates the loading dialog once and reuses it afterwards.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Checks only the GPS provider; when it is off, a tip is shown but scanning goes ahead.
     */
    private void checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGpsTipDialog();
        }
    }

    /**
     * Reuses one TipDialog2 instance; its button only dismisses it.
     */
    void showGpsTipDialog() {
        if (gpsDialog == null) {
            gpsDialog = new TipDialog2(this);
        }
        gpsDialog.setTailText(getString(R.string.deviceCenter_gpsTip));
        gpsDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gpsDialog.dismiss();
            }
        });
        gpsDialog.show();
    }
}
