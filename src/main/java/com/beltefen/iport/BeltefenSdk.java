/*
 * Client facade for downloading and installing update packages. init stores the application
 * context in DLService and DeviceInfo and fixes the package path. checkVersion and startDownload
 * pass the work to DLService, and reportUpgradeResult posts the install outcome through HttpTools
 * on a thread of its own. The static downloadPath and the singleton's productId carry state
 * between these calls. So init must run before startDownload, and startDownload before
 * reportUpgradeResult; otherwise those values are still null when read.
 */
package com.beltefen.iport;

import android.content.Context;

import com.beltefen.iport.callback.DownloadListener;
import com.beltefen.iport.callback.UpdateCallback;
import com.beltefen.iport.info.DeviceInfo;
import com.beltefen.iport.info.UpgradeParamInfo;
import com.beltefen.iport.info.VersionInfo;
import com.beltefen.iport.service.DLService;
import com.beltefen.iport.utils.HttpTools;

import java.io.File;

/**
 * Entry point of the update client. init runs once with a context; the device parameters are set
 * through DeviceInfo.initFromValues. Then checkVersion asks the server for a newer version and
 * startDownload fetches its package to getDownloadPath().
 */
public class BeltefenSdk {
    /**
     * Created lazily by getInstance; only productId lives on the instance, everything else in the
     * class is static.
     */
    private static BeltefenSdk instance;
    private static String downloadPath;

    /**
     * The deltaID of the package being downloaded, sent with each download report.
     */
    public String productId;

    private BeltefenSdk() {
    }

    public static synchronized BeltefenSdk getInstance() {
        if (instance == null) {
            instance = new BeltefenSdk();
        }
        return instance;
    }

    /**
     * Hands the application context to the service and the device parameters, and keeps the
     * package in the app's files folder.
     */
    public static void init(Context context) {
        // Prefers the application context, which lives as long as the process; a context that
        // returns none is used as it is.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DLService.setContext(appContext);
        DeviceInfo.setContext(appContext);
        // A fixed name in getFilesDir, so every download writes or continues the same file.
        downloadPath = new File(appContext.getFilesDir(), "delta.bin").getAbsolutePath();
    }

    /**
     * The answer comes to callback on the main thread: onVersionInfo for a new version, else
     * onError with the status code.
     */
    public static void checkVersion(UpdateCallback callback) {
        DLService.startCheckVersion(callback);
    }

    /**
     * Downloads the package of the version the last check found.
     */
    public static void startDownload(DownloadListener listener) {
        VersionInfo version = VersionInfo.getInstance();
        // Remembered here so a later reportUpgradeResult names the same deltaId as this download.
        getInstance().productId = version.deltaId;
        DLService.startDownload(listener, downloadPath, version.deltaUrl);
    }

    /**
     * Tells the server, off the calling thread, how the install of the downloaded package ended:
     * updateStatus "1" when it is installed, else the installer's failure code.
     */
    public static void reportUpgradeResult(String updateStatus) {
        // Filled on the calling thread, so productId is read now, before the reporting thread
        // starts.
        final UpgradeParamInfo params = new UpgradeParamInfo();
        params.deltaId = getInstance().productId;
        params.updateStatus = updateStatus;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpTools.getInstance().reportUpgradeResult(params, null);
            }
        }).start();
    }

    public static String getDownloadPath() {
        return downloadPath;
    }
}
