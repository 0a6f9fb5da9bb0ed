/*
 * Gson model for a gridded daily forecast reply. Unlike the Base-derived models it declares its
 * own location, status and update-time fields, each readable under a long key or a one-letter
 * alternate, and adds the list of forecast entries.
 */
package interfaces.heweather.com.interfacesmodule.bean.grid.forecast;

import com.google.gson.annotations.SerializedName;

import interfaces.heweather.com.interfacesmodule.bean.basic.GridBasic;
import interfaces.heweather.com.interfacesmodule.bean.basic.Update;

import java.util.List;

public class GridForecast {

    /**
     * The one-letter alternates here ("a" to "c") belong to this class; other models map the same
     * letters to different fields, so they must not be copied between classes.
     */
    @SerializedName(value = "basic",alternate = "a")
    private GridBasic basic;
    @SerializedName(value = "status",alternate = "b")
    private String status;
    @SerializedName(value = "update",alternate = "c")
    private Update update;
    /**
     * The alternate is "e", not "d", so a reply keyed "d" leaves this list null.
     */
    @SerializedName(value = "grid_forecast",alternate="e")
    private List<GridForecastBase> grid_forecast;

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

    public List<GridForecastBase> getGrid_forecast() {
        return grid_forecast;
    }

    public void setGrid_forecast(List<GridForecastBase> grid_forecast) {
        this.grid_forecast = grid_forecast;
    }
}
