/*
 * Shared base for the request classes. It signs query parameters and puts every API call behind a
 * device authorization step that calls AuthCallback.onAuthorized at once when the cached licence
 * is still fresh. Otherwise the call comes after the auth round trip, through
 * AuthResponseCallback. The licence and its time are static, so every subclass and instance shares
 * one cached value.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.content.Context;
import android.text.TextUtils;

import interfaces.heweather.com.interfacesmodule.util.DeviceInfo;
import interfaces.heweather.com.interfacesmodule.util.HttpClient;
import interfaces.heweather.com.interfacesmodule.util.PreferenceStore;
import interfaces.heweather.com.interfacesmodule.util.SignatureUtil;
import interfaces.heweather.com.interfacesmodule.view.HeConfig;

import java.util.HashMap;
import java.util.Map;

class BaseRequest {
    private final String licenceKey = "he_l";
    private final String timeKey = "he_t";
    protected Context context;

    public BaseRequest(Context context) {
        this.context = context;
    }

    /**
     * Adds username, a timestamp t in seconds and a sign computed with the configured key over the
     * map. If the key or the user id is empty, the map is left untouched. For example, 5,000 ms
     * gives t = 5.
     */
    static void addSignedParams(Map<String, String> params) {
        if (!TextUtils.isEmpty(HeConfig.getKey())
                && !TextUtils.isEmpty(HeConfig.getUserId())) {
            params.put("username", HeConfig.getUserId());
            params.put("t", System.currentTimeMillis() / 1000 + "");
            // Any key entry is dropped before signing, so it is neither sent nor part of the
            // signature.
            params.remove("key");
            params.put("sign",
                    SignatureUtil.sign(params, HeConfig.getKey()));
        }
    }

    static String licence;
    static long licenceTime;

    final void authorize(final AuthCallback authCallback) {
        // Preferences are read only while the in-memory copy is empty, so after the first load the
        // static values are used.
        if (TextUtils.isEmpty(licence)) {
            licence = PreferenceStore.getString(context, licenceKey);
            licenceTime = PreferenceStore.getLong(context, timeKey);
        }
        // the cached licence is renewed after 15 days
        if (TextUtils.isEmpty(licence)||System.currentTimeMillis()-licenceTime>1000*60*60*24*15){
            String deviceId = DeviceInfo.getDeviceId(context);
            String androidId = DeviceInfo.getAndroidId(context);
            String sim = DeviceInfo.getSim();
            String wifiMac = DeviceInfo.getWifiMac(context);
            String other=DeviceInfo.getOther(context);
            Map<String, String> params = new HashMap<>();
            params.put("deviceId", deviceId);
            params.put("androidId", androidId);
            params.put("sim", sim);
            params.put("wifiMac", wifiMac);
            params.put("other", other);
            addSignedParams(params);

            // The heweather.authUrl system property, when set, replaces the default endpoint.
            HttpClient.getInstance().get(System.getProperty("heweather.authUrl", "https://auth.weather-api.example/sdk/authorize"), params, new AuthResponseCallback(this, authCallback));
        }else {
            authCallback.onAuthorized();
        }
    }

    interface AuthCallback {
        void onAuthorized();
    }

}
