/*
 * Routes work between the app and whichever wearable is bound. A process-wide singleton picks one
 * WristbandCommands implementation from the bound device type and device code, then forwards
 * numeric and named commands to it. Incoming Bluetooth intents are parsed on a pool thread into
 * comma-separated fields and dispatched by message kind (GET, RET, SET, SEND) either to handlers
 * on that implementation or to EventBus listeners. syncData picks a call sequence per device code,
 * and some sequences arm a 15-second timeout that disconnects the device unless a reply with data
 * arrives first. SyncProgress counts produced requests against consumed GET replies and posts
 * DataRequest(100) once they balance.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.content.Intent;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.command.FindMeSender;
import com.dorlebex.hitfitpro.bluetooth.command.PhoneFinder;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.event.CountHolder;
import com.dorlebex.hitfitpro.common.event.DataRequest;
import com.dorlebex.hitfitpro.common.event.IntValue;
import com.dorlebex.hitfitpro.common.event.LabelHolder;
import com.dorlebex.hitfitpro.common.event.StringArrayHolder;
import com.dorlebex.hitfitpro.common.event.TextHolder2;
import com.dorlebex.hitfitpro.common.model.SportGoal;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppListHelper;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DefaultFlags;
import com.dorlebex.hitfitpro.common.util.PrefKeys;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.device.DeviceManager;
import com.dorlebex.hitfitpro.device.BoundDeviceManager;
import com.dorlebex.hitfitpro.constants.DeviceType;
import com.dorlebex.hitfitpro.test.RawDataEvent;
import com.dorlebex.hitfitpro.weather.WeatherService;
import com.garmetor.wristband2.WristbandApplication;
import com.mediatek.wearable.DeviceNameListener;
import com.mediatek.wearable.WearableManager;

import org.greenrobot.eventbus.EventBus;

import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WatchManager {


    /**
     * Five worker threads run parseResponse, so several replies can be parsed at the same time and
     * not necessarily in arrival order.
     */
    private Executor executor = Executors.newFixedThreadPool(5);

    private static WatchManager instance;
    /**
     * Static, so it is shared through the singleton. selectDeviceIo replaces it only when the
     * needed class differs, so an implementation's internal state survives repeated selection.
     */
    private static WristbandCommands deviceIo;

    /**
     * The implementation is chosen when the singleton is first built. A later change of bound
     * device takes effect only when selectDeviceIo is called again.
     */
    private WatchManager() {
        selectDeviceIo();
    }

    public static WatchManager getInstance() {
        if (instance == null) {
            instance = new WatchManager();
        }

        return instance;
    }

    /**
     * Counters are reset at the start of every accepted syncData call.
     */
    private SyncProgress progress = new SyncProgress();

    public SyncProgress getProgress() {
        return progress;
    }

    /**
     * Branches are tested in order and the first match wins, mixing DeviceType checks with raw
     * device codes. For example, DEVICE_028 gets WatchCommandSender before the code 8/12 branch is
     * ever reached. The instanceof tests also accept subclasses. In the final branch nothing is
     * replaced if an implementation already exists, so an unmatched type keeps whatever was
     * selected before.
     */
    public void selectDeviceIo() {
        DeviceType type = BoundDeviceManager.getInstance().getDeviceType();
        Log.d("dorlebex_bt", "current device type enum is " + type + ".");

        if (type == DeviceType.DEVICE_018S) {
            if (deviceIo == null || !(deviceIo instanceof EmptyBluetoothCallback)) {
                deviceIo = new EmptyBluetoothCallback();
            }
        } else if (type == DeviceType.DEVICE_019 || type == DeviceType.DEVICE_019_PRO
                || DeviceManager.getInstance().getDeviceCode() == 9) {
            if (deviceIo == null || !(deviceIo instanceof BluetoothDataHandler2)) {
                deviceIo = new BluetoothDataHandler2();
            }
        } else if (type == DeviceType.DEVICE_028 || type == DeviceType.DEVICE_G703) {
            if (deviceIo == null || !(deviceIo instanceof WatchCommandSender)) {
                deviceIo = new WatchCommandSender();
            }
        } else if (type == DeviceType.DEVICE_027 || DeviceManager.getInstance().getDeviceCode() == 8
                || type == DeviceType.DEVICE_027S || DeviceManager.getInstance().getDeviceCode() == 12) {
            if (deviceIo == null || !(deviceIo instanceof BraceletDataHandler)) {
                deviceIo = new BraceletDataHandler();
            }
        } else if (type == DeviceType.DEVICE_020
                || type == DeviceType.DEVICE_026
                || type == DeviceType.DEVICE_027P
                || type == DeviceType.DEVICE_028G
                || type == DeviceType.DEVICE_027C) {
            if (deviceIo == null || !(deviceIo instanceof KctDeviceCommander)) {
                deviceIo = new KctDeviceCommander();
            }
        } else if (type == DeviceType.DEVICE_019_MINI || type == DeviceType.DEVICE_007B) {
            if (deviceIo == null || !(deviceIo instanceof SneakyWatchCommander)) {
                deviceIo = new SneakyWatchCommander();
            }
        } else if (type == DeviceType.DEVICE_M1
                || type == DeviceType.DEVICE_026P
                || 16 == DeviceManager.getInstance().getDeviceCode()
                || 4 == DeviceManager.getInstance().getDeviceCode()) {
            if (deviceIo == null || !(deviceIo instanceof WristbandConfigSyncer)) {
                deviceIo = new WristbandConfigSyncer();
            }
        }else if (type == DeviceType.DEVICE_027F) {
            if (deviceIo == null || !(deviceIo instanceof BraceletCommandSender)) {
                deviceIo = new BraceletCommandSender();
            }
        } else {
            if (deviceIo == null) {
                deviceIo = new WatchCommandSender();
            }
        }
    }

    public WristbandCommands getDeviceIo() {
        return deviceIo;
    }

    /**
     * Codes not listed here are ignored without any log. requestHeartRate uses code 14 for devices
     * other than codes 1, 3 and 10.
     */
    public void dispatchCommand(int command) {
        switch (command) {
            case 0:
                getDeviceIo().startSync();
                break;
            case 10:
                getDeviceIo().stopSync();
                break;
            case 11:
                getDeviceIo().queryAll();
                break;
            case 12:
                getDeviceIo().setDefaults();
                break;
            case 13:
                getDeviceIo().startMeasure();
                break;
            case 50:
                getDeviceIo().clearData();
                break;
            case 17:
                getDeviceIo().requestData();
                break;
            case 18:
                getDeviceIo().readStatus();
                break;
            case 14:
                Log.d("dorlebex_heartrate","WatchIOManager deliverRequest heart rate");
                getDeviceIo().stopMeasure();
                break;
            case 51:
                getDeviceIo().resetDevice();
                break;
            case 19:
                getDeviceIo().resetSettings();
                break;
        }
    }

    /**
     * The intent is captured as final and read later on a pool thread, so the caller returns at
     * once.
     */
    public void handleResponse(final Intent intent) {
        Log.d("dorlebex_bt_0311","handle response");
        Runnable task = new Runnable() {
            @Override
            public void run() {
                parseResponse(intent);
            }
        };
        executor.execute(task);
    }

    public void parseResponse(Intent intent) {
        Log.d("dorlebex_bt_0311","parse data");
        // A missing payload returns before cancelTimeout, so such an intent leaves a pending sync
        // timeout running.
        byte[] response = intent.getByteArrayExtra("EXTRA_DATA");
        if (response == null) {
            return;
        }
        // Decoded with the platform default charset.
        String response1 = new String(response);
        Log.d("dorlebex_bt", "Data response from device" + "\t" + response1);
        // Every decoded payload is posted raw, including ones that are rejected below.
        RawDataEvent rawDataEvent = new RawDataEvent();
        rawDataEvent.setData(response1);
        EventBus.getDefault().post(rawDataEvent);
        response1.contains("onekeysos mtk_onekeysos 0 14");
        String[] data = null;
        String input1 = "";

        // Tokens are space-separated. The first four are dropped as a header and the rest are
        // rejoined with single spaces, then split on commas. For example, "a b c d GET,10,5" gives
        // input1 "GET,10,5" and data {"GET","10","5"}. With fewer than five tokens, input1 stays
        // "" and data becomes {""}, which is rejected at the length check.
        if (!response1.isEmpty()) {
            String str[] = response1.split(" ");
            if (str.length >= 5) {
                for (int i = 0 + 4; i < str.length; i++) {
                    input1 = input1 + str[i] + " ";
                }
                // Removes the trailing space the loop appends after the last token.
                input1 = input1.substring(0, input1.length() - 1);
            }
            data = input1.split(",");
        }
        // Runs before validation, so any non-null payload, even a malformed one, disarms the
        // timeout.
        cancelTimeout();
        // A kind and a code are both required, because data[1] is read below without further
        // checks.
        if (data == null || data.length < 2) {
            return;
        }
        switch (data[0]) {
            case "GET":
                switch (data[1]) {
                    case "0":
                        // Codes 11, 13, 18 and 51 pass the whole comma text input1 instead of the
                        // split array.
                        getDeviceIo().onDeviceInfo(data);
                        break;
                    case "10":
                        getDeviceIo().onDailySteps(data);
                        break;

                    case "11":
                        getDeviceIo().onStepSegments(input1);
                        break;
                    case "12":
                        getDeviceIo().onDailySleeps(data);
                        break;
                    case "13":
                        getDeviceIo().onSleepSegments(input1);
                        break;
                    case "14":
                        getDeviceIo().onHeartRateRecords(data);
                        // Heart-rate fields also go to EventBus listeners as a StringArrayHolder.
                        EventBus.getDefault().post(new com.dorlebex.hitfitpro.common.event.StringArrayHolder(data));
                        break;
                    case "17":
                        getDeviceIo().onSportIndexes(data);
                        break;
                    case "18":
                        getDeviceIo().onSportData(input1);
                        break;
                    case "19":
                        // Only the third field is handed over, and only when it exists.
                        if (data.length > 2) getDeviceIo().onAgpsRequest(data[2]);
                        break;
                    case "50":
                        getDeviceIo().onSwimIndexes(data);
                        break;
                    case "51":
                        getDeviceIo().onSwimData(input1);
                        break;

                }
                // Every GET reply counts as consumed, including unknown codes, which may complete
                // the progress. The return keeps GET out of the blocks that follow.
                WatchManager.getInstance().getProgress().addConsumed();
                return;

            case "RET":
                for (int i = 0; i < data.length; i++) {
                    Log.i("RemoteCamera", "" + data[i]);
                }
                if (data.length > 2) {
                    // For RET the selector is the third field, not data[1].
                    switch (data[2]) {
                        case "34":
                        case "31":
                            getDeviceIo().onDialReply(data);
                            break;

                        case "36":
                            EventBus.getDefault().post(new StringArrayHolder(data));
                            break;

                        case "40":
                            FindMeSender.getInstance().stopFind();
                            break;
                        case "50":
                            if (data.length > 3) {
                                try {
                                    // A non-numeric value is logged and dropped without posting an
                                    // IntValue.
                                    int x = Integer.parseInt(data[3]);
                                    Log.d("dorlebex_bt", "data[3]=" + data[3] + "\t" + x);
                                    EventBus.getDefault().post(new IntValue(x));
                                } catch (NumberFormatException e) {
                                    Log.w("dorlebex_bt", "invalid value: " + data[3]);
                                }
                            }
                            break;

                    }
                }
                // falls through: a reply is also handled like a SET message

            case "SET":
                // Reached for SET and by fall-through from RET, where a reply's data[1] is then
                // matched against these SET codes as well.
                switch (data[1]) {
                    case "40":
                        // Exactly three fields are required; extra fields cause the phone-finder
                        // command to be ignored.
                        if (data.length == 3) {
                            PhoneFinder.getInstance().handleCommand(data[2]);
                        }
                        break;
                    case "35":
                        if (data.length > 2) {
                            SwitchSettings.getInstance().applySwitchConfig(data[2]);
                        }
                        break;
                    case "14":
                        Log.e("远程拍照", "parseResponseData: " );
                        if (data.length > 2) {
                            try {
                                int mode = Integer.parseInt(data[2]);
                                // Mode 2 posts CountHolder(1). Any other number sets camera mode,
                                // which is true only for 1; "SET,14,0", for example, gives
                                // setCameraMode(false).
                                if (mode == 2) {
                                    EventBus.getDefault().post(new CountHolder(1));
                                } else {
                                    Log.d("photo_switch", "manager" + "\t");
                                    getDeviceIo().setCameraMode(mode == 1);
                                }
                            } catch (NumberFormatException e) {
                                Log.w("dorlebex_bt", "invalid mode: " + data[2]);
                            }
                        }
                        break;
                }
                // falls through

            case "SEND":
                // Runs for SEND and by fall-through for SET and RET, so "SET,12,x" also posts the
                // goal event for x.
                if (data[1].equals("12") && data.length > 2) {
                    SwitchSettings.getInstance().postGoalEvent(data[2]);
                }
                break;
        }
    }

    /**
     * The old callback is removed first, so calling again restarts the 15000 ms window instead of
     * queueing a second run.
     */
    private void startTimeout() {
        syncing = true;
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 15000);
    }

    /**
     * Only removes the callback while a timeout is armed, and clears the flag so later replies
     * skip the removal.
     */
    public void cancelTimeout() {
        if (syncing) {
            syncing = false;
            Log.d("dorlebex1", "removeRunnable: ");
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates
     * WatchManager. That thread must have one, and timeoutTask runs there.
     */
    Handler handler = new Handler();
    /**
     * Runs when no reply with data arrived within 15 s. Codes 2 and 15 first re-initialise the
     * listener and post "timeOut"; every device is then disconnected.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (DeviceManager.getInstance().getDeviceCode() == 2 ||
                    DeviceManager.getInstance().getDeviceCode() == 15) {
                HitFitApplication.getInstance().init019MiniListener();
                EventBus.getDefault().post(new LabelHolder("timeOut"));
            }
            DeviceManager.getInstance().disconnectDevice();
        }
    };

    /**
     * Milliseconds of the last accepted syncData call; it starts at zero, so the first call always
     * passes.
     */
    long lastSyncTime;
    boolean syncing;

    public void syncData(boolean immediately) {
        // Calls within 6000 ms of the last accepted one are dropped. For example, after an
        // accepted call at t=10000, a call at 15000 is skipped and one at 16000 runs. abs also
        // rejects calls made less than 6 s after a backward clock change.
        if (Math.abs(lastSyncTime - System.currentTimeMillis()) < 6000L) {
            return;
        }
        lastSyncTime = System.currentTimeMillis();
        // Reset before any requests are issued, so products and consumptions from an earlier sync
        // do not mix in.
        progress.reset();

        restartServiceIfNeeded();

        Log.d("dorlebex1", "syncData: getControllers " + DeviceManager.getInstance().getDeviceCode());

        // Code 12 runs syncDevice12 and then syncDefault, so the time sync and command 0 are each
        // sent twice.
        switch (DeviceManager.getInstance().getDeviceCode()) {
            case 1:
            case 3:
            case 10:
            case 11:
            case 14:
                syncDevice020(immediately);
                break;

            case 2:
            case 15:
                syncWatchData(immediately);
                break;

            case 4:
            case 16:
                syncWristband(immediately);
                break;

            case 5:
                syncLegacyDevice(immediately);
                break;

            case 12:
                syncDevice12();
                // falls through to the default sync

            default:
                syncDefault();
                break;
        }


    }

    /**
     * Time is sent before the start-sync command, then the state is refreshed.
     */
    private void syncDevice12() {
        sendTimeSync();
        dispatchCommand(0);
        getDeviceIo().refreshState();
    }

    /**
     * When immediately is false, only the two refresh calls and the label post run.
     */
    private void syncLegacyDevice(boolean immediately) {
        if (immediately) {
            getDeviceIo().setUserInfo("");
        }

        getDeviceIo().refreshStateFor("");
        getDeviceIo().refreshState();
        if (immediately) {
            getDeviceIo().closeConnection();
            getDeviceIo().finishSession();
            getDeviceIo().startMeasureFlag(false);
            getDeviceIo().registerListener();
            getDeviceIo().runSelfTest();
            getDeviceIo().openConnection();
            getDeviceIo().setObject("");
            getDeviceIo().queryFlag(PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.keyFlag, DefaultFlags.defaultOn));
            getDeviceIo().syncAlarms("");
            getDeviceIo().syncSchedules();
        }
        EventBus.getDefault().post(new LabelHolder("ray"));
    }

    private void syncWristband(boolean immediately) {
        // The config object is read once and passed to sendUserInfo, twice when immediately is
        // true.
        com.garmetor.wristband2.bean.f config = WristbandApplication.getWristbandManager().e();
        getDeviceIo().refreshState();
        if (immediately) {
            WristbandDataSync.getInstance().updateFirmwareVersion(config);
            getDeviceIo().setUserInfo("");
            getDeviceIo().setObject("");
            getDeviceIo().openConnection();
            getDeviceIo().syncAlarms("");
            getDeviceIo().sendUserInfo(config);
            getDeviceIo().startMeasureFlag(false);
        }
        getDeviceIo().sendUserInfo(config);
        getDeviceIo().sendPingTo("");
        getDeviceIo().runSelfTest();
        WristbandDataSync.getInstance().syncHistoryData();
        EventBus.getDefault().post(new LabelHolder("ray"));
    }

    /**
     * Ends by arming the timeout, so the device must reply within 15 s or it is disconnected.
     */
    private void syncWatchData(boolean immediately) {
        getDeviceIo().refreshStateFor("");
        getDeviceIo().startSync();
        getDeviceIo().sendPing();
        getDeviceIo().sendPingTo("");
        getDeviceIo().setUserInfo("");
        if (immediately) {
            getDeviceIo().setObject("");
            getDeviceIo().syncAlarms("");
            getDeviceIo().openConnection();
            getDeviceIo().registerListener();
        }
        getDeviceIo().startFirmwareUpdate();
        startTimeout();
    }

    /**
     * In order, this sends codes 10, 11, 12, 13, 14, 17 and 19 (stopSync, queryAll, setDefaults,
     * startMeasure, stopMeasure, requestData, resetSettings). clearData is then called directly
     * rather than through code 50.
     */
    public void initDevice() {
        dispatchCommand(10);
        dispatchCommand(11);
        dispatchCommand(12);
        dispatchCommand(13);
        dispatchCommand(14);
        dispatchCommand(17);
        dispatchCommand(19);
        getInstance().getDeviceIo().clearData();
        FindMeSender.getInstance().startFind();
        sendUserInfo();
        syncSettings();
        WeatherService.getInstance().sendWeatherToBand();
        EventBus.getDefault().post(new LabelHolder("ray"));
    }

    private void syncDevice020(boolean immediately) {

        Log.d("dorlebex1", "Sync020Data: ");

        getDeviceIo().refreshStateFor("");

        requestFirmwareInfo();

        if (immediately) {
            getDeviceIo().syncAlarms("");
            // Falls back to 3 when the preference is unset.
            int interval = PrefsStore.getInt(HitFitApplication.getInstance(), PrefKeys.keyCount, 3);
            getDeviceIo().disableObject(interval);
            getDeviceIo().startSync();
        }

        // The firmware info request is sent both before and after the user info and firmware
        // update calls.
        WeatherService.getInstance().sendForecastToDevice();
        getDeviceIo().setUserInfo("");
        getDeviceIo().startFirmwareUpdate();
        requestFirmwareInfo();
        EventBus.getDefault().post(new LabelHolder("ray"));
        startTimeout();
    }

    /**
     * Builds the request bytes and sends them through KctBluetoothManager directly, whichever
     * implementation is selected.
     */
    private void requestFirmwareInfo() {
        Log.d("dorlebex1", "getDeviceFirmwareInfo: **** ");
        byte[] infoRequest = com.valbelia.command.BleCommands.buildRequestInfo();
        com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(infoRequest);
    }

    public void requestHeartRate() {
        // Current time formatted as yyyy-MM-dd-HH-mm-ss. Only codes 1, 3 and 10 send it as a raw
        // packet; every other device goes through dispatchCommand(14).
        String time = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss");
        if (DeviceManager.getInstance().getDeviceCode() == 1
                || DeviceManager.getInstance().getDeviceCode() == 3
                || DeviceManager.getInstance().getDeviceCode() == 10) {
            Log.d("dorlebex_heartrate","device MTK 020 | 026 | 027C");
            byte[] data = com.valbelia.command.BleCommands.buildBirthday(2, time);
            com.valbelia.bluetooth.KctBluetoothManager.getInstance().sendData(data);
        }else {
            Log.d("dorlebex_heartrate","device not MTK 020|026|027");
            dispatchCommand(14);
        }

    }

    public void syncSettings() {
        // Defaults to DefaultFlags.defaultOn when the preference is unset.
        boolean flag = PrefsStore.getBoolean(HitFitApplication.getInstance(), PrefKeys.keyFlag, DefaultFlags.defaultOn);
        getDeviceIo().queryFlag(flag);
    }

    /**
     * Sends nothing without a default goal. Any exception, for instance from a null user or
     * birthday, is printed and swallowed, so nothing reaches the device.
     */
    public void sendUserInfo() {
        try {
            UserProfile user = DatabaseManager.getInstance().getCurrentUser();
            SportGoal goal = DatabaseManager.getInstance().findDefaultGoal();
            if (null != goal) {
                int sex = user.getGender() ? 1 : 0;
                int dailyTarget = 1000;
                // Rounds the step goal up to a multiple of 1000: 7500 becomes 8000, 8000 stays,
                // and 0 stays 0. The initial 1000 is always overwritten.
                if (goal.getDayStep() % 1000 == 0) {
                    dailyTarget = goal.getDayStep();
                } else {
                    dailyTarget = (goal.getDayStep() / 1000 + 1) * 1000;
                }
                // Height and weight are truncated toward zero by the int casts.
                int height = (int) user.getHeight();
                int weight = (int) user.getWeight();
                int maxComfortTime = 3600;
                int drinkInterval = 2000;
                int historyDuration = 100;
                String birthday = DateUtils.formatDate(user.getBirthday().getTime(), "yyyy-MM-dd");
                // Field order is
                // target|sex|height|weight|drinkInterval|historyDuration|maxComfortTime|birthday,
                // with sex 1 when getGender is true. The birthday is formatted as yyyy-MM-dd.
                getDeviceIo().setUserInfo(String.valueOf(dailyTarget) + "|" + sex + "|" + height + "|" + weight
                        + "|" + drinkInterval + "|" + historyDuration + "|" + maxComfortTime + "|" + birthday);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendValue(String command, int value) {
        getDeviceIo().sendStringWithValue(command, value);
    }

    public void sendCommand(String command) {
        // Forwards the string to closeConnectionFor on the current implementation.
        getDeviceIo().closeConnectionFor(command);
    }

    public void setDeviceOption(boolean flag) {
        getDeviceIo().setApkStatus(flag);
    }

    public void setDeviceName(String name, DeviceNameListener listener) {
        getDeviceIo().setDeviceName(name, listener);
    }

    /**
     * Builds "format|offsetHours|epochSeconds", with 1 meaning 24-hour format. The offset uses
     * integer division and includes any daylight saving in effect now, so UTC+5:30 (19800000 ms)
     * gives "5" and UTC-3:30 gives "-3".
     */
    public synchronized void sendTimeSync() {
        boolean is24Hour = DateFormat.is24HourFormat(HitFitApplication.getInstance());
        String locale = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (1000 * 3600) + "";
        String time = (System.currentTimeMillis() / 1000L) + "";
        String timeSyncStart = (is24Hour ? "1" : "0") + "|" + locale + "|" + time;
        getDeviceIo().refreshStateFor(timeSyncStart);
    }

    /**
     * Used for every device code not named in syncData, and after syncDevice12.
     */
    private void syncDefault() {
        sendTimeSync();
        dispatchCommand(0);
    }

    /**
     * Inner class tied to the WatchManager instance; its methods are synchronized on the
     * SyncProgress object.
     */
    class SyncProgress {

        private int maxCount;
        private int finishCount;
        private boolean completed;

        public SyncProgress() {
            reset();
        }

        public synchronized void reset() {
            maxCount = 0;
            finishCount = 0;
            completed = false;
        }

        /**
         * Raises the number of expected replies; nothing in this class calls it.
         */
        public synchronized void addProduct() {
            ++maxCount;
            Log.d("Sync Data Progress: ", "product: max=" + maxCount + " finish=" + finishCount);
        }

        /**
         * completed makes the DataRequest(100) post fire once per reset. If no product was added,
         * the first consumption completes at once, since 1 >= 0.
         */
        public synchronized void addConsumed() {
            ++finishCount;
            Log.d("Sync Data Progress: ", "consume:  max=" + maxCount + " finish=" + finishCount);
            if (finishCount >= maxCount && !completed) {
                completed = true;
                EventBus.getDefault().post(new DataRequest(100));
            }
        }
    }

    private void restartServiceIfNeeded() {
        // Asks for a restart only when no wearable controllers are registered while MainService is
        // reported running.
        if (WearableManager.getInstance().getControllers().isEmpty() &&
                AppListHelper.isServiceRunning(HitFitApplication.getInstance(), "MainService")) {
            EventBus.getDefault().post(new TextHolder2("reStart"));
        }
    }


}
