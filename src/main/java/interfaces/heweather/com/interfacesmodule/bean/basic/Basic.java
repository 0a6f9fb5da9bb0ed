package interfaces.heweather.com.interfacesmodule.bean.basic;

/**
 * Location part of a city reply. Nothing in the SDK reads its fields, so it declares none.
 */
public class Basic {
}
