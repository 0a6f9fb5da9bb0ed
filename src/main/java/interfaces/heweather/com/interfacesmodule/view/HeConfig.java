/*
 * The fields are static and shared by the whole process. init overwrites both and the last call
 * wins, with no synchronization between the writer and the readers.
 */
package interfaces.heweather.com.interfacesmodule.view;

/**
 * The caller's account: its user id and key sign every request. Until init is called both are
 * null and the requests go out unsigned.
 */
public class HeConfig {
    private static String userId;
    private static String key;

    public static void init(String userId, String key) {
        HeConfig.userId = userId;
        HeConfig.key = key;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getKey() {
        return key;
    }
}
