/*
 * Gson takes the list from "alarm" or from the short key "l" and inherits the status field from
 * Base; getAlarm returns null when neither key is present.
 */
package interfaces.heweather.com.interfacesmodule.bean.alarm;

import com.google.gson.annotations.SerializedName;

import interfaces.heweather.com.interfacesmodule.bean.Base;

import java.util.List;

/**
 * Reply of the all-alarms query: every alarm in force, in the same form as Alarm.
 */
public class AlarmAll extends Base {
    @SerializedName(value = "alarm", alternate = "l")
    private List<AlarmBase> alarm;

    public List<AlarmBase> getAlarm() {
        return alarm;
    }
}
