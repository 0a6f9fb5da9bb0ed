/*
 * Gson model for an hourly air-quality reply, adding one list of hourly entries to the fields
 * inherited from Base.
 */
package interfaces.heweather.com.interfacesmodule.bean.air.hourly;

import com.google.gson.annotations.SerializedName;

import interfaces.heweather.com.interfacesmodule.bean.Base;

import java.util.List;

public class AirHourly extends Base{

    /**
     * Filled from "air_hourly" or its short form "m"; a reply carrying neither key leaves this
     * null.
     */
    @SerializedName(value = "air_hourly",alternate = "m")
    private List<AirHourlyBase> air_hourly;

    public List<AirHourlyBase> getAir_hourly() {
        return air_hourly;
    }

    public void setAir_hourly(List<AirHourlyBase> air_hourly) {
        this.air_hourly = air_hourly;
    }
}
