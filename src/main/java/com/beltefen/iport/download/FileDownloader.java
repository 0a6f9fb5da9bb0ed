/*
 * Downloads one update package into a file over HttpURLConnection. The chained setters configure
 * it, then execute runs the whole download blocking on the calling thread. When resuming applies,
 * execute sends a Range header, writes the body while checking DLService.isCancel between reads,
 * and posts onStart and onProgress through post. It then checks the length and the optional md5.
 * Every failure goes through fail, so callers only see true or false.
 */
package com.beltefen.iport.download;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.beltefen.iport.callback.DownloadListener;
import com.beltefen.iport.config.FeatureConfig;
import com.beltefen.iport.info.VersionInfo;
import com.beltefen.iport.service.DLService;
import com.beltefen.iport.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Downloads one package to a file on the calling thread. Start and progress go to the listener
 * through the handler; a failure is handed to DLService.onDownloadError with its code, which
 * tells the listener and reports it. A part left by an earlier try is continued when resuming is
 * on and the server serves ranges.
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";
    /**
     * Used for both the connect and each single read; a stall longer than 15 seconds ends as
     * SocketTimeoutException and code 8006.
     */
    private static final int TIMEOUT = 15 * 1000;

    private Context context;
    private String url;
    private Handler handler;
    private File file;
    private DownloadListener listener;

    public FileDownloader setContext(Context context) {
        this.context = context;
        return this;
    }

    public FileDownloader setUrl(String url) {
        this.url = url;
        return this;
    }

    public FileDownloader setHandler(Handler handler) {
        this.handler = handler;
        return this;
    }

    public FileDownloader setFile(File file) {
        this.file = file;
        return this;
    }

    public FileDownloader setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * True once the whole file is in place and, when md5 checking is on, matches the md5sum the
     * server gave; otherwise the error is reported and false is returned.
     */
    public boolean execute() {
        HttpURLConnection connection = null;
        try {
            // The mkdirs result is not checked; if it fails, opening the output stream throws and
            // the download ends with 8007.
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // only a file shorter than the package can be the start of it
            long done = FeatureConfig.getInstance().resumeEnabled && file.exists()
                    && file.length() < VersionInfo.getInstance().fileSize ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Example: 300000 bytes already on disk gives "Range: bytes=300000-"; the server may
            // answer 206 with the rest or 200 with the whole file.
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            // Any code other than 200 or 206, such as 404, or 416 for a range past the end, fails
            // with 8005.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // the server sends the whole file, so start over
                done = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                LogUtils.log(TAG, "execute() response code:" + code);
                return fail(8005);
            }
            // The content length counts only the bytes sent now, so a 206 adds what is on disk:
            // 300000 kept + 700000 sent = 1000000. With no length (-1), the size from VersionInfo
            // is used instead.
            long length = connection.getContentLengthLong();
            final long total = length > 0 ? done + length : VersionInfo.getInstance().fileSize;
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });

            InputStream in = connection.getInputStream();
            // Appends only when continuing a 206; after a 200, done is 0, so the old file is
            // truncated and rewritten.
            OutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // Starts at -1 so the first chunk always posts progress.
                long lastPercent = -1;
                while ((read = in.read(buffer)) != -1) {
                    // The flag is only seen between reads; a read that blocks waits for data or
                    // the timeout before cancel takes effect.
                    if (DLService.isCancel) {
                        return fail(8002);
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // A final copy for the runnable, since done keeps changing on this thread.
                    final long current = done;
                    // At most one post per whole percent: with total 1000000 the first 8192 bytes
                    // give 0 and post, and the next post comes past 10000 bytes. When total is not
                    // positive, no progress is posted.
                    long percent = total > 0 ? current * 100 / total : -1;
                    if (percent != lastPercent && total > 0) {
                        lastPercent = percent;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(current, total);
                            }
                        });
                    }
                }
            } finally {
                // Runs on every exit from the loop, including the cancel return.
                out.close();
                in.close();
            }

            if (!file.exists() || file.length() == 0) {
                return fail(8004);
            }
            // A file shorter than the expected total shares code 8007 with I/O errors; it is kept,
            // so a later try with resuming on can continue it.
            if (total > 0 && file.length() < total) {
                return fail(8007);
            }
            String md5sum = VersionInfo.getInstance().md5sum;
            // The server's sum is lower-cased because md5Of always returns lower-case hex.
            if (FeatureConfig.getInstance().verifyMd5 && !TextUtils.isEmpty(md5sum)
                    && !md5sum.toLowerCase(Locale.US).equals(md5Of(file))) {
                LogUtils.log(TAG, "execute() md5 does not match");
                // Deleted, so the next try starts from zero instead of keeping the bad bytes.
                file.delete();
                return fail(8008);
            }
            return true;
        } catch (SocketTimeoutException e) {
            LogUtils.log(TAG, "execute() exception:" + e.toString());
            return fail(8006);
        } catch (IOException e) {
            LogUtils.log(TAG, "execute() exception:" + e.toString());
            return fail(8007);
        } finally {
            if (connection != null) {
                // Runs on every path, including the early fail returns.
                connection.disconnect();
            }
        }
    }

    /**
     * Returns false so callers can write return fail(code) in one step.
     */
    private boolean fail(int errorCode) {
        DLService.onDownloadError(errorCode);
        return false;
    }

    /**
     * Does nothing without a listener. Without a handler the task runs right here, so the listener
     * is then called on the download thread.
     */
    private void post(Runnable task) {
        if (listener == null) {
            return;
        }
        if (handler != null) {
            handler.post(task);
        } else {
            task.run();
        }
    }

    /**
     * Lower-case hex, 32 characters.
     */
    private static String md5Of(File file) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
            } finally {
                in.close();
            }
            // Sign 1 keeps the number positive; %032x restores leading zeros the number drops, so
            // a digest starting with 0x00 still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (java.security.NoSuchAlgorithmException e) {
            // Wrapped so that callers handle a single exception type.
            throw new IOException(e);
        }
    }
}
