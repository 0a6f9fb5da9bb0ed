/*
 * Reads the OTA server's JSON replies. Status codes 1000, 2000 and 3000 count as success, and a
 * successful check reply is saved to preferences and unpacked into the VersionInfo and StatusInfo
 * singletons. parseStatusResponse drives that flow: it saves the raw JSON, then parseResponseBody
 * fills version details, release notes, per-type policy entries and the safe section. isSuccess
 * and parseStatusMessage only read the status and message and leave the version state alone,
 * except that status 4000 records the time of a self-update check.
 */
package com.beltefen.iport.utils;

import android.content.Context;

import com.beltefen.iport.info.PolicyMapInfo;
import com.beltefen.iport.info.StatusInfo;
import com.beltefen.iport.info.VersionInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeJsonParser {
    /**
     * Returns the server's status, or 1102 when the JSON is unreadable or has no status. On
     * success the raw reply is saved before parsing, so a parse error afterwards returns 1102 and
     * the saved JSON remains. On any other status, the saved reply is cleared to an empty string.
     */
    public static int parseStatusResponse(Context context, String json) {
        int errorNo = 1000;
        try {
            JSONObject root = new JSONObject(json);
            if (root.has("status")) {
                errorNo = root.getInt("status");
                if (isSuccessStatus(errorNo)) {
                    PrefsHelper.saveString(context, PrefsHelper.KEY_NEW_VERSION_JSON, json);
                    parseResponseBody(json);
                    return errorNo;
                }
                PrefsHelper.saveString(context, PrefsHelper.KEY_NEW_VERSION_JSON, "");
                return errorNo;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1102;
        }
        return 1102;
    }
    /**
     * Stores each array element as a PolicyMapInfo keyed type_keyName; for example, type download
     * and key_name x give download_x. A later item with the same name overwrites the earlier one,
     * and a missing key_name gives download_null. A parse error stops the loop but keeps entries
     * already added.
     */
    private static void parseKeyItems(String keyItems,String type) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(keyItems);
            int length = jsonArray.length();
            for(int i=0; i < length; i++){
                JSONObject jsonChildObj = jsonArray.getJSONObject(i);

                //contruct policy map info
                PolicyMapInfo policyMapInfo = new PolicyMapInfo();

                if (jsonChildObj.has("key_name")) {
                    policyMapInfo.keyName = jsonChildObj.getString("key_name");
                }
                if (jsonChildObj.has("key_value")) {
                    policyMapInfo.keyValue = jsonChildObj.getString("key_value");
                }
                if (jsonChildObj.has("key_message")) {
                    policyMapInfo.keyMessage = jsonChildObj.getString("key_message");
                }

                VersionInfo.getInstance().policyMap.put(type + "_" + policyMapInfo.keyName, policyMapInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static boolean isSuccessStatus(int statusCode) {
        switch (statusCode) {
            case 1000:
            case 2000:
            case 3000:
                return true;
        }
        return false;
    }
    /**
     * Returns false for unreadable JSON or a missing status, as well as for a non-success code.
     */
    public static boolean isSuccess(String json) {
        try {
            JSONObject root = new JSONObject(json);
            if (root.has("status")) {
                int statusCode = root.getInt("status");
                return isSuccessStatus(statusCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Returns a one-entry map from status to msg. A missing field keeps -1 or an empty message,
     * and unreadable JSON gives -1 with a fixed error text. Status 4000 stores the current time
     * under self_check_version_time.
     */
    public static Map<Integer,String> parseStatusMessage(Context context, String json) {
        String message = "";
        int errorNo = -1;
        Map <Integer, String> map = new HashMap <Integer,String>();
        try {
            JSONObject root = new JSONObject(json);

            if (root.has("status")) {
                errorNo = root.getInt("status");
                if(errorNo == 4000){
                    PrefsHelper.saveLong(context,"self_check_version_time",System.currentTimeMillis());
                }
            }
            if (root.has("msg")) {
                message = root.getString("msg");
            }
        } catch (JSONException e) {
            message = "json异常";
            e.printStackTrace();
            errorNo = -1;
        }
        map.put(errorNo,message);
        return map;
    }
    /**
     * Each nested section is read as a string and reparsed, so it must be a JSON object or a
     * string that holds one.
     */
    private static void parseResponseBody(String json) throws JSONException {
        JSONObject root = new JSONObject(json);

        // parse version info
        if (root.has("version")) {
            JSONObject jsonVersion = new JSONObject(root.getString("version"));
            if (jsonVersion.has("versionName")) {
                VersionInfo.getInstance().versionName = jsonVersion.getString("versionName");
            }
            if (jsonVersion.has("fileSize")) {
                VersionInfo.getInstance().fileSize = jsonVersion.getInt("fileSize");
            }
            if (jsonVersion.has("deltaID")) {
                VersionInfo.getInstance().deltaId = jsonVersion.getString("deltaID");
            }
            if (jsonVersion.has("md5sum")) {
                String md5sum = jsonVersion.getString("md5sum");
                // Pad md5sum with leading '0' to 32 characters
                int padCount = 32 - md5sum.length();
                // For example, a 30-character digest gains two leading zeros; one of 32 characters
                // or more is unchanged because padCount is then zero or negative.
                for (int i = 0; i < padCount; ++i) {
                    md5sum = "0" + md5sum;
                }
                VersionInfo.getInstance().md5sum = md5sum;
            }
            if (jsonVersion.has("deltaUrl")) {
                VersionInfo.getInstance().deltaUrl = jsonVersion.getString("deltaUrl");
            }
        }
        // parse release notes
        if (root.has("releaseNotes")) {
            JSONObject jsonReleaseNotes = new JSONObject(root.getString("releaseNotes"));
            if (jsonReleaseNotes.has("version")) {
                // Because it is parsed later, releaseNotes.version replaces any versionName taken
                // from the version section; publishDate is stored in the releaseNotes field.
                VersionInfo.getInstance().versionName = jsonReleaseNotes.getString("version");
            }

            if (jsonReleaseNotes.has("publishDate")) {
                VersionInfo.getInstance().releaseNotes = jsonReleaseNotes.getString("publishDate");
            }

            if (jsonReleaseNotes.has("content")) {
                VersionInfo.getInstance().description = jsonReleaseNotes.getString("content");
            }
        }
        // parse policy
        if (root.has("policy")) {
            JSONObject jsonPolicy = new JSONObject(root.getString("policy"));
            if (jsonPolicy.has("download")) {
                parseKeyItems(jsonPolicy.getString("download"),"download");
            }
            if (jsonPolicy.has("notification")) {
                parseKeyItems(jsonPolicy.getString("notification"),"notification");
            }
            if (jsonPolicy.has("install")) {
                parseKeyItems(jsonPolicy.getString("install"),"install");
            }
            if (jsonPolicy.has("check")) {
                parseKeyItems(jsonPolicy.getString("check"),"check");
            }
        }

        // parse safe
        if (root.has("safe")) {
            JSONObject jsonSafe = new JSONObject(root.getString("safe"));
            if (jsonSafe.has("isEncrypt")) {
                // The safe section's isEncrypt and encKey are stored in StatusInfo's statusCode
                // and statusMessage fields.
                StatusInfo.getInstance().statusCode = jsonSafe.getInt("isEncrypt");
            }
            if (jsonSafe.has("encKey")) {
                StatusInfo.getInstance().statusMessage = jsonSafe.getString("encKey");
            }
        }
    }
}
