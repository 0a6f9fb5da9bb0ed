/*
 * Bridges a device location lookup to the alarm query. A found position is formatted as
 * latitude,longitude and passed to AlarmRequest.getAlarm with the language, unit and listener
 * captured at construction, and a lookup failure goes straight to the listener.
 */
package interfaces.heweather.com.interfacesmodule.request;

import interfaces.heweather.com.interfacesmodule.bean.Lang;
import interfaces.heweather.com.interfacesmodule.bean.Unit;
import interfaces.heweather.com.interfacesmodule.util.LocationProvider;
import interfaces.heweather.com.interfacesmodule.view.HeWeather;

final class AlarmLocationCallback implements LocationProvider.LocationListener2 {
    final AlarmRequest owner;
    final Lang lang;
    final Unit unit;
    final HeWeather.OnResultAlarmBeansListener listener;

    AlarmLocationCallback(AlarmRequest owner, Lang lang1, Unit unit, HeWeather.OnResultAlarmBeansListener listener1) {
        this.owner = owner;
        this.lang = lang1;
        this.unit = unit;
        this.listener = listener1;
    }

    @Override
    public final void onLocationFound(double latitude, double longitude) {
        // Latitude comes first; for example, 39.9 and 116.4 become the string 39.9,116.4.
        owner.getAlarm(latitude + "," + longitude, lang, unit, listener);
    }

    @Override
    public final void onLocationError(String error) {
        listener.onError(new Throwable(error));
    }
}
