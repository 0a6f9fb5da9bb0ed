package interfaces.heweather.com.interfacesmodule.bean.grid.rainminute;

/**
 * Summary of a minute-level precipitation forecast. Nothing in the SDK reads its fields, so it declares none.
 */
public class GridMinuteForecast {
}
