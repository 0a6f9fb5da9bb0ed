package interfaces.heweather.com.interfacesmodule.bean.air.now;

/**
 * Current air quality of a city. Nothing in the SDK reads its fields, so it declares none.
 */
public class AirNowCity {
}
