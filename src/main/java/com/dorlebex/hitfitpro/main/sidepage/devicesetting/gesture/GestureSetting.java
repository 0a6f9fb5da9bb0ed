/*
 * Serializable holder for three gesture options, an int hand value plus raise and wrist flags, set
 * through either constructor or the setters.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.gesture;

import java.io.Serializable;

public class GestureSetting implements Serializable {
    int hand;
    boolean raise;
    boolean wrist;

    public int getHand() {
        return hand;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    public boolean isRaise() {
        return raise;
    }

    public void setRaise(boolean raise) {
        this.raise = raise;
    }

    public boolean isWrist() {
        return wrist;
    }

    public void setWrist(boolean wrist) {
        this.wrist = wrist;
    }

    public GestureSetting(int hand, boolean raise, boolean wrist) {
        this.hand = hand;
        this.raise = raise;
        this.wrist = wrist;
    }

    /**
     * The no-argument form leaves hand at 0 and both flags false.
     */
    public GestureSetting() {
    }
}
