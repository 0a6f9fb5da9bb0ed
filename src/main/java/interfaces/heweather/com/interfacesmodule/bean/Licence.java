/*
 * Data holder with no setters or constructor arguments, so only the code deserializing the reply
 * sets its fields; a missing key leaves its getter returning null.
 */
package interfaces.heweather.com.interfacesmodule.bean;

/**
 * Reply of the authorization call: a status, the server time as yyyyMMddHHmmss and the licence
 * itself, which is only present when the status is OK.
 */
public class Licence {
    private String status;
    private String time;
    private String licence;

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getLicence() {
        return licence;
    }
}
