package interfaces.heweather.com.interfacesmodule.bean.air.forecast;

/**
 * One day of an air-quality forecast. Nothing in the SDK reads its fields, so it declares none.
 */
public class AirForecastBase {
}
