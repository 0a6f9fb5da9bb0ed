/*
 * Heart-rate monitoring window: passes the switch and window to GoalBean, reports type 1
 * (raise-to-light j uses 2), and exposes the three values through c(), d() and e().
 */
package com.garmetor.wristband2.bean.a;

import com.garmetor.wristband2.bean.config.GoalBean;

/**
 * Automatic heart-rate monitoring and the time window it runs in.
 */
public class d_2 extends GoalBean {

    public d_2(boolean enabled, int startMinute, int endMinute) {
        super(enabled, startMinute, endMinute);
    }

    public boolean c() {
        return enabled;
    }

    public int d() {
        return startMinute;
    }

    public int e() {
        return endMinute;
    }

    @Override
    protected byte getType() {
        return 1;
    }
}
