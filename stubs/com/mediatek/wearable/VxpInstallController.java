// Stand-in for the watch-link SDK's VxpInstallController (com.mediatek.wearable), which no registry
// serves. The real one installs watch applications; this one only holds its channel on the link,
// which is all the app uses (it adds and removes the controller).
package com.mediatek.wearable;

import java.util.HashSet;

public class VxpInstallController extends Controller {

    private static VxpInstallController instance;

    private VxpInstallController() {
        super("VxpInstallController", 9);
        HashSet<String> tags = new HashSet<String>();
        tags.add("vxp_apk");
        setReceiverTags(tags);
    }

    public static synchronized VxpInstallController getInstance() {
        if (instance == null) {
            instance = new VxpInstallController();
        }
        return instance;
    }
}
