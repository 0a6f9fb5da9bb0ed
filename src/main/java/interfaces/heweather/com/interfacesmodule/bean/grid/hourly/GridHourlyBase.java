package interfaces.heweather.com.interfacesmodule.bean.grid.hourly;

/**
 * One hour of a grid forecast. Nothing in the SDK reads its fields, so it declares none.
 */
public class GridHourlyBase {
}
