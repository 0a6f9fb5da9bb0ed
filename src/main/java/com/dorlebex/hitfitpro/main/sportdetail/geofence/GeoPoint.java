/*
 * Base latitude/longitude point whose equality and hash use values rounded to six decimal places.
 */
package com.dorlebex.hitfitpro.main.sportdetail.geofence;

import java.text.DecimalFormat;

public class GeoPoint {
    double longitude;
    double latitude;
    static DecimalFormat formatter = new DecimalFormat("0.000000");

    public double getLongitude(){
        return this.longitude;
    }

    public double getLatitude(){
        return this.latitude;
    }

    @Override
    public boolean equals(Object obj) {
        // 先检查是否其自反性
        if (obj == this) {
            return true;
        }

        if (obj instanceof GeoPoint) {
            GeoPoint geoPoint = (GeoPoint) obj;
            // 比较每个关键域是否相等
            if (!formatter.format(latitude).equals(formatter.format(geoPoint.latitude))) {
                return false;
            }
            if (!formatter.format(longitude).equals(formatter.format(geoPoint.longitude))) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same formatted strings that equals compares, so points that compare equal
        // share a hash.
        return 31 * formatter.format(latitude).hashCode() + formatter.format(longitude).hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("latitude:" + latitude)
                .append(" longitude:" + longitude).toString();
    }
}
