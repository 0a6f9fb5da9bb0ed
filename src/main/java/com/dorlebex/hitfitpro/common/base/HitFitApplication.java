/*
 * Application object, reached through a static instance, that runs the start-up setup of the
 * flags, the account, the activity tracker and the Bluetooth SDKs. It lazily loads and keeps the
 * session profile, the database helper and the writable database. It binds BraceletService on
 * demand and, once connected, hands it BraceletCallback.
 */
package com.dorlebex.hitfitpro.common.base;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.util.Log;

import com.beltefen.iport.BeltefenSdk;
import com.dorlebex.hitfitpro.bindingdevice.model.DeviceInfo;
import com.dorlebex.hitfitpro.bluetooth.BraceletCallback;
import com.dorlebex.hitfitpro.bluetooth.WatchDataParser;
import com.dorlebex.hitfitpro.common.dao.UserProfile;
import com.dorlebex.hitfitpro.common.db.MigrationOpenHelper;
import com.dorlebex.hitfitpro.common.model.Alarm2;
import com.dorlebex.hitfitpro.common.util.ActivityTracker;
import com.dorlebex.hitfitpro.common.util.DefaultFlags;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.dorlebex.hitfitpro.login.LoginAccountManager;
import com.dorlebex.hitfitpro.main.BubbleManager;
import com.melrenia.zhbraceletsdk.service.BraceletService;
import com.neoon.blesdk.encapsulation.ble.SNBLEManager;
import com.valbelia.bluetooth.KctBluetoothManager;

/**
 * The application: holds the session profile, the database helper and the bracelet service, and
 * does the start-up work (server flags, account, activity tracker, Bluetooth stacks).
 */
public class HitFitApplication extends Application {
    private static final String TAG = "HitFitApplication";
    /**
     * Preference key of the serialized session profile.
     */
    private static final String SESSION_KEY = "USER_SESSION";
    /**
     * Preference key that the firmware and FAQ screens read the chosen device from.
     */
    private static final String DEVICE_INFO_KEY = "DEVICE_INFO";

    /**
     * Set at the start of onCreate; null before that.
     */
    private static HitFitApplication instance;

    /**
     * Firmware update state shared by the firmware screens: 0 idle, 1 updating.
     */
    public int updateState = 0;
    /**
     * Alarm being edited, handed between the alarm editor, its label and ringtone screens.
     */
    public Alarm2 alarmSession;

    /**
     * Loaded lazily from preferences by getSession and replaced by setSession.
     */
    private UserProfile session;
    /**
     * 1 after the screen went off, 0 once the user is present again.
     */
    private int screenState = 0;
    private MigrationOpenHelper helper;
    private SQLiteDatabase db;
    private BraceletService braceletService;
    /**
     * True while a bind is in place; it goes false again when the service disconnects, so
     * openBleService can bind anew.
     */
    private boolean braceletBound;

    private final ServiceConnection braceletConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's LocalBinder, and the callback is handed over
            // before anything else can use the service.
            braceletService = ((BraceletService.LocalBinder) service).getService();
            braceletService.sendData(BraceletCallback.getInstance());
            Log.d(TAG, "bracelet service connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Both are reset, so getZhBraceletService returns null and the next openBleService
            // binds again.
            braceletService = null;
            braceletBound = false;
        }
    };

    public static HitFitApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the start-up calls below can reach the application through
        // getInstance.
        instance = this;
        DefaultFlags.getInstance().applyFlags();
        LoginAccountManager.getInstance().initialize();
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        KctBluetoothManager.getInstance().init2(this);
        BeltefenSdk.init(this);
        init019MiniListener();
        BubbleManager.getInstance().recordSportTableSize();
    }

    /**
     * Never null: the stored profile, or a new default one when none was saved yet.
     */
    public UserProfile getSession() {
        if (session == null) {
            // A null result means no profile is stored, and a default profile is used then.
            session = (UserProfile) PrefsStore.getObject(this, SESSION_KEY);
            if (session == null) {
                session = new UserProfile();
            }
        }
        return session;
    }

    /**
     * Keeps the profile and persists it at once.
     */
    public void setSession(UserProfile session) {
        this.session = session;
        // Every set writes the profile to preferences, so it survives a restart.
        PrefsStore.saveObject(this, SESSION_KEY, session);
    }

    /**
     * The bound bracelet service, or null until openBleService has bound it.
     */
    public BraceletService getZhBraceletService() {
        return braceletService;
    }

    public void openBleService() {
        if (!braceletBound) {
            // The service is only available after onServiceConnected runs later; a failed bind
            // leaves the flag false, so the next call tries again.
            braceletBound = bindService(new Intent(this, BraceletService.class), braceletConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * (Re)attaches the 019 mini watch data parser to the SN Bluetooth stack.
     */
    public void init019MiniListener() {
        SNBLEManager.getInstance().setOnDeviceDataReceiveListener(WatchDataParser.getInstance());
        SNBLEManager.getInstance().setOnDeviceEventListener(WatchDataParser.getInstance());
    }

    public boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void setScreenON(int state) {
        screenState = state;
        Log.d(TAG, "screen state = " + screenState);
    }

    /**
     * Remembers the device chosen for binding and stores it for the screens that read it back.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        // Only stored, not kept in a field of this class.
        PrefsStore.saveObject(this, DEVICE_INFO_KEY, deviceInfo);
    }

    public MigrationOpenHelper getHelper() {
        if (helper == null) {
            // Created on first use with the database name "dorlebex.db".
            helper = new MigrationOpenHelper(this, "dorlebex.db", null);
        }
        return helper;
    }

    public SQLiteDatabase getDb() {
        if (db == null) {
            // Opened once and then reused.
            db = getHelper().getWritableDatabase();
        }
        return db;
    }
}
