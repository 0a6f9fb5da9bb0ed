/*
 * Holds the arguments of a grid hourly query until authorization finishes. onAuthorized builds the
 * parameter map, has WeatherRequest add its signing fields and sends a GET. The parsed GridHourly
 * list goes to a GridHourlyResponseHandler, which reports it to the listener kept here.
 */
package interfaces.heweather.com.interfacesmodule.request;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.grid.hourly.GridHourly;
import interfaces.heweather.com.interfacesmodule.config.ApiUrls;
import interfaces.heweather.com.interfacesmodule.util.HttpClient;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.HashMap;
import java.util.Map;

/**
 * Deferred grid hourly query, run once authorize() has finished.
 */
final class GridHourlyRequest implements BaseRequest.AuthCallback {
    final WeatherRequest owner;
    final String location;
    final Lang lang;
    final Unit unit;
    final HeWeather.OnResultWeatherGirdHourlyBeanListener listener;

    GridHourlyRequest(WeatherRequest owner, String location1, Lang lang1, Unit unit, HeWeather.OnResultWeatherGirdHourlyBeanListener listener1) {
        this.owner = owner;
        this.location = location1;
        this.lang = lang1;
        this.unit = unit;
        this.listener = listener1;
    }

    @Override
    public final void onAuthorized() {
        // Built anew on every call, so no parameters carry over between runs.
        Map<String, String> params = new HashMap<>();
        params.put("location", location);
        params.put("lang", lang.getCode());
        // Both lang and unit must be non-null, because their codes are read here.
        params.put("unit", unit.getCode());
        // Runs after the query values are in place, so it works on the full parameter set; later
        // additions would come after it.
        WeatherRequest.addSignedParams(params);

        // The base URL is read when the request is sent, so changing ApiUrls.baseUrl also affects
        // queries created earlier that are still awaiting authorization.
        HttpClient.getInstance().get(ApiUrls.baseUrl + "weather/grid-hourly", params, GridHourly.class, new GridHourlyResponseHandler(this));
    }
}
