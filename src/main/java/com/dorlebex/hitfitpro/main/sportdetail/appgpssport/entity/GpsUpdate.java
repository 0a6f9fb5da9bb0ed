/*
 * Wraps one map position that SportTracker posts on EventBus, together with an int type that the
 * tracker sets to its current state; the type is readable only through toString.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.entity;

import com.google.android.gms.maps.model.LatLng;

/**
 * route location data
 */

public class GpsUpdate {

    public GpsUpdate(LatLng latLng) {

        this.latLng = latLng;
    }
    LatLng latLng;
    int type;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "GpsUpdateEntity{" +
                "latLngs=" + latLng +
                ", type=" + type +
                '}';
    }
}
