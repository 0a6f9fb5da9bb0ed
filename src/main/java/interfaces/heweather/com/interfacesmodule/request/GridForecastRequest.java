/*
 * Holds the arguments of a grid forecast query until authorization finishes. onAuthorized then
 * builds the query map, lets WeatherRequest add its signing parameters, and sends a GET. The
 * parsed GridForecast list goes to a GridForecastResponseHandler, which reads the listener back
 * from this object.
 */
package interfaces.heweather.com.interfacesmodule.request;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.grid.forecast.GridForecast;
import interfaces.heweather.com.interfacesmodule.config.ApiUrls;
import interfaces.heweather.com.interfacesmodule.util.HttpClient;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.HashMap;
import java.util.Map;

/**
 * Deferred grid forecast query, run once authorize() has finished.
 */
final class GridForecastRequest implements BaseRequest.AuthCallback {
    final WeatherRequest owner;
    final String location;
    final Lang lang;
    final Unit unit;
    final HeWeather.OnResultWeatherGirdForecastBeanListener listener;

    GridForecastRequest(WeatherRequest owner, String location1, Lang lang1, Unit unit, HeWeather.OnResultWeatherGirdForecastBeanListener listener1) {
        this.owner = owner;
        this.location = location1;
        this.lang = lang1;
        this.unit = unit;
        this.listener = listener1;
    }

    @Override
    public final void onAuthorized() {
        // A new map on each call, so repeated calls never share or keep parameters.
        Map<String, String> params = new HashMap<>();
        params.put("location", location);
        params.put("lang", lang.getCode());
        // lang and unit must be non-null, because getCode is called on both.
        params.put("unit", unit.getCode());
        // Called after the three query values are in the map, so it sees the complete set;
        // anything put in later is added after it ran.
        WeatherRequest.addSignedParams(params);

        // baseUrl is read at send time, not when the request was created, so a change to
        // ApiUrls.baseUrl reaches queries still waiting for authorization.
        HttpClient.getInstance().get(ApiUrls.baseUrl + "weather/grid-forecast", params, GridForecast.class, new GridForecastResponseHandler(this));
    }
}
