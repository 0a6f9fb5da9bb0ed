/*
 * Shares one lazily created wrapper around the device's step counter sensor: init looks the sensor
 * up and reports whether it exists, register starts delivery at the fastest rate, and each reading
 * is passed as an int to every added StepCallback. init must succeed before register, since
 * register uses the manager and sensor that init stores.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.callback.StepCallback;

import java.util.ArrayList;
import java.util.List;

public class StepSensor {

    static StepSensor instance;
    SensorManager sensorManager;
    Sensor stepCounter;
    Sensor stepDetector;
    /**
     * Running tally of step-detector events.
     */
    private int detectorCount;


    List<StepCallback> listeners = new ArrayList<>();


    public static StepSensor getInstance() {

        if (instance == null) {
            instance = new StepSensor();
        }
        return instance;
    }

    public boolean init(Context context) {

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        stepCounter = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // False when the device has no step counter; callers then need another step source.
        return stepCounter != null;


    }

    public void register() {

        sensorManager.registerListener(listener, stepCounter, SensorManager.SENSOR_DELAY_FASTEST);
    }

    public void unregister() {

        // Unregisters only if the sensor manager and step counter are set.
        if (sensorManager != null && listener != null && stepCounter != null) {
            sensorManager.unregisterListener(listener, stepCounter);

        }
    }

    SensorEventListener listener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {

            // Step counter values are the total since the last reboot, so listeners must subtract
            // their own baseline.
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                Log.d("tempcan", "onSensorChanged: " + event.values[0]);
                dispatchSteps((int) event.values[0]);
            }

            if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {

                //一次有效步子
                if (event.values[0] == 1.0) {
                    detectorCount += event.values[0];
                }

            }


        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Calls listeners in the order they were added, skipping null entries.
     */
    void dispatchSteps(int count) {
        for (StepCallback callback : listeners) {
            if (callback != null) {
                callback.onStep(count);
            }
        }
    }

    /**
     * No duplicate check: a callback added twice gets each reading twice.
     */
    public void addListener(StepCallback listener) {
        listeners.add(listener);
    }
}
