/*
 * Keeps a list of app names as a JSON array string in preferences under "APP_NAME". Helpers read
 * the list, remove an entry by position, and find an entry by substring match. Every call rereads
 * the whole stored string, and a removal rewrites all of it. The class also returns the app's name
 * and version and checks whether a service is running.
 */
package com.dorlebex.hitfitpro.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dorlebex.hitfitpro.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AppListHelper {

    private static AppListHelper instance;

    public static AppListHelper getInstance() {
        if (instance == null) {
            instance = new AppListHelper();
        }
        return instance;
    }

    @NonNull
    private static JSONArray getAppList(Context context) throws JSONException {
        String json = PrefsStore.getString(context, "APP_NAME", "");
        JSONArray array;
        if (!CommonUtils.isBlank(json)) {
            array = new JSONArray(json);
        } else {
            array = new JSONArray();
        }
        return array;
    }

    /**
     * Rebuilds the array without the entry at index. An index outside 0..length-1 removes nothing,
     * but the list is still written back. On error the stored list stays as it was.
     */
    public static void removeApp(Context context, int index) {
        try {
            JSONArray array = getAppList(context);
            JSONArray newArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                if (index != i) {
                    newArray.put(array.getString(i));
                }
            }
            PrefsStore.saveString(context, "APP_NAME", newArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean containsApp(Context context, String appName) {
        try {
            JSONArray array = getAppList(context);
            for (int i = 0; i < array.length(); i++) {
                // Matches when a stored name contains appName, not only when it is equal. For
                // example, appName "Bar" matches a stored "FooBar".
                if (array.getString(i).contains(appName)) {
                    return true;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int indexOfApp(Context context, String appName) {
        try {
            JSONArray array = getAppList(context);
            for (int i = 0; i < array.length(); i++) {
                // Uses the same substring rule as containsApp and returns the first match, or -1
                // when nothing matches or reading fails.
                if (array.getString(i).contains(appName)) {
                    return i;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public String getAppName(Context context) {
        return context.getResources().getString(R.string.app_name);
    }


    /**
     * Returns a fixed literal and ignores the context.
     */
    public synchronized String getAppVersion(Context c) {
        String ver  = "1.0.5.2";
        return ver;
    }

    /**
     * check if the target service is running in the current app's context
     *
     * @param mContext  context
     * @param className fully qualified class name of the service
     * @return if service is running true or false
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        if (CommonUtils.isBlank(className)) return isRunning;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> serviceList
                = (ArrayList)activityManager.getRunningServices(30);// look at up to 30 running services

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().toString().equals(className)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }
}
