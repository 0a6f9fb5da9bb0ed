/*
 * Gson wrapper holding one text value, the precipitation type, nested inside GridMinute.
 */
package interfaces.heweather.com.interfacesmodule.bean.grid.rainminute;

import com.google.gson.annotations.SerializedName;

public class GridMinutePcpnType {
    /**
     * Readable as "pcpn_type" or "a".
     */
    @SerializedName(value = "pcpn_type",alternate="a")
    private String pcpn_type;

    public String getPcpn_type() {
        return pcpn_type;
    }

    public void setPcpn_type(String pcpn_type) {
        this.pcpn_type = pcpn_type;
    }
}
