/*
 * Obtains one coarse device position and reports it to a Handler as a "longitude,latitude" string.
 * startLocating checks that location is enabled and permitted, subscribes the GPS and network
 * listeners, and posts a 15-second timeout. The first fix from either listener goes to
 * handleLocation. That method unsubscribes both listeners, cancels the timeout and sends message 3
 * from a worker thread. If no fix arrives in time, the handler receives -101 instead. The
 * singleton and the static handler are shared, so whichever caller last passed a handler receives
 * every later message.
 */
package com.dorlebex.hitfitpro.weather;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;

import java.util.Iterator;
import java.util.List;

public class LocationFetcher {
    private static final String LOG_TAG = "dorlebex_weather";
    private static final String HITFIT_TAG = "dorlebex";

    LocationManager locationManager;
    /**
     * Static and overwritten by each getInstance call, so results go to the most recent caller's
     * handler, including results from a session an earlier caller started.
     */
    static Handler handler;
    static LocationFetcher instance;

    /**
     * Stay at -1 until a non-zero fix is stored. They are read later on the worker thread that
     * builds message 3.
     */
    double latitude = -1;
    double longitude = -1;
    boolean active = true;

    /**
     * Reuses the single instance but always replaces the handler. Call it before startLocating,
     * because startLocating and handleLocation use the handler without a null check.
     */
    public static LocationFetcher getInstance(Handler handler0) {
        if (instance == null) {
            instance = new LocationFetcher();
        }
        handler = handler0;
        return instance;
    }

    /**
     * Posted by startLocating with a 15 s delay and cancelled by handleLocation when a non-null
     * location arrives. Otherwise -101 is delivered with no payload.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(-101);
        }
    };

    LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (locationManager != null) {
                // The fix is dropped only when both fine and coarse permission are missing, so
                // either one is enough. If locationManager is null, the check is skipped and the
                // fix is still handled.
                if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.i(LOG_TAG, "gps Listener permission return");
                    return;
                }
            } else {
                Log.i(LOG_TAG, "gps locationManager null");
            }
            handleLocation(location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Same handling as gpsListener, registered for the network provider. Whichever listener fires
     * first ends the session for both.
     */
    LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (locationManager != null) {
                if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.i(LOG_TAG, "network listener permission return");
                    return;
                }
            } else {
                Log.i(LOG_TAG, "network listenerManager null");
            }
            handleLocation(location);

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Returns true if at least one of the GPS or network providers is switched on in system
     * settings. Permission is not checked here.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启
        boolean isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 判断网络定位是否开启
        boolean isNetWorkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGpsEnable || isNetWorkEnable;
    }

    int retryCount = 0;
    /**
     * Does nothing, and never posts the timeout, when both providers are disabled, no best
     * provider is found, or both location permissions are missing. In those cases the handler gets
     * no message at all.
     */
    public void startLocating() {
        if(locationManager == null){
            locationManager = (LocationManager) HitFitApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        }
        if(!isLocationEnabled(HitFitApplication.getInstance())){
            return;
        }

        //查找到服务信息
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 低精度
        criteria.setAltitudeRequired(false); // 不要求海拔信息
        criteria.setCostAllowed(true); // 允许产生资费
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
        criteria.setBearingRequired(false);
        // The criteria ask for coarse, low-power location. The provider returned here is used only
        // to decide whether to go on. Passing true limits the choice to enabled providers.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        Log.i(HITFIT_TAG, "bestProvider="+bestProvider);
        Log.i(LOG_TAG, "bestProvider = " + bestProvider);
        if (bestProvider != null) {
            if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.i(LOG_TAG, "permission return");
                return;
            }
            locationManager.getLastKnownLocation(bestProvider);
            //查找设备上的GPS和网络定位提供者
            try {
                List<String> providerNames = locationManager.getAllProviders();
                boolean isNetworkProviderOpen = false;
                boolean isGpsProviderOpen = false;
                if(providerNames!=null&&providerNames.size()>0){
                    Iterator it = providerNames.iterator();
                    while (it.hasNext()) {
                        String s = (String) it.next();
                        // Matches by case-insensitive substring over every provider the manager
                        // reports, so a provider named "gps" sets the GPS flag and "network" sets
                        // the network flag.
                        if (s.toLowerCase().contains("network")) {
                            isNetworkProviderOpen = true;
                        }
                        if (s.toLowerCase().contains("gps")) {
                            isGpsProviderOpen = true;
                        }
                    }
                }
                if (isGpsProviderOpen) {
                    // Updates come at most every 1000 ms and 2 m. In practice only the first one
                    // is used, because handleLocation unsubscribes both listeners.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 2, gpsListener);
                }
                if (isNetworkProviderOpen) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,1000,2,networkListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(LOG_TAG,"exception getLocalInfo"+"\t"+e.toString());
            }
            // Posted even if subscribing threw an exception, so a failed subscription still ends
            // in message -101 after 15 s.
            handler.postDelayed(timeoutTask,15 * 1000);
        }else{
            Log.i(LOG_TAG,"best provider null");
        }
    }


    /**
     * Both listeners are removed before anything else, so the first callback ends the session
     * whatever it carries. A null location leaves the timeout running, so -101 still follows.
     */
    private void handleLocation(Location location) {
        if (locationManager != null && networkListener != null) {
            locationManager.removeUpdates(networkListener);
            locationManager.removeUpdates(gpsListener);
        }
        if (location != null) {
            handler.removeCallbacks(timeoutTask);
            // A fix of exactly 0,0 is discarded. By then the listeners are already removed and the
            // timeout cancelled, so neither message 3 nor -101 is sent.
            if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                Log.i(LOG_TAG, "经纬度0");
                return;
            } else {
                latitude = location.getLatitude();//纬度
                longitude = location.getLongitude();//经度
                Log.i(LOG_TAG, "updateWithNewLocation: " + latitude + "  " + longitude+" Altitude:"+location.getAltitude());
                System.out.print("dorlebex updateWithNewLocation: " + latitude + "  " + longitude+" Altitude:"+location.getAltitude());
                    // Formats the coordinates and sends them off the callback thread.
                    // Message.obtain takes a Message from the shared pool.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String location = formatCoordinates(latitude, longitude);
                                Message message = Message.obtain();
                                message.what = 3;
                                message.obj = location;
                                handler.sendMessage(message);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
        }else{
            Log.i(LOG_TAG,"location == null");
        }
    }


    private String formatCoordinates(double latitude, double longitude) {
        // Longitude comes first. For example, latitude 31.2 and longitude 121.5 give "121.5,31.2".
        return "" + longitude + "," + latitude;
    }


}
