/*
 * Runs the app's long-lived foreground service, which connects the phone to the paired watch. On
 * creation it registers broadcast receivers and adds the wearable controllers to WearableManager.
 * It also starts the SMS, call, camera and notification listeners and schedules timer tasks that
 * reconnect the saved device and poll heart rate. EventBus events let other parts of the app
 * rebuild the controllers, refresh the foreground notification or drive GPS sport tracking.
 * onDestroy reverses the registrations made in onCreate.
 */
package com.dorlebex.hitfitpro.common.service;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchManager;
import com.dorlebex.hitfitpro.bluetooth.WristbandDataSync;
import com.dorlebex.hitfitpro.bluetooth.command.FindMeSender;
import com.dorlebex.hitfitpro.bluetooth.controller.ExcdController;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.Blank;
import com.dorlebex.hitfitpro.common.event.LabelHolder;
import com.dorlebex.hitfitpro.common.receiver.NotificationReceiver;
import com.dorlebex.hitfitpro.common.receiver.SmsContentObserver;
import com.dorlebex.hitfitpro.common.service.music.RemoteMusicController;
import com.dorlebex.hitfitpro.common.util.LogcatHelper;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity.SportEvent;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager.SportTracker;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager.StepSensor;
import com.dorlebex.hitfitpro.media.remotecamera.RemoteCameraListener;
import com.dorlebex.hitfitpro.startpage.StartPageAct;
import com.mediatek.camera.service.RemoteCameraController;
import com.mediatek.ctrl.epo.EpoDownloadController;
import com.mediatek.ctrl.fota.common.FotaOperator;
import com.mediatek.ctrl.map.MapController;
import com.mediatek.ctrl.notification.NotificationController;
import com.mediatek.ctrl.sos.SOSController;
import com.mediatek.ctrl.sync.DataSyncController;
import com.mediatek.ctrl.yahooweather.YahooWeatherController;
import com.mediatek.leprofiles.LocalBluetoothLEManager;
import com.mediatek.leprofiles.PxpFmStatusChangeListener;
import com.mediatek.leprofiles.PxpFmStatusRegister;
import com.mediatek.leprofiles.bas.BatteryChangeListener;
import com.mediatek.wearable.VxpInstallController;
import com.mediatek.wearable.WearableManager;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainService extends Service {
    private static final String TAG = "ContentValues";

    @SuppressLint("StaticFieldLeak")
    private static final Context appContext = HitFitApplication.getInstance().getApplicationContext();

    /**
     * Assigned at the start of onCreate and read by startForegroundNotification and
     * createStartPageIntent, so those must not run before onCreate.
     */
    private static Context context;
    private static NotificationReceiver screenReceiverFlag;
    private SystemNotificationService systemNotificationService = null;
    private CallStateListener callStateListener = null;
    private RemoteCameraListener remoteCameraListener = null;
    private NotificationEventHandler notificationListener = null;
    private boolean enabled = false;
    private SmsContentObserver smsObserver = null;

    /**
     * Acts only while WearableManager reports it is available, so screen-state changes received at
     * other times are not recorded.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "MainService onReceive action = " + action);

            if (WearableManager.getInstance().isAvailable()) {
                if ("com.dorlebex.hitfitpro.ACTOIN_QUERY_SMARTWATCH_SYNC_DATA".equals(action)) {
                    Log.d("dorlebex_bt_0311", "recevier");
                    // The whole intent is passed on, so WatchManager reads whatever extras the
                    // broadcaster attached.
                    WatchManager.getInstance().handleResponse(intent);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // Screen off sets the application flag to 1. Only ACTION_USER_PRESENT, which
                    // follows an unlock, sets it back to 0, so turning the screen on while it
                    // stays locked leaves the flag at 1.
                    HitFitApplication.getInstance().setScreenON(1);
                    Log.d(TAG, "onReceive:************* 1");
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    HitFitApplication.getInstance().setScreenON(0);
                    Log.d(TAG, "onReceive:************* 0");
                }
            }
        }
    };


    private TimerTask reconnectTask;
    private TimerTask heartRateTask;
    private Timer timer;
    //防止上一次连接任务没有执行完成前,再次启动连接任务
    long lastReconnectTime;

    @Override
    public void onCreate() {
        // Must come before startForegroundNotification, which reads the static context.
        context = HitFitApplication.getInstance();
        // EventBus throws if the same subscriber is registered twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerComponents();

        startForegroundNotification();
        doNothing();
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().addListener(DeviceManager.getInstance());
        // Schedules the timers last, after the controllers and the DeviceManager listener are in
        // place that the reconnect task relies on.
        scheduleReconnectTasks();
        super.onCreate();

    }

    /**
     * Also called again from onStartCommand and sysncConectData whenever WearableManager's
     * controller list is empty. The controllers are fetched through getInstance, so a repeated run
     * adds the same controller objects again.
     */
    private void registerComponents() {
        Log.i("dorlebex1", "registerService");
        /** * 注册广播 */
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.dorlebex.hitfitpro.ACTION_BLUETOOTH_SEND_EXCD_CMD");
        localIntentFilter.addAction("com.dorlebex.hitfitpro.ACTOIN_QUERY_SMARTWATCH_SYNC_DATA");
        localIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        localIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        localIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // One receiver covers both the app's custom sync action and the system screen actions, and
        // screenReceiver picks among them by action string.
        registerReceiver(screenReceiver, localIntentFilter);

        WearableManager wearableManager = WearableManager.getInstance();


        wearableManager.addController(YahooWeatherController.getInstance(appContext));

        wearableManager.addController(RemoteCameraController.getInstance());
        wearableManager.addController(NotificationController.getInstance(appContext));

        wearableManager.addController(MapController.getInstance(appContext));

        wearableManager.addController(VxpInstallController.getInstance());

        wearableManager.addController(DataSyncController.getInstance(appContext));

        wearableManager.addController(EpoDownloadController.getInstance());




        wearableManager.addController(RemoteMusicController.getInstance(appContext));

        wearableManager.addController(ExcdController.getInstance());
        wearableManager.addController(ExcdController.getInstance());

        wearableManager.addController(SOSController.getInstance());

        DeviceManager.getInstance();
        // The battery listener and find-me listener are fields created when the instance is
        // constructed, so they already exist here even though they are declared at the end of the
        // class.
        LocalBluetoothLEManager.getInstance().registerBatteryLevelListener(batteryListener);

        PxpFmStatusRegister.getInstance().registerFmListener(fmStatusListener);
        FotaOperator.getInstance(appContext);

        registerSmsObserver();
        startCallService();
        startRemoteCameraService();
        startNotificationService();
        startLogcatHelper();
        initGpsSport();
        // A separate receiver handles locale changes so that onDestroy can unregister it on its
        // own.
        final IntentFilter localeFilter = new IntentFilter();
        localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(localeReceiver, localeFilter);

        initBluetooth();
    }

    private void initBluetooth() {

        WristbandDataSync.getInstance().start();


    }

    private void initGpsSport() {
        StepSensor.getInstance().init(this);
    }


    private void startLogcatHelper() {
        // Logcat capture starts only when the "logcat_helper" preference is true, and it is false
        // by default.
        if (PrefsStore.getBoolean(this, "logcat_helper", false)) {
            LogcatHelper.getInstance(this).start();
        }
    }


    /**
     * Also called again from reStartService. Calling startForeground with the same id replaces the
     * existing notification rather than adding another.
     */
    private void startForegroundNotification() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "dorlebex_noti";

        //8.0 appChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.app_name), android.app.NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLightColor(ContextCompat.getColor(context, R.color.mainBg));
            notificationChannel.setDescription(getString(R.string.commonUI_noti));
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Request code 0 and no flags, so tapping the notification opens StartPageAct through this
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, createStartPageIntent(), 0);

        Log.d(TAG, "restartService: not enter");

        Log.d(TAG, "restartService: enter");

        Resources res = HitFitApplication.getInstance().getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, R.mipmap.ic_launcher);
        startForeground(0x123456, new NotificationCompat.Builder(context)
                .setTicker(getString(R.string.app_name))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.commonUI_noti))
                .setSmallIcon(R.drawable.logo_alpha)
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .setContentIntent(contentIntent)
                .build());
    }

    private Intent createStartPageIntent() {
        return new Intent(context, StartPageAct.class);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Order matters because cancelling the Timer first stops all of its scheduled tasks.
     * Cancelling the task then only marks that one object. Any failure is printed and not
     * rethrown, so the caller's cleanup continues.
     */
    public void cancelTimerAndTask(Timer timer, TimerTask task) {
        try {
            if (timer != null) {
                timer.cancel();
            }
            if (task != null) {
                task.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration waits 1500 ms on a Handler bound to the calling thread's looper, the main
     * thread when called from onCreate. A repeated call reuses the existing observer.
     */
    public void registerSmsObserver() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (smsObserver == null) {
                    smsObserver =
                            new SmsContentObserver(HitFitApplication.getInstance(), new Handler(Looper.getMainLooper()));
                }

                Uri smsUri = Uri.parse("content://sms");
                if (getContentResolver() != null) {
                    getContentResolver().registerContentObserver(smsUri, true, smsObserver);
                }
            }
        }, 1500);

    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        // All teardown runs inside one try block. An exception at any step skips the steps after
        // it and is only printed.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Passing true also removes the notification posted by startForegroundNotification.
            stopForeground(true);

            unregisterReceiver(screenReceiver);
            WearableManager wearableManager = WearableManager.getInstance();
            wearableManager.removeController(ExcdController.getInstance());
            wearableManager.removeController(ExcdController.getInstance());
            wearableManager.removeController(RemoteCameraController.getInstance());
            wearableManager.removeController(NotificationController.getInstance(appContext));
            wearableManager.removeController(RemoteMusicController.getInstance(appContext));
            wearableManager.removeController(VxpInstallController.getInstance());
            wearableManager.removeController(DataSyncController.getInstance(appContext));
            wearableManager.removeController(EpoDownloadController.getInstance());
            wearableManager.unregisterWearableListener(DeviceManager
                    .getInstance());

            wearableManager.removeController(MapController.getInstance(appContext));
            LocalBluetoothLEManager.getInstance().unregisterBatteryLevelListener();
            // Cancels the shared Timer, which stops every task scheduled on it, including
            // heartRateTask.
            cancelTimerAndTask(timer, reconnectTask);
            if ("com.dorlebex.timex2".contains("timex")) {
                cancelTimerAndTask(timer, heartRateTask);
            }

            stopSmsService();
            stopNotificationService();
            stopCallService();
            unregisterReceiver(localeReceiver);

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            com.valbelia.bluetooth.KctBluetoothManager.getInstance().removeListener(DeviceManager.getInstance());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void stopSmsService() {
        Log.i(TAG, "stopSmsService()");
        // The observer is only created after a delay, so it may not exist yet.
        if (getContentResolver() != null && smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    /**
     * The listener is created once and then reused. Registering it with LISTEN_CALL_STATE makes
     * TelephonyManager deliver call-state changes to it.
     */
    public void startCallService() {
        Log.i(TAG, "startCallService()");
        if (callStateListener == null) {
            callStateListener = new CallStateListener(appContext);
        }
        ((TelephonyManager) appContext.getSystemService(TELEPHONY_SERVICE))
                .listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * LISTEN_NONE unsubscribes the listener before release() is called. Setting the field to null
     * lets a later startCallService create a fresh listener.
     */
    public void stopCallService() {
        Log.i(TAG, "stopCallService()");
        if (callStateListener != null) {
            ((TelephonyManager) appContext.getSystemService(TELEPHONY_SERVICE))
                    .listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener.release();
            callStateListener = null;
        }
    }

    public void startRemoteCameraService() {
        Log.i(TAG, "startRemoteCameraService()");
        // Each call builds a new listener and replaces the static one held by
        // RemoteCameraController.
        remoteCameraListener = new RemoteCameraListener(appContext);
        RemoteCameraController.setListener(remoteCameraListener);
    }

    public void startNotificationService() {
        Log.i(TAG, "startNotificationService()");
        notificationListener = new NotificationEventHandler();
        // The listener is held statically by NotificationController. stopNotificationService
        // clears it so the controller no longer points at this instance.
        NotificationController.setListener(notificationListener);
    }

    public void stopNotificationService() {
        Log.i(TAG, "stopNotificationService()");
        NotificationController.setListener(null);
        notificationListener = null;
    }

    /**
     * Runs on every onCreate and onStartCommand. The Timer is created once and reused. Any earlier
     * task is cancelled before its replacement is scheduled, so repeated start commands leave one
     * live copy of each task.
     */
    private void scheduleReconnectTasks() {
        if (timer == null) {
            timer = new Timer();

        }
        Log.i("dorlebex1", "reConnect  ***");
        if (reconnectTask != null) {
            reconnectTask.cancel();
        }
        reconnectTask = new TimerTask() {
            @Override
            public void run() {
                // Reconnection is skipped while either the "DIAL_UPDATE" or the "isupdate"
                // preference is true.
                if (!PrefsStore.getBoolean(HitFitApplication.getInstance().getApplicationContext(), "DIAL_UPDATE", false) &&
                        !PrefsStore.getBoolean(HitFitApplication.getInstance(), "isupdate", false)) {
                    Log.i("dorlebex1", "run: 15s times");
                    // Acts only when a device type has been bound and DeviceManager does not
                    // report the link as ready. The branch for M1 and 026P devices only writes a
                    // log line.
                    if (BoundDeviceManager.getInstance().getDeviceType() != DeviceType.DEVICE_UNKNOWN && !DeviceManager.getInstance().isReady()) {
                        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_M1
                                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026P) {
                            Log.i("dorlebex1", "service scan");
                        }

                        Log.i("dorlebex1", "connectState *");
                        // Math.abs keeps the gap positive even if the system clock moves
                        // backwards. For example, with lastReconnectTime 10000 and now 12000, the
                        // gap is 2000 ms, not over 3000, so no new attempt starts. At 14000 the
                        // gap is 4000 and the device is reconnected.
                        if (Math.abs(lastReconnectTime - System.currentTimeMillis()) > 3 * 1000) {
                            Log.i("dorlebex1", "reConnect");
                            DeviceManager.getInstance().connectSavedDevice();
                            lastReconnectTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        };
        if ("com.dorlebex.timex2".contains("timex")) {
            if (heartRateTask != null) {
                heartRateTask.cancel();
            }
            // Runs immediately and then every 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
            // It requests heart rate only when connected and the "isupdate" preference is false.
            heartRateTask = new TimerTask() {
                @Override
                public void run() {
                    if (!PrefsStore.getBoolean(HitFitApplication.getInstance(), "isupdate", false)) {
                        if (DeviceManager.getInstance().isConnected()) {
                            Log.d("dorlebex_heartrate", "heart rate sync in timertask in service");
                            WatchManager.getInstance().requestHeartRate();
                        }
                    }
                    Log.d("dorlebex_timex", "mTimerTask4Timex");
                }
            };
            timer.schedule(heartRateTask, 0, 30 * 60 * 1000);
        }


        // First run is immediate, then every 15,000 ms on the same Timer thread as heartRateTask,
        // so a slow run of one task delays the other.
        timer.schedule(reconnectTask, 0, 15 * 1000);




    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("dorlebex1", "onStartCommand:  ");
        try {
            // Rebuilds the controllers only when WearableManager's list is empty, so controllers
            // that are still registered are not added again.
            if (WearableManager.getInstance().getControllers().isEmpty()) {
                registerComponents();
            }
            doNothing();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try block, so the timers are rescheduled even if rebuilding the
        // controllers threw.
        scheduleReconnectTasks();
        // Returns whatever the base Service returns for these arguments.
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sysncConectData(LabelHolder label) {
        try {
            if (label.getLabel().equals("ray")) {
                if (WearableManager.getInstance().getControllers().isEmpty()) {
                    registerComponents();
                }

            } else {
                doNothing();
            }
            Log.d("dorlebex1", "sysncConectData: "
                    + (WearableManager.getInstance().getControllers().isEmpty()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reStartService(Blank event) {
        startForegroundNotification();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startGpsSport(SportEvent event) {
        Log.d("tempcan", "startGpsSport: ");
        int type = event.getType();
        // Event types map to tracker calls: 1 starts tracking with the event's value, 2 stops it,
        // 3 sets state 3, 4 sets state 1, 5 registers and 6 unregisters. Any other type is
        // ignored.
        switch (type) {
            case 1:
                SportTracker.getInstance().start(this, event.getValue());
                break;
            case 2:
                SportTracker.getInstance().stop(this);
                break;

            case 3:
                SportTracker.getInstance().setState(3);
                break;
            case 4:
                SportTracker.getInstance().setState(1);
                break;
            case 5:
                SportTracker.getInstance().register();
                break;
            case 6:
                SportTracker.getInstance().unregister();
                break;
        }
    }

    private void doNothing() {
    }

    /**
     * Local language be changed receiver.<br>
     */
    public BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v(TAG, "mReceiver  onReceive  intent.getAction(): " + intent.getAction());
            // Filtered to ACTION_LOCALE_CHANGED at registration, so this check always passes for
            // intents from that registration.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                Log.e("LocaleChangeReceiver", "Language change");
                // The device's state is refreshed only while connected, so a locale change made
                // while disconnected does not reach the watch through this receiver.
                if (DeviceManager.getInstance().isConnected()){
                    WatchManager.getInstance().getDeviceIo().refreshState();
                }
            }
        }
    };
    /**
     * 电池电量变化回调
     */
    private BatteryChangeListener batteryListener = new BatteryChangeListener() {
        @Override
        public void onBatteryValueChanged(int battery, boolean isBatteryValid) {
            // A reading is stored only when it is flagged valid and is not -1. It is saved as a
            // decimal string in the application session, so for example 85 is stored as "85".
            if (isBatteryValid) {
                if (battery != -1) {
                    HitFitApplication.getInstance().getSession().setBattery(String.valueOf(battery));
                }
            }
        }
    };

    /**
     * find me 回调
     */
    private PxpFmStatusChangeListener fmStatusListener = new PxpFmStatusChangeListener() {
        @Override
        public void onStatusChange() {
            // Every find-me status change from PxpFmStatusRegister is passed straight to
            // FindMeSender to refresh its status.
            FindMeSender.getInstance().refreshStatus();
        }
    };
}
