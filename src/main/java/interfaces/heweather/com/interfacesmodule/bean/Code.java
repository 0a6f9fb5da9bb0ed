/*
 * Each constant pairs a server status string with a readable message. The response handlers call
 * toEnum on any status that is not "ok" and put both texts into their RuntimeException message.
 */
package interfaces.heweather.com.interfacesmodule.bean;

/**
 * Status codes the server puts in the "status" field of every reply, with a readable text.
 */
public enum Code {
    OK("ok", "Success"),
    INVALID_KEY("invalid key", "The key or user id is wrong or missing"),
    SIGN_ERROR("sign error", "The signature does not match the parameters"),
    PERMISSION_DENIED("permission denied", "No licence for this device or this data"),
    UNKNOWN_LOCATION("unknown location", "No data for this location"),
    NO_MORE_REQUESTS("no more requests", "The request quota is used up"),
    UNKNOWN("unknown", "Unknown status");

    private final String code;
    private final String txt;

    Code(String code, String txt) {
        this.code = code;
        this.txt = txt;
    }

    public String getCode() {
        return code;
    }

    public String getTxt() {
        return txt;
    }

    /**
     * Case is ignored; a status matching no constant, null included, gives UNKNOWN.
     */
    public static Code toEnum(String status) {
        for (Code code : values()) {
            // equalsIgnoreCase(null) is false, so null falls through to UNKNOWN; "OK" matches OK,
            // and the literal "unknown" matches UNKNOWN.
            if (code.code.equalsIgnoreCase(status)) {
                return code;
            }
        }
        return UNKNOWN;
    }
}
