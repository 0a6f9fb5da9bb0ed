/*
 * Gson model for a minute-level precipitation reply. It groups status, update time and location
 * with a forecast summary, a list of five-minute precipitation entries and a precipitation-type
 * wrapper. Its one-letter alternates start with status at "a", so they do not line up with the
 * other grid models, where "a" is the location.
 */
package interfaces.heweather.com.interfacesmodule.bean.grid.rainminute;

import com.google.gson.annotations.SerializedName;

import interfaces.heweather.com.interfacesmodule.bean.basic.GridBasic;
import interfaces.heweather.com.interfacesmodule.bean.basic.Update;

import java.util.List;

public class GridMinute {

    /**
     * Here "a" maps to status, whereas GridForecast, GridHourly and GridNow map "a" to basic.
     */
    @SerializedName(value = "status",alternate = "a")
    private String status;
    @SerializedName(value = "update",alternate = "b")
    private Update update;
    @SerializedName(value = "basic",alternate = "c")
    private GridBasic basic;
    /**
     * A single summary object read from "grid_minute_forecast" or "d".
     */
    @SerializedName(value = "grid_minute_forecast",alternate = "d")
    private GridMinuteForecast grid_minute_forecast;
    /**
     * Five-minute precipitation entries from "pcpn_5m" or "e"; null if the reply omits them.
     */
    @SerializedName(value = "pcpn_5m",alternate = "e")
    private List<GridMinutePcpn5m> pcpn_5m;
    /**
     * Wraps a nested object whose own field is also named "pcpn_type", so the JSON is read as
     * {"pcpn_type":{"pcpn_type":...}}.
     */
    @SerializedName(value = "pcpn_type",alternate = "f")
    private GridMinutePcpnType pcpn_type;

    public GridBasic getBasic() {
        return basic;
    }

    public void setBasic(GridBasic basic) {
        this.basic = basic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Update getUpdate() {
        return update;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    public GridMinuteForecast getGrid_minute_forecast() {
        return grid_minute_forecast;
    }

    public void setGrid_minute_forecast(GridMinuteForecast grid_minute_forecast) {
        this.grid_minute_forecast = grid_minute_forecast;
    }

    public List<GridMinutePcpn5m> getPcpn_5m() {
        return pcpn_5m;
    }

    public void setPcpn_5m(List<GridMinutePcpn5m> pcpn_5m) {
        this.pcpn_5m = pcpn_5m;
    }

    public GridMinutePcpnType getPcpn_type() {
        return pcpn_type;
    }

    public void setPcpn_type(GridMinutePcpnType pcpn_type) {
        this.pcpn_type = pcpn_type;
    }
}
