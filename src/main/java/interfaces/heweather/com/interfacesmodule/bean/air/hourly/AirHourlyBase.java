package interfaces.heweather.com.interfacesmodule.bean.air.hourly;

/**
 * One hour of an hourly air-quality forecast. Nothing in the SDK reads its fields, so it declares none.
 */
public class AirHourlyBase {
}
