/*
 * Shared activity base: onCreate and onDestroy keep a static list of live activities that
 * clearAllAct finishes in one pass, and helpers post handler messages and check location access
 * before Bluetooth scanning.
 */
package com.dorlebex.hitfitpro.common.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: keeps the list of open activities so that all of them can be closed
 * at once (log out), and offers the shared message and permission helpers.
 */
public class BaseActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_LOCATION = 1010;
    /**
     * Holds each activity from its onCreate until its onDestroy.
     */
    private static final List<Activity> activities = new ArrayList<>();

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    /**
     * Finishes every open activity.
     */
    public static void clearAllAct() {
        // Loops over a copy, so removals from the list during the loop cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied at once, so the removals in the later onDestroy calls find nothing.
        activities.clear();
    }

    /**
     * Bluetooth scanning needs the location permission and the location switch: asks for the
     * permission when missing and opens the location settings when location is off.
     */
    public void checkPermissionAndSwitch() {
        // Before Android M the permission is granted at install, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in onRequestPermissionsResult, which this class does not
            // override.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
        }
        // Runs whether or not a permission request was just made, so the settings screen can open
        // behind the permission dialog.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Location counts as off only when both the GPS and the network providers are off.
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    public void sendMessage(int what, Object obj, Handler handler) {
        // Takes a pooled Message and posts it to the handler, which must not be null.
        Message.obtain(handler, what, obj).sendToTarget();
    }
}
