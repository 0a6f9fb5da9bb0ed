package interfaces.heweather.com.interfacesmodule.bean.grid.now;

/**
 * Current conditions at a grid point. Nothing in the SDK reads its fields, so it declares none.
 */
public class GridNowBase {
}
