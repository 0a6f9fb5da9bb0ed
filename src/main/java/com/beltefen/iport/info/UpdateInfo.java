/*
 * Holds one update check result parsed from a server JSON string, keeps the raw JSON in
 * preferences, and can be passed between components as a Parcelable. parseJson copies only the
 * keys present, so absent keys keep earlier values. isValid then decides whether the result
 * describes a usable update. clear drops the shared instance and blanks the saved JSON.
 */
package com.beltefen.iport.info;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.beltefen.iport.utils.LogUtils;
import com.beltefen.iport.utils.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo implements Parcelable {
    private static UpdateInfo instance;
    private String notify;
    private String cycle;
    private String downloadUrl;
    private int fileSize;
    private String versionName;
    private int versionCode;
    private String md5sum;
    private String hasUpdate;

    public UpdateInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    protected UpdateInfo(Parcel in) {
        downloadUrl = in.readString();
        fileSize = in.readInt();
        versionName = in.readString();
        versionCode = in.readInt();
        md5sum = in.readString();
        notify = in.readString();
        cycle = in.readString();
        hasUpdate = in.readString();
    }

    /**
     * Required by Parcelable so the framework can rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel in) {
            return new UpdateInfo(in);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    public static UpdateInfo getInstance() {
        if (instance == null) {
            synchronized (UpdateInfo.class) {
                if (instance == null) {
                    instance = new UpdateInfo();
                }
            }
        }

        return instance;
    }

    /**
     * Only nulls the static reference, so an instance a caller already holds keeps its fields, and
     * the next getInstance returns a new empty one.
     */
    public void clear(Context context) {
        instance = null;
        PrefsHelper.saveString(context, "key_updateinfo_data", "");
    }

    /**
     * Empty input returns before anything is saved or parsed.
     */
    public void parseJson(String jsonStr, Context context) throws JSONException {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        // The raw string is saved before parsing, so malformed JSON is still persisted even though
        // the JSONException then reaches the caller.
        PrefsHelper.saveString(context, "key_updateinfo_data", jsonStr);

        JSONObject jsonObject = new JSONObject(jsonStr);

        if (jsonObject.has("md5sum")) {
            md5sum = jsonObject.getString("md5sum");
        }
        if (jsonObject.has("version_name")) {
            versionName = jsonObject.getString("version_name");
        }

        if (jsonObject.has("cycle")) {
            cycle = jsonObject.getString("cycle");
            LogUtils.d("iport", "parseJsonToUpdateInfo() .json中包含cycle字段:" + cycle);
            // The cycle is also saved on its own as an int. A non-numeric cycle throws
            // NumberFormatException here, after md5sum, versionName and cycle have already been
            // assigned.
            PrefsHelper.saveInt(context, "key_detect_cycle", Integer.valueOf(cycle));
        }

        if (jsonObject.has("file_size")) {
            fileSize = jsonObject.getInt("file_size");
        }

        if (jsonObject.has("download_url")) {
            downloadUrl = jsonObject.getString("download_url");
        }

        if (jsonObject.has("notify")) {
            notify = jsonObject.getString("notify");
        }

        if (jsonObject.has("has_update")) {
            hasUpdate = jsonObject.getString("has_update");
        }

        if (jsonObject.has("version_code")) {
            versionCode = jsonObject.getInt("version_code");
        }

    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * True only when has_update is present and not "0", and the URL, a positive file size, a
     * version name with a positive code, md5sum and notify are all set. For example, has_update
     * "1" with file_size 0 fails. cycle is not checked.
     */
    public boolean isValid() {

        if (TextUtils.isEmpty(hasUpdate) || "0".equals(hasUpdate)) {
            return false;
        }

        if (TextUtils.isEmpty(downloadUrl)) {
            return false;
        }

        if (fileSize <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(versionName) || versionCode <= 0) {
            return false;
        }

        if (TextUtils.isEmpty(md5sum)) {
            return false;
        }

        if (TextUtils.isEmpty(notify)) {
            return false;
        }

        return true;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeInt(fileSize);
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeString(md5sum);
        dest.writeString(notify);
        dest.writeString(cycle);
        dest.writeString(hasUpdate);
    }
}
