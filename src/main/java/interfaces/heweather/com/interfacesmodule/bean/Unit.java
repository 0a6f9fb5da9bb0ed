/*
 * The grid requests call getCode on the chosen constant, so a null Unit throws
 * NullPointerException there.
 */
package interfaces.heweather.com.interfacesmodule.bean;

/**
 * Unit system of the values in a reply; getCode is the value of the "unit" query parameter.
 */
public enum Unit {
    METRIC("m"),
    IMPERIAL("i");

    private final String code;

    Unit(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
