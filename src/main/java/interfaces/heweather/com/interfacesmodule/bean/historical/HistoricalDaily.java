package interfaces.heweather.com.interfacesmodule.bean.historical;

/**
 * One day of historical weather. Nothing in the SDK reads its fields, so it declares none.
 */
public class HistoricalDaily {
}
