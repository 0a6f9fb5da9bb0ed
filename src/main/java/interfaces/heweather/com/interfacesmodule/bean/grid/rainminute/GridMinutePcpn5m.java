package interfaces.heweather.com.interfacesmodule.bean.grid.rainminute;

/**
 * One five-minute precipitation entry. Nothing in the SDK reads its fields, so it declares none.
 */
public class GridMinutePcpn5m {
}
