// Stand-in for the watch-link SDK's MapController (com.mediatek.ctrl.map), which no registry
// serves. The real one forwards navigation data to the watch; this one only holds its channel on
// the link, which is all the app uses (it adds and removes the controller).
package com.mediatek.ctrl.map;

import android.content.Context;

import com.mediatek.wearable.Controller;

import java.util.HashSet;

public class MapController extends Controller {

    private static MapController instance;

    private MapController() {
        super("MapController", 9);
        HashSet<String> tags = new HashSet<String>();
        tags.add("map_apk");
        setReceiverTags(tags);
    }

    public static synchronized MapController getInstance(Context context) {
        if (instance == null) {
            instance = new MapController();
        }
        return instance;
    }
}
