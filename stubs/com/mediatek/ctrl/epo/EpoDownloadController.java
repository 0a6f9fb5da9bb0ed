// Stand-in for the watch-link SDK's EpoDownloadController (com.mediatek.ctrl.epo), which no
// registry serves. The real one downloads GPS orbit (EPO) files and pushes them to the watch; this
// one only holds its channel on the link, which is all the app uses (it adds and removes the
// controller).
package com.mediatek.ctrl.epo;

import com.mediatek.wearable.Controller;

import java.util.HashSet;

public class EpoDownloadController extends Controller {

    private static EpoDownloadController instance;

    private EpoDownloadController() {
        super("EpoDownloadController", 9);
        HashSet<String> tags = new HashSet<String>();
        tags.add("epo_apk");
        setReceiverTags(tags);
    }

    public static synchronized EpoDownloadController getInstance() {
        if (instance == null) {
            instance = new EpoDownloadController();
        }
        return instance;
    }
}
