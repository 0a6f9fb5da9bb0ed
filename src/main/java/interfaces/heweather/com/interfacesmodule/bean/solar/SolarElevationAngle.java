/*
 * Gson model for a solar-position reply: a status string and one nested object carrying the angle
 * values.
 */
package interfaces.heweather.com.interfacesmodule.bean.solar;

import com.google.gson.annotations.SerializedName;

public class SolarElevationAngle {
    /**
     * The nested object reuses the key name "solar_elevation_angle", so the JSON has that key at
     * two levels.
     */
    @SerializedName(value = "solar_elevation_angle",alternate = "a")
    private SolarElevationAngleBase solar_elevation_angle;
    /**
     * Here status maps to "b", not "a" as in the grid models.
     */
    @SerializedName(value = "status",alternate = "b")
    private String status;

    public SolarElevationAngleBase getSolar_elevation_angle() {
        return solar_elevation_angle;
    }

    public void setSolar_elevation_angle(SolarElevationAngleBase solar_elevation_angle) {
        this.solar_elevation_angle = solar_elevation_angle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
