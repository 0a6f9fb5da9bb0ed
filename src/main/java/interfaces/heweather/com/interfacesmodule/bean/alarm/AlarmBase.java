package interfaces.heweather.com.interfacesmodule.bean.alarm;

/**
 * One alarm entry of an Alarm or AlarmAll reply. Nothing in the SDK reads its fields, so it declares none.
 */
public class AlarmBase {
}
