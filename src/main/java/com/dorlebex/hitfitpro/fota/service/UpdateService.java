/*
 * Runs an over-the-air firmware update for the paired wearable as a foreground service. On
 * creation it registers for FOTA progress, for the check and download broadcasts and for GATT
 * broadcasts, then binds BluetoothLeService one second later and connects to the remembered LE
 * device. A "check" broadcast asks the SDK for a new version, and a "checkEndUpdate" broadcast
 * downloads the package. Once the download finishes, fotaHandler sends the package either through
 * FotaTransferManager (v4) or through FotaOperator (v3). Progress from both paths ends in
 * updateCallback, which rebroadcasts it, updates a notification, and on finish or error clears the
 * "isSendUpdateFile"/"isupdate" flags and stops the service.
 */
package com.dorlebex.hitfitpro.fota.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.beltefen.iport.BeltefenSdk;
import com.beltefen.iport.info.VersionInfo;
import com.beltefen.iport.utils.LogUtils;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.fota.FotaHelper;
import com.dorlebex.hitfitpro.fota.ble.FotaTransferManager;
import com.dorlebex.hitfitpro.fota.ble.GattUuids;
import com.dorlebex.hitfitpro.fota.ble.TransferCallbacks;
import com.dorlebex.hitfitpro.fota.bean.WearableDeviceBean;
import com.dorlebex.hitfitpro.fota.callback.BluetoothConnectCallback;
import com.dorlebex.hitfitpro.fota.callback.FotaOperatorCallbackAdapter;
import com.dorlebex.hitfitpro.fota.callback.FotaUpdateCallback;
import com.dorlebex.hitfitpro.fota.manager.FotaManager;
import com.dorlebex.hitfitpro.fota.util.FotaVersionCheck;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.CheckFirmwareActivity;
import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.ctrl.fota.common.IFotaOperatorCallback;
import com.mediatek.wearable.WearableManager;

import java.io.File;

/**
 * Clients cannot bind to this service, because onBind returns null; activities reach it only
 * through broadcasts and the PrefsStore flags.
 */
public class UpdateService extends Service {

