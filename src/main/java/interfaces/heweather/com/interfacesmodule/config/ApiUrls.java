/*
 * The property is read once, when the class loads. Assigning the field afterwards affects every
 * request sent from then on.
 */
package interfaces.heweather.com.interfacesmodule.config;

/**
 * Base of every query URL; the requests append their paths ("weather/grid-now", "alarm", ...), so
 * it ends with "/". Setting: the system property heweather.baseUrl, or assign the field.
 */
public class ApiUrls {
    public static String baseUrl = System.getProperty("heweather.baseUrl", "https://api.weather-api.example/v1/");
}
