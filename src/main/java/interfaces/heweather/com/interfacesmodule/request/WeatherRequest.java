/*
 * Public entry point for grid weather queries of four kinds: current, forecast, hourly and minute.
 * Each kind has two methods: one takes a location string and goes straight to authorize, and the
 * other first asks LocationProvider for a device fix, whose callback then calls the matching
 * location method with latitude,longitude. Every method returns at once, and results reach the
 * listener asynchronously.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.content.Context;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.util.LocationProvider;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

public final class WeatherRequest extends BaseRequest {
    public WeatherRequest(Context context) {
        super(context);
    }


    /**
     * GridNowRequest sends the query from onAuthorized, once a fresh cached licence is found or
     * the auth round trip finishes.
     */
    public void getGridNow(String location, Lang lang, Unit unit, final HeWeather.OnResultWeatherGirdNowBeanListener listener) {
        authorize(new GridNowRequest(this, location, lang, unit, listener));
    }

    /**
     * GridNowLocationCallback re-enters getGridNow, so authorization runs after the fix, not
     * before.
     */
    public void getGridNowByLocation(Lang lang, Unit unit, HeWeather.OnResultWeatherGirdNowBeanListener listener) {
        LocationProvider.requestLocation(context, new GridNowLocationCallback(this, lang, unit, listener));
    }

    /**
     * Same flow as getGridNow, with a GridForecastRequest as the AuthCallback.
     */
    public void getGridForecast(String location, Lang lang, Unit unit, final HeWeather.OnResultWeatherGirdForecastBeanListener listener) {
        authorize(new GridForecastRequest(this, location, lang, unit, listener));
    }

    public void getGridForecastByLocation(Lang lang, Unit unit, HeWeather.OnResultWeatherGirdForecastBeanListener listener) {
        LocationProvider.requestLocation(context, new GridForecastLocationCallback(this, lang, unit, listener));
    }

    public void getGridHourly(String location, Lang lang, Unit unit, final HeWeather.OnResultWeatherGirdHourlyBeanListener listener) {
        authorize(new GridHourlyRequest(this, location, lang, unit, listener));
    }

    public void getGridHourlyByLocation(Lang lang, Unit unit, HeWeather.OnResultWeatherGirdHourlyBeanListener listener) {
        LocationProvider.requestLocation(context, new GridHourlyLocationCallback(this, lang, unit, listener));
    }

    public void getGridMinute(String location, Lang lang, Unit unit, final HeWeather.OnResultWeatherGirdMinuteBeanListener listener) {
        authorize(new GridMinuteRequest(this, location, lang, unit, listener));
    }

    /**
     * The minute pair keeps the same order: location lookup first, then authorization, then the
     * query.
     */
    public void getGridMinuteByLocation(Lang lang, Unit unit, HeWeather.OnResultWeatherGirdMinuteBeanListener listener) {
        LocationProvider.requestLocation(context, new GridMinuteLocationCallback(this, lang, unit, listener));
    }



}
