/*
 * Used as setContext, then build, then execute. build reads the address property and the version
 * code once, so a property set after build is not seen. execute blocks on the HttpTools post and
 * hands the raw answer to UpdateInfo.parseJson. A parse failure is only logged, and UpdateInfo
 * keeps whatever parseJson had set by then.
 */
package com.beltefen.iport.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.beltefen.iport.info.UpdateInfo;
import com.beltefen.iport.utils.HttpTools;
import com.beltefen.iport.utils.LogUtils;

import org.json.JSONException;

/**
 * Asks the server whether a newer build of this app exists: posts the device parameters with the
 * app's version code and keeps the answer in UpdateInfo. The code names no address for this, so
 * the task runs only when the system property "beltefen.selfUpgradeUrl" gives one.
 */
public class SelfUpgradeTask {
    private static final String TAG = "SelfUpgradeTask";
    private Context context;
    private String url;
    private int versionCode;

    public SelfUpgradeTask setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Reads the address setting and the app's own version code.
     */
    public SelfUpgradeTask build() {
        url = System.getProperty("beltefen.selfUpgradeUrl");
        try {
            // If the package is not found, versionCode stays 0 and is still sent.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.log(TAG, "build() exception:" + e.toString());
        }
        return this;
    }

    public void execute() {
        // A missing or empty property ends the task before any request is made.
        if (TextUtils.isEmpty(url)) {
            LogUtils.log(TAG, "execute() no self upgrade address set");
            return;
        }
        String json = HttpTools.getInstance().doPostSelfUpdate2(url, versionCode);
        try {
            // JSONException and NumberFormatException are logged only; the caller gets no sign of
            // failure.
            UpdateInfo.getInstance().parseJson(json, context);
            LogUtils.log(TAG, "execute() update valid:" + UpdateInfo.getInstance().isValid());
        } catch (JSONException | NumberFormatException e) {
            LogUtils.log(TAG, "execute() exception:" + e.toString());
        }
    }
}
