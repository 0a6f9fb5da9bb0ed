package interfaces.heweather.com.interfacesmodule.bean.basic;

/**
 * Update-time part of a reply. Nothing in the SDK reads its fields, so it declares none.
 */
public class Update {
}
