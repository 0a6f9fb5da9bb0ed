/*
 * Answers a LocationListener2 with coordinates or an error text in one static call. Every enabled
 * provider is asked for its last known location first. Only when none has one is a single update
 * requested from the first enabled provider, delivered on the main looper, so the answer can come
 * synchronously or later.
 */
package interfaces.heweather.com.interfacesmodule.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

/**
 * Finds the device position for the ByLocation queries: the newest last-known fix of the enabled
 * providers, else one fresh fix from the first enabled provider.
 */
public class LocationProvider {

    public interface LocationListener2 {
        void onLocationFound(double latitude, double longitude);

        void onLocationError(String error);
    }

    public static void requestLocation(Context context, final LocationListener2 listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            List<String> providers = manager.getProviders(true);
            Location best = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                // The times are compared strictly, so when two locations have equal times the one
                // from the provider earlier in the list is kept.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                listener.onLocationFound(best.getLatitude(), best.getLongitude());
            } else if (providers.isEmpty()) {
                listener.onLocationError("No location provider is enabled");
            } else {
                // No timeout is set here; if the provider never delivers a location, the listener
                // is never called.
                manager.requestSingleUpdate(providers.get(0), new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationFound(location.getLatitude(), location.getLongitude());
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Thrown by the LocationManager calls when the app lacks location permission; the
            // listener gets the exception message after the prefix.
            listener.onLocationError("No location permission: " + e.getMessage());
        }
    }
}
