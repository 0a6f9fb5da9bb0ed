/*
 * Reads the BluetoothLeScanner's private callback map by reflection and uses it in two ways: check
 * logs the map's size, and isCallbackRegistered looks a callback up in it. scanClients returns
 * null whenever the map is out of reach, and both callers treat null as unknown instead of
 * failing.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Looks into the framework's table of registered LE scan callbacks, to tell whether a started scan
 * really got a scanner. The table is private framework state: it is read only before Android P,
 * which restricts access to non-SDK fields; where it can't be read every callback counts as
 * registered.
 */
public class ScanMonitor {

    private static final String TAG = "ScanMonitor";

    /** Logs how many scan callbacks the framework holds for this app. */
    public static void check() {
        Map<?, ?> clients = scanClients();
        Log.d(TAG, clients == null ? "scan clients unreadable" : "scan clients: " + clients.size());
    }

    public static boolean isCallbackRegistered(ScanCallback callback) {
        Map<?, ?> clients = scanClients();
        return clients == null || clients.containsKey(callback);
    }

    private static Map<?, ?> scanClients() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return null;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or no LE scanner because Bluetooth is off, this also ends in null.
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return null;
        }
        try {
            Field field = BluetoothLeScanner.class.getDeclaredField("mLeScanClients");
            field.setAccessible(true);
            Object clients = field.get(scanner);
            // A field value of another type gives null and not a ClassCastException.
            return clients instanceof Map ? (Map<?, ?>) clients : null;
        } catch (Exception e) {
            // Any reflection failure, such as a missing field or refused access, becomes null.
            return null;
        }
    }
}
