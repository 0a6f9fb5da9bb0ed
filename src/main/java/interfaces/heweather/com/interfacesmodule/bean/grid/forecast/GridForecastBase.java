package interfaces.heweather.com.interfacesmodule.bean.grid.forecast;

/**
 * One day of a grid forecast. Nothing in the SDK reads its fields, so it declares none.
 */
public class GridForecastBase {
}
