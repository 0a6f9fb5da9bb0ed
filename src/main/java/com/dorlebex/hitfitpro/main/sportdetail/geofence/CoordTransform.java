/*
 * Supplies the math WgsPoint uses to shift WGS-84 coordinates to GCJ-02: a region test and a pair
 * of latitude and longitude offsets in degrees. calcDelta feeds the point, offset by 105 in
 * longitude and 35 in latitude, into two polynomial-plus-sine series. It then scales each result
 * into degrees at the point's latitude.
 */
package com.dorlebex.hitfitpro.main.sportdetail.geofence;

import com.google.android.gms.maps.model.LatLng;

public class CoordTransform {

    /**
     * Returns the inverse of RegionPolygons.contains, so points inside the region are the ones
     * that get shifted.
     */
    public static boolean isOutOfChina(double lat, double lng) {
        LatLng latLng = new LatLng(lat,lng);
        boolean isContain = RegionPolygons.contains(latLng);
        return !isContain;
    }

    public static double transformLat(double lat, double lng) {
        double ret = -100.0 + 2.0 * lat + 3.0 * lng + 0.2 * lng * lng + 0.1 * lat * lng + 0.2 * Math.sqrt(Math.abs(lat));
        ret += (20.0 * Math.sin(6.0 * lat * Math.PI) + 20.0 * Math.sin(2.0 * lat * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lng * Math.PI) + 40.0 * Math.sin(lng / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lng / 12.0 * Math.PI) + 320 * Math.sin(lng * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLng(double lat, double lng) {
        double ret = 300.0 + lat + 2.0 * lng + 0.1 * lat * lat + 0.1 * lat * lng + 0.1 * Math.sqrt(Math.abs(lat));
        ret += (20.0 * Math.sin(6.0 * lat * Math.PI) + 20.0 * Math.sin(2.0 * lat * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * Math.PI) + 40.0 * Math.sin(lat / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lat / 12.0 * Math.PI) + 300.0 * Math.sin(lat / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    public static double[] calcDelta(double lat, double lng) {
        double a = 6378137.0;
        double ee = 0.00669342162296594323;

        // The longitude offset goes in as the first argument and the latitude offset as the
        // second, so inside both series the parameter named lat holds the shifted longitude.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Each series value is turned into degrees: dLat is divided by a(1-ee)/magic^1.5·π/180,
        // and dLng by a/√magic·cos(lat)·π/180. As a result the same raw value gives a larger
        // longitude change nearer the poles.
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);

        // Index 0 is the latitude offset and index 1 the longitude offset, both meant to be added
        // to the input.
        double[] delta = new double[2];
        delta[0] = dLat;
        delta[1] = dLng;
        return delta;
    }
}
