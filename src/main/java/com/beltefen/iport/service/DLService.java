/*
 * Runs the SDK's network jobs on the IntentService worker thread, one intent at a time: uploading
 * device reports, checking for a new version, downloading an upgrade package and decrypting it
 * when needed, self-upgrade and registration. The static start methods store callbacks and
 * parameters in static fields, then send an intent whose "net_task" extra picks the job in
 * onHandleIntent. setContext must be called before any of them, because every start method and job
 * reads the static context. Results reach listeners through the static handler, and every download
 * error is mapped to a status code, saved as a report and uploaded right away.
 */
package com.beltefen.iport.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.beltefen.iport.BeltefenSdk;
import com.beltefen.iport.callback.DownloadListener;
import com.beltefen.iport.callback.UpdateCallback;
import com.beltefen.iport.config.DownloadConfig;
import com.beltefen.iport.config.FeatureConfig;
import com.beltefen.iport.download.FileDownloader;
import com.beltefen.iport.keys.ErrorMessages;
import com.beltefen.iport.info.DeviceInfo;
import com.beltefen.iport.info.DownloadResultInfo;
import com.beltefen.iport.info.StatusInfo;
import com.beltefen.iport.info.VersionInfo;
import com.beltefen.iport.report.ReportManager;
import com.beltefen.iport.upgrade.SelfUpgradeTask;
import com.beltefen.iport.utils.AesFileCipher;
import com.beltefen.iport.utils.HttpTools;
import com.beltefen.iport.utils.LogUtils;
import com.beltefen.iport.utils.RsaDecrypter;
import com.beltefen.iport.utils.UpgradeJsonParser;
import com.beltefen.iport.utils.WifiUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络服务类
 */
public class DLService extends IntentService {

    private static final String TAG = "DLService";
    private static final String REPORT_TASK = "report_task";
    private static final String CHECK_VERSION_TASK = "check_version_task";
    private static final String DOWNLOAD_TASK = "download_task";
    private static final String SELF_UPGRADE_TASK = "self_upgrade";
    private static final String REGISTER_TASK = "task_register";
    /**
     * Set to true in onDestroy and cleared when a download is requested, starts or ends; this
     * class only writes it, and it is public so other code can read it.
     */
    public static boolean isCancel;
    /**
     * Keeps startDownload from sending a second download intent. downloadTask sets it, and its
     * finally block, onDownloadError and onDestroy clear it.
     */
    private static boolean isDownloading;
    private static UpdateCallback versionListener;
    private static DownloadListener downloadListener;
    /**
     * Shared by every static method here; it stays null until setContext runs.
     */
    private static Context context;
    /**
     * Bound to the main looper, so callbacks posted from static methods on any thread run on the
     * UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static String downloadUrl;
    private static File downloadPath;
    private static long downloadStartTime;
    /**
     * Gives startDownload its wifi-only and free-storage checks.
     */
    public static DownloadConfig downloadConfig = DownloadConfig.instance;

    public DLService() {
        super("DLService Thread");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the static handler with one on the thread that runs onCreate, which for a
        // service is the main thread.
        handler = new Handler();

    }

    @Override
    public void onDestroy() {
        LogUtils.log(TAG, "onDestroy()");
        isCancel = true;
        isDownloading = false;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        // The "net_task" extra picks the job. A missing or unknown value does nothing, and
        // IntentService handles intents one after another, so these jobs never overlap inside the
        // service.
        String action = intent.getStringExtra("net_task");
        if (REPORT_TASK.equals(action)) {
            reportTask();
        } else if (CHECK_VERSION_TASK.equals(action)) {
            checkVersionTask();
        } else if (DOWNLOAD_TASK.equals(action)) {
            downloadTask();
        } else if (SELF_UPGRADE_TASK.equals(action)) {
            selfUpgradeTask();
        } else if (REGISTER_TASK.equals(action)) {
            registerTask();
        }
    }

    /**
     * 上报设备升级信息
     */
    public static void reportTask() {
        LogUtils.log(TAG, "report_task() start.");
        // Runs on the caller's thread. From onHandleIntent that is the worker thread, but
        // reportDownloadStatus also calls it from whatever thread raised the download error.
        ReportManager reportManager = ReportManager.getInstance(context);
        reportManager.reportTask();


    }

