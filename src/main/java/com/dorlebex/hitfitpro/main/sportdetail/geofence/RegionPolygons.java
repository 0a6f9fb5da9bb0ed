/*
 * Tests whether a map point lies in the region through two lists of axis-aligned
 * latitude/longitude boxes. A point inside any excluded box is rejected first; otherwise it counts
 * when it falls inside any region box.
 */
package com.dorlebex.hitfitpro.main.sportdetail.geofence;

import com.google.android.gms.maps.model.LatLng;

/**
 * The area whose maps use shifted (GCJ-02) coordinates, mainland China, as a set of boxes less
 * the boxes of the neighbouring land they overlap. Each box is {north, west, south, east}.
 */
public class RegionPolygons {

    /**
     * Boxes whose union covers the region. Several share edges, so a point on a shared edge falls
     * in both.
     */
    private static final double[][] REGION = {
            {49.2204, 79.4462, 42.8899, 96.3300},
            {54.1415, 109.6872, 39.3742, 135.0002},
            {42.8899, 73.1246, 29.5297, 124.1433},
            {29.5297, 82.9684, 26.7186, 97.0352},
            {29.5297, 97.0253, 20.4141, 124.3674},
            {20.4141, 107.9758, 17.8715, 111.7441}};

    /**
     * Overlapping neighbour land, checked before REGION, so these boxes cut holes in it.
     */
    private static final double[][] EXCLUDED = {
            {25.3986, 119.9213, 21.7850, 122.4976},
            {22.2840, 101.8652, 20.0988, 106.6650},
            {21.5422, 106.4525, 20.4878, 108.0510},
            {55.8175, 109.0323, 50.3257, 119.1270},
            {55.8175, 127.4568, 49.5574, 137.0227},
            {44.8922, 131.2662, 42.5692, 137.0227}};

    /**
     * A point in both an excluded box and a region box returns false, because exclusion is checked
     * first.
     */
    public static boolean contains(LatLng latLng) {
        for (double[] box : EXCLUDED) {
            if (inBox(box, latLng)) {
                return false;
            }
        }
        for (double[] box : REGION) {
            if (inBox(box, latLng)) {
                return true;
            }
        }
        return false;
    }

    /**
     * All edges are inclusive. Each box assumes west is less than east, so no box may straddle the
     * antimeridian.
     */
    private static boolean inBox(double[] box, LatLng latLng) {
        return latLng.latitude <= box[0] && latLng.longitude >= box[1]
                && latLng.latitude >= box[2] && latLng.longitude <= box[3];
    }
}
