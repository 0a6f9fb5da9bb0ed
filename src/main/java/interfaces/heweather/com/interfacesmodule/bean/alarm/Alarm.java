/*
 * Gson model for a warning reply that adds a list of alarm entries to the Base fields.
 */
package interfaces.heweather.com.interfacesmodule.bean.alarm;

import com.google.gson.annotations.SerializedName;

import interfaces.heweather.com.interfacesmodule.bean.Base;

import java.util.List;

public class Alarm  extends Base{

    /**
     * Accepts "alarm" or "l" on input; stays null when the reply has no warnings key.
     */
    @SerializedName(value = "alarm",alternate = "l")
    private List<AlarmBase> alarm;

    public List<AlarmBase> getAlarm() {
        return alarm;
    }

    public void setAlarm(List<AlarmBase> alarm) {
        this.alarm = alarm;
    }
}