    /**
     * 上报下载状态,然后开始上传该上报信息
     *
     * @param downloadStatus
     */
    public static void reportDownloadStatus(int downloadStatus) {
        // downloadStartTime is the value recorded by the last downloadTask, or 0 if none has run
        // in this process; the end time is now.
        DownloadResultInfo resultInfo = new DownloadResultInfo(BeltefenSdk.getInstance().productId, String.valueOf(downloadStatus), DLService.downloadStartTime,
                System.currentTimeMillis());
        ReportManager reportManager = ReportManager.getInstance(context);
        reportManager.saveReport(resultInfo);
        reportTask();
    }

    /**
     * 提供外部开启网络数据上报线程
     *
     * @param context
     */
    public static void startReportTask(Context context) {
        Intent intent = new Intent(context, DLService.class);
        intent.putExtra("net_task", REPORT_TASK);
        context.startService(intent);
    }

    /**
     * 检测版本更新
     *
     * @param versionListener
     */
    public static synchronized void startCheckVersion(UpdateCallback versionListener) {
        // Only the most recent listener is kept, so a later call replaces the one that will get
        // the result.
        DLService.versionListener = versionListener;
        Intent intent = new Intent(context, DLService.class);
        intent.putExtra("net_task", CHECK_VERSION_TASK);
        context.startService(intent);
    }

