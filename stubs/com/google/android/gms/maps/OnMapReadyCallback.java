// Stand-in for Google Maps (com.google.android.gms:play-services-maps; no support-library version is served):
// receives the map once it is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
