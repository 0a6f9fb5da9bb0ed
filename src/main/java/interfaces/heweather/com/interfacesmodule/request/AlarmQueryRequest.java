/*
 * Sends the alarm query for one location after authorization: AlarmRequest.getAlarm passes this
 * object to authorize, onAuthorized builds the query, and AlarmResponseCallback receives the
 * parsed Alarm reply for the stored listener.
 */
package interfaces.heweather.com.interfacesmodule.request;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.alarm.Alarm;
import interfaces.heweather.com.interfacesmodule.config.ApiUrls;
import interfaces.heweather.com.interfacesmodule.util.HttpClient;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.HashMap;
import java.util.Map;

final class AlarmQueryRequest implements BaseRequest.AuthCallback {
    final AlarmRequest owner;
    final String location;
    final Lang lang;
    final Unit unit;
    final HeWeather.OnResultAlarmBeansListener listener;

    AlarmQueryRequest(AlarmRequest owner, String location1, Lang lang1, Unit unit, HeWeather.OnResultAlarmBeansListener listener1) {
        this.owner = owner;
        this.location = location1;
        this.lang = lang1;
        this.unit = unit;
        this.listener = listener1;
    }

    @Override
    public final void onAuthorized() {
        Map<String, String> params = new HashMap<>();
        params.put("location", location);
        // lang and unit are dereferenced only here, so a null value fails after authorization
        // rather than when getAlarm is called.
        params.put("lang", lang.getCode());
        params.put("unit", unit.getCode());
        // Signing comes last so that the signature covers location, lang and unit together with
        // the added username and t.
        AlarmRequest.addSignedParams(params);

        HttpClient.getInstance().get(ApiUrls.baseUrl + "alarm", params, Alarm.class, new AlarmResponseCallback(this));
    }
}
