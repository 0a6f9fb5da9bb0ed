/*
 * A WGS-84 point that converts itself to a GcjPoint by adding CoordTransform's offsets.
 */
package com.dorlebex.hitfitpro.main.sportdetail.geofence;

public class WgsPoint extends GeoPoint {

    public WgsPoint(){

    }

    public WgsPoint(double lat, double lng){
        latitude = lat;
        longitude = lng;
    }

    public GcjPoint toGcj02() {
        // Points outside the region come back with the same coordinates, only retyped as GcjPoint.
        if (CoordTransform.isOutOfChina(latitude, longitude)){
            return new GcjPoint(latitude, longitude);
        }

        double[] delta = CoordTransform.calcDelta(latitude, longitude);
        double gcjLat = latitude + delta[0];
        double gcjLng = longitude + delta[1];
        GcjPoint gcjPoint = new GcjPoint(gcjLat,gcjLng);
        return gcjPoint;
    }

    public GcjPoint forceToGcj02(){
        // Skips the region test, so any point is shifted, even one outside the region.
        double[] delta = CoordTransform.calcDelta(latitude, longitude);
        double gcjLat = latitude + delta[0];
        double gcjLng = longitude + delta[1];
        GcjPoint gcjPoint = new GcjPoint(gcjLat,gcjLng);
        return gcjPoint;
    }

}
