/*
 * Holds the air-quality sections of one parsed response: forecast, hourly and station entries as
 * lists, and the city reading as a single object. Gson fills the fields from JSON, so the getters
 * and setters do no checking, and a section missing from the payload stays null.
 */
package interfaces.heweather.com.interfacesmodule.bean.air;

import com.google.gson.annotations.SerializedName;

import interfaces.heweather.com.interfacesmodule.bean.Base;
import interfaces.heweather.com.interfacesmodule.bean.air.forecast.AirForecastBase;
import interfaces.heweather.com.interfacesmodule.bean.air.hourly.AirHourlyBase;
import interfaces.heweather.com.interfacesmodule.bean.air.now.AirNowCity;
import interfaces.heweather.com.interfacesmodule.bean.air.now.AirNowStation;

import java.util.List;

public class Air extends Base {
    /**
     * Gson reads this field from either the key air_forecast or the short key f, and keeps the
     * last one it processes if both appear; serializing always writes air_forecast. The other
     * three fields follow the same pattern.
     */
    @SerializedName(value = "air_forecast", alternate = "f")
    private List<AirForecastBase> air_forecast;
    @SerializedName(value = "air_hourly", alternate = "m")
    private List<AirHourlyBase> air_hourly;
    @SerializedName(value = "air_now_city", alternate = "d")
    private AirNowCity air_now_city;
    @SerializedName(value = "air_now_station", alternate = "e")
    private List<AirNowStation> air_now_station;

    public List<AirForecastBase> getAir_forecast() {
        return air_forecast;
    }

    public void setAir_forecast(List<AirForecastBase> air_forecast) {
        this.air_forecast = air_forecast;
    }

    public List<AirHourlyBase> getAir_hourly() {
        return air_hourly;
    }

    public void setAir_hourly(List<AirHourlyBase> air_hourly) {
        this.air_hourly = air_hourly;
    }

    public AirNowCity getAir_now_city() {
        return air_now_city;
    }

    public void setAir_now_city(AirNowCity air_now_city) {
        this.air_now_city = air_now_city;
    }

    public List<AirNowStation> getAir_now_station() {
        return air_now_station;
    }

    public void setAir_now_station(List<AirNowStation> air_now_station) {
        this.air_now_station = air_now_station;
    }
}
