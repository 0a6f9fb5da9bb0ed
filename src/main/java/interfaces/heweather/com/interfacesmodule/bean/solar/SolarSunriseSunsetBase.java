package interfaces.heweather.com.interfacesmodule.bean.solar;

/**
 * Sunrise and sunset times of one day. Nothing in the SDK reads its fields, so it declares none.
 */
public class SolarSunriseSunsetBase {
}
