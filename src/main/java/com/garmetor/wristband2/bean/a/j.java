/*
 * Raise-to-light window: GoalBean holds the switch and the times, and type 2 distinguishes this
 * class from the heart-rate d_2 with type 1.
 */
package com.garmetor.wristband2.bean.a;

import com.garmetor.wristband2.bean.config.GoalBean;

/**
 * Raise-to-light and the time window it works in.
 */
public class j extends GoalBean {

    public j(boolean enabled, int startMinute, int endMinute) {
        super(enabled, startMinute, endMinute);
    }

    @Override
    protected byte getType() {
        return 2;
    }
}
