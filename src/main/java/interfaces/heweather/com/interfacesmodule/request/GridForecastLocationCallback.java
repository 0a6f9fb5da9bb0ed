/*
 * Receives coordinates from a location lookup and issues the query again through
 * WeatherRequest.getGridForecast, with the language, unit and listener captured when this callback
 * was built.
 */
package interfaces.heweather.com.interfacesmodule.request;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.util.LocationProvider;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

/**
 * Bridges a location lookup to getGridForecast; errors reach the listener only when it is non-null.
 */
final class GridForecastLocationCallback implements LocationProvider.LocationListener2 {
    final WeatherRequest owner;
    final Lang lang;
    final Unit unit;
    final HeWeather.OnResultWeatherGirdForecastBeanListener listener;

    GridForecastLocationCallback(WeatherRequest owner, Lang lang1, Unit unit, HeWeather.OnResultWeatherGirdForecastBeanListener listener1) {
        this.owner = owner;
        this.lang = lang1;
        this.unit = unit;
        this.listener = listener1;
    }

    @Override
    public final void onLocationFound(double latitude, double longitude) {
        // Latitude comes first, joined by a comma with Double's default text form, so 39.9 and
        // 116.4 give "39.9,116.4", and 40 gives "40.0".
        owner.getGridForecast(latitude + "," + longitude, lang, unit, listener);
    }

    @Override
    public final void onLocationError(String error) {
        if (listener != null) {
            // The Throwable carries only the provider's message text, with no cause attached.
            listener.onError(new Throwable(error));
        }
    }
}
