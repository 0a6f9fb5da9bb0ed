// Stand-in for the watch-link SDK's DataSyncController (com.mediatek.ctrl.sync), which no registry
// serves. The real one synchronises health records with the watch; this one only holds its channel
// on the link, which is all the app uses (it adds and removes the controller).
package com.mediatek.ctrl.sync;

import android.content.Context;

import com.mediatek.wearable.Controller;

import java.util.HashSet;

public class DataSyncController extends Controller {

    private static DataSyncController instance;

    private DataSyncController() {
        super("DataSyncController", 9);
        HashSet<String> tags = new HashSet<String>();
        tags.add("datasync_apk");
        setReceiverTags(tags);
    }

    public static synchronized DataSyncController getInstance(Context context) {
        if (instance == null) {
            instance = new DataSyncController();
        }
        return instance;
    }
}
