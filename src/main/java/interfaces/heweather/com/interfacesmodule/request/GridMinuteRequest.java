/*
 * Holds the arguments of one grid minute query until onAuthorized is called. It then builds the
 * query parameters and lets WeatherRequest add its signing parameters. A GET follows, whose reply
 * is parsed into GridMinute beans and handed to a GridMinuteResponseHandler, which reads this
 * object's listener.
 */
package interfaces.heweather.com.interfacesmodule.request;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.grid.rainminute.GridMinute;
import interfaces.heweather.com.interfacesmodule.config.ApiUrls;
import interfaces.heweather.com.interfacesmodule.util.HttpClient;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.HashMap;
import java.util.Map;

/**
 * Deferred grid minute query, run once authorize() has finished.
 */
final class GridMinuteRequest implements BaseRequest.AuthCallback {
    final WeatherRequest owner;
    final String location;
    final Lang lang;
    final Unit unit;
    final HeWeather.OnResultWeatherGirdMinuteBeanListener listener;

    GridMinuteRequest(WeatherRequest owner, String location1, Lang lang1, Unit unit, HeWeather.OnResultWeatherGirdMinuteBeanListener listener1) {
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
        // lang and unit must be non-null here, because getCode is called on them directly; their
        // codes go into the query as returned.
        params.put("lang", lang.getCode());
        params.put("unit", unit.getCode());
        // Called only after location, lang and unit are in the map, so it sees the complete set of
        // query values.
        WeatherRequest.addSignedParams(params);

        HttpClient.getInstance().get(ApiUrls.baseUrl + "weather/grid-minute", params, GridMinute.class, new GridMinuteResponseHandler(this));
    }
}
