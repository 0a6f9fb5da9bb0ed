/*
 * Read-only sample made of a float value plus recording and active flags, all fixed when the
 * object is built.
 */
package com.dorlebex.hitfitpro.common.event;

public class MeasureSample {
    private float value;
    private boolean recording;
    private boolean active;

    public float getValue() {
        return value;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The running argument is stored as the recording flag.
     */
    public MeasureSample(float value, boolean running, boolean active) {
        this.value = value;
        this.recording = running;
        this.active = active;
    }
}
