/*
 * Base for step sensors: initSensor takes a SensorManager from SensorRegistry and calls the
 * subclass's registerSensor, which subscribes this listener and sets sensorAvailable for
 * initSensor to return.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class BaseStepSensor implements SensorEventListener {

    /**
     * Static, so all instances add to one shared count.
     */
    protected static int stepCount;

    protected SensorManager sensorManager;

    protected boolean sensorAvailable = false;

    protected StepCountListener listener;

    private Context context;

    public BaseStepSensor(Context context, StepCountListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean initSensor() {
        // Drops any earlier registration first, so repeated calls don't stack registrations of
        // this listener.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        sensorManager = SensorRegistry.getInstance().getSensorManager(context);
        registerSensor();
        return sensorAvailable;
    }

    protected abstract void registerSensor();

    public interface StepCountListener {
        void onStepCount(int stepCount);
    }
}
