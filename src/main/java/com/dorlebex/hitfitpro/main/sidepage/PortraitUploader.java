/*
 * Moves the portrait between a local file and a URL derived from the server address. initClient
 * must run first to set storeUrl. upload PUTs a file on a background thread and, on success,
 * records the new URL on the main thread; download GETs any URL into a file. Both use copy, which
 * streams in 8 KB chunks and reports percent to the single listener.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DatabaseManager;
import com.dorlebex.hitfitpro.common.model.UserProfile;
import com.dorlebex.hitfitpro.common.util.NetworkHelper;
import com.dorlebex.hitfitpro.net.RequestDispatcher;
import com.dorlebex.hitfitpro.protocol.command.UserInfoSetRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads the user's portrait to the app server's portrait store and downloads it again on
 * login. An upload gives the profile its new Head_url, which goes to the server with userinfo_set.
 */
public class PortraitUploader {

    /** Local copy of the portrait, shown by the drawer and the personal centre. */
    public static final String PORTRAIT_PATH =
            new File(HitFitApplication.getInstance().getFilesDir(), "portrait.jpg").getAbsolutePath();

    /**
     * Called on the worker thread doing the copy, not on the main thread.
     */
    public interface ProgressListener {
        void onProgress(double percent);
    }

    private ProgressListener progressListener;
    /**
     * Null until initClient succeeds; upload returns at once while it is null.
     */
    private String storeUrl;

    /** The portrait store lives on the app server, beside its API. */
    public void initClient() {
        try {
            URL api = new URL(NetworkHelper.serverUrl);
            // The leading slash replaces any path in serverUrl, keeping only scheme, host and
            // port. The trailing slash lets a name be appended directly.
            storeUrl = new URL(api, "/portrait/").toString();
        } catch (Exception e) {
            // A malformed or null serverUrl leaves storeUrl null, so later uploads do nothing.
            Log.d("PortraitUploader", "no server: " + e);
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private void progress(double percent) {
        if (progressListener != null) {
            progressListener.onProgress(percent);
        }
    }

    /**
     * name is appended to storeUrl as is, so it must already be valid in a URL path.
     */
    public void upload(Context context, final String name, final String path) {
        if (storeUrl == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(path);
                    HttpURLConnection conn = (HttpURLConnection) new URL(storeUrl + name).openConnection();
                    conn.setRequestMethod("PUT");
                    conn.setDoOutput(true);
                    // Fixed-length mode sends the file size as Content-Length and streams the body
                    // instead of buffering it.
                    conn.setFixedLengthStreamingMode(file.length());
                    copy(new FileInputStream(file), conn.getOutputStream(), file.length());
                    // Any 2xx status counts as success, because 200 / 100 and 201 / 100 both give
                    // 2. A refused upload leaves the stored profile untouched.
                    if (conn.getResponseCode() / 100 != 2) {
                        Log.d("PortraitUploader", "upload refused: " + conn.getResponseCode());
                        return;
                    }
                    // On the main thread, after the screen has stored its local copy of the picture.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            UserProfile user = DatabaseManager.getInstance().getCurrentUser();
                            user.setIconUrl(storeUrl + name);
                            DatabaseManager.getInstance().saveUser(user);
                            UserInfoSetRequest request = new UserInfoSetRequest();
                            request.fillFromProfile(user);
                            RequestDispatcher.getInstance().dispatchUserInfoSet(request, context, null, 0);
                        }
                    });
                } catch (Exception e) {
                    Log.d("PortraitUploader", "upload failed: " + e);
                }
            }
        }).start();
    }

    public void download(final String url, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Only a 200 response writes the file, so a failed download leaves any file
                    // already at path as it was.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return;
                    }
                    // getContentLength returns -1 when the length is unknown, which turns off
                    // progress reports in copy.
                    copy(conn.getInputStream(), new FileOutputStream(path), conn.getContentLength());
                } catch (Exception e) {
                    Log.d("PortraitUploader", "download failed: " + e);
                }
            }
        }).start();
    }

    private void copy(InputStream in, OutputStream out, long total) throws Exception {
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // For example, with total 20000, two full reads of 8192 report 16384 * 100 / 20000
                // = 81.92.
                if (total > 0) {
                    progress(done * 100.0 / total);
                }
            }
        } finally {
            // Both streams close even when a read or write fails, which also ends the upload body
            // or the written file.
            in.close();
            out.close();
        }
    }
}
