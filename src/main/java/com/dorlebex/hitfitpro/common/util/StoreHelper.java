/*
 * Opens an app's page in a store app and compares dotted version strings part by part as integers.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class StoreHelper {
    public static void openMarket(Context context, String packageName, String packageInstaller) {
        try {
            if (CommonUtils.isBlank(packageName)) return;
            // Any failure, such as no activity that handles the market URI, is caught and printed.
            // A non-blank packageInstaller limits the intent to that package.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            if (!CommonUtils.isBlank(packageInstaller))
                it.setPackage(packageInstaller);
            // Required because context may not be an Activity. Starting an activity from a context
            // that is not an Activity needs a new task.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * compare the two versions part by part in order: false when the first differing part of miniVersion
     * is smaller than the same part of currentVersion, or when the first three parts are equal; true otherwise
     * @param currentVersion
     * @param miniVersion
     */
    public static boolean isVersionNewer(String currentVersion, String  miniVersion){
        // The pattern splits on literal dots, so "1.2.3" becomes ["1", "2", "3"].
        String[] miniArr=miniVersion.split("\\.");
        String[] currentArr=currentVersion.split("\\.");
        Log.d("acmefit1106", "handleMessage: mini= "+miniVersion+"\t"+"miniArr length"+miniArr.length+"\t"+"current"+
                currentVersion);
        for (int i = 0; i < miniArr.length; i++) {
            // Parts are compared as integers, so "10" ranks above "9". Example: current 1.2.3 and
            // mini 1.3.0 are equal at part 0, then 3 > 2 at part 1, so the method returns true.
            // currentVersion needs at least as many parts as miniVersion, or indexing throws.
            if (Integer.parseInt(miniArr[i])<Integer.parseInt(currentArr[i])){
                Log.d("acmefit1106", "handleMessage: mini= "+Integer.parseInt(miniArr[i])+"\t"+"current"+
                        Integer.parseInt(currentArr[i]));
                return false;
            }
            if (Integer.parseInt(miniArr[i])>Integer.parseInt(currentArr[i])){
                return true;
            }
        }
        // Reached only when every part of miniVersion equals the matching part of currentVersion.
        // Both strings need at least three parts here. For example, 1.2.3 against 1.2.3 returns
        // false.
        if (miniArr[0].equals(currentArr[0])&&miniArr[1].equals(currentArr[1])&&miniArr[2].equals(currentArr[2])){
          return false;
        }
        return  true;
    }
}
