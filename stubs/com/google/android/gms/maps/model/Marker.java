// Stand-in for Google Maps (com.google.android.gms:play-services-maps; no support-library version is served):
// a marker placed on a map, which it can leave again.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final MarkerOptions options;
    private final List<Marker> map;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
