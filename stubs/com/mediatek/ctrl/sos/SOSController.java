// Stand-in for the watch-link SDK's SOSController (com.mediatek.ctrl.sos), which no registry
// serves. The real one handles the watch's one-key SOS requests; this one only holds its channel on
// the link, which is all the app uses (it adds and removes the controller).
package com.mediatek.ctrl.sos;

import com.mediatek.wearable.Controller;

import java.util.HashSet;

public class SOSController extends Controller {

    private static SOSController instance;

    private SOSController() {
        super("SOSController", 9);
        HashSet<String> tags = new HashSet<String>();
        tags.add("mtk_onekeysos");
        setReceiverTags(tags);
    }

    public static synchronized SOSController getInstance() {
        if (instance == null) {
            instance = new SOSController();
        }
        return instance;
    }
}
