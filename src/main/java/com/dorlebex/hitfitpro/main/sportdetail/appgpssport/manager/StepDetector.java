/*
 * Counts steps from the accelerometer. onSensorChanged turns each sample into a magnitude, and
 * onAcceleration uses isPeak to find peaks. A step counts when the peak-to-valley swing reaches
 * stepThreshold and 200 to 2000 ms have passed since the last step. stepThreshold then adapts from
 * a five-entry window of recent swings through updateThreshold and computeThreshold. Each counted
 * step raises the shared stepCount and goes to the listener.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.Log;

public class StepDetector extends BaseStepSensor {

    private final String tag = "StepSensorAcceleration";

    //更新动态阈值所需的最小峰谷差
    final float minStep = 1.7f;

    float lastMagnitude;

    public static int totalSteps = 0;

    //三轴加速度的模
    public static float acceleration = 0.0f;

    //上一个数值是否处于上升
    boolean wasAbove;

    //动态加速度最小阈值
    float stepThreshold = 2f;

    private long timeoutMs = 350 * 10;

    private int zeroCount;

    private int lastIndex = -1;

    /**
     * 最小峰值
     */
    float minPeak = 11;
    /**
     * 最大峰值
     */
    float maxPeak = 19.6f;

    final int windowSize = 5;
    //滑动窗口数组
    float[] accelWindow = new float[windowSize];

    //窗口索引，用于管理数组中实际存放了多少个数据
    int windowCount = 0;

    /**
     * 当前数值是否处于上升
     */
    boolean aboveThreshold;
    /**
     * 持续上升的次数
     */
    int consecutiveAbove = 0;
    /**
     * 上一次持续上升的次数
     */
    int previousRun = 0;

    /**
     * 峰值
     */
    float peakValue = 0.0f;
    /**
     * 谷值
     */
    float valleyValue = 0.0f;

    /**
     * 最后一步时间
     */
    long lastStepTime = 0;
    /**
     * 上一步时间
     */
    long previousStepTime = 0;
    long now = 0;
    /**
     * 上一个数值
     */
    float lastValue = 0;

    public StepDetector(Context context, StepCountListener listener) {
        super(context, listener);
    }

    @Override
    protected void registerSensor() {
        // 获取加速度传感器
        sensorAvailable = sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        if (sensorAvailable) {
            Log.i(tag, "加速度传感器可用！");
        } else {
            Log.i(tag, "加速度传感器不可用！");
        }
    }

    /**
     * Needs initSensor to have run first, since sensorManager is only set there.
     */
    public void stopListening() {
        // 取消监听传感器
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        synchronized (this) {
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                processEvent(event);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private synchronized void processEvent(SensorEvent event) {

        // Includes gravity, so a phone at rest reads about 9.8 m/s², below minPeak, and yields no
        // peaks.
        acceleration = (float) Math.sqrt(Math.pow(event.values[0], 2)
                + Math.pow(event.values[1], 2) + Math.pow(event.values[2], 2));
        onAcceleration(acceleration);
    }


    public void onAcceleration(float acceleration) {
        // The first sample only seeds lastValue; a reading of exactly 0 also reseeds on the next
        // sample.
        if (lastValue == 0) {
            lastValue = acceleration;
            return;
        }
        if (isPeak(acceleration, lastValue)) {
            // previousStepTime keeps the last step time before either block below can change
            // lastStepTime, so both blocks test the same gap.
            previousStepTime = lastStepTime;
            now = System.currentTimeMillis();
            // Example: peak 13, valley 10 and 600 ms since the last step give a swing of 3, above
            // the starting threshold of 2, so a step counts; after a gap over 2000 ms only the
            // block below restarts timing.
            if (now - previousStepTime >= 200 && (((peakValue - valleyValue) >= stepThreshold) && ((now - previousStepTime) <= 2000))) {
                lastStepTime = now;
                countStep();
            }
            // Threshold adaptation uses the lower minStep bar and runs whether or not a step was
            // counted.
            if (now - previousStepTime >= 200 && (((peakValue - valleyValue) >= minStep))) {
                lastStepTime = now;
                stepThreshold = updateThreshold(peakValue - valleyValue);
            }
        }
        lastValue = acceleration;
    }

    private void countStep() {
        stepCount++;
        listener.onStepCount(stepCount);
    }

    public boolean isPeak(float newValue, float oldValue) {
        // Example: samples 10, 11, 12, 13 then 12 rise three times, so the fall sets previousRun
        // to 3 and 13, within minPeak and maxPeak, becomes the peak.
        wasAbove = aboveThreshold;
        if (newValue >= oldValue) {
            aboveThreshold = true;
            consecutiveAbove++;
        } else {
            previousRun = consecutiveAbove;
            consecutiveAbove = 0;
            aboveThreshold = false;
        }
        if (!aboveThreshold && wasAbove && previousRun >= 2 && oldValue >= minPeak && oldValue < maxPeak) {
            peakValue = oldValue;
            return true;
        }
        // A turn from falling to rising records the sample before it as the valley used for the
        // next peak's swing.
        if (!wasAbove && aboveThreshold) {
            valleyValue = oldValue;
            return false;
        }
        return false;
    }

    /**
     * The first five swings only fill the window and keep the current threshold; after that each
     * call returns a threshold from the five stored swings, then drops the oldest and stores the
     * new one.
     */
    public float updateThreshold(float currentPeakIncrement) {
        float dynamic;
        if (windowCount < windowSize) {
            // 如果不到 5 个，直接放进去
            accelWindow[windowCount] = currentPeakIncrement;
            windowCount++;
            dynamic = stepThreshold;
        } else {
            // 填满了，就计算平均值
            dynamic = computeThreshold(accelWindow, windowSize);
            // 滑动：去掉最旧的，把最新的塞进去
            for (int i = 1; i < windowSize; i++) {
                accelWindow[i - 1] = accelWindow[i];
            }
            accelWindow[windowSize - 1] = currentPeakIncrement;
        }
        return dynamic;
    }

    public float computeThreshold(float[] window, int windowCount) {
        float sum = 0f;
        for (int i = 0; i < windowCount; i++) {
            sum += window[i];
        }
        // Example: swings 3, 4, 5, 4 and 4 average 4.0, giving a threshold of 2.3; an average of 8
        // or more gives 4.3.
        float avgInc = sum / windowSize;
        float dynamicThreshold;
        if (avgInc >= 8.0f) {
            //阀值系数
            dynamicThreshold = 4.3f;
        } else if (avgInc >= 7.0f && avgInc < 8.0f) {
            dynamicThreshold = 3.3f;
        } else if (avgInc >= 4.0f && avgInc < 7.0f) {
            dynamicThreshold = 2.3f;
        } else if (avgInc >= 3.0f && avgInc < 4.0f) {
            dynamicThreshold = 2.0f;
        } else {
            dynamicThreshold = 1.7f;
        }
        return dynamicThreshold;
    }
}