    /**
     * 启动升级包下载
     *
     * @param downloadListener
     * @param path
     * @param downloadUrl
     */
    public static synchronized void startDownload(DownloadListener downloadListener, String path, String downloadUrl) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(downloadUrl)) {
            // An empty path or URL reports 7001, which onDownloadError maps to download status 9.
            onDownloadError(7001);
            return;
        }
        LogUtils.log(TAG, "startDownload() .Path:" + path + ",url:" + downloadUrl);
        // The path and listener are stored before the busy check. A repeated call during a
        // download therefore still replaces the listener that the error and completion callbacks
        // read.
        downloadPath = new File(path);
        DLService.downloadListener = downloadListener;
        if (isDownloading) {
            LogUtils.log(TAG, "startDownload() 已经是下载状态.");
            return;
        }

        // The checks run in order (network, wifi-only, storage), and the first one that fails
        // reports its code and stops the request.
        if (!isNetworkAvailable(context)) {
            LogUtils.log(TAG, "network is not available");
            onDownloadError(9001);
            return;
        }
        if (downloadConfig.isWifiOnly()) {
            if (!WifiUtils.isOnWifi(context)) {
                onDownloadError(8009);
                LogUtils.log(TAG, "is_request_wifi():配置了wifi网络下载，但不在wifi下");
                return;
            }
        }

        if (!downloadConfig.isStorageEnough(downloadPath.getAbsolutePath())) {
            onDownloadError(8010);
            LogUtils.log(TAG, "is_storage_space_enough():配置了最小内存空间，但空间不足");
            return;
        }

        // Both fields are static, so downloadTask reads this URL when the intent arrives.
        isCancel = false;
        DLService.downloadUrl = downloadUrl;
        Intent intent = new Intent(context, DLService.class);
        intent.putExtra("net_task", DOWNLOAD_TASK);
        context.startService(intent);
    }

    private void onCheckVersionSuccess(final VersionInfo info) {
        //成功回调
        LogUtils.log(TAG, "onCheckVersionSuccess() ");
        // The listener is checked again inside run because the static field can change before the
        // post executes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (versionListener != null)
                    versionListener.onVersionInfo(info);
            }
        });
    }

    private boolean downloadFile(String url, DownloadListener listener) {
        FileDownloader downloader = new FileDownloader();
        // Writes to downloadPath as set by the last startDownload call; progress callbacks go
        // through the same handler.
        boolean result = downloader.setContext(context).setUrl(url).setHandler(handler).setFile(downloadPath).setListener(listener).execute();
        LogUtils.log(TAG, "downloadFile()." + result);
        return result;
    }


    /**
     * 开启注册Task
     */
    public static synchronized void startRegisterTask() {
        Intent intent = new Intent(context, DLService.class);
        intent.putExtra("net_task", REGISTER_TASK);
        context.startService(intent);
    }


    /**
     * Can be called from any thread. It clears the busy flag, posts the error code to the listener
     * and then saves and uploads a mapped status report.
     */
    public static void onDownloadError(final int errorCode) {
        LogUtils.log(TAG, "onDownloadError() e = " + ErrorMessages.downloadErrorMessage(errorCode));
        isDownloading = false;
        if (downloadListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (downloadListener != null)
                        downloadListener.onError(errorCode);
                }
            });
        }
        // Codes not listed, such as 8003 from a download exception, report status 99. For example,
        // 8009 (wifi required) becomes 4, and both 7001 and 8008 become 9.
        int downloadStatus = 99;
        switch (errorCode) {
            case 7001:
                downloadStatus = 9;
                break;
            case 9001:
                downloadStatus = 2;
                break;
            case 8004:
                downloadStatus = 5;
                break;
            case 8005:
                downloadStatus = 6;
                break;
            case 8006:
                downloadStatus = 7;
                break;
            case 8007:
                downloadStatus = 8;
                break;
            case 8008:
                downloadStatus = 9;
                break;
            case 8009:
                downloadStatus = 4;
                break;
            case 8010:
                downloadStatus = 3;
                break;
        }
        //上报下载状态
        reportDownloadStatus(downloadStatus);
    }

    public static void setContext(Context context) {
        DLService.context = context;
    }

    /**
     * 开启升级线程
     */
    public static void startSelfUpgrade() {
        LogUtils.log(TAG, "startSelfUpgrade() .");
        // selfUpgradeTask checks the same flag again, so a self-upgrade intent sent any other way
        // is still gated.
        if (!FeatureConfig.getInstance().selfUpgrade) {
            LogUtils.log(TAG, "selfUpgrade_task() .not configure self_upgradate");
            return;
        }
        Intent intent = new Intent(context, DLService.class);
        intent.putExtra("net_task", SELF_UPGRADE_TASK);
        context.startService(intent);
    }


    private void onCheckVersionError(final int error) {
        //失败回调
        LogUtils.log(TAG, "onCheckVersionError() error:" + error + ",message:" + ErrorMessages.serverErrorMessage(error));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (versionListener != null)
                    versionListener.onError(error);
            }
        });
    }

    /**
     * 判断当前网络是否可以使用
     *
     * @return ture ：网络可用的，false ：网络不可用的。
     */
    private static boolean isNetworkAvailable(Context context) {

        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The loop stops at the first null entry. Any exception, for example from a null
            // context, falls through to false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info == null)
                return false;
            for (int i = 0; i < info.length && info[i] != null; i++) {
                if (info[i].isConnected() && info[i].isAvailable()) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.log(TAG, "isNetWorkAvailable() e = " + e.getMessage());
        }

        return false;
    }

    private void registerTask() {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        // When device info is not valid, registration is skipped without any callback.
        if (!deviceInfo.isValid2()) {
            return;
        }
        String responseStr = HttpTools.getInstance().register(deviceInfo);
        LogUtils.log(TAG, "register_task() json:" + responseStr);
        if (!TextUtils.isEmpty(responseStr)) {
            // The parsed status messages are only logged; registration has no other result.
            Map<Integer, String> keysMap = UpgradeJsonParser.parseStatusMessage(context, responseStr);
            for (Map.Entry<Integer, String> entry : keysMap.entrySet()) {
                LogUtils.log(TAG, "register_task() .message:" + "key= " + entry.getKey() + " and value= " + entry.getValue());
            }
        } else {
            LogUtils.log(TAG, "register_task() json exception.");
        }
    }

    /**
     * 执行升级检测
     */
    private void selfUpgradeTask() {
        if (!FeatureConfig.getInstance().selfUpgrade) {
            LogUtils.log(TAG, "selfUpgrade_task() .not configure self_upgradate");
            return;
        }
        LogUtils.log(TAG, "selfUpgrade() start.");
        new SelfUpgradeTask()
                .setContext(context)
                .build().execute();
    }

    private void checkVersionTask() {
        LogUtils.log(TAG, "check_version_task() start.");

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        // Invalid device info reports 1101 to the version listener without sending a request.
        if (!deviceInfo.isValid2()) {
            onCheckVersionError(1101);
            return;
        }
        String jsonStr = HttpTools.getInstance().checkVersion(deviceInfo);
        LogUtils.log(TAG, "check_version_task() jsonStr:" + jsonStr);

        // Only code 1000 counts as success, and it hands the listener the VersionInfo singleton.
        // Any other code goes to onCheckVersionError, and only when a listener is set.
        int statusCode = UpgradeJsonParser.parseStatusResponse(context, jsonStr);
        if (statusCode == 1000) {
            onCheckVersionSuccess(VersionInfo.getInstance());
        } else {
            if (versionListener != null)
                onCheckVersionError(statusCode);
        }
    }

    private void downloadTask() {
        LogUtils.log(TAG, "download_task() start.");
        LogUtils.log(TAG, "download_task() start. is_downloading = " + isDownloading + " isCancel = " + isCancel);
        // Set on the worker thread as well, because a download intent can arrive without passing
        // through startDownload.
        isDownloading = true;
        isCancel = false;

        // Pending reports are uploaded before the download begins.
        DLService.reportTask();

        boolean result = false;
        try {

            // Recorded here so that reportDownloadStatus can send the start and end times.
            downloadStartTime = System.currentTimeMillis();
            result = downloadFile(downloadUrl, downloadListener);
            // A false result reports nothing from here. Success is reported as status 1, and then
            // the key fetch decides whether to decrypt the file.
            if (result) {
                DLService.reportDownloadStatus(1);

                fetchSecretKeyTask();
            }
            LogUtils.log(TAG, "download_task() download_task file is finished," + result);
        } catch (Exception e) {
            // 8003 maps to status 99 in onDownloadError.
            onDownloadError(8003);
            LogUtils.log(TAG, "download_task() is exception :" + e.getMessage());
        } finally {
            // Runs on success, failure and exception alike, so the next startDownload is not
            // blocked by a stale busy flag.
            isDownloading = false;
            isCancel = false;

            stopSelf();
        }

        LogUtils.log(TAG, "download_task() end.");
    }

    private void fetchSecretKeyTask() {
        LogUtils.log(TAG, "get_secret_key_task() start." + StatusInfo.getInstance().statusCode);
        // When the status code is anything other than 1, the file at BeltefenSdk.getDownloadPath()
        // is handed to the listener unchanged. That is the SDK's path, not the downloadPath field.
        if (StatusInfo.getInstance().statusCode != 1) {
            LogUtils.log(TAG, "get_secret_key_task() 当前项目未加密.");
            onDownloadCompleted(new File(BeltefenSdk.getDownloadPath()));
            return;
        }

        String secretKey = HttpTools.getInstance().fetchProjectConfig();
        LogUtils.log(TAG, "get_secret_key_task() secretKey received.");
        try {
            // The response must be JSON with "code" 200 and a "data" string. That string is parsed
            // again as JSON to get the "private" value.
            JSONObject jsonObject = new JSONObject(secretKey);
            if (jsonObject.has("code")) {
                int code = jsonObject.getInt("code");

                if (code == 200) {
                    LogUtils.log(TAG, "get_secret_key_task() success");
                    if (jsonObject.has("data")) {
                        String data = jsonObject.getString("data");
                        JSONObject jsonObjectData = new JSONObject(data);
                        String key = "";
                        if (jsonObjectData.has("private")) {
                            key = jsonObjectData.getString("private");
                        }

                        // The "private" value is decrypted with RSA, using
                        // StatusInfo.statusMessage as the key. The result is loaded as a hex AES
                        // key.
                        key = RsaDecrypter.decryptWithPrivateKey(key, StatusInfo.getInstance().statusMessage);
                        AesFileCipher.setKeyFromHex(key);
                        // Decrypts into a sibling file with a ".dec" suffix, so the downloaded
                        // file stays in place until decryption succeeds.
                        boolean result = AesFileCipher.decryptFile(BeltefenSdk.getDownloadPath(), BeltefenSdk.getDownloadPath() + ".dec");
                        // The RSA key material in statusMessage is cleared whether or not
                        // decryption succeeded.
                        StatusInfo.getInstance().statusMessage = "";
                        if (result) {
                            File f = new File(BeltefenSdk.getDownloadPath());
                            // The encrypted file is deleted and the decrypted one renamed onto its
                            // path. Completion is reported only when the file there exists and is
                            // not empty.
                            f.delete();
                            f = new File(BeltefenSdk.getDownloadPath());
                            File dcf = new File(BeltefenSdk.getDownloadPath() + ".dec");
                            dcf.renameTo(f);
                            if (f != null && f.exists() && f.length() > 0) {
                                onDownloadCompleted(f);
                                return;
                            }
                        }
                        // A failed decryption or rename reports 8008.
                        onDownloadError(8008);
                        return;
                    }
                }


            }
            // Reached when "code" is missing or not 200, or "data" is missing; all of these report
            // 8008, as do parse and crypto exceptions.
            onDownloadError(8008);

        } catch (Exception e) {
            onDownloadError(8008);
            e.printStackTrace();
        }

    }

    /**
     * Posts the final file to the current download listener on the handler's thread.
     */
    public void onDownloadCompleted(final File file) {
        LogUtils.log(TAG, "onDownloadCompleted() .");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadListener != null)
                    downloadListener.onFinish(file);
            }
        });
    }


}
