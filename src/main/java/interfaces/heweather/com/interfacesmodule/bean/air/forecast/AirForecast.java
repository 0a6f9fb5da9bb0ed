/*
 * Gson model for an air-quality forecast reply, adding one forecast list to the fields inherited
 * from Base.
 */
package interfaces.heweather.com.interfacesmodule.bean.air.forecast;

import com.google.gson.annotations.SerializedName;

import interfaces.heweather.com.interfacesmodule.bean.Base;

import java.util.List;

public class AirForecast extends Base {

    /**
     * Gson reads this list from either "air_forecast" or "f" but writes only "air_forecast", and
     * leaves it null when neither key is present.
     */
    @SerializedName(value = "air_forecast",alternate = "f")
    private List<AirForecastBase> air_forecast;

    public List<AirForecastBase> getAir_forecast() {
        return air_forecast;
    }

    public void setAir_forecast(List<AirForecastBase> air_forecast) {
        this.air_forecast = air_forecast;
    }
}