    private static final String TAG = UpdateService.class.getSimpleName();
    /**
     * Highest percentage posted to the progress notification. updateNotification posts only values
     * above it, and lowers it when a smaller value arrives, so a new phase starting at 0 can post
     * again.
     */
    private int lastNotifiedProgress = 0;
    /**
     * Kept in a field so that onDestroy can remove the delayed characteristic read from
     * delayHandler. It is null until services are discovered.
     */
    Runnable serviceDiscoveryRunnable = null;
    /**
     * True only when bindService succeeded, so onDestroy unbinds only a connection this service
     * made.
     */
    private boolean bound = false;
    private BluetoothConnectCallback connectCallback;
    private FotaUpdateCallback updateCallback;
    /**
     * Set in onServiceConnected and cleared on disconnect and in onDestroy. It stays null until
     * the bind that connectDevice starts has completed.
     */
    private BluetoothLeService bluetoothLeService;
    /**
     * LE remote device taken from WearableManager in startConnection. When nothing is paired it
     * stays null and no GATT connection is attempted.
     */
    private BluetoothDevice device;
    String newVersionName = "";
    /**
     * Last percentage from the FotaOperator (v3) callback only. onCancel reads it: a disconnect at
     * 81% or more does not abort the service.
     */
    private int progress = 0;
    private UpdatesServiceReceiver receiver;
    /**
     * The same id names the channel created on Android O and later and the channel given to the
     * notification builder, so the two must match.
     */
    String channelId = "dorlebex";
    private Context appContext;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    private NotificationManager notificationManager;
    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("acme1", "onCreate: ************** start service");
        receiver = new UpdatesServiceReceiver();
        FotaOperator.getInstance(this).registerFotaCallback(fotaOperatorCallback);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dorlebex.check");
        intentFilter.addAction("com.dorlebex.checkEndUpdate");
        registerReceiver(receiver, intentFilter);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Log.e("TAG的值为", TAG);
        startConnection();
        // Must be assigned before showForegroundNotification, which reads appContext for the
        // channel colour, the intent and the builder.
        this.appContext = this;
        showForegroundNotification();
    }
    /**
     * Captures the paired device, creates both callbacks, schedules the GATT connection and
     * registers gattReceiver, which onDestroy unregisters without a check.
     */
    private void startConnection() {
        // Requires both a remote device and a non-empty address before any connection is
        // attempted.
        if ((WearableManager.getInstance().getLERemoteDevice() != null)
                && !WearableManager.getInstance().getLERemoteDevice().getAddress().isEmpty()) {
            //有设备的的情况下。
            device = WearableManager.getInstance().getLERemoteDevice();
            // On the v4 path the WearableManager link is disconnected; the package is later sent
            // over BluetoothLeService's own GATT connection by FotaTransferManager.
            if (FotaVersionCheck.isFotaV4()) {
                Log.d(TAG, "initConnect: 4.0shengji");
                WearableManager.getInstance().disconnect();
            }
            // Marks an update in progress. It is cleared in onDestroy, in updateCallback.onError
            // and in connectCallback.onCancel.
            PrefsStore.saveBoolean(HitFitApplication.getInstance(),"isupdate",true);
        }
        // The callbacks are made with or without a device, because the download and the
        // firmware progress report through them too.
        createConnectCallback();
        createUpdateCallback();
        // The connect is deferred by 1000 ms on the thread that calls onCreate. If device is still
        // null when it runs, nothing happens.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (device!=null){
                    connectDevice(device);
                }
            }
        }, 1000);

        registerReceiver(gattReceiver, createGattFilter());
        if (bluetoothLeService != null) {
            if (device != null && !device.getAddress().equals("")){
                final boolean result = bluetoothLeService.connect(device.getAddress());
                Log.d(TAG,"Connect request result="+result);
            }
        }
    }
    /**
     * The four actions match, one for one, the branches handled in gattReceiver.
     */
    private static IntentFilter createGattFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");//连接成功
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");//连接断开
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");//读取信息
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");//读取信息
        return intentFilter;
    }

    //连接设备，连接计时器
    public void connectDevice(BluetoothDevice device) {
        this.device = device;

        LogUtils.log(TAG, "onConnect() device = " + device);
        FotaManager.getInstance().stopTimer();
        FotaManager.getInstance().startTimer();
        // BIND_AUTO_CREATE creates BluetoothLeService if it is not running; the result decides
        // whether onDestroy unbinds.
        bound = bindService(new Intent(this, BluetoothLeService.class), serviceConnection, BIND_AUTO_CREATE);
        FotaManager.getInstance().setProgressListener(new FotaManager.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                if (progress > 10) {
                    Toast.makeText(HitFitApplication.getInstance(),R.string.firm_timeOutTip,Toast.LENGTH_LONG).show();
                    FotaManager.getInstance().stopTimer();
                    connectCallback.onConnectTimeOut();
                }
            }
        });
    }
    /**
     * Receives the LocalBinder from BluetoothLeService, gives it a Handler and initialises it,
     * then connects to the address in device, which connectDevice set before binding.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            bluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            bluetoothLeService.setHandler(new Handler());
            if (!bluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                // stopSelf only schedules the shutdown, so execution continues to the connect call
                // below.
                stopSelf();
            }
            Log.d(TAG, "onServiceConnected: " + device.getAddress());
            bluetoothLeService.connect(device.getAddress());
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bluetoothLeService = null;
        }
    };
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: both receivers, the FOTA callback, the pending characteristic
        // read, the binding, and the two flags that other screens read.
        super.onDestroy();
        unregisterReceiver(receiver);
        unregisterReceiver(gattReceiver);
        FotaOperator.getInstance(this).unregisterFotaCallback(fotaOperatorCallback);
        delayHandler.removeCallbacks(serviceDiscoveryRunnable);
        Log.d(TAG, "onDestroy: update_end");
        if (bound){
            unbindService(serviceConnection);
            bound = false;
        }
        bluetoothLeService = null;
        PrefsStore.saveBoolean(HitFitApplication.getInstance(),"isupdate",false);
        PrefsStore.saveBoolean(HitFitApplication.getInstance(),"isSendUpdateFile",false);
    }

    /**
     * Handles two actions: "check" queries for a new version, and "checkEndUpdate" starts the
     * download and sets "isSendUpdateFile" true until the update ends.
     */
    public class UpdatesServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dorlebex.check")) {
                checkVersion();
            } else if (intent.getAction().equals("com.dorlebex.checkEndUpdate")) {
                startDownload();
                PrefsStore.saveBoolean(HitFitApplication.getInstance(),"isSendUpdateFile",true);
            }
        }
    }
    /**
     * Keeps the service in the foreground. On Android O and later a high-importance channel is
     * created first. Tapping the notification opens CheckFirmwareActivity.
     */
    private void showForegroundNotification() {
        // This id differs from 0, the id used for progress notifications, so cancelNotification
        // never removes the foreground notification.
        int NOTIFICATION_ID = 0x123456;
        NotificationManager notifManager = (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, getString(R.string.app_name), importance);
            mChannel.setLightColor(ContextCompat.getColor(appContext, R.color.mainBg));
            mChannel.setDescription(getString(R.string.commonUI_noti));
            notifManager.createNotificationChannel(mChannel);
        }
        Intent intent = new Intent(appContext, CheckFirmwareActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(appContext, 0,intent, 0);
        Log.d(TAG, "restartService: not enter");
        Log.d(TAG, "restartService: enter");
        Bitmap bigBitmap = BitmapFactory.decodeResource(HitFitApplication.getInstance().getResources(), R.mipmap.ic_launcher);
        Notification notification = new NotificationCompat.Builder(appContext)
                .setTicker(getString(R.string.app_name))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.commonUI_noti))
                .setSmallIcon(R.drawable.logo_alpha)
                .setLargeIcon(bigBitmap)
                .setAutoCancel(true)
                .setChannelId(channelId)
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }
    //显示更新通知
    private void showProgressNotification(String title, int progress) {
        boolean isBackgroundUpdate = PrefsStore.getBoolean(HitFitApplication.getInstance(), "isBackgroundUpdate", false);
        if (isBackgroundUpdate){
            updateNotification(title, progress);
        }
    }

    /**
     * Removes the progress notification (id 0) and leaves the foreground one.
     */
    private void cancelNotification() {
        notificationManager.cancel(0);
    }

    /**
     * Builds a custom RemoteViews progress notification. At 100 the title is replaced by the
     * finished text. Example: values 30, 30, 45 post only 30 and 45; a following 10 lowers
     * lastNotifiedProgress to 10 without posting, and 11 posts again.
     */
    private void updateNotification(String text, int progress) {
        Notification notification = new Notification(R.mipmap.ic_launcher, "DnwoLoadManager", System.currentTimeMillis());
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_version);
        if (progress == 100){
            contentView.setTextViewText(R.id.n_title, getString(R.string.firm_updateFinish));
        }else {
            contentView.setTextViewText(R.id.n_title, text);
        }
        contentView.setTextViewText(R.id.n_text, getString(R.string.firm_currentProgress) + progress + "% ");
        contentView.setProgressBar(R.id.n_progress, 100, progress, false);
        notification.contentView = contentView;
        if (progress<lastNotifiedProgress){
            lastNotifiedProgress = progress;
        }
        if (progress > lastNotifiedProgress) {
            notificationManager.notify(0, notification);
            lastNotifiedProgress = progress;
        }
    }

    //开始下载
    private void startDownload() {
        // Download progress is rebroadcast as "downloadProgress". Completion hands off to
        // fotaHandler, and errors go to updateCallback.onError, which clears the flags and stops
        // the service.
        BeltefenSdk.startDownload(new com.beltefen.iport.callback.DownloadListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onPause() {
            }
            @Override
            public void onProgress(long current, long max) {
                // Multiplies in long before dividing, so large byte counts keep their precision:
                // current 512000 of max 1024000 gives 50.
                int i = (int) (current * 100 / max);
                // Below 100 the value is broadcast and notified. At 100 the notification is
                // cancelled instead of showing a final download state.
                if (i < 100) {
                    FotaHelper.sendProgressBroadcast(UpdateService.this, "downloadProgress", i, "com.dorlebex.downloadService");
                    showProgressNotification(getString(R.string.firm_downloadingFirm), i);
                }else {
                    cancelNotification();
                }
            }
            @Override
            public void onFinish(final File file) {
                // Waits 1000 ms, then posts message 1001. The file is only logged; the send step
                // reads BeltefenSdk.getDownloadPath() instead.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Log.d(TAG, "onCompleteFile: " + file.getAbsolutePath());
                        Message message = Message.obtain();
                        message.what = 1001;
                        fotaHandler.sendMessage(message);
                    }
                }, 1000);

            }
            @Override
            public void onError(int errorCode) {
                updateCallback.onError(String.valueOf(errorCode));
            }
        });
    }

    /**
     * Runs on the main looper. Message 1001 means the download is complete, and it picks the send
     * path by FOTA version.
     */
    private Handler fotaHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                if (FotaVersionCheck.isFotaV4()) {
                    Log.d(TAG, "handleMessage: sendUpdateCmd4.0----Path:" + BeltefenSdk.getDownloadPath());
                    transferPackage();
                } else {
                    Log.d(TAG, "handleMessage: sendUpdateCmd3.0----Path:" + BeltefenSdk.getDownloadPath());
                    // v3 path: FotaOperator sends the file, and its progress returns through
                    // fotaOperatorCallback.onProgress.
                    FotaOperator.getInstance(UpdateService.this).sendFotaFirmwareData(0, BeltefenSdk.getDownloadPath());
                }
            }
        }
    };

    private long lastUpdateTime = 0;
    /**
     * Forwards v3 send progress to updateCallback. At 100 it also calls onFinished, which reports
     * success and stops the service.
     */
    private IFotaOperatorCallback fotaOperatorCallback = new FotaOperatorCallbackAdapter() {
        @Override
        public void onProgress(int i) {
            Log.i(TAG, "onProgress: i=" + i);
            updateCallback.onProgress(i);
            Log.d(TAG, "downloadProgress: " + i);
            progress = i;
            if (progress == 100){
                updateCallback.onFinished();
            }
        }
        @Override
        public void onWearableDevice(WearableDeviceBean deviceBean) {
        }
        @Override
        public void onStatus(String status) {
        }
    };




    /**
     * Created during field initialisation, so it posts to the thread that constructs the service.
     * It holds the delayed characteristic read.
     */
    Handler delayHandler = new Handler();

    /**
     * Handles BluetoothLeService's broadcasts: connect, disconnect, service discovery, and
     * characteristic data.
     */
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                LogUtils.log(TAG, "onReceive() device = " + device);
                Log.d(TAG, "onReceive: device = " + device);
                // Connection confirmed: listeners get "connectSuccess", and the timeout timer
                // started in connectDevice is stopped.
                connectCallback.onConnectSuccess(device);
                FotaManager.getInstance().stopTimer();
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.d(TAG, "onReceive: device = " + device);
                // Disconnect is passed to onCancel, which aborts the update only while progress is
                // at or below 80.
                connectCallback.onCancel();
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // The service is looked up now, but the characteristic read is delayed 4000 ms. If
                // the service is missing, the runnable only logs.
                BluetoothGattService sportService = bluetoothLeService.getGattService(GattUuids.sportType.toString());
                serviceDiscoveryRunnable = new Runnable() {
                    public void run() {

                        if (sportService != null) {
                            Log.d("acmeX","run: 2s后执行读取特征");
                            LogUtils.log(TAG, "onReceive() device = " + "2s后执行读取特征");
                            BluetoothGattCharacteristic characteristic = sportService.getCharacteristic(GattUuids.targetValue);
                            if (characteristic != null) {
                                LogUtils.log(TAG, "onReceive() device = " + "执行读取特征");
                            }
                            Log.d(TAG, "onReceive() device = " + "执行读取特征");
                            // The read result comes back as ACTION_DATA_AVAILABLE, carrying the
                            // UUID and info extras handled below.
                            bluetoothLeService.readCharacteristic(characteristic);
                        } else {
                            LogUtils.d(TAG, "onReceive() e = " + "没有找到设备信息服务");
                        }
                    }
                };
                delayHandler.postDelayed(serviceDiscoveryRunnable, 4000);
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                Log.d("acmeX","run: 执行返还");
                Log.d(TAG, "onReceive() action = " + action);
                String uuid = intent.getStringExtra("com.example.bluetooth.le.EXTRA_UUID");
                String info = intent.getStringExtra("com.example.bluetooth.le.EXTRA_INFO");
                // Only the targetValue characteristic is acted on; see onCharacteristicInfo.
                onCharacteristicInfo(uuid, info);
            }
        }
    };
    //分享过来的通知，确定是否更新
    private void checkVersion() {
        // On success the new version name is stored and broadcast with "checkOK". On failure
        // "checkFail" is sent with no extra.
        BeltefenSdk.checkVersion(new com.beltefen.iport.callback.UpdateCallback() {
            @Override
            public void onVersionInfo(VersionInfo versionInfo) {
                newVersionName = versionInfo.versionName;
                FotaHelper.sendExtraBroadcast(UpdateService.this, "newVersionName",
                        newVersionName, "com.dorlebex.checkOK");
                Log.d(TAG, "onCheckSuccess: hasNewVersion"+newVersionName);
            }
            @Override
            public void onError(int i) {
                FotaHelper.sendBroadcast(UpdateService.this, "com.dorlebex.checkFail");
                Log.d(TAG, "onCheckSuccess: notHasNewVersion0000");

            }
        });
    }

    //开始传输
    private void transferPackage() {
        // v4 path: gives the bound BluetoothLeService to FotaTransferManager and streams the
        // downloaded package over GATT.
        LogUtils.log(TAG, "transPackage() [path] " + BeltefenSdk.getDownloadPath());
        updateCallback.onStart();
        FotaTransferManager.getInstance().setBluetoothLeService(bluetoothLeService);
        FotaTransferManager.getInstance().startTransfer(BeltefenSdk.getDownloadPath(), new TransferCallbacks.TransferListener() {
            @Override
            public void onProgress(int total, int progress) {
                LogUtils.log(TAG, "on_progress() [total, progress] " + total + "  " +progress);
                // Converted to a percentage in double arithmetic, then truncated: progress 512 of
                // total 2048 gives 25.
                updateCallback.onProgress((int) (progress*100.0/total));
            }
            @Override
            public void onFinished(int state) {
                LogUtils.log(TAG, "on_finished() [state] " + state);
                // State 0 is success. Any other state is reported to the SDK and passed as the
                // error message.
                if (state == 0) {
                    updateCallback.onFinished();
                } else {
                    BeltefenSdk.reportUpgradeResult(String.valueOf(state));
                    updateCallback.onError(state + "");
                }
            }
        });
    }

    private void createUpdateCallback() {
        // Shared sink for the download, v3 and v4 paths. Every percentage and end state goes
        // through here to the broadcasts, the notification and the service lifetime.
        updateCallback = new FotaUpdateCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onProgress(int progress) {
                // Values up to 100 are broadcast as "updateProgress" and shown. At exactly 100 the
                // notification is then cancelled. Values above 100 only cancel it.
                if (progress<=100) {
                    FotaHelper.sendProgressBroadcast(UpdateService.this, "updateProgress", progress, "com.dorlebex.updateService");
                    showProgressNotification(getString(R.string.firm_messageUpdating), progress);
                    if (progress ==100){
                        cancelNotification();
                    }
                }else {
                    cancelNotification();
                }
            }
            @Override
            public void onFinished() {
                // Reports "1" as the result, clears "isSendUpdateFile", tells listeners the update
                // ended, and stops. onDestroy then clears "isupdate".
                BeltefenSdk.reportUpgradeResult("1");
                PrefsStore.saveBoolean(HitFitApplication.getInstance(),"isSendUpdateFile",false);
                FotaHelper.sendBroadcast(UpdateService.this, "com.dorlebex.updateEndService");
                stopSelf();
            }
            @Override
            public void onError(String msg) {
                // Both flags are cleared here before stopSelf, so screens see no update in
                // progress as soon as "updateError" arrives.
                Log.d(TAG, "onError: "+msg);
                cancelNotification();
                PrefsStore.saveBoolean(HitFitApplication.getInstance(),"isSendUpdateFile",false);
                PrefsStore.saveBoolean(HitFitApplication.getInstance(),"isupdate",false);
                FotaHelper.sendBroadcast(UpdateService.this, "com.dorlebex.updateError");
                stopSelf();
            }
        };
    }

    private void createConnectCallback() {
        // Turns GATT events and the device-info read into broadcasts that the firmware screen
        // listens for.
        connectCallback = new BluetoothConnectCallback() {
            @Override
            public void onConnectSuccess(BluetoothDevice device) {
                if (device!=null){
                    Log.d(TAG, "onConnectSuccess: "+device.getAddress());
                }
                FotaHelper.sendBroadcast(UpdateService.this, "com.dorlebex.connectSuccess");

            }
            @Override
            public void onReceiveInfo(String info) {
                LogUtils.log(TAG, "onReceiveInfo() :" + info);
                // FotaTransferManager decides whether the info read from the target characteristic
                // belongs to a compatible device. The result is broadcast as checkInfoOk or
                // checkInfoError.
                if (FotaTransferManager.getInstance().verifyDeviceInfo(info)) {
                    FotaHelper.sendBroadcast(UpdateService.this, "com.dorlebex.checkInfoOk");
                    Log.d(TAG, "onReceiveInfo: checkIsOk");

                } else {
                    FotaHelper.sendBroadcast(UpdateService.this, "com.dorlebex.checkInfoError");
                    Toast.makeText(HitFitApplication.getInstance(), R.string.firm_deviceInfoError,Toast.LENGTH_SHORT).show();
                    LogUtils.d(TAG, "onReceiveInfo() e = " + "设备信息不正确");
                    Log.d(TAG, "onReceiveInfo: checkIsNotOk");
                }
            }
            @Override
            public void onCancel() {
                Log.d(TAG, "onCancel: duankai");
                // At 80% or less a disconnect aborts: notification, flags, "parameterError"
                // broadcast, then stop. Above 80% it is ignored.
                if (progress <=80){
                    cancelNotification();
                    PrefsStore.saveBoolean(HitFitApplication.getInstance(),"isSendUpdateFile",false);
                    PrefsStore.saveBoolean(HitFitApplication.getInstance(),"isupdate",false);
                    FotaHelper.sendBroadcast(UpdateService.this, "com.dorlebex.parameterError");
                    stopSelf();
                }

            }

            @Override
            public void onConnectTimeOut() {
                Log.d(TAG, "onConnectTimeOut: onConnectTimeOut");
            }
        };
    }

    /**
     * Matches case-insensitively because the UUID's string form is lowercase, while the extra's
     * case depends on the sender.
     */
    private void onCharacteristicInfo(String uuid, String info) {
        if (uuid.equalsIgnoreCase(GattUuids.targetValue.toString())) {
            connectCallback.onReceiveInfo(info);
        }
    }
}
