/*
 * Each constant carries the code that the grid requests put into the "lang" parameter through
 * getCode, so passing a null Lang there throws NullPointerException.
 */
package interfaces.heweather.com.interfacesmodule.bean;

/**
 * Language of the texts in a reply; getCode is the value of the "lang" query parameter.
 */
public enum Lang {
    CHINESE_SIMPLIFIED("zh"),
    CHINESE_TRADITIONAL("zh-hant"),
    ENGLISH("en"),
    GERMAN("de"),
    SPANISH("es"),
    FRENCH("fr"),
    ITALIAN("it"),
    JAPANESE("ja"),
    KOREAN("ko"),
    RUSSIAN("ru");

    private final String code;

    Lang(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
