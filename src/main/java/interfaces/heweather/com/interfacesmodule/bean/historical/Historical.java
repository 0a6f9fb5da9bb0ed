/*
 * Gson model for a historical weather reply: location, status, and separate lists of daily and
 * hourly records. It has no update-time field and does not extend Base. Each list is optional to
 * the parser and comes back null when its key is absent.
 */
package interfaces.heweather.com.interfacesmodule.bean.historical;

import com.google.gson.annotations.SerializedName;

import interfaces.heweather.com.interfacesmodule.bean.basic.Basic;

import java.util.List;

public class Historical {

    /**
     * Uses the city-style Basic rather than the GridBasic used by the grid models.
     */
    @SerializedName(value = "basic",alternate = "a")
    private Basic basic;
    @SerializedName(value = "status",alternate = "b")
    private String status;
    /**
     * Daily records are read from "daily_weather" or "c".
     */
    @SerializedName(value = "daily_weather",alternate = "c")
    private List<HistoricalDaily> daily_weather;
    /**
     * Hourly records are read from "hourly_weather" or "d", independently of the daily list.
     */
    @SerializedName(value = "hourly_weather",alternate = "d")
    private List<HistoricalHourly> hourly_weather;

    public Basic getBasic() {
        return basic;
    }

    public void setBasic(Basic basic) {
        this.basic = basic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<HistoricalDaily> getDaily_weather() {
        return daily_weather;
    }

    public void setDaily_weather(List<HistoricalDaily> daily_weather) {
        this.daily_weather = daily_weather;
    }

    public List<HistoricalHourly> getHourly_weather() {
        return hourly_weather;
    }

    public void setHourly_weather(List<HistoricalHourly> hourly_weather) {
        this.hourly_weather = hourly_weather;
    }
}
