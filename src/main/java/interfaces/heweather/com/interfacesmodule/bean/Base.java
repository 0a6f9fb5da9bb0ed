/*
 * Gson fills status from whichever of the two keys the JSON carries. Subclasses such as AlarmAll
 * inherit it, and getStatus returns null when neither key is present.
 */
package interfaces.heweather.com.interfacesmodule.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Header shared by the city replies. Of it the SDK reads only the status, under its long name or
 * the short key "b" (the grid replies declare the same header themselves).
 */
public class Base {
    @SerializedName(value = "status", alternate = "b")
    private String status;

    public String getStatus() {
        return status;
    }
}
