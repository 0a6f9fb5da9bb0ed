/*
 * Holds a point in GCJ-02 coordinates, as produced by WgsPoint's conversions.
 */
package com.dorlebex.hitfitpro.main.sportdetail.geofence;

public class GcjPoint extends GeoPoint {

    public GcjPoint(){

    }

    public GcjPoint(double lat, double lng){
        latitude = lat;
        longitude = lng;
    }
}
