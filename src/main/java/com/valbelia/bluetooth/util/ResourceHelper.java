/*
 * Looks up an Android resource id by type and name in the app's own package, giving 0 when an
 * input is missing or nothing matches.
 */
package com.valbelia.bluetooth.util;

import android.content.Context;
import android.text.TextUtils;

public class ResourceHelper {
    public static int getResourceId(Context context, String defType, String resName) {
        if (context == null || TextUtils.isEmpty(defType) || TextUtils.isEmpty(resName)) {
            return 0;
        }
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }
        int ret = context.getResources().getIdentifier(resName, defType, packageName);
        if (ret > 0) {
            return ret;
        }
        // getIdentifier gives 0 when nothing matches, so a second try uses the lowercased name,
        // e.g. Icon_Main then icon_main.
        return context.getResources().getIdentifier(resName.toLowerCase(), defType, packageName);
    }
}
