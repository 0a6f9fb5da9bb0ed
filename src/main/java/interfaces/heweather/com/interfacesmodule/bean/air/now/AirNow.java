/*
 * Gson model for a current air-quality reply, holding one city-wide reading beside a list of
 * per-station readings, on top of the Base fields. Both parts are optional to the parser, so
 * either getter may return null.
 */
package interfaces.heweather.com.interfacesmodule.bean.air.now;

import com.google.gson.annotations.SerializedName;

import interfaces.heweather.com.interfacesmodule.bean.Base;

import java.util.List;

public class AirNow extends Base{

    /**
     * A single object, not a list: the reply is expected to give one city summary under
     * "air_now_city" or "d".
     */
    @SerializedName(value = "air_now_city",alternate = "d")
    private AirNowCity air_now_city;
    /**
     * Per-station readings, matched from "air_now_station" or "e"; output always uses the long
     * key.
     */
    @SerializedName(value = "air_now_station",alternate = "e")
    private List<AirNowStation> air_now_station;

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
