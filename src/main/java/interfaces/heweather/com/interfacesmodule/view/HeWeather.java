/*
 * Only a namespace for six callback interfaces. Each pairs onError with an onSuccess that takes
 * one bean: AlarmAll or Alarm for the alarm queries, and the now, forecast, hourly or minute bean
 * for the grid queries.
 */
package interfaces.heweather.com.interfacesmodule.view;

import interfaces.heweather.com.interfacesmodule.bean.alarm.Alarm;
import interfaces.heweather.com.interfacesmodule.bean.alarm.AlarmAll;
import interfaces.heweather.com.interfacesmodule.bean.grid.forecast.GridForecast;
import interfaces.heweather.com.interfacesmodule.bean.grid.hourly.GridHourly;
import interfaces.heweather.com.interfacesmodule.bean.grid.now.GridNow;
import interfaces.heweather.com.interfacesmodule.bean.grid.rainminute.GridMinute;

/**
 * The listeners a caller hands to WeatherRequest and AlarmRequest. Each gets either onSuccess
 * with the reply or onError, on the main thread.
 */
public class HeWeather {

    public interface OnResultAlarmAllBeansListener {
        void onError(Throwable e);

        void onSuccess(AlarmAll alarmAll);
    }

    public interface OnResultAlarmBeansListener {
        void onError(Throwable e);

        void onSuccess(Alarm alarm);
    }

    public interface OnResultWeatherGirdNowBeanListener {
        void onError(Throwable e);

        void onSuccess(GridNow gridNow);
    }

    public interface OnResultWeatherGirdForecastBeanListener {
        void onError(Throwable e);

        void onSuccess(GridForecast gridForecast);
    }

    public interface OnResultWeatherGirdHourlyBeanListener {
        void onError(Throwable e);

        void onSuccess(GridHourly gridHourly);
    }

    /**
     * GridMinuteResponseHandler calls onSuccess only with a single bean whose status matches
     * Code.OK. A failed location lookup arrives here as onError with a plain Throwable carrying
     * the lookup's error text.
     */
    public interface OnResultWeatherGirdMinuteBeanListener {
        void onError(Throwable e);

        void onSuccess(GridMinute gridMinute);
    }
}
