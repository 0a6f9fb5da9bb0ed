/*
 * Activity base that requests, once per instance and only on Android M or later, whichever of its
 * four permissions are not yet granted.
 */
package com.dorlebex.hitfitpro.common.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that asks once, when it first comes to the front, for the permissions the app works
 * with (location for the watch scan, storage for files).
 */
public class CheckPermissionsActivity extends BaseActivity {
    private static final int REQUEST_CODE_PERMISSIONS = 1011;
    private static final String[] NEEDED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Per instance, so a new instance of the activity checks again.
     */
    private boolean needCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (needCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Cleared before the request, so the onResume that follows the permission dialog does
            // not ask again.
            needCheck = false;
            List<String> missing = new ArrayList<>();
            for (String permission : NEEDED_PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                // Only the missing permissions are asked for, and the result is not handled here.
                ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
            }
        }
    }
}
