/*
 * Shared location source: startLocating picks GPS or network updates from the providers that exist
 * and the permission that is granted, then adds a GPS status listener. Fixes from gpsListener, or
 * from passiveListener if it is registered, pass through handleLocation. handleLocation drops
 * (0,0) points, forwards the rest to the LocationCallback and caches latitude and longitude. On
 * each satellite-status event the satellites used in the fix are counted and sent to the
 * SatelliteCountListener. setListeners supplies both receivers, and stopLocating removes the
 * location and status listeners from the same LocationManager.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.callback.LocationCallback;

import java.util.Iterator;
import java.util.List;

@SuppressWarnings("MissingPermission")
public class LocationTracker {


    /**
     * Filled lazily by getInstance; every caller then shares this one tracker, its listeners and
     * its cached position.
     */
    static LocationTracker instance;

    public interface SatelliteCountListener {
        void onSatelliteCount(int count);
    }

    public static LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    /**
     * Registers nothing when neither GPS nor network is enabled, when no enabled provider meets
     * the criteria, or when neither location permission is granted. The best provider only gates
     * the call; updates are requested from GPS_PROVIDER, or from NETWORK_PROVIDER with coarse
     * location only.
     */
    public void startLocating() {
        // Taken once from the application context and kept, so stopLocating and the listeners work
        // on the same manager.
        if (locationManager == null) {
            locationManager = (LocationManager) HitFitApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        }
        // With both GPS and network disabled, nothing is requested or registered.
        if (!isLocationEnabled(HitFitApplication.getInstance())) {
            return;
        }


        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);    //设置为高精度
        criteria.setAltitudeRequired(false);            //不要求海拔
        criteria.setCostAllowed(true);                //允许有花费
        criteria.setPowerRequirement(Criteria.POWER_LOW); //使用省电模式
        criteria.setBearingRequired(false);         //不需要方位信息
        final String bestProvider = locationManager.getBestProvider(criteria, true);//获取最佳定位方式
        Log.i("fitapp", "bestProvider=" + bestProvider);

        if (bestProvider != null) {
            // requestLocationUpdates needs one of these permissions and would throw a
            // SecurityException without either, so the method leaves before registering anything.
            if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            try {
                boolean updateWithNetwork = false;
                boolean updateWithGPS = false;
                List<String> adProviders = null;
                adProviders = locationManager.getAllProviders();
                // Provider names are matched by case-insensitive substring; GPS is used when fine
                // location is granted, otherwise network updates are requested with coarse only.
                if (adProviders != null && adProviders.size() > 0) {
                    for (String provider : adProviders) {
                        if (provider.toLowerCase().contains("network")) {
                            updateWithNetwork = true;
                        }
                        if (provider.toLowerCase().contains("gps")) {
                            updateWithGPS = true;
                        }
                    }
                }
                // Worked cases: fine granted and a gps provider listed gives GPS updates; coarse
                // only and a network provider listed gives network updates; fine granted but no
                // gps provider requests no updates at all.
                boolean fineGranted = ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if (updateWithGPS && fineGranted) {
                    // At most one update per 1000 ms and only after moving at least 2 metres;
                    // results arrive at gpsListener.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 2, gpsListener);
                    // Recorded so passiveListener can later remove gpsListener's GPS updates.
                    usingGpsUpdates = true;
                } else if (updateWithNetwork && !fineGranted) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 2, gpsListener);
                }
                // Added whichever branch ran, even when neither requested updates.
                locationManager.addGpsStatusListener(gpsStatusListener);
            } catch (Exception e) {
                // Any failure here, including a SecurityException, is only printed and nothing is
                // retried.
                e.printStackTrace();
            }
        }
    }

    private void handleLocation(Location location) {
        if (location != null) {
            // A fix at exactly (0,0) is treated as no fix and reaches neither the callback nor the
            // cached position.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                return;
            }
            if (externalListener != null) {
                // The callback runs before latitude and longitude are updated, so reading them
                // inside it gives the previous fix.
                externalListener.onLocation(location);
            }
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
        }
    }

    /**
     * Static and takes any Context; true when GPS, network or both are enabled.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps_enabled || network_enabled;
    }


    /**
     * Removes gpsListener and passiveListener updates and the status listener; locationManager
     * stays set, so a later startLocating reuses it.
     */
    public void stopLocating() {
        if (locationManager != null) {
            if (gpsListener != null) {
                locationManager.removeUpdates(gpsListener);
            }
            if (passiveListener != null) {
                locationManager.removeUpdates(passiveListener);
            }
            // Like the add in startLocating, this throws where the platform no longer offers
            // GpsStatus (Android 12 and later).
            try {
                if (gpsStatusListener != null) {
                    locationManager.removeGpsStatusListener(gpsStatusListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * -1 stays until the first accepted fix; handleLocation overwrites both together.
     */
    double latitude = -1;//地球纬度
    double longitude = -1;//地球经度
    /**
     * Zeroed at the start of every GPS status event and rebuilt only on satellite-status events.
     */
    private int satelliteCount;
    LocationCallback externalListener;
    SatelliteCountListener satelliteListener;
    boolean active = true;
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(-101);
        }
    };
    LocationManager locationManager;
    /**
     * Static and bound to the main looper, so runnables posted to it run on the UI thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replaces both receivers; a null LocationCallback is allowed, as handleLocation checks it.
     */
    public void setListeners(LocationCallback external, SatelliteCountListener satelliteListener) {
        externalListener = external;
        this.satelliteListener = satelliteListener;
    }

    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (locationManager != null) {
                // Permissions are rechecked for each fix; when locationManager is null the check
                // is skipped and the fix is still handled.
                if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
            }
            handleLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    LocationListener passiveListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (locationManager != null) {
                if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                // The first fix here while GPS updates are active removes gpsListener, so later
                // fixes come only through this listener.
                if (usingGpsUpdates) {
                    usingGpsUpdates = false;
                    locationManager.removeUpdates(gpsListener);
                }
            }

            handleLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Set by startLocating when it requests GPS updates and cleared by passiveListener.
     */
    boolean usingGpsUpdates;

    GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {


        @Override
        public void onGpsStatusChanged(int event) {
            // Reset on every event, so a STARTED, STOPPED or FIRST_FIX event leaves the count at
            // zero without reporting it.
            satelliteCount = 0;
            switch (event) {

                case GpsStatus.GPS_EVENT_FIRST_FIX:

                    break;

                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    // getGpsStatus requires fine location; with only coarse granted the event is
                    // ignored.
                    if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                    // Passing null makes the platform allocate a new GpsStatus on each event.
                    GpsStatus gpsStatus = locationManager.getGpsStatus(null);
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    try {
                        Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                        // Counts satellites with usedInFix; the loop also stops once the count
                        // passes getMaxSatellites, e.g. a max of 12 stops it at 13.
                        while (iters.hasNext() && satelliteCount <= maxSatellites) {
                            GpsSatellite gpsSatellite = iters.next();
                            if (gpsSatellite.usedInFix()) {
                                satelliteCount++;
                            }

                        }
                        // Reported on every satellite-status event, including a count of zero;
                        // exceptions from the listener are caught and printed.
                        satelliteListener.onSatelliteCount(satelliteCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case GpsStatus.GPS_EVENT_STARTED:

                    break;

                case GpsStatus.GPS_EVENT_STOPPED:

                    break;
            }
        }
    };
}
