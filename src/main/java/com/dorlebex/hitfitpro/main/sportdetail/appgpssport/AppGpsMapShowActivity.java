/*
 * Shows a map centred on the device's live location, with a marker at the latest fix. onCreate
 * starts loading the map asynchronously. Location updates start in onResume and stop in onPause,
 * and each fix passes through SportStatsProcessor.toRawLatLng before it moves the marker and the
 * camera. googleMap stays null until onMapReady, so the marker and camera methods can be reached
 * before the map exists and check for it. The locate button recentres on the last fix and the back
 * button closes the screen.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.main.sportdetail.SportStatsProcessor;

public class AppGpsMapShowActivity extends BaseActivity implements LocationListener {
    @BindView(R.id.map_content)
    FrameLayout mapContent;
    @BindView(R.id.btn_location)
    ImageView btnLocation;
    @BindView(R.id.iv_back_map)
    ImageView ivBack;
    @BindView(R.id.map_content_layout)
    RelativeLayout mapContentLayout;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    LocationManager locationManager;
    /**
     * Last fix after conversion, null until the first location arrives; the locate button reuses
     * it.
     */
    LatLng currentLatLng;
    /**
     * Marker drawn at currentLatLng, replaced on every fix.
     */
    Marker currentMarker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gps_map_show);
        ButterKnife.bind(this);
        mapContentLayout.setVisibility(View.VISIBLE);
        initMap();
    }

    /**
     * Asks for the best enabled provider for coarse, low-power fixes, then registers this activity
     * for updates at most once a second and only after a move of at least 2 metres. If neither
     * fine nor coarse permission is granted it returns without registering, and if no provider is
     * enabled nothing is requested. In both cases the removeUpdates call in onPause still runs
     * without effect.
     */
    private void startLocationUpdates() {
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setBearingRequired(false);
        // Passing true limits the choice to enabled providers, so the result can be null.
        String providerFused = locationManager.getBestProvider(criteria, true);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else if (providerFused != null) {
            locationManager.requestLocationUpdates(providerFused, 1000 * 1, 2, this);
        }
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    private void initMap() {
        // The map loads only once: after onMapReady sets googleMap, a repeat call does nothing.
        if (googleMap == null) {
            mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    googleMap = map;
                    googleMap.setIndoorEnabled(true);
                    // Only asks for fine location; startLocationUpdates checks permission again on
                    // every onResume, which is where updates can begin once it is granted.
                    if (ContextCompat.checkSelfPermission(AppGpsMapShowActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(AppGpsMapShowActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10001);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = Message.obtain();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }, 500);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is wrapped and passed through toRawLatLng before use, so both the marker and the
        // locate button use the converted point.
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        currentLatLng = SportStatsProcessor.getInstance().toRawLatLng(currentLatLng);

        updateMarker(currentLatLng);
        moveCameraToCurrent();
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

    /**
     * Removes the previous marker and adds a new one at latLng, using a drawable turned into a
     * bitmap as the icon. The anchor 0.5,0.5 puts the centre of the image on the point instead of
     * its bottom edge. Any exception while building or adding the marker, including one raised
     * while googleMap is still null, is printed and leaves no new marker.
     */
    private void updateMarker(LatLng latLng) {
        if (currentMarker != null && googleMap != null) {
            currentMarker.remove();
        }
        try {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(SportStatsProcessor.drawableToBitmap(getDrawable(R.drawable.local_start))));
            markerOptions.position(latLng);
            markerOptions.anchor(0.5f, 0.5f);
            currentMarker = googleMap.addMarker(markerOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the map is ready or before the first fix; otherwise it jumps, without
     * animation, to the last fix at zoom level 15.
     */
    private void moveCameraToCurrent() {
        if (googleMap == null) {
            return;
        }
        if (currentLatLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15));
        }
    }


    /**
     * One handler serves both buttons and dispatches on the id of the clicked view.
     */
    @OnClick({R.id.btn_location, R.id.iv_back_map})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_location:
                moveCameraToCurrent();
                break;
            case R.id.iv_back_map:
                finish();
                break;
        }
    }
}
