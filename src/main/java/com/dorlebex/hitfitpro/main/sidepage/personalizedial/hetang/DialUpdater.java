/*
 * Drives a watch-face push to the band. It fetches the face list from the server and caches it. It
 * downloads a chosen face's binary into the app cache and checks its MD5. It then sends the binary
 * to the device through DfuManager and reports each stage as a TransferStatus event on EventBus.
 * One shared instance keeps the DfuManager, the binary path, the mode flag and the retry count
 * between calls. initDfu must therefore run before startDialDfu, and a retry from the callback
 * reuses the path and mode that startDialDfu stored. Listeners learn of progress, finish and
 * failure only through posted events.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.TransferState;
import com.dorlebex.hitfitpro.common.event.TransferStatus;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.dorlebex.hitfitpro.common.util.PrefsStore;
import com.garmetor.wristband2.dfu.DfuCallback;
import com.garmetor.wristband2.dfu.DfuManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialUpdater {

    /**
     * Remembered so that the error callback can restart the same file.
     */
    String binPath;

    static DialUpdater instance;
    private DfuManager dfuManager;
    boolean dialMode;
    /**
     * Reset to 0 by each startDialDfu, so every push gets its own retries.
     */
    int retryCount = 0;

    //DFU升级回调
    private DfuCallback dfuCallback = new DfuCallback() {
        @Override
        public void onStateChanged(int mode, boolean result) {
            // Every state change falls through to the default branch and is ignored; only
            // progress, success and error produce events.
            switch (mode) {
                default:
                    return;
            }
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public void onProgressChanged(int percent) {
            postState(TransferState.SENDING, percent);
        }

        @Override
        public void onSuccess() {
            dfuManager.release();
            //传输完成
            postState(TransferState.FINISH, 100);
        }

        @Override
        public void onError(int errorMode, int errorCode) {
            Log.d("fitband_dfu", "onError: " + errorMode + " " + errorCode);
            // Mode 2 with code 2 posts FAIL with progress 2, which the activity shows with its own
            // push-error text; every other failure posts progress 0.
            if (errorMode == 2 && errorCode == 2) {
                dfuManager.release();
                postState(TransferState.FAIL, 2);
            } else if (errorMode == 4 && errorCode == Integer.MAX_VALUE) {
                // 最多重试两次
                if (retryCount < 2) {
                    // Counts 0 and 1 each restart the transfer, so the third such error ends in
                    // FAIL; the counter is raised after start is called.
                    dfuManager.start(binPath, dialMode);
                    retryCount++;
                } else {
                    dfuManager.release();
                    postState(TransferState.FAIL, 0);
                }
            } else {
                dfuManager.release();
                postState(TransferState.FAIL, 0);
            }
        }
    };

    /**
     * Created on the first call and then shared, so the DfuManager and retry state outlive the
     * activity that started a push.
     */
    public static DialUpdater getInstance() {
        if (instance == null) {
            instance = new DialUpdater();
        }
        return instance;
    }

    /**
     * Each call builds a new DfuManager and replaces the previous one; the callback is attached
     * before init.
     */
    public void initDfu() {
        dfuManager = new DfuManager(HitFitApplication.getInstance());
        dfuManager.setDfuCallback(dfuCallback);
        dfuManager.init();
    }

    /**
     * startTest is stored as dialMode and passed to every start and retry of this push.
     */
    public void startDialDfu(String path, boolean startTest) {
        retryCount = 0;
        this.dialMode = startTest;
        dfuManager.start(path, dialMode);
        Log.d("fitband1", "startDialDFU: " + dialMode);
        binPath = path;

    }

    /**
     * The progress field carries a percent for SENDING and FINISH, but an error type for FAIL.
     */
    private void postState(TransferState state, int progress) {
        TransferStatus status = new TransferStatus();
        status.setProgress(progress);
        status.setState(state);
        EventBus.getDefault().post(status);
    }

    /**
     * Null-checked because cancel runs on activity destroy even when no push ever called initDfu.
     */
    public void cancel() {
        if (dfuManager != null) {
            dfuManager.release();
        }
    }

    public void fetchDialList() {
        // A network failure is ignored, so the cached list stays as it was and no SYNCDATA event
        // is sent.
        NetworkHelper.getInstance().requestWatchfaceList(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's worker thread; the activity receives SYNCDATA on the main
                // thread.
                String res = response.body().string();
                Log.d("fitband1", "onResponse: " + res);
                try {
                    Gson gson = new Gson();
                    List<DialInfo> dials = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(res);
                    int code = jsonObject.getInt("code");
                    // A non-zero code still saves the empty list, replacing any cached faces.
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            DialInfo info = gson.fromJson(jsonArray.getJSONObject(i).toString(), DialInfo.class);
                            dials.add(info);
                        }
                    }
                    PrefsStore.saveObject(HitFitApplication.getInstance(), "WATCH_FACE_INFO_LIST", dials);
                    postState(TransferState.SYNCDATA, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a path only when a file with the right MD5 is already cached. Otherwise it starts a
     * background download into that path and returns null; the activity's handler expects the
     * finished path in msg.obj. Name "Ocean" with id 7 gives dailM1/Ocean_7.bin.
     */
    public String downloadDial(DialInfo dialInfo, Handler handler) {
        String name = dialInfo.getName() + "_" + dialInfo.getId();
        File cacheDir = HitFitApplication.getInstance().getCacheDir();
        final File dialDir = new File(cacheDir, "dailM1");
        if (!dialDir.exists()) {
            dialDir.mkdirs();
        }
        final File binFile = new File(dialDir, name + ".bin");
        // Rejects names whose canonical path leaves the cache folder, such as a name containing
        // "../", and returns null without downloading.
        if (!isInsideDir(dialDir, binFile)) {
            Log.d("fitband_dial", "invalid dial file name: " + name);
            return null;
        }
        // An existing file with a wrong MD5 is downloaded again over the same path.
        if (binFile.exists() && verifyMd5(binFile.getAbsolutePath(), dialInfo.getBin_md5())) {
            return binFile.getAbsolutePath();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkHelper.downloadFile(dialInfo.getBin_url(), binFile.getAbsolutePath(), handler);
                    Log.d("fitband_dial", "run: ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return null;
    }

    /**
     * The trailing separator stops a sibling such as dailM1x from matching the prefix of dailM1;
     * an IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the file in 4096-byte chunks up to its length, stopping early if the thread is
     * interrupted. Any exception, such as a missing file or a null target, yields false.
     */
    public boolean verifyMd5(String filePath, String md5Target) {
        MessageDigest digester = null;
        try {
            digester = MessageDigest.getInstance("MD5");
            final File file = new File(filePath);
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            long readSum = 0;
            final long fileSum = file.length();
            while (readSum < fileSum && !Thread.interrupted()) {
                final int read = is.read(buffer);
                readSum += read;
                digester.update(buffer, 0, read);
            }
            is.close();
            final byte[] digest = digester.digest();
            final String md5BinStr = toHex(digest).toLowerCase();
            return md5BinStr.equals(md5Target.toLowerCase());
        } catch (Exception e) {
            return false;
        }
    }

    //字节数组转换成ASCII码(16进制可见字符)
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        // Two characters per byte, high nibble first, so 0xA5 gives "a5" and 0x0F gives "0f"; a
        // 16-byte MD5 becomes 32 characters.
        for (int i = 0; i < bytes.length; i++) {
            //每个byte输出2个16进制字符，高4位在前
            sb.append(Integer.toHexString(((bytes[i] & 0xf0) >> 4) & 0x0f));
            sb.append(Integer.toHexString(bytes[i] & 0x0f));
        }
        return sb.toString();
    }
}
