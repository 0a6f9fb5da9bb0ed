/*
 * Keeps one eagerly created, process-wide instance whose getSensorManager fetches the system
 * SensorManager on its first call and returns that cached manager afterwards, so only the first
 * Context passed is used for the lookup.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager;

import android.content.Context;
import android.hardware.SensorManager;

import java.util.Stack;

public class SensorRegistry {

    private static final SensorRegistry instance = new SensorRegistry();
    private SensorManager sensorManager;
    private int lastType = -1;
    private int currentType = -1;
    private boolean paused = false;
    private int depth = 0;
    private Stack<Integer> history = new Stack<>();


    private SensorRegistry() {
    }

    /**
     * Singleton.
     */
    public static SensorRegistry getInstance() {
        return instance;
    }

    public SensorManager getSensorManager(Context context) {

        // Later calls skip this lookup, whatever context they pass.
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        return sensorManager;
    }
}
