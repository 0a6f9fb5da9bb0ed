/*
 * Gson model for the solar-position values inside SolarElevationAngle. It holds elevation angle,
 * azimuth angle, solar hour and hour angle, each stored as text and readable under its long key or
 * a one-letter alternate. The getters and setters appear in a different order from the fields.
 */
package interfaces.heweather.com.interfacesmodule.bean.solar;

import com.google.gson.annotations.SerializedName;

public class SolarElevationAngleBase {
    /**
     * Kept as a String, so callers must parse it before doing arithmetic, and a missing key gives
     * null rather than zero.
     */
    @SerializedName(value = "solar_elevation_angle",alternate = "a")
    private String solar_elevation_angle;
    /**
     * Read from "solar_azimuth_angle" or "b"; like the other values it is text, not a number.
     */
    @SerializedName(value = "solar_azimuth_angle",alternate = "b")
    private String solar_azimuth_angle;
    /**
     * Read from "solar_hour" or "c".
     */
    @SerializedName(value = "solar_hour",alternate = "c")
    private String solar_hour;
    /**
     * Read from "hour_angle" or "d".
     */
    @SerializedName(value = "hour_angle",alternate = "d")
    private String hour_angle;

    public String getHour_angle() {
        return hour_angle;
    }

    public void setHour_angle(String hour_angle) {
        this.hour_angle = hour_angle;
    }

    public String getSolar_azimuth_angle() {
        return solar_azimuth_angle;
    }

    public void setSolar_azimuth_angle(String solar_azimuth_angle) {
        this.solar_azimuth_angle = solar_azimuth_angle;
    }

    public String getSolar_elevation_angle() {
        return solar_elevation_angle;
    }

    public void setSolar_elevation_angle(String solar_elevation_angle) {
        this.solar_elevation_angle = solar_elevation_angle;
    }

    public String getSolar_hour() {
        return solar_hour;
    }

    public void setSolar_hour(String solar_hour) {
        this.solar_hour = solar_hour;
    }
}
