/*
 * Gson model for a sunrise and sunset reply that adds a list of daily entries to the fields
 * inherited from Base.
 */
package interfaces.heweather.com.interfacesmodule.bean.solar;

import com.google.gson.annotations.SerializedName;

import interfaces.heweather.com.interfacesmodule.bean.Base;

import java.util.List;

public class SolarSunriseSunset extends Base {

    /**
     * Read from "sunrise_sunset" or "n" and written under "sunrise_sunset"; null when the reply
     * has neither key.
     */
    @SerializedName(value = "sunrise_sunset",alternate = "n")
    private List<SolarSunriseSunsetBase> sunrise_sunset;

    public List<SolarSunriseSunsetBase> getSunrise_sunset() {
        return sunrise_sunset;
    }

    public void setSunrise_sunset(List<SolarSunriseSunsetBase> sunrise_sunset) {
        this.sunrise_sunset = sunrise_sunset;
    }
}
