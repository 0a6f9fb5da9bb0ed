package interfaces.heweather.com.interfacesmodule.bean.air.now;

/**
 * Current air quality at one monitoring station. Nothing in the SDK reads its fields, so it declares none.
 */
public class AirNowStation {
}
