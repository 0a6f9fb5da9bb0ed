/*
 * Receives location fixes; SportTracker implements it to build route segments.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.callback;

import android.location.Location;

public interface LocationCallback {

    void onLocation(Location location);

}
