// Stand-in for the watch-link SDK's YahooWeatherController (com.mediatek.ctrl.yahooweather), which
// no registry serves. The real one answers the watch's weather requests from an online weather
// service; this one only holds its channel on the link, which is all the app uses (it adds and
// removes the controller).
package com.mediatek.ctrl.yahooweather;

import android.content.Context;

import com.mediatek.wearable.Controller;

import java.util.HashSet;

public class YahooWeatherController extends Controller {

    private static YahooWeatherController instance;

    private YahooWeatherController() {
        super("YahooWeatherController", 9);
        HashSet<String> tags = new HashSet<String>();
        tags.add("yahooweather_apk");
        setReceiverTags(tags);
    }

    public static synchronized YahooWeatherController getInstance(Context context) {
        if (instance == null) {
            instance = new YahooWeatherController();
        }
        return instance;
    }
}
