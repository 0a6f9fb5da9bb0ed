/*
 * Sends the grid current-weather query after authorization. WeatherRequest.getGridNow hands this
 * object to authorize, and onAuthorized builds and signs the location, lang and unit parameters
 * and requests weather/grid-now. GridNowResponseHandler then takes the parsed GridNow reply for
 * the stored listener.
 */
package interfaces.heweather.com.interfacesmodule.request;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.bean.grid.now.GridNow;
import interfaces.heweather.com.interfacesmodule.config.ApiUrls;
import interfaces.heweather.com.interfacesmodule.util.HttpClient;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

import java.util.HashMap;
import java.util.Map;

final class GridNowRequest implements BaseRequest.AuthCallback {
    final WeatherRequest owner;
    final String location;
    final Lang lang;
    final Unit unit;
    final HeWeather.OnResultWeatherGirdNowBeanListener listener;

    GridNowRequest(WeatherRequest owner, String location1, Lang lang1, Unit unit, HeWeather.OnResultWeatherGirdNowBeanListener listener1) {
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
        // rather than when getGridNow is called.
        params.put("lang", lang.getCode());
        params.put("unit", unit.getCode());
        // The inherited static signing must follow the three puts so that the signature covers
        // them.
        WeatherRequest.addSignedParams(params);

        HttpClient.getInstance().get(ApiUrls.baseUrl + "weather/grid-now", params, GridNow.class, new GridNowResponseHandler(this));
    }
}
