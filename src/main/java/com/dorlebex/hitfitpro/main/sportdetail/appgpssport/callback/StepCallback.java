/*
 * Receives cumulative step-counter readings that StepSensor passes to each added listener.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.callback;

public interface StepCallback {

    void onStep(int count);

}
