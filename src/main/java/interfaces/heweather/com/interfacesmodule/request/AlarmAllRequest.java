/*
 * Fetches every current alarm after authorization: AlarmRequest.getAlarmAll hands this object to
 * authorize, which calls onAuthorized, and the reply goes to AlarmAllResponseCallback, which
 * reports to the stored listener.
 */
package interfaces.heweather.com.interfacesmodule.request;

import interfaces.heweather.com.interfacesmodule.bean.alarm.AlarmAll;
import interfaces.heweather.com.interfacesmodule.config.ApiUrls;
import interfaces.heweather.com.interfacesmodule.util.HttpClient;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.HashMap;
import java.util.Map;

final class AlarmAllRequest implements BaseRequest.AuthCallback {
    final AlarmRequest owner;
    final HeWeather.OnResultAlarmAllBeansListener listener;

    AlarmAllRequest(AlarmRequest owner, HeWeather.OnResultAlarmAllBeansListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onAuthorized() {
            Map<String, String> params = new HashMap<>();
            // No location, language or unit is sent, so the map holds only the signing fields, and
            // it stays empty when no key and user id are configured.
            AlarmRequest.addSignedParams(params);

            HttpClient.getInstance().get(ApiUrls.baseUrl + "alarm/all", params, AlarmAll.class, new AlarmAllResponseCallback(this));
    }
}
