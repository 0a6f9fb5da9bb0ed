/*
 * Gson model for a gridded hourly forecast reply, carrying its own location, status and
 * update-time fields plus the list of hourly entries. Each field accepts its long JSON key or a
 * one-letter alternate when read.
 */
package interfaces.heweather.com.interfacesmodule.bean.grid.hourly;

import com.google.gson.annotations.SerializedName;

import interfaces.heweather.com.interfacesmodule.bean.basic.GridBasic;
import interfaces.heweather.com.interfacesmodule.bean.basic.Update;

import java.util.List;

public class GridHourly {
    @SerializedName(value = "basic",alternate = "a")
    private GridBasic basic;
    @SerializedName(value = "status",alternate = "b")
    private String status;
    @SerializedName(value = "update",alternate = "c")
    private Update update;
    /**
     * Mapped from "grid_hourly" or "f"; with neither key present the getter returns null, so
     * callers should check before iterating.
     */
    @SerializedName(value = "grid_hourly",alternate = "f")
    private List<GridHourlyBase> grid_hourly;

    public List<GridHourlyBase> getGrid_hourly() {
        return grid_hourly;
    }

    public void setGrid_hourly(List<GridHourlyBase> grid_hourly) {
        this.grid_hourly = grid_hourly;
    }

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
}
