/*
 * Public entry point for alarm lookups. Each method wraps its arguments in a callback object and
 * returns at once, and results arrive later through the listener.
 */
package interfaces.heweather.com.interfacesmodule.request;

import android.content.Context;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.util.LocationProvider;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

/**
 * 预警
 */

public class AlarmRequest extends BaseRequest {

    public AlarmRequest(Context context) {
        super(context);
    }

    /**
     * Runs authorization first, and the query itself is sent from AlarmQueryRequest.onAuthorized.
     */
    public void getAlarm(final String location,
                         final Lang lang,
                         final Unit unit,
                         final HeWeather.OnResultAlarmBeansListener listener) {
        authorize(new AlarmQueryRequest(this, location, lang, unit, listener));
    }

    /**
     * Needs a device fix first; on success it re-enters getAlarm with the coordinates, so
     * authorization happens after the location lookup.
     */
    public void getAlarmByLocation(final Lang lang, final Unit unit, final HeWeather.OnResultAlarmBeansListener listener) {
        LocationProvider.requestLocation(context, new AlarmLocationCallback(this, lang, unit, listener));
    }

    public void getAlarmAll(final HeWeather.OnResultAlarmAllBeansListener listener) {
        authorize(new AlarmAllRequest(this, listener));
    }

}
