/*
 * Gson model for a current gridded-weather reply: location, status and update time, plus one
 * observation object rather than a list. Keys are matched by long name or one-letter alternate.
 */
package interfaces.heweather.com.interfacesmodule.bean.grid.now;

import com.google.gson.annotations.SerializedName;

import interfaces.heweather.com.interfacesmodule.bean.basic.GridBasic;
import interfaces.heweather.com.interfacesmodule.bean.basic.Update;

public class GridNow {
    @SerializedName(value = "basic",alternate = "a")
    private GridBasic basic;
    @SerializedName(value = "status",alternate = "b")
    private String status;
    @SerializedName(value = "update",alternate = "c")
    private Update update;
    /**
     * Holds a single current reading under "grid_now" or "d"; a missing key leaves it null.
     */
    @SerializedName(value = "grid_now",alternate = "d")
    private GridNowBase grid_now;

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

    public GridNowBase getGrid_now() {
        return grid_now;
    }

    public void setGrid_now(GridNowBase grid_now) {
        this.grid_now = grid_now;
    }
}
